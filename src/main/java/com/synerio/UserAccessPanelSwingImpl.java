/*
 * Builds the Swing form of the user-access panel: two checkboxes for anonymous and local access,
 * each with a read-only caption, and a pair of radio buttons for the local access type that can be
 * used only while local access is checked. initialize creates the widgets and registers this
 * object as item listener on all four, and only then loads configuration and presets the
 * selections, so those presets pass through itemStateChanged into the shared UserAccessPanel.
 * After that, each user click updates the panel at once.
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
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class UserAccessPanelSwingImpl extends DefaultSwingWizardPanelImpl implements ItemListener {
	JTextArea checkBox1text = null;
	JTextArea checkBox2text = null;
	JTextArea label = null;
	JCheckBox anonCB;
	JCheckBox localCB;
	JRadioButton anonRadio;
	JRadioButton adminRadio;
	public String anonymousAccessEnabled = "false";
	public String localAccessEnabled = "false";
	public String localAccessType = "Anonymous";
	
	/**
	 * The cast assumes this implementation is attached only to a UserAccessPanel.
	 */
	private UserAccessPanel getUAP() { return (UserAccessPanel) getPanel(); }
	
	public void initialize(WizardBeanEvent evt)
	{
		super.initialize(evt);
		// A JTextArea lets long text wrap by word; being disabled and non-editable, with black
		// disabled text and a null background, it reads as plain text rather than an input field.
		label = new JTextArea(resolveString(getUAP().getLabel()),2,40);
		label.setBackground(null);
		label.setLineWrap(true);
		label.setWrapStyleWord(true);
		label.setEditable(false);
		label.setEnabled(false);
		label.setDisabledTextColor(Color.black);
		anonCB = new JCheckBox(resolveString(getUAP().getAnonymousAccessLabel()));
		anonCB.setMnemonic(KeyEvent.VK_A);
		checkBox1text = new JTextArea(resolveString(getUAP().getAnonymousAccessCaption()),1,38);
		checkBox1text.setBackground(null);
		checkBox1text.setLineWrap(true);
		checkBox1text.setWrapStyleWord(true);
		checkBox1text.setEditable(false);
		checkBox1text.setEnabled(false);
		checkBox1text.setDisabledTextColor(Color.black);
		localCB = new JCheckBox(resolveString(getUAP().getLocalAccessLabel()));
		localCB.setMnemonic(KeyEvent.VK_L);
		checkBox2text =  new JTextArea(resolveString(getUAP().getLocalAccessCaption()),1,38);
		checkBox2text.setBackground(null);
		checkBox2text.setLineWrap(true);
		checkBox2text.setWrapStyleWord(true);
		checkBox2text.setEditable(false);
		checkBox2text.setEnabled(false);
		checkBox2text.setDisabledTextColor(Color.black);
		// The radios start greyed out and disabled, with anonRadio selected, to match the
		// unchecked local checkbox; itemStateChanged enables them.
		anonRadio = new JRadioButton(resolveString(getUAP().getLocalAnonymousAccessLabel()));
		anonRadio.setMnemonic(KeyEvent.VK_O);
		anonRadio.setForeground(Color.LIGHT_GRAY);
		anonRadio.setEnabled(false);
		anonRadio.setSelected(true);
		adminRadio = new JRadioButton(resolveString(getUAP().getLocalAdministratorAccessLabel()));
		adminRadio.setMnemonic(KeyEvent.VK_D);
		adminRadio.setForeground(Color.LIGHT_GRAY);
		adminRadio.setEnabled(false);
		// The group makes the radios mutually exclusive, so selecting one deselects the other.
		ButtonGroup rgroup = new ButtonGroup();
		rgroup.add(anonRadio);
		rgroup.add(adminRadio);

		// Listeners are added before the presets below so that programmatic setSelected calls fire
		// events: checking localCB enables the radios, and selecting adminRadio stores the type.
		// The checkboxes start unchecked, so setSelected(false) changes nothing and fires no
		// event.
		anonCB.addItemListener(this);
		localCB.addItemListener(this);
		anonRadio.addItemListener(this);
		adminRadio.addItemListener(this);

		//load the default values
		getUAP().loadConfig();

		if (getUAP().getAnonymousAccessEnabled().equalsIgnoreCase("true"))
		{
			anonCB.setSelected(true);
		}
		else
		{
			anonCB.setSelected(false);
		}

		if (getUAP().getLocalAccessEnabled().equalsIgnoreCase("true"))
		{
			localCB.setSelected(true);
		}
		else
		{
			localCB.setSelected(false);
		}

		// A configured "administrator" matches case-insensitively, and the SELECTED event from
		// adminRadio then stores it back as "Administrator".
		if (getUAP().getLocalAccessType().equalsIgnoreCase("Administrator"))
		{
			anonRadio.setSelected(false);
			adminRadio.setSelected(true);
		}
		else
		{
			anonRadio.setSelected(true);
			adminRadio.setSelected(false);
		}

		JPanel outerPanel = new JPanel(new ColumnLayout(5));
		outerPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		outerPanel.add(label, new ColumnConstraints(1,1));
		outerPanel.add(anonCB, new ColumnConstraints(1,1));
		JPanel subPanel1 = new JPanel(new ColumnLayout());
		// The 20-pixel left inset indents each caption and the radios under their checkbox.
		subPanel1.setBorder(BorderFactory.createEmptyBorder(0,20,0,0));
		subPanel1.add(checkBox1text,new ColumnConstraints(1,1));
		outerPanel.add(subPanel1,new ColumnConstraints(1,1));
		outerPanel.add(localCB,new ColumnConstraints(1,1));
		JPanel subPanel2 = new JPanel(new ColumnLayout());
		subPanel2.setBorder(BorderFactory.createEmptyBorder(0,20,0,0));
		subPanel2.add(checkBox2text,new ColumnConstraints(1,1));
		subPanel2.add(anonRadio, new ColumnConstraints(1,1));
		subPanel2.add(adminRadio, new ColumnConstraints(1,1));
		outerPanel.add(subPanel2,new ColumnConstraints(1,1));


		// The scroll pane keeps the whole form reachable when the wizard area is smaller than its
		// content.
		JScrollPane jsp = new JScrollPane(outerPanel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jsp, BorderLayout.CENTER);
	}

	/**
	 *  Carries out action for ItemSelectable item; stores the selection and enables/disables the radio buttons.
	 *
	 *	@param e  An ItemEvent object which specifies the item selected.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		final ItemSelectable selectItem = e.getItemSelectable();

		if (selectItem == anonCB)
		{
			// if item gets deselected (unchecked), disable anonymous access.
			if (e.getStateChange() == ItemEvent.DESELECTED)
			{
				getUAP().setAnonymousAccessEnabled("false");
			}
			// if item gets selected (checked), enable anonymous access.
			else if (e.getStateChange() == ItemEvent.SELECTED)
			{
				getUAP().setAnonymousAccessEnabled("true");
			}
		}
		else if (selectItem == localCB)
		{
			// if item gets deselected (unchecked), disable the access type choice.
			if (e.getStateChange() == ItemEvent.DESELECTED)
			{
				// Unchecking leaves localAccessType unchanged; only the radios are greyed out and
				// disabled.
				getUAP().setLocalAccessEnabled("false");
				anonRadio.setForeground(Color.LIGHT_GRAY);
				anonRadio.setEnabled(false);
				adminRadio.setForeground(Color.LIGHT_GRAY);
				adminRadio.setEnabled(false);
			}
			// if item gets selected (checked), enable the access type choice.
			else if (e.getStateChange() == ItemEvent.SELECTED)
			{
				getUAP().setLocalAccessEnabled("true");
				anonRadio.setForeground(Color.black);
				anonRadio.setEnabled(true);
				adminRadio.setForeground(Color.black);
				adminRadio.setEnabled(true);
			}
		}
		else if (selectItem == adminRadio)
		{
			// Only SELECTED events are handled for the radios; the DESELECTED event of the partner
			// button needs no action because this branch already stores the new type.
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				getUAP().setLocalAccessType("Administrator");
			}
		}
		else if (selectItem == anonRadio)
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				getUAP().setLocalAccessType("Anonymous");
			}
		}

	}
}
