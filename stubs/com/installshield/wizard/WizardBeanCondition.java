// Plain stand-in for the installer host: a condition attached to a bean; the bean is skipped when it does not hold.
package com.installshield.wizard;

public abstract class WizardBeanCondition {
	/** getEvaluate(): 1 holds when the condition is true, 2 when it is false. */
	public static final int TRUE = 1;
	public static final int FALSE = 2;

	private WizardBean wizardBean;
	private int evaluate = TRUE;

	public WizardBean getWizardBean() {
		return wizardBean;
	}

	public void setWizardBean(WizardBean bean) {
		wizardBean = bean;
	}

	public int getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(int evaluate) {
		this.evaluate = evaluate;
	}

	public abstract boolean evaluateTrueCondition();

	public boolean evaluate() {
		return evaluateTrueCondition() == (evaluate != FALSE);
	}

	public String defaultName() {
		return getClass().getName();
	}

	public String describe() {
		return "";
	}

	public void logEvent(Object source, String category, Object value) {
		wizardBean.logEvent(source, category, value);
	}

	public void build(WizardBuilderSupport support) {
	}
}
