/*
 * Builds the Swing page for the trust mode panel. It shows two read-only intro texts, then three
 * radio buttons, each with an indented caption, and all of it sits in a scroll pane. One
 * ButtonGroup makes the buttons mutually exclusive. The panel reloads its configuration in
 * initialize and preselects the matching button, and from then on the item listener writes each
 * newly selected button's mode into the shared TrustModePanel.
 */
package com.synerio;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 *Swing (UI) implementation for the trust mode panel.
 */

public class TrustModePanelSwingImpl extends DefaultSwingWizardPanelImpl implements ItemListener {

	JTextArea trustCertText = null;
	JTextArea trustByAllText = null;
	JTextArea trustNameText = null;

	JTextArea label = null;
	JTextArea label2 = null;

	JRadioButton trustCert;
	JRadioButton trustByAll;
	JRadioButton trustName;

	/**
	 * Casts the bound panel each time it is called; this assumes the impl is paired with a
	 * TrustModePanel.
	 */
	private TrustModePanel getTMP() {
		return (TrustModePanel)getPanel();
	}

	public void initialize(WizardBeanEvent evt) {
		super.initialize(evt);

		label = new JTextArea(resolveString(getTMP().getLabel()), 3, 40);
		// A null background makes the text area take its parent's background, so it blends in like
		// a plain label.
		label.setBackground(null);
		label.setLineWrap(true);
		label.setWrapStyleWord(true);
		label.setEditable(false);
		// Being disabled keeps the text from being focused or selected, and the black disabled
		// colour stops it looking greyed out.
		label.setEnabled(false);
		label.setDisabledTextColor(Color.black);
		
		label2 = new JTextArea(resolveString(getTMP().getLabel2()), 2, 40);
		label2.setBackground(null);
		label2.setLineWrap(true);
		label2.setWrapStyleWord(true);
		label2.setEditable(false);
		label2.setEnabled(false);
		label2.setDisabledTextColor(Color.black);		

		// TrustByCert and caption
		trustCert = new JRadioButton(resolveString(getTMP().getTrustCertLabel()));
		trustCert.setMnemonic(KeyEvent.VK_E);
		trustCertText = new JTextArea(resolveString(getTMP().getTrustCertCaption()), 1, 38);
		trustCertText.setBackground(null);
		trustCertText.setLineWrap(true);
		trustCertText.setWrapStyleWord(true);
		trustCertText.setEditable(false);
		trustCertText.setEnabled(false);
		trustCertText.setDisabledTextColor(Color.black);		

		// TrustByName and caption
		trustName = new JRadioButton(resolveString(getTMP().getTrustNameLabel()));
		trustName.setMnemonic(KeyEvent.VK_M);
		trustNameText = new JTextArea(resolveString(getTMP().getTrustNameCaption()), 1, 38);
		trustNameText.setBackground(null);
		trustNameText.setLineWrap(true);
		trustNameText.setWrapStyleWord(true);
		trustNameText.setEditable(false);
		trustNameText.setEnabled(false);
		trustNameText.setDisabledTextColor(Color.black);		


		// TrustByAll and caption
		trustByAll = new JRadioButton(resolveString(getTMP().getTrustAllLabel()));
		trustByAll.setMnemonic(KeyEvent.VK_A);
		trustByAllText = new JTextArea(resolveString(getTMP().getTrustAllCaption()), 1, 38);
		trustByAllText.setBackground(null);
		trustByAllText.setLineWrap(true);
		trustByAllText.setWrapStyleWord(true);
		trustByAllText.setEditable(false);
		trustByAllText.setEnabled(false);
		trustByAllText.setDisabledTextColor(Color.black);		


		// The group lets only one of the three buttons be selected at a time.
		ButtonGroup bg = new ButtonGroup();
		bg.add(trustCert);
		bg.add(trustByAll);
		bg.add(trustName);
		// The listeners are attached before the initial setSelected below, so that preselection
		// also fires itemStateChanged and writes the same mode back to the panel.
		trustCert.addItemListener(this);
		trustByAll.addItemListener(this);
		trustName.addItemListener(this);

		JPanel fillPanel = new JPanel(new ColumnLayout(5));

		fillPanel.setBorder(BorderFactory.createEmptyBorder( 5, 5, 5, 5 ));
		fillPanel.add( label, new ColumnConstraints( 1, 1 ) );
		fillPanel.add( label2, new ColumnConstraints( 1, 1 ) );

		fillPanel.add( trustCert, new ColumnConstraints( 1, 1 ) );
		JPanel plain = new JPanel(new ColumnLayout());		
		// The left inset of 20 indents each caption beneath its radio button.
		plain.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		plain.add(trustCertText);
		fillPanel.add( plain, new ColumnConstraints( 1, 1 ) );

		fillPanel.add( trustName, new ColumnConstraints( 1, 1 ) );
		plain = new JPanel(new ColumnLayout());		
		plain.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		plain.add(trustNameText);
		fillPanel.add( plain, new ColumnConstraints( 1, 1 ) );

		fillPanel.add( trustByAll, new ColumnConstraints( 1, 1 ) );
		plain = new JPanel(new ColumnLayout());		
		plain.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		plain.add(trustByAllText);
		fillPanel.add( plain, new ColumnConstraints( 1, 1 ) );

		// Runs on every initialize, so the buttons reflect the configured source and not any
		// earlier in-page choice.
		getTMP().loadConfig();

		// An empty or unrecognised mode selects the TrustByCert button, matching the fallback in
		// loadConfig.
		if (getTMP().getSelectedMode().compareTo("TrustByAll") == 0)
			trustByAll.setSelected(true);
		else if (getTMP().getSelectedMode().compareTo("TrustByName") == 0)
			trustName.setSelected(true);
		else
			trustCert.setSelected(true);

		JScrollPane scroller = new JScrollPane(fillPanel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scroller, BorderLayout.CENTER);
	}

	public void itemStateChanged(ItemEvent evt) {
		ItemSelectable is = evt.getItemSelectable();
		// DESELECTED events from the button losing selection are ignored; the SELECTED event from
		// the newly chosen button alone updates the mode.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			if (is == trustCert)
				getTMP().setSelectedMode("TrustByCert");
			else if (is == trustByAll)
				getTMP().setSelectedMode("TrustByAll");
			else if (is == trustName)
				getTMP().setSelectedMode("TrustByName");
		}
	}
}
