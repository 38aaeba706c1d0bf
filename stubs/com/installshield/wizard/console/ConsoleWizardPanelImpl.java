// Plain stand-in for the installer host: the console view of a panel.
package com.installshield.wizard.console;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.WizardPanel;

public abstract class ConsoleWizardPanelImpl {
	private WizardPanel panel;

	public WizardPanel getPanel() {
		return panel;
	}

	public void setPanel(WizardPanel panel) {
		this.panel = panel;
	}

	public String resolveString(String text) {
		return panel.resolveString(text);
	}

	protected abstract void consoleInteraction(TTYDisplay display);
}
