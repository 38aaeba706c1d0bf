// Plain stand-in for the installer host: a bean shown to the user through a Swing or console view.
package com.installshield.wizard;

public class WizardPanel extends WizardBean {
	private String description = "";

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** False keeps the wizard from entering the panel. */
	public boolean queryEnter(WizardBeanEvent evt) {
		return true;
	}

	/** False keeps the user on the panel. */
	public boolean queryExit(WizardBeanEvent evt) {
		return true;
	}

	/** 1 asks for a template, 2 for a record of the current values. */
	public OptionsTemplateEntry[] getOptionsTemplateEntries(int generateMode) {
		return new OptionsTemplateEntry[0];
	}

	/** The placeholder written into an options template. */
	public String getOptionsFileTemplateValueStr() {
		return "<value>";
	}
}
