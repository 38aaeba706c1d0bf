package com.synerio;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.swing.SwingWizardUI;

public class DisableResize extends WizardAction
{
	/**
	 * Casts to the Swing UI, so this throws ClassCastException when the wizard runs with any other
	 * UI.
	 */
	public void execute( WizardBeanEvent evt)
	{
	    /**
	     * ui is the WizardUI (an interface)
	     */
	    WizardUI ui = getWizard().getUI();

	    /**
	     * We need the SwingWizardUI to get the frame though
	     */
	    SwingWizardUI swingUI = (SwingWizardUI) ui;

	    /**
	     * Set the frame resizable to false
	     */
	    swingUI.getFrame().setResizable(false);
	}
}
