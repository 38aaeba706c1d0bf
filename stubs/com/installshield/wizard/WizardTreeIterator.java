// Plain stand-in for the installer host: walks the tree, passing over beans whose conditions do not hold.
package com.installshield.wizard;

import java.util.Vector;

public class WizardTreeIterator {
	private static final WizardBean END = new WizardBean();
	private final Vector<WizardBean> beans;

	public WizardTreeIterator(WizardTree tree) {
		beans = tree.getBeans();
	}

	public WizardBean getNext(WizardBean bean) {
		for (int i = beans.indexOf(bean) + 1; i < beans.size(); i++)
			if (beans.get(i).conditionsHold())
				return beans.get(i);
		return END;
	}

	public WizardBean end() {
		return END;
	}
}
