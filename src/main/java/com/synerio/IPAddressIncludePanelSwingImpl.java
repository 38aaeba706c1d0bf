/*
 * Builds the Swing page of a wizard panel where the user enters single IP addresses or
 * start-to-end ranges and keeps them in a list backed by the model of the owning
 * IPAddressIncludePanel. initialize must run first: it creates the widgets, binds the list to the
 * panel's model and calls loadConfig. actionPerformed validates input through the panel, formats
 * it as text and appends it, or removes the selected entry. valueChanged and focusGained keep the
 * Delete button enabled only while a list entry is selected.
 */
package com.synerio;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IPAddressIncludePanelSwingImpl extends DefaultSwingWizardPanelImpl implements ActionListener,
        ListSelectionListener {
    protected JButton addButton;
    protected JButton deleteButton;
    public ButtonGroup group;
    /**
     * Octet arrays passed to ipAddressValid and then read back to build the address text, so they
     * hold the last parsed start and end addresses between calls.
     */
    public int[] octetStart = new int[4];
    public int[] octetEnd = new int[4];
    public JList list;
    public JTextField ipStart;
    public JTextField ipEnd;
    public JLabel textFieldLabel;
    public JLabel toLabel;
    public JLabel spacer;
    JTextArea label = null;

    /**
     * Casts the wizard panel that owns this page; every validation, the list model and config
     * loading come from it, so a panel of another type fails here with ClassCastException.
     */
    private IPAddressIncludePanel getIPARP() {
        return (IPAddressIncludePanel)this.getPanel();
    }

    public void initialize(WizardBeanEvent event) {
        super.initialize(event);
		this.label = new JTextArea(this.resolveString(this.getIPARP().getLabel()),8,40);
		this.label.setBackground(null);
		this.label.setLineWrap(true);
		this.label.setWrapStyleWord(true);
		this.label.setEditable(false);
		// A disabled, non-editable text area with black disabled text reads as wrapped plain text
		// rather than as an input field.
		this.label.setEnabled(false); //-- set Disable instead of Edit
		this.label.setDisabledTextColor(Color.black);//-- Set the text color
		spacer = new JLabel("");
		// The spacer's 87-pixel width matches textFieldLabel, so the list lines up under the
		// address fields.
		spacer.setPreferredSize(new Dimension(87, 20));
		list = new JList(this.getIPARP().getModel());
		JScrollPane listScroll = new JScrollPane(list);
		listScroll.setPreferredSize(new Dimension(271, 112));
		list.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		// List selection changes drive the Delete button state through valueChanged.
		list.addListSelectionListener(this);
		JPanel listPanel = new JPanel();
		listPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
		listPanel.add(spacer);
		listPanel.add(listScroll);
		textFieldLabel = new JLabel(this.resolveString("$L(CleanSweepStrings, ipAddressInclude.includeLabel)"), JLabel.RIGHT);
		textFieldLabel.setPreferredSize(new Dimension(87, 20));
		toLabel = new JLabel(this.resolveString("$L(CleanSweepStrings, ipAddress.toLabel)"), JLabel.CENTER);
		toLabel.setPreferredSize(new Dimension(20, 20));
		ipStart = new JTextField(11);
		ipEnd = new JTextField(11);
		textFieldLabel.setDisplayedMnemonic('I');
        textFieldLabel.setLabelFor(ipStart);
		toLabel.setDisplayedMnemonic('O');
        toLabel.setLabelFor(ipEnd);
        JPanel fieldsPanel = new JPanel();
		fieldsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
		fieldsPanel.add(textFieldLabel);
		fieldsPanel.add(ipStart);
		fieldsPanel.add(toLabel);
		fieldsPanel.add(ipEnd);
		
		// An ActionEvent from either text field, fired when Enter is pressed, takes the same path
		// as the Add button in actionPerformed.
		ipStart.addActionListener(this);
		ipStart.addFocusListener(this);
		ipEnd.addActionListener(this);
		ipEnd.addFocusListener(this);
		addButton = new JButton(this.resolveString("$L(CleanSweepStrings, addButtonLabel)"));
		addButton.setMnemonic('A');
		addButton.setPreferredSize(new Dimension(107, 26));
		deleteButton = new JButton(this.resolveString("$L(CleanSweepStrings, deleteButtonLabel)"));
		deleteButton.setMnemonic('D');
		deleteButton.setPreferredSize(new Dimension(107, 26));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));
		
		buttonPanel.add(addButton);
		buttonPanel.add(deleteButton);
		// Delete starts disabled and grey because the list has no selection yet.
		deleteButton.setEnabled(false);
		deleteButton.setForeground(Color.LIGHT_GRAY);
		addButton.addActionListener(this);
		deleteButton.addActionListener(this);
		JPanel panel = new JPanel(new ColumnLayout(5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(label, new ColumnConstraints(1, 1));
		panel.add(fieldsPanel, new ColumnConstraints(1, 1));
		panel.add(listPanel, new ColumnConstraints(1, 1));
		panel.add(buttonPanel);
		// loadConfig runs after the JList is bound to the model, so entries loaded into the model
		// appear in the list.
		this.getIPARP().loadConfig();	
		JScrollPane scroller = new JScrollPane(panel);
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(scroller, BorderLayout.CENTER);
    }

    public void actionPerformed(ActionEvent event) {
		String ip = "";		
		// Fields are trimmed first so stray spaces neither fail validation nor decide the
		// single-address case.
		if(event.getSource() == addButton || event.getSource() == ipStart || event.getSource() == ipEnd) {
        	ipStart.setText(ipStart.getText().trim());
        	ipEnd.setText(ipEnd.getText().trim());
    		/*
    		 * Add the entered IP address or range to the list if it passes
    		 * all validation checks.
    		 */	
			String startLabel = resolveString("$L(CleanSweepStrings, ipAddress.startingLabel)");
			// On any failed check the offending field gets focus with its whole text selected and
			// nothing is added.
			boolean valid = getIPARP().ipAddressValid(ipStart.getText(), octetStart, startLabel, true);
    		if(! valid) { 
    			ipStart.requestFocusInWindow();
    			ipStart.select(0, ipStart.getText().length());
    			return;
    		}
    		else {
    			// An empty end field means a single address; otherwise the end is validated, then
    			// the pair is checked as a range.
    			if(ipEnd.getText().compareTo("") == 0) {  //there is only one IP address being added
    				ip = Integer.toString(octetStart[0]) + "." + Integer.toString(octetStart[1]) + "." +
    				    Integer.toString(octetStart[2]) + "." + Integer.toString(octetStart[3]);
    			}
    			else {				
    				String endLabel = resolveString("$L(CleanSweepStrings, ipAddress.endingLabel)");
    				valid = getIPARP().ipAddressValid(ipEnd.getText(), octetEnd, endLabel, true);
    				if(! valid) {
    	        		ipEnd.requestFocusInWindow();
    	        		ipEnd.select(0, ipEnd.getText().length());
    					return;
    				}
    				valid = getIPARP().ipAddressRangeValid(octetStart, octetEnd, true);
    				if(! valid) {
    	        		ipEnd.requestFocusInWindow();
    	        		ipEnd.select(0, ipEnd.getText().length());
    					return;
    				}
    				ip = Integer.toString(octetStart[0]) + "." + Integer.toString(octetStart[1]) + "." +
    				    Integer.toString(octetStart[2]) + "." + Integer.toString(octetStart[3]) + "-" + 
    				        Integer.toString(octetEnd[0]) + "." + Integer.toString(octetEnd[1]) + "." +
    				        Integer.toString(octetEnd[2]) + "." + Integer.toString(octetEnd[3]);             
    			}
    		}
		if(ipEnd.getText().compareTo("") == 0){  //there is only one IP address being added
    			// A first octet of -1 marks the end address as unset after a single-address add.
    			octetEnd[0] = -1;  //marks the end address as unset
    			octetEnd[1] = 0;
    			octetEnd[2] = 0;
    			octetEnd[3] = 0;
    		}
		// Duplicate and cumulative-length checks run on the formatted string, so a range is
		// compared as one entry, not per address.
		if (getIPARP().duplicateIPAddress(ip, true)) {
    			ipStart.requestFocusInWindow();
    			ipStart.select(0, ipStart.getText().length());
    			return;
    		}
    		/* 
    		 * Verify that the total number of characters does not exceed the allowed length.
    		 */    		
    		if (getIPARP().exceedsCumulativeLength(ip, true)) {
    			ipStart.requestFocusInWindow();
    			ipStart.select(0, ipStart.getText().length());
    			return;
    		}    		    		    	
    		// Fields are cleared only after a successful add, leaving rejected input in place for
    		// correction.
    		getIPARP().getModel().addElement(ip);		// NO checks for overlapping yet
    		ipStart.setText("");
    		ipEnd.setText("");
    		ipStart.requestFocusInWindow();
		}
		else if (event.getSource() == deleteButton)  { 
			/*
			 * The selected item in the list is removed and the selection is 
			 * changed to the next/previous item.
			 */
			int selection = list.getSelectedIndex();
			// After removal the same index now holds the next entry; if the last entry was
			// removed, the selection moves to the new last one.
			getIPARP().getModel().removeElementAt(selection);
			int size = getIPARP().getModel().getSize();  //update the size after removing an item!
			if(size > 0) { //the list may now be empty.
				// Example: removing index 2 from three entries leaves size 2; 2 is not below 2, so
				// index 1 is selected.
				if (selection < size) {
					list.setSelectedIndex(selection);
				}
				else 
					list.setSelectedIndex(size-1);
			}
		}
		return;
    }

	/**
	 * Clearing the list selection when a text field gains focus fires valueChanged, which disables
	 * Delete while the user types.
	 */
	public void focusGained(FocusEvent event) {
		list.clearSelection();
	}

	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events during a drag are skipped; only the final selection sets the button
		// state.
		if (e.getValueIsAdjusting()) {
			return;
		}
		JList temp = (JList) e.getSource();
        if (temp.isSelectionEmpty()) {
        	deleteButton.setEnabled(false);    		
        	deleteButton.setForeground(Color.LIGHT_GRAY);    		
        } 
        else {
        	deleteButton.setEnabled(true);    		
        	deleteButton.setForeground(Color.black);    		
        }
		return;
	}

	
}
