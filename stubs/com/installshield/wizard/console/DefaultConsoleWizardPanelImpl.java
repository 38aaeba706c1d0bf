// Plain stand-in for the installer host: a console view that starts with the panel's description as a heading.
package com.installshield.wizard.console;

import com.installshield.util.TTYDisplay;

public class DefaultConsoleWizardPanelImpl extends ConsoleWizardPanelImpl {
	protected void consoleInteraction(TTYDisplay display) {
		String title = resolveString(getPanel().getDescription());
		display.printLine(title);
		display.printLine(title.replaceAll(".", "-"));
		display.printLine();
	}
}
