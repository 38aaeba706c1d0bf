/*
 * Builds the Swing version of the exclusion panel: a description, start and end address fields, a
 * list bound to the panel's model, and Add and Delete buttons. This object listens to the buttons,
 * the fields and the list. Add validates the text with the panel's checks and appends a "start" or
 * "start-end" string to the shared model. Delete removes the selected row. Focus and selection
 * events keep Delete enabled only while a row is selected.
 */
package com.synerio;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;

import java.awt.BorderLayout;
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

/**
 * Swing implementation of the IP address exclusion panel.
 */
 
public class IPAddressExcludePanelSwingImpl extends DefaultSwingWizardPanelImpl implements
ActionListener, ListSelectionListener {

	protected JButton addButton;
	protected JButton deleteButton;
        public  ButtonGroup group;
        /**
         * Passed to ipAddressValid and read back right after, so they hold the octets of the
         * latest Add attempt.
         */
        public int[] octetStart = new int[4];
        public int[] octetEnd = new int[4];
    
    public JList list;
    public JTextField ipStart;
    public JTextField ipEnd;
    public JLabel textFieldLabel, toLabel, spacer;
    
    JTextArea label = null;

    private IPAddressExcludePanel getIPARP() {
		return (IPAddressExcludePanel)getPanel();
    }
        
    public void initialize(WizardBeanEvent evt) {
        super.initialize(evt);

        //WIZARD PANEL DESCRIPTION
        label = new JTextArea(resolveString(getIPARP().getLabel()), 8, 40);
		// Disabled with black disabled-text colour, so the text area looks like a plain wrapped
		// label and cannot be edited.
		label.setBackground(null);
		label.setLineWrap(true);
		label.setWrapStyleWord(true);
		label.setEditable(false);
		label.setEnabled(false);
		label.setDisabledTextColor(java.awt.Color.black);

		//LIST SECTION PANEL ///
		spacer = new JLabel("");
		spacer.setPreferredSize(new java.awt.Dimension(87, 20));
		
		// The list uses the panel's own model, so addElement and removeElementAt on getModel()
		// show up in the list without extra refresh code.
		list = new JList(getIPARP().getModel());

      JScrollPane listScrollPane = new JScrollPane(list);
      listScrollPane.setPreferredSize(new Dimension(271, 112));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(this);
		JPanel JPane0 = new JPanel();
		JPane0.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
		JPane0.add(spacer);
		JPane0.add(listScrollPane);

		//TEXT ENTRY SECTION PANEL ///
		textFieldLabel = new JLabel(resolveString("$L(CleanSweepStrings, ipAddressExclude.excludeLabel)"), JLabel.RIGHT);
		textFieldLabel.setPreferredSize(new java.awt.Dimension(87, 20));

		toLabel = new JLabel(resolveString("$L(CleanSweepStrings, ipAddress.toLabel)"), JLabel.CENTER);
		toLabel.setPreferredSize(new java.awt.Dimension(20, 20));

      ipStart = new JTextField(11);
      ipEnd = new JTextField(11);

		textFieldLabel.setDisplayedMnemonic('E');
		textFieldLabel.setLabelFor(ipStart);
		toLabel.setDisplayedMnemonic('O');
		toLabel.setLabelFor(ipEnd);
		JPanel JPane1 = new JPanel();
		JPane1.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
		JPane1.add(textFieldLabel);
		JPane1.add(ipStart);
		JPane1.add(toLabel);
		JPane1.add(ipEnd);
      ipStart.addActionListener(this);
      // Focus on either field clears the list selection through focusGained.
      ipStart.addFocusListener(this);
      ipEnd.addActionListener(this);
      ipEnd.addFocusListener(this);

		//BUTTON SECTION PANEL ///
        addButton = new JButton(resolveString("$L(CleanSweepStrings, addButtonLabel)"));
        addButton.setMnemonic('A');
		addButton.setPreferredSize(new java.awt.Dimension(107, 26));
        deleteButton = new JButton(resolveString("$L(CleanSweepStrings, deleteButtonLabel)"));
        deleteButton.setMnemonic('D');
		deleteButton.setPreferredSize(new java.awt.Dimension(107, 26));
		JPanel JPane2 = new JPanel();
		JPane2.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));
		JPane2.add(addButton);
		JPane2.add(deleteButton);
		// Starts disabled because nothing is selected yet; valueChanged toggles it later.
		deleteButton.setEnabled(false);
		deleteButton.setForeground(java.awt.Color.lightGray);
        addButton.addActionListener(this);
        deleteButton.addActionListener(this);

        //MASTER PANEL ///
        JPanel contentPane = new JPanel(new ColumnLayout(5));
        contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        contentPane.add(label, new ColumnConstraints(1, 1));
        contentPane.add(JPane1, new ColumnConstraints(1, 1));
        contentPane.add(JPane0, new ColumnConstraints(1, 1));
        contentPane.add(JPane2);

        // Load the saved settings
    	getIPARP().loadConfig();
        
        JScrollPane scroller = new JScrollPane(contentPane);
        getContentPane().setLayout(new java.awt.BorderLayout());
        getContentPane().add( scroller, BorderLayout.CENTER );
    }
    
    public void actionPerformed(ActionEvent evt) {
		String s = "";
      String startString = "";

	//attempt an add operation if Enter or the Add button was pressed
	if (evt.getSource() == addButton || evt.getSource() == ipStart || evt.getSource() == ipEnd) {

		// The trimmed text is written back, so the later select(0, length) calls cover exactly the
		// checked text.
		ipStart.setText(ipStart.getText().trim());
		ipEnd.setText(ipEnd.getText().trim());

		// Enter in either field, or the Add button, reaches this branch.
		startString = resolveString("$L(CleanSweepStrings, ipAddress.startingLabel)");	//get the formated text string ahead of time
		if (!getIPARP().ipAddressValid(ipStart.getText(), octetStart, startString, true)) {
			ipStart.requestFocusInWindow();
			ipStart.select(0, ipStart.getText().length());
			// On each failed check, focus returns to the offending field with its text selected,
			// so the user can retype over it.
			return;	//return when not valid
		}

		//check to see if our ending ip address is blank or valid
		if (ipEnd.getText().compareTo("") == 0) {
			//build the ip address string with no end string range
			s = Integer.toString(octetStart[0]) + "." + Integer.toString(octetStart[1]) + "." +
				Integer.toString(octetStart[2]) + "." + Integer.toString(octetStart[3]);
		}
		else {
			//check the ending ip range via ipAdressValid()
			if (!getIPARP().ipAddressValid(ipEnd.getText(), octetEnd, resolveString("$L(CleanSweepStrings, ipAddress.endingLabel)"), true)) {
				ipEnd.requestFocusInWindow();
				ipEnd.select(0, ipEnd.getText().length());
				return;
			}

			//now compare the starting range against the ending range via ipAddressRangeValid()
			if (!getIPARP().ipAddressRangeValid(octetStart, octetEnd, true)) {
				ipEnd.requestFocusInWindow();
				ipEnd.select(0, ipEnd.getText().length());
				return;
			}

			//now that we know we have a valid range of ip addresses
			s = Integer.toString(octetStart[0]) + "." + Integer.toString(octetStart[1]) + "." +
				Integer.toString(octetStart[2]) + "." + Integer.toString(octetStart[3]) + "-" +
				Integer.toString(octetEnd[0]) + "." + Integer.toString(octetEnd[1]) + "." +
				Integer.toString(octetEnd[2]) + "." + Integer.toString(octetEnd[3]);
		}
		//make sure if we're ending range is blank - that we reset the default so that
		//it is neutralized for future checks such as duplicateIPAddress()
		if (ipEnd.getText().compareTo("") == 0) {
			// octetEnd is a field, so without this reset a blank end would leave the previous
			// Add's range in it, and isLoopbackAddress would see that range.
			octetEnd[0] = -1;
			octetEnd[1] = 0;
			octetEnd[2] = 0;
			octetEnd[3] = 0;
		}
	
	   if (getIPARP().isLoopbackAddress(octetStart, octetEnd, true)) {
			ipStart.requestFocusInWindow();
			ipStart.select(0, ipStart.getText().length());
			return;
	   }

	   // check to see we haven't already added this entry
	   if (getIPARP().duplicateIPAddress(s, true)) {
			ipStart.requestFocusInWindow();
			ipStart.select(0, ipStart.getText().length());
			return;
	   }
	
		if (getIPARP().exceedsCumulativeLength(s, true)) {
			ipStart.requestFocusInWindow();
			ipStart.select(0, ipStart.getText().length());
			return;
		}
	
		// The fields are cleared only after every check passes; a rejected entry stays in place
		// for editing.
		getIPARP().getModel().addElement(s);
		ipStart.setText("");
		ipEnd.setText("");	
		ipStart.requestFocusInWindow();	
	}
	else if (evt.getSource() == deleteButton) {
		int eInd = 0, sInd = 0;
			
		// Delete is enabled only while a row is selected, so sInd is normally a valid index.
		sInd = list.getSelectedIndex();

		getIPARP().getModel().removeElementAt(sInd);
		eInd = getIPARP().getModel().getSize();
		if (eInd > 0) {
			// Keeps a nearby row selected. With 3 rows, deleting index 0 selects the new index 0;
			// deleting index 2 leaves size 2, so index 1 is selected.
			if (sInd < eInd)
				list.setSelectedIndex(sInd);
			else
				list.setSelectedIndex(eInd-1);
		}
	}
    }
     
        
    /**
     * Clearing the selection fires valueChanged, which disables Delete while the user is typing.
     */
    public void focusGained(FocusEvent event){
		//whenever a text field gets the focus, clear the list selection
		list.clearSelection();
	}

    public void valueChanged(ListSelectionEvent evt) {
	// Intermediate events during a drag are skipped, and only the final selection updates the
	// button.
	if (evt.getValueIsAdjusting()) return;

        JList sbox = (JList)evt.getSource();
        if (sbox.isSelectionEmpty()) {
            // The foreground colour is set along with the enabled state, so the button also looks
            // greyed out.
            deleteButton.setEnabled(false);
            deleteButton.setForeground(java.awt.Color.lightGray);
        }
        else {
            deleteButton.setEnabled(true);
            deleteButton.setForeground(java.awt.Color.black);
        }        
    }



}
