/*
 * Builds the Swing page for the IP binding panel: explanatory text, a check box that turns binding
 * on or off, IP address and subnet mask fields, a list of entries, and Add/Delete buttons. The
 * list shows the panel's own model, so entries added or removed here change the panel's data
 * directly. Pressing Enter in either field or clicking Add runs a chain of checks on the panel,
 * and any failed check stops the add and puts focus back on the field to correct. The check box
 * writes "true" or "false" to the panel and enables or greys out the entry controls to match.
 */
package com.synerio;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IPBindingPanelSwingImpl extends com.installshield.wizard.swing.DefaultSwingWizardPanelImpl implements ActionListener, ItemListener, ListSelectionListener
	{
	protected JButton addButton, deleteButton;
	public ButtonGroup group;

	/**
	 * Octet buffers handed to the panel's validators and read back afterwards to build the
	 * "ip/mask" entry text; they keep whatever the last validated input left in them.
	 */
	public int[] ipOctet = new int[4];
	public int[] subOctet = new int[4];
	public JList list;
 	public JTextField ip;
	public JTextField sub;
	public javax.swing.JLabel ipFieldLabel;
	public javax.swing.JLabel subFieldLabel;
	public String checkBoxLabel = "$L(CleanSweepStrings, ipBinding.checkBoxLabel)";
	public javax.swing.JCheckBox checkBox;

	JTextArea label = null;

	private IPBindingPanel getNBP()
		{
		return (IPBindingPanel)getPanel();
		}

	/**
	 * A WizardBean implementation should always initialize the UI for this WizardPanel,
	 * in this case, a Swing implementation.
	 */
	public void initialize(final WizardBeanEvent evt)
		{
		super.initialize(evt);

		// A read-only, wrapped text area used as a multi-line label: disabling it keeps it from
		// being edited, the black disabled colour keeps it readable, and a null background makes
		// it take the parent's colour.
		label = new JTextArea(resolveString(getNBP().getLabel()), 6, 40);
		label.setBackground(null);
		label.setLineWrap(true);
		label.setWrapStyleWord(true);
		label.setEditable(false);
		label.setEnabled(false);
		label.setDisabledTextColor(Color.black);

		// The JList is built on the panel's model, so addElement and removeElementAt on that model
		// in actionPerformed update the view without any further call.
		list = new JList(getNBP().getModel());
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(new Dimension(271, 112));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(this);

		JPanel listPanel = new JPanel();
		listPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
        	listPanel.add(scrollPane);

		checkBox = new javax.swing.JCheckBox(resolveString(getNBP().getCheckBoxLabel()));
		checkBox.setPreferredSize(new Dimension(87, 20));
		checkBox.setMnemonic(KeyEvent.VK_I);     // alt-i is shortcut
		// The listener is attached before the initial setSelected further down, so checking the
		// box there also fires itemStateChanged, which writes "true" back to the panel.
		checkBox.addItemListener(this);

		ipFieldLabel = new javax.swing.JLabel(resolveString("$L(CleanSweepStrings, ipBinding.ipAddressLabel)"), javax.swing.SwingConstants.LEFT);
		ipFieldLabel.setPreferredSize(new Dimension(110, 20));
		ip = new javax.swing.JTextField(11);
		ipFieldLabel.setDisplayedMnemonic(KeyEvent.VK_S);     // alt-s is shortcut
		ipFieldLabel.setLabelFor(ip);

		JPanel ipAddressPanel = new JPanel();
		ipAddressPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
		ipAddressPanel.add(ipFieldLabel);
		ipAddressPanel.add(ip);

		ip.addActionListener(this);
		// Focus on either field reaches focusGained, which clears the list selection and so greys
		// out Delete.
		ip.addFocusListener(this);

		subFieldLabel = new javax.swing.JLabel(resolveString("$L(CleanSweepStrings, ipBinding.subnetMaskLabel)"), javax.swing.SwingConstants.LEFT);
		subFieldLabel.setPreferredSize(new Dimension(110, 20));
		sub = new javax.swing.JTextField(11);
		subFieldLabel.setDisplayedMnemonic(KeyEvent.VK_M);
		subFieldLabel.setLabelFor(sub);

		JPanel subnetPanel = new JPanel();
		subnetPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
		subnetPanel.add(subFieldLabel);
		subnetPanel.add(sub);

		sub.addActionListener(this);
		sub.addFocusListener(this);

		addButton = new JButton(resolveString("$L(CleanSweepStrings, addButtonLabel)"));
		addButton.setMnemonic(KeyEvent.VK_A);
		addButton.setPreferredSize(new Dimension(107, 26));

		deleteButton = new JButton(resolveString("$L(CleanSweepStrings, deleteButtonLabel)"));
		deleteButton.setMnemonic(KeyEvent.VK_D);
		deleteButton.setPreferredSize(new Dimension(107, 26));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));
  		buttonPanel.add(addButton);
    		buttonPanel.add(deleteButton);

		// Delete starts disabled and grey because no row is selected yet; only valueChanged turns
		// it on.
		deleteButton.setEnabled(false);
		deleteButton.setForeground(Color.LIGHT_GRAY);

		addButton.addActionListener(this);
    		deleteButton.addActionListener(this);

		JPanel contents = new JPanel(new ColumnLayout(5));
		contents.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		contents.add(label, new ColumnConstraints(1,1));
		contents.add(checkBox, new ColumnConstraints(1,1));
		contents.add(ipAddressPanel, new ColumnConstraints(2,1));
		contents.add(subnetPanel, new ColumnConstraints(2,1));
		contents.add(listPanel, new ColumnConstraints(2,1));
		contents.add(buttonPanel, new ColumnConstraints(2,1));

		// The saved setting must be loaded before it is read below; any value other than "true",
		// in any case, leaves the entry controls disabled and grey.
		getNBP().loadConfig();

		if ( getNBP().getIpBindingEnabled().equalsIgnoreCase("true") )
			{
			checkBox.setSelected(true);
			ip.setForeground(Color.black);
			sub.setForeground(Color.black);
			ipFieldLabel.setForeground(Color.black);
			subFieldLabel.setForeground(Color.black);
			list.setForeground(Color.black);
			addButton.setForeground(Color.black);

			ip.setEnabled(true);
			sub.setEnabled(true);
			ipFieldLabel.setEnabled(true);
			subFieldLabel.setEnabled(true);
			list.setEnabled(true);
			addButton.setEnabled(true);
			}
		else
			{
			checkBox.setSelected(false);
			list.clearSelection();
			ip.setForeground(Color.LIGHT_GRAY);
			sub.setForeground(Color.LIGHT_GRAY);
			ipFieldLabel.setForeground(Color.LIGHT_GRAY);
			subFieldLabel.setForeground(Color.LIGHT_GRAY);
			list.setForeground(Color.LIGHT_GRAY);
			addButton.setForeground(Color.LIGHT_GRAY);

			ip.setEnabled(false);
			sub.setEnabled(false);
			ipFieldLabel.setEnabled(false);
			subFieldLabel.setEnabled(false);
			list.setEnabled(false);
			addButton.setEnabled(false);
			}

		JScrollPane scrollPane1 = new JScrollPane(contents);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scrollPane1, BorderLayout.CENTER);
		}  // initialize(...)

