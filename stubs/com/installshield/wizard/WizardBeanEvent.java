// Plain stand-in for the installer host: the event handed to a bean's execute and to its view.
package com.installshield.wizard;

public class WizardBeanEvent {
	private final Wizard wizard;

	public WizardBeanEvent(Wizard wizard) {
		this.wizard = wizard;
	}

	public WizardUI getUserInterface() {
		return wizard.getUI();
	}
}
