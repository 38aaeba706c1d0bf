/*
 * Shows the exclusion list on a text console and runs an add/delete/finished menu loop until the
 * user picks finished. An add validates typed text through validIPEntry, which fills the
 * octetStart and octetEnd fields, and then appends storedEntry's rebuilt string to the panel's
 * model. A delete removes an entry by its 1-based number. The static flags persist across panel
 * visits, so the config loads only once and the last menu choice becomes the next default.
 */
package com.synerio;

import com.installshield.util.MnemonicString;
import com.installshield.util.TTYDisplay;
import com.installshield.util.TTYPrompt;
import com.installshield.wizard.console.ConsoleChoice;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

/**
 * Console implementation of the IP address exclusion panel.
 */

	public class IPAddressExcludePanelConsoleImpl extends DefaultConsoleWizardPanelImpl {
	
	/**
	 * Static, so it is shared by every instance; loadConfig runs only on the first
	 * consoleInteraction after the class is loaded.
	 */
	static boolean firstRun = true;
	static final int ADD = 0;
	static final int DELETE = 1;
	static final int FINISHED = 2;
	/**
	 * Static, so the option chosen last, even FINISHED, is preselected the next time the panel is
	 * shown.
	 */
	static int selChoice = ADD;
	/**
	 * Written by validIPEntry and read by storedEntry; both arrays hold only the most recently
	 * checked entry.
	 */
	int octetStart[] = new int[4];
	int octetEnd[] = new int[4];
	
	protected void consoleInteraction(TTYDisplay ttyd) {

		super.consoleInteraction(ttyd);
	
		String ipRange = "";
		int sel = 0;
		
        IPAddressExcludePanel ipex = (IPAddressExcludePanel)getPanel();
        ConsoleChoice choice = new ConsoleChoice();

		if (firstRun) {
			firstRun = false;
			ipex.loadConfig();
		}



        String consoleLabel1 = MnemonicString.stripMn(resolveString(ipex.getConsoleLabel1()));
        String consoleLabel2 = MnemonicString.stripMn(resolveString(ipex.getConsoleLabel2()));
        String consoleLabel3 = MnemonicString.stripMn(resolveString(ipex.getConsoleLabel3()));

        ttyd.printLine(consoleLabel1); ttyd.printLine();
        ttyd.printLine(consoleLabel2); ttyd.printLine();
        ttyd.printLine(consoleLabel3);
		ttyd.printLine();

		displayList(ttyd, ipex);

		choice.setCaption(resolveString("$L(CleanSweepStrings, consoleADFSelectionLabel)"));
		choice.setOptions(new String[] {resolveString("$L(CleanSweepStrings, addButtonLabel)"), resolveString("$L(CleanSweepStrings, deleteButtonLabel)"),
			resolveString("$L(CleanSweepStrings, finishedButtonLabel)")});
		choice.setMultiSelect(false);
		choice.setSelected(selChoice);
		choice.consoleInteraction(ttyd);
		selChoice = choice.getSelectedIndex();

		// The loop exits when FINISHED is chosen, or on any index other than ADD or DELETE.
		while (selChoice == ADD || selChoice == DELETE) {
			if (selChoice == DELETE) {
				sel = ipex.getModel().getSize();
				if (sel > 0) {
					displayList(ttyd, ipex);
					TTYPrompt prompt = new TTYPrompt();
					prompt.setText(resolveString("$L(CleanSweepStrings, ipAddress.consoleIPAddressToDeleteLabel)"));
					prompt.setDefaultValue(0);
					prompt.setMinLegalValue(0);
					// 0 is legal and means delete nothing; the upper bound matches the numbering
					// shown by displayList.
					prompt.setMaxLegalValue(sel);

					sel = Integer.valueOf(ttyd.prompt(prompt)).intValue();
					ttyd.printLine();
					// Converts the 1-based answer to a model index, e.g. 2 becomes 1, and 0
					// becomes -1, which skips removal.
					sel--;
					if (sel >= 0) {
						ipex.getModel().removeElementAt(sel);
						displayList(ttyd, ipex);
					}
				}
				else {
					ttyd.printLine(resolveString("$L(CleanSweepStrings, ipAddress.consoleNoIPAddressesToDelete)")); ttyd.printLine();
				}
			}
			else {
				ttyd.printLine(resolveString("$L(CleanSweepStrings, ipAddress.consoleValidIPRangesLabel)")); ttyd.printLine();
				ttyd.printLine(resolveString("$L(CleanSweepStrings, ipAddress.consoleSampleIPAddress)")); ttyd.printLine();
				ttyd.printLine(resolveString("$L(CleanSweepStrings, ipAddress.consoleIPAddressAddLabel)")); ttyd.printLine();
				ttyd.printLine(resolveString("$L(CleanSweepStrings, ipAddressExclude.consoleIPAddressExcludeWarningLabel)")); ttyd.printLine();
				ipRange = ttyd.prompt(resolveString("$L(CleanSweepStrings, ipAddress.consoleIPAddressRangeLabel)"), "0" );
				ttyd.printLine();

				// "0" is the sentinel for giving up; setting ipRange to "0" after a successful add
				// ends the loop, so each ADD choice adds at most one entry.
				while (ipRange.compareTo("0") != 0) {
					if (validIPEntry(ipRange, ipex)) {
						// storedEntry must be called right after validIPEntry, because it reads
						// the octets that call just filled.
						ipex.getModel().addElement(storedEntry());
						ipRange = "0";
						displayList(ttyd, ipex);
					}
					else {
						ttyd.printLine(); ttyd.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)")); ttyd.printLine();
						ipRange = ttyd.prompt(resolveString("$L(CleanSweepStrings, ipAddress.consoleIPAddressRangeLabel)"), "0");
						ttyd.printLine();
					}
				}
			}
	
			choice.consoleInteraction(ttyd);
			selChoice = choice.getSelectedIndex();
		}
	
    }
    
    public boolean validIPEntry(String ipRange, IPAddressExcludePanel ipex) {
		int dashIdx = 0;
		String entry = "", startStr = "", endStr = "";
		
		//first remove all white space that has been entered
		entry = ipRange.replaceAll(" ", "");
		// Finds the first '-'. If there is none, dashIdx ends equal to entry.length().
		dashIdx = 0;
		while (dashIdx < entry.length() && entry.charAt(dashIdx) != '-') dashIdx++;

		if (dashIdx == entry.length()) {
			if (!ipex.ipAddressValid(entry, octetStart, "", true))
				return (false);			//exclude single ip addresses
			/* NOTE:	a first octetEnd value of -1 marks a single address with no
						ending range, so duplicateIPAddress() and the caller can tell
						it apart from a range.	*/
			octetEnd[0] = -1;
			octetEnd[1] = 0;
			octetEnd[2] = 0;
			octetEnd[3] = 0;

		}
		else {
			// Everything after the first dash becomes the end text, so a second dash stays in
			// endStr for ipAddressValid to judge.
			startStr = entry.substring(0, dashIdx);
			endStr = entry.substring(dashIdx + 1);
			if (!ipex.ipAddressValid(startStr, octetStart, resolveString("$L(CleanSweepStrings, ipAddress.startingLabel)"), true))
				return (false);
			if (!ipex.ipAddressValid(endStr, octetEnd, resolveString("$L(CleanSweepStrings, ipAddress.endingLabel)"), true))
				return (false);
			if (!ipex.ipAddressRangeValid(octetStart, octetEnd, true))
				return (false);
		}
		
		// the remaining checks run on the entry as it will be stored
		entry = storedEntry();
		// The loopback, duplicate and length checks receive the rebuilt string, not the raw text,
		// so the check and the stored form always match.
		if (ipex.isLoopbackAddress(octetStart, octetEnd, true))
			return (false);

     	// check to see we haven't already added this entry
     	if (ipex.duplicateIPAddress(entry, true))
			return (false);

		if (ipex.exceedsCumulativeLength(entry, true))
			return (false);
		
		return true;    
    }

    String storedEntry() {
		String s = Integer.toString(octetStart[0]) + "." + Integer.toString(octetStart[1]) + "." + Integer.toString(octetStart[2]) + "." +
		Integer.toString(octetStart[3]);
		if (octetEnd[0] != -1)
			s += "-" + Integer.toString(octetEnd[0]) + "." + Integer.toString(octetEnd[1]) + "." +
			Integer.toString(octetEnd[2]) + "." + Integer.toString(octetEnd[3]);
		return s;
    }

    public void displayList(TTYDisplay ttyd, IPAddressExcludePanel ipex) {
		String s = "";
		
        ttyd.printLine(resolveString("$L(CleanSweepStrings, ipAddressExclude.ipAddressExcludeListLabel)"));
		ttyd.printLine(resolveString("$L(CleanSweepStrings, ipAddress.consoleUnderline)"));
		for (int j=0; j < ipex.getModel().getSize(); j++) {
			// Right-aligns numbers to three columns: 1–9 get two leading spaces, 10–99 one, and
			// larger numbers none.
			if (j < 9)
				s = "  " + Integer.toString(j+1) + ") ";
			else if (j < 99)
				s = " " + Integer.toString(j+1) + ") ";
			else
				s = Integer.toString(j+1) + ") ";
			ttyd.printLine(s + ipex.getModel().getElementAt(j).toString());
		}
		
		if (ipex.getModel().getSize() == 0) {
			ttyd.printLine(resolveString("$L(CleanSweepStrings, consoleEmptyList)"));
		}
		ttyd.printLine(resolveString("$L(CleanSweepStrings, ipAddress.consoleUnderline)"));
		ttyd.printLine();
    }

}
