/*
 * Runs the console form of the user-access panel. It loads the panel's values from configuration
 * once, shows them as preset choices, then writes each answer back to the shared UserAccessPanel
 * as "true"/"false" and "Administrator"/"Anonymous". The local access type is asked only when
 * local access is chosen.
 */
package com.synerio;

import com.installshield.util.MnemonicString;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.console.ConsoleChoice;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

public class UserAccessPanelConsoleImpl extends DefaultConsoleWizardPanelImpl
{
	/**
	 * Static, so loadConfig runs once per JVM across all instances; later visits to this panel
	 * start from the values the previous pass stored instead of reloading configuration.
	 */
	static boolean firstRun = true;
	protected void consoleInteraction(TTYDisplay ttyDisplay)
	{
		super.consoleInteraction(ttyDisplay);
		UserAccessPanel panel = (UserAccessPanel)getPanel();

		if (firstRun)
		{
			panel.loadConfig();
			firstRun = false;
		}

		ConsoleChoice oneChoice = new ConsoleChoice();
   		ConsoleChoice twoChoice = new ConsoleChoice();
   		ConsoleChoice threeChoice = new ConsoleChoice();

	    // Allow panel and component labels to use mnemonics; they will be stripped
	    // for console UI.
   		String pLabel = MnemonicString.stripMn(resolveString(panel.getLabel()));
   		// The two captions are stripped of mnemonic markers, while the option labels are used as
   		// resolved.
   		String a1label = MnemonicString.stripMn(resolveString(panel.getAnonymousAccessCaption()));
   		String a2label = MnemonicString.stripMn(resolveString(panel.getLocalAccessCaption()));
	    oneChoice.setOptions(new String[] {
        	resolveString(panel.getAnonymousAccessLabel())
      });
      // A single-option multi-select choice works as a yes/no toggle, preset from the panel's
      // current value.
      oneChoice.setMultiSelect(true);
	    if (panel.getAnonymousAccessEnabled().equalsIgnoreCase("true"))
	      oneChoice.setSelected(0,true);
	    else
	      oneChoice.setSelected(0,false);

	    twoChoice.setOptions(new String[] {
        	resolveString(panel.getLocalAccessLabel())
      });
      twoChoice.setMultiSelect(true);
	    if (panel.getLocalAccessEnabled().equalsIgnoreCase("true"))
	      twoChoice.setSelected(0,true);
	    else
	      twoChoice.setSelected(0,false);

	    threeChoice.setOptions(new String[] {
	    	resolveString("$L(CleanSweepStrings, userAccess.consoleLocalAnonymousAccessLabel)"),
        	resolveString("$L(CleanSweepStrings, userAccess.consoleLocalAdministratorAccessLabel)")
      });
      // Single-select with index 0 as Anonymous and 1 as Administrator; any stored type other than
      // "Administrator" (case-insensitive) presets index 0.
      threeChoice.setMultiSelect(false);
	    if (panel.getLocalAccessType().equalsIgnoreCase("Administrator"))
	      threeChoice.setSelected(1);
	    else
	      threeChoice.setSelected(0);

	    ttyDisplay.printLine(pLabel);
	    ttyDisplay.printLine();
	    ttyDisplay.printLine(a1label);
	    ttyDisplay.printLine();
	    oneChoice.consoleInteraction(ttyDisplay);
	    if (oneChoice.isSelected(0))
	      panel.setAnonymousAccessEnabled("true");
	    else
	      panel.setAnonymousAccessEnabled("false");
	    ttyDisplay.printLine(a2label);
	    ttyDisplay.printLine();
	    twoChoice.consoleInteraction(ttyDisplay);
	    // If local access is declined, the type question is skipped and localAccessType keeps its
	    // previous value.
	    if (twoChoice.isSelected(0))
	    {
	      panel.setLocalAccessEnabled("true");
	      threeChoice.consoleInteraction(ttyDisplay);
	      if (threeChoice.isSelected(1))
	        panel.setLocalAccessType("Administrator");
	      else
	        panel.setLocalAccessType("Anonymous");
	    }
	    else
	        panel.setLocalAccessEnabled("false");
	}
}
