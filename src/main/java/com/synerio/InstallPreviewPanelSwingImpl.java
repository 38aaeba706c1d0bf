package com.synerio;

import com.installshield.wizard.WizardBeanEvent;

import java.awt.event.KeyEvent;

public class InstallPreviewPanelSwingImpl extends com.installshield.wizard.swing.DefaultSwingWizardPanelImpl 
{
	// text component that displays summary
	private com.installshield.wizard.swing.SwingText text = null;
	
	/**
	 * Initialize Swing UI for panel
	 */
	public void initialize(final WizardBeanEvent evt)
		{
		// initialize parent
		super.initialize(evt);
		getContentPane().setLayout(new java.awt.BorderLayout());
		// Starts empty. entering fills it each time the panel is shown.
		getContentPane().add(text = new com.installshield.wizard.swing.SwingText("", 1, true), java.awt.BorderLayout.CENTER);
		}

	/**
	 * Display the summary
	 */
	public void entering(final WizardBeanEvent evt)
		{
		// get the summary text
		String summary = resolveString(((InstallPreviewPanel)getPanel()).getSummary());

		// display summary
		text.setText(summary);

		// change the Exit button text / mnem (if applicable)
		if ( resolveString("$P(cleanSweepProductBean.errorType)").compareTo("NONE") != 0 )
			{
			com.installshield.wizard.swing.SwingWizardUI ui = (com.installshield.wizard.swing.SwingWizardUI)getWizard().getUI();

			if ( (ui != null) && (ui instanceof com.installshield.wizard.swing.SwingWizardUI) )
				{
				final javax.swing.JButton cancelButton = ui.getNavigationController().cancel();

				cancelButton.setLabel(resolveString("$L(CleanSweepStrings, exitButtonLabel)"));
				cancelButton.setPreferredSize(new java.awt.Dimension(95,25));
				cancelButton.setMnemonic(KeyEvent.VK_E);
				}
			}
		}
}
