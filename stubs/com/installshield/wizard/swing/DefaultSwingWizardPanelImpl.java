// Plain stand-in for the installer host: the Swing view base the panels' views extend.
package com.installshield.wizard.swing;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;

public class DefaultSwingWizardPanelImpl extends SwingWizardPanelImpl implements FocusListener {
	private final JPanel contentPane = new JPanel();

	public DefaultSwingWizardPanelImpl() {
		setLayout(new BorderLayout());
		add(contentPane, BorderLayout.CENTER);
	}

	public Container getContentPane() {
		return contentPane;
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
	}
}
