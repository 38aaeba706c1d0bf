/*
 * Holds the trust mode chosen in an installer wizard, as one of TrustByCert, TrustByName or
 * TrustByAll, along with the label and caption texts that the console and Swing front ends
 * display. loadConfig picks the mode from whichever configuration source the loadConfigFile bean
 * value names, and it reduces any unrecognised result to TrustByCert. getOptionsTemplateEntries
 * writes the mode back out as a silent-install option line. Its visible text is kept as unresolved
 * $L(...) expressions, and the front ends resolve these before display.
 */
package com.synerio;

import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

/**
 *Trust modes panel for the wizard.
 */

public class TrustModePanel extends WizardPanel {
	/**
	 * Empty until loadConfig or a front end sets it, and an empty mode is treated as TrustByCert.
	 */
	private String selectedMode = "";
	
	/**
	 * These are unresolved $L expressions; the console and Swing classes call resolveString on
	 * each getter result before showing it.
	 */
	private String label = "$L(CleanSweepStrings, trustMode.label)";
	private String label2 = "$L(CleanSweepStrings, trustMode.label2)";
	private String trustCertCaption = "$L(CleanSweepStrings, trustMode.trustCertCaption)";
	private String trustAllCaption = "$L(CleanSweepStrings, trustMode.trustAllCaption)";
	private String trustNameCaption = "$L(CleanSweepStrings, trustMode.trustNameCaption)";
	private String trustCertLabel = "$L(CleanSweepStrings, trustMode.trustCertLabel)";
	private String trustAllLabel = "$L(CleanSweepStrings, trustMode.trustAllLabel)";
	private String trustNameLabel = "$L(CleanSweepStrings, trustMode.trustNameLabel)";


	public TrustModePanel() {
		super();
		setDescription("$L(CleanSweepStrings, trustMode.description)");
	}

	public void execute(WizardBeanEvent evt) {
		// Runs on every execute event, so the mode is re-derived from the configured source each
		// time.
		loadConfig();
	}

	/**
	 * With source "options" it keeps the current selectedMode, which a silent "-W
	 * beanId.selectedMode=" line can set. With "xml" or "ini" it reads the value held by that
	 * reader bean. Any other source leaves mode empty.
	 */
	public void loadConfig() {
		String mode = "";
		if (resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("options") == 0)
			mode = getSelectedMode();
		else if (resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("xml") == 0)
			mode = resolveString("$W(xmlFileReaderBean.trustMode)");
		else if (resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("ini") == 0) {
			// Both branches store the ini value, so "TrustByAll" passes through unchanged like any
			// other string.
			if ((resolveString("$W(trustModeIniValueBean.value)")).compareTo("TrustByAll") == 0)
				mode = "TrustByAll";
			else
				mode = resolveString("$W(trustModeIniValueBean.value)");
		} 

		// The comparison is exact and case-sensitive, so for example "trustbyname", an empty
		// string or an unknown source all fall back to TrustByCert.
		if ((mode.compareTo("TrustByName") == 0) || (mode.compareTo("TrustByAll") == 0))
			setSelectedMode(mode);
		else
			setSelectedMode("TrustByCert");
	}

	/*
	* The following code allows for the generation of
	* silent properties. This information allows the bean
	* to configure itself during installations in silent mode.
	*/
	public OptionsTemplateEntry[] getOptionsTemplateEntries(int generateMode) {
		String description = "Sets the Trust Mode variable to " +
			"TrustByCert, TrustByName, or TrustAll.";
		String category = "Trust Mode Information";
		// For a bean id of trustModeBean and mode TrustByName, the result is "-W
		// trustModeBean.selectedMode=TrustByName".
		String value = "-W " + getBeanId() + ".selectedMode=";
		
		// A generateMode of 1 writes the template placeholder from getOptionsFileTemplateValueStr,
		// while any other value records the mode currently selected.
		if (generateMode == 1)
			value += getOptionsFileTemplateValueStr();
		else
			value += getSelectedMode();

		OptionsTemplateEntry entry = new OptionsTemplateEntry(category, description, value);
		OptionsTemplateEntry[] retVal = new OptionsTemplateEntry[1];

		retVal[0] = entry;

		return retVal;	
	}

	public String getLabel() {
		return label;
	}
	public void setLabel(String s) {
		label = s;
	}
	public String getLabel2() {
		return label2;
	}
	public void setLabel2(String s) {
		label2 = s;
	}
	public String getSelectedMode() {
		return selectedMode;
	}
	public void setSelectedMode(String s) {
		selectedMode = s;
	}
	public String getTrustCertCaption() {
		return trustCertCaption;
	}
	public void setTrustCertCaption(String s) {
		trustCertCaption = s;
	}
	public String getTrustAllCaption() {
		return trustAllCaption;
	}
	public void setTrustAllCaption(String s) {
		trustAllCaption = s;
	}
	public String getTrustNameCaption() {
		return trustNameCaption;
	}
	public void setTrustNameCaption(String s) {
		trustNameCaption = s;
	}
	public String getTrustCertLabel() {
		return trustCertLabel;
	}
	public void setTrustCertLabel(String s) {
		trustCertLabel = s;
	}
	public String getTrustAllLabel() {
		return trustAllLabel;
	}
	public void setTrustAllLabel(String s) {
		trustAllLabel = s;
	}
	public String getTrustNameLabel() {
		return trustNameLabel;
	}
	public void setTrustNameLabel(String s) {
		trustNameLabel = s;
	}

}
