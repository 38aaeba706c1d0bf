/*
 * Runs the trust mode panel in a text console. It prints the resolved label and caption texts,
 * offers the three modes as a single choice with the current mode preselected, and stores the
 * answer back in the TrustModePanel. The configuration is loaded only on the first interaction in
 * the process, so later visits start from whatever the user last chose.
 */
package com.synerio;

import com.installshield.util.MnemonicString;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.console.ConsoleChoice;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

public class TrustModePanelConsoleImpl extends DefaultConsoleWizardPanelImpl {
	/**
	 * Because this field is static, every instance in the JVM shares it, and only the first
	 * consoleInteraction calls loadConfig. Later calls keep the mode that a previous answer
	 * stored.
	 */
	static boolean firstRun = true;

	protected void consoleInteraction(TTYDisplay ttyDisplay) {
		super.consoleInteraction(ttyDisplay);

		TrustModePanel tmp = (TrustModePanel)getPanel();

		if (firstRun) {
			tmp.loadConfig();
			firstRun = false;
		}
		
		ConsoleChoice choice = new ConsoleChoice();
    
    	// stripMn removes mnemonic markers from the resolved texts, since the console has no
    	// keyboard mnemonics.
    	String label = MnemonicString.stripMn(resolveString(tmp.getLabel()));
    	String label2 = MnemonicString.stripMn(resolveString(tmp.getLabel2()));
		String trustCertCaption = MnemonicString.stripMn(resolveString(tmp.getTrustCertCaption()));
		String trustNameCaption = MnemonicString.stripMn(resolveString(tmp.getTrustNameCaption()));
		String trustAllCaption = MnemonicString.stripMn(resolveString(tmp.getTrustAllCaption()));

    	// The position of each option defines the index mapping used below: 0 is TrustByCert, 1 is
    	// TrustByName and 2 is TrustByAll.
    	choice.setOptions(new String[] {
    			resolveString(tmp.getTrustCertLabel()),
    			resolveString(tmp.getTrustNameLabel()),
    			resolveString(tmp.getTrustAllLabel())
    				});
    	
    	choice.setMultiSelect(false);

		// An empty or unknown mode preselects index 0, matching the TrustByCert fallback in
		// loadConfig.
		if (tmp.getSelectedMode().compareTo("TrustByAll") == 0)
			choice.setSelected(2);
		else if (tmp.getSelectedMode().compareTo("TrustByName") == 0)
			choice.setSelected(1);
		else
			choice.setSelected(0);
    	
    	ttyDisplay.printLine(label);
    	ttyDisplay.printLine();
    	ttyDisplay.printLine(label2);
    	ttyDisplay.printLine();
    	ttyDisplay.printLine(resolveString(tmp.getTrustCertLabel()) + ":  " + trustCertCaption);
    	ttyDisplay.printLine();
    	ttyDisplay.printLine(resolveString(tmp.getTrustNameLabel()) + ":  " + trustNameCaption);
    	ttyDisplay.printLine();
    	ttyDisplay.printLine(resolveString(tmp.getTrustAllLabel()) + ":  " + trustAllCaption);
    	ttyDisplay.printLine();
    	
    	// Blocks while the user makes a choice on the display.
    	choice.consoleInteraction(ttyDisplay);

		// This reverses the index mapping. Anything that is not index 2 or 1 is stored as
		// TrustByCert, so the mode is always one of the three names.
		if (choice.isSelected(2))
			tmp.setSelectedMode("TrustByAll");
		else if (choice.isSelected(1))
			tmp.setSelectedMode("TrustByName");
		else
			tmp.setSelectedMode("TrustByCert");
		
	}
}
