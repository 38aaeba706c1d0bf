/*
 * Asks in the console whether IP restricted logins are on: it prints both labels, offers one
 * option preselected from the panel's value, and writes "true" or "false" back to the panel
 * afterwards.
 */
package com.synerio;

public class IPRestrictedLoginsPanelConsoleImpl extends com.installshield.wizard.console.DefaultConsoleWizardPanelImpl
{
	/**
	 * Static, so only the first console display in the process loads the config; later visits keep
	 * the value chosen earlier instead of reloading it.
	 */
	static boolean firstRun = true;

	/**
	 * Console implementation for IP Restricted Logins Panel
	 */
	protected void consoleInteraction( com.installshield.util.TTYDisplay display )
		{
		// get the panel
		super.consoleInteraction( display );
		IPRestrictedLoginsPanel panel = (IPRestrictedLoginsPanel)getPanel();

		if ( firstRun == true )
			{
			panel.loadConfig();
			firstRun = false;
			}

		com.installshield.wizard.console.ConsoleChoice choice = new com.installshield.wizard.console.ConsoleChoice();

		String label = com.installshield.util.MnemonicString.stripMn( resolveString( panel.getLabel() ) );
		String label2 = com.installshield.util.MnemonicString.stripMn( resolveString( panel.getLabel2() ) );


		// Only one option: Enable/Disable
		String[] options =
				{
				resolveString(panel.getCheckBoxLabel())
				};
		choice.setOptions( options );
		choice.setMultiSelect( true );

		// preselect from the current value
		if ( panel.getIpRestrictedLoginsEnabled().equalsIgnoreCase("true") )
			choice.setSelected(0, true);
		else
			choice.setSelected(0, false);

		display.printLine(label);
		display.printLine();
		display.printLine(label2);
		display.printLine();
	
  		choice.consoleInteraction( display );

		// The single option's final state alone decides the stored string.
		if ( choice.isSelected(0) )
			panel.setIpRestrictedLoginsEnabled( "true" );
		else
			panel.setIpRestrictedLoginsEnabled( "false" );

		
		}


}
