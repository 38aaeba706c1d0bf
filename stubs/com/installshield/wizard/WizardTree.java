// Plain stand-in for the installer host: the beans of a wizard in the order they run.
package com.installshield.wizard;

import java.util.Vector;

public class WizardTree {
	private final Vector<WizardBean> beans = new Vector<WizardBean>();

	public void add(WizardBean bean) {
		beans.add(bean);
	}

	public Vector<WizardBean> getBeans() {
		return beans;
	}

	public WizardBean findWizardBean(String beanId) {
		for (WizardBean bean : beans)
			if (bean.getBeanId().equals(beanId))
				return bean;
		return null;
	}
}
