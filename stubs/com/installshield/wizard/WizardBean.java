// Plain stand-in for the installer host: a bean of the wizard tree.
package com.installshield.wizard;

import com.installshield.wizard.service.ServiceException;

import java.util.Vector;

public class WizardBean {
	private String beanId = "";
	private Wizard wizard;
	private Vector<WizardBeanCondition> conditions = new Vector<WizardBeanCondition>();

	public String getBeanId() {
		return beanId;
	}

	public void setBeanId(String beanId) {
		this.beanId = beanId;
	}

	public Wizard getWizard() {
		return wizard;
	}

	public void setWizard(Wizard wizard) {
		this.wizard = wizard;
	}

	public WizardTree getWizardTree() {
		return wizard.getWizardTree();
	}

	public String resolveString(String text) {
		return wizard.getServices().resolveString(text);
	}

	public Object getService(String name) throws ServiceException {
		return wizard.getServices().getService(name);
	}

	public void logEvent(Object source, String category, Object value) {
		wizard.getServices().logEvent(source, category, value);
	}

	public void addCondition(WizardBeanCondition condition) {
		condition.setWizardBean(this);
		conditions.add(condition);
	}

	public Vector<WizardBeanCondition> getConditions() {
		return conditions;
	}

	/** True when every condition attached to this bean holds. */
	public boolean conditionsHold() {
		for (WizardBeanCondition c : conditions)
			if (!c.evaluate())
				return false;
		return true;
	}

	public void build(WizardBuilderSupport support) {
	}

	public void execute(WizardBeanEvent evt) {
	}
}