// ******************* METHODS IMPLEMENTED BELOW HERE **************************


    	/**
    	*************************************************************************
	* Event being fired from the two Text fields, the Add button or the Delete button
	*************************************************************************
    	**/

	public void actionPerformed(ActionEvent e)
		{

		if ( (e.getSource() == addButton) || (e.getSource() == ip) || (e.getSource() == sub) )
			{
			// The trimmed text is written back into the fields, so the validators and the
			// selection ranges used on failure all work on the same string.
			ip.setText(ip.getText().trim());
			sub.setText(sub.getText().trim());

			// Checks run in a fixed order: list capacity, address, mask, address against mask,
			// then duplicate entry. Any failure returns without touching the model and focuses the
			// field to retype, with its whole text selected.
			if ( getNBP().maximumListSize(true) == true)
				{
				ip.requestFocusInWindow();
				ip.select(0, ip.getText().length());
				return;
				}

			if ( getNBP().ipAddressValid(ip.getText(), ipOctet, true) == false)
				{
				ip.requestFocusInWindow();
				ip.select(0, ip.getText().length());
				return;
				}

			if ( getNBP().subnetMaskValid(sub.getText(), subOctet, true) == false)
				{
				sub.requestFocusInWindow();
				sub.select(0, sub.getText().length());
				return;
				}

			if ( getNBP().ipSubnetValid(ipOctet, subOctet, true) == false)
				{
				sub.requestFocusInWindow();
				sub.select(0, sub.getText().length());
				return;
				}						

			String ipsub = new StringBuffer()
				.append(Integer.toString(ipOctet[0]))
				.append(".")
				.append(Integer.toString(ipOctet[1]))
				.append(".")
				.append(Integer.toString(ipOctet[2]))
				.append(".")
				.append(Integer.toString(ipOctet[3]))
				.append("/")
				.append(Integer.toString(subOctet[0]))
				.append(".")
				.append(Integer.toString(subOctet[1]))
				.append(".")
				.append(Integer.toString(subOctet[2]))
				.append(".")
				.append(Integer.toString(subOctet[3]))
				.toString();

			if ( getNBP().duplicateEntry(ipsub, true) == true)
				{
				ip.requestFocusInWindow();
				ip.select(0, ip.getText().length());
				return;
				}

			getNBP().getModel().addElement(ipsub);
			// The fields are cleared and focus returns to the address field, so the next entry can
			// be typed straight away.
			ip.setText("");
			sub.setText("");
			ip.requestFocusInWindow();
			}         // end of checking for Add button or Text field source
		else if ( e.getSource() == deleteButton )
			{
			int removeLocation = 0;
			int listSize = 0;

			// The row to remove is the list's current selection; Delete is only enabled by
			// valueChanged while a row is selected.
			removeLocation = list.getSelectedIndex();
			getNBP().getModel().removeElementAt(removeLocation);

			listSize = getNBP().getModel().getSize();

			// The same index is reselected, so it now points at the row that followed the removed
			// one; if the last row was removed, the new last row is chosen instead. With three
			// rows, deleting index 2 leaves size 2 and selects index 1, while deleting index 0
			// selects the new index 0. An emptied list gets no selection, and valueChanged then
			// disables Delete.
			if ( listSize > 0 )
				{
				if ( removeLocation < listSize )
					{
					list.setSelectedIndex(removeLocation);
					}
				else
					{
					list.setSelectedIndex(listSize - 1);
					}
				}
			}
		
		}       // actionPerformed


	/**
	*****************************************************************************************
	* FocusListener - Focus gained event
	*****************************************************************************************
	**/
	public void focusGained(FocusEvent e)
		{
		// Clearing the selection makes valueChanged disable Delete, so no row stays marked for
		// deletion while an entry is being typed.
		list.clearSelection();
		}           // focusGained(...)


	/**
 	*****************************************************************************
	* ListSelectionListener
	*****************************************************************************
	**/
	public void valueChanged(ListSelectionEvent e)
		{
        	// Events fired while the selection is still being dragged are ignored; the button
        	// state is settled once the selection stops adjusting.
        	if (e.getValueIsAdjusting())
			{
        		return;
        		}

		// This local shadows the field but refers to the same list, the only component this
		// listener is registered on.
		JList list = (JList)e.getSource();

		if (list.isSelectionEmpty())
			{
            		deleteButton.setEnabled(false);
			deleteButton.setForeground(Color.LIGHT_GRAY);
            		}
		else
			{
            		deleteButton.setEnabled(true);
			deleteButton.setForeground(Color.black);
            		}
		}


	/**
	*****************************************************************************
	* ItemListener - invoked when an item has been selected or deselected by the user
	*****************************************************************************
	**/
	public void itemStateChanged(ItemEvent evt)
		{
		// The flag is stored on the panel as the strings "true" or "false", the form initialize
		// compares against. Colours and enabled state change together so that disabled controls
		// also look greyed. Delete is not touched here; clearing the selection on uncheck lets
		// valueChanged disable it.
		if ( evt.getItemSelectable() == checkBox )
			{
			if ( evt.getStateChange() == ItemEvent.DESELECTED )
				{
				getNBP().setIpBindingEnabled("false");

				list.clearSelection();
				ip.setForeground(Color.LIGHT_GRAY);
				sub.setForeground(Color.LIGHT_GRAY);
				ipFieldLabel.setForeground(Color.LIGHT_GRAY);
				subFieldLabel.setForeground(Color.LIGHT_GRAY);
				list.setForeground(Color.LIGHT_GRAY);
				addButton.setForeground(Color.LIGHT_GRAY);

				ip.setEnabled(false);
				sub.setEnabled(false);
				ipFieldLabel.setEnabled(false);
				subFieldLabel.setEnabled(false);
				list.setEnabled(false);
				addButton.setEnabled(false);
				}
			else if ( evt.getStateChange() == ItemEvent.SELECTED )
				{
				getNBP().setIpBindingEnabled("true");

				ip.setForeground(Color.black);
				sub.setForeground(Color.black);
				ipFieldLabel.setForeground(Color.black);
				subFieldLabel.setForeground(Color.black);
				list.setForeground(Color.black);
				addButton.setForeground(Color.black);

				ip.setEnabled(true);
				sub.setEnabled(true);
				ipFieldLabel.setEnabled(true);
				subFieldLabel.setEnabled(true);
				list.setEnabled(true);
				addButton.setEnabled(true);
				}
	    	}
		}                  // end of ItemStateChanged
	}                 // END OF CLASS
