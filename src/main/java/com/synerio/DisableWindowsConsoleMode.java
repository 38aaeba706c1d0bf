/*
 * Ends the wizard at once with exit code 0, showing a localized message from the string resources.
 */
package com.synerio;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

public class DisableWindowsConsoleMode extends WizardAction
{
	public void execute( WizardBeanEvent evt)
	{
	  String msg =
	    resolveString( "$L(CleanSweepStrings, disableWindowsConsoleModeLabel)");
		getWizard().exit( 0, msg);
	}
}
