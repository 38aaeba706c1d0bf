// Plain stand-in for the installer host: what a panel's view offers the host.
package com.installshield.wizard;

public interface WizardPanelImpl {
	void build(WizardBuilderSupport support);

	void initialize(WizardBeanEvent event);

	void entering(WizardBeanEvent event);

	void entered(WizardBeanEvent event);

	void exiting(WizardBeanEvent event);

	WizardPanel getPanel();

	void setPanel(WizardPanel panel);

	boolean isInitialized();

	void setInitialized(boolean initialized);

	void propertyChanged(String property);

	void selectField(String fieldName);
}
