package com.synerio;

/**
 * Prints the summary as plain text for the console.
 */
public class InstallPreviewPanelConsoleImpl extends com.installshield.wizard.console.ConsoleWizardPanelImpl 
{
	/**
	 * Panel implementation for console mode
	 */
	protected void consoleInteraction(com.installshield.util.TTYDisplay display) 
		{
		// get the summary text
		String summary = resolveString(((InstallPreviewPanel)getPanel()).getSummary());
		
		// print the summary
		display.printPage(new com.installshield.util.HtmlToTextConverter().convertText(summary).trim());
		}
}
