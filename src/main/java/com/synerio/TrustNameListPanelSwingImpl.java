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
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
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
 * Swing view of TrustNameListPanel. Names are added from the text field and removed through the
 * list selection, both on the panel's model.
 */
public class TrustNameListPanelSwingImpl extends DefaultSwingWizardPanelImpl implements ActionListener, ListSelectionListener {
	JTextArea label = null;
	protected JButton addButton, deleteButton;
    public JPanel pane;
	public JList list;
	public JScrollPane scroll;
	public JTextField nameField;
	public JLabel nameFieldLabel;

	private TrustNameListPanel getTNLP() {
		return (TrustNameListPanel) getPanel();
	}
    
    public void initialize(WizardBeanEvent evt) {
		super.initialize(evt);

		//add the label (at top of panel)
		label = new JTextArea(resolveString(getTNLP().getLabel()), 4, 40);
		// A disabled, non-editable text area with black disabled text and an inherited background
		// acts as a wrapping label.
		label.setBackground(null);
		label.setLineWrap(true);
		label.setWrapStyleWord(true);
		label.setEditable(false);
		label.setEnabled(false);
		label.setDisabledTextColor(Color.black);

		// The list shows the panel's model directly, so changes made by loadConfig or the buttons
		// appear without a refresh.
		list = new JList(getTNLP().getModel());
    	JScrollPane scroll = new JScrollPane(list);
    	scroll.setPreferredSize(new Dimension(350,185));
    	list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	list.addListSelectionListener(this);

		//Create object
		nameFieldLabel = new JLabel(resolveString("$L(CleanSweepStrings, trustedNameList.nameLabel)"));
		nameField = new JTextField(20);
		//Assign mneumonic char
		nameFieldLabel.setDisplayedMnemonic('S');
		//Associate label with nameField
		nameFieldLabel.setLabelFor(nameField);
		//Put in panel and place text box next to it on same line
		JPanel pane2 = new JPanel();
		pane2.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
		pane2.add(nameFieldLabel);
		pane2.add(nameField);
		//Add listeners where appropriate
		nameField.addFocusListener(this);
		nameField.addActionListener(this);
		
		//Create Add Button
    	addButton = new JButton(resolveString("$L(CleanSweepStrings, addButtonLabel)"));
    	addButton.setMnemonic(KeyEvent.VK_A);	
		addButton.setPreferredSize(new Dimension(107,26));
    	//Create Delete Button
    	deleteButton = new JButton(resolveString("$L(CleanSweepStrings, deleteButtonLabel)"));
    	deleteButton.setMnemonic(KeyEvent.VK_D);
		deleteButton.setPreferredSize(new Dimension(107,26));
		//Group Buttons into one panel.
    	JPanel pane3 = new JPanel();
    	pane3.setLayout( new FlowLayout(FlowLayout.LEFT, 5, 2) );
    	pane3.add( addButton );
    	pane3.add( deleteButton );
    	// Starts disabled because nothing is selected yet; valueChanged enables it.
    	deleteButton.setEnabled(false); 
    	deleteButton.setForeground(Color.LIGHT_GRAY); 
    	//Add listeners where appropriate
    	addButton.addActionListener(this);
    	deleteButton.addActionListener(this);

		//Use full width when user resizes and aligned at the top of the panel.
		JPanel pane4 = new JPanel( new ColumnLayout( 5 ) );
		pane4.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
		pane4.add( label, new ColumnConstraints(1, 1) );
 		pane4.add( pane2 );
 		pane4.add( scroll );
 		pane4.add( pane3 );
		
		//If configuration file was already loaded - then no new names will be loaded.
		getTNLP().loadConfig();

		//scroll viewport set to pane4.
		JScrollPane sp = new JScrollPane(pane4);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(sp, BorderLayout.CENTER);
	}

    public void actionPerformed(ActionEvent event){

    	// Enter in the text field and the Add button share this path. The trimmed text is written
    	// back first, so the stored name has no surrounding spaces.
    	if ((event.getSource() == nameField) || (event.getSource() == addButton)){
	    	nameField.setText(nameField.getText().trim());
			if(!getTNLP().nameFieldValid(nameField.getText(), true)) {
				nameField.requestFocusInWindow();	//Defaults it to run on the current window.
				// On rejection the text stays selected so that typing replaces it.
				nameField.select( 0, nameField.getText().length() ); 
		 		return;
			} else if (getTNLP().duplicateName(nameField.getText(), true)) {
				nameField.requestFocusInWindow();	//Defaults it to run on the current window.
				nameField.select( 0, nameField.getText().length()  ); 
				return;
			} else if (getTNLP().exceedsCumulativeLength(nameField.getText(), true)) {   			
				nameField.requestFocusInWindow();	//Defaults it to run on the current window.
				nameField.select( 0, nameField.getText().length() ); 
				return;
			} else {
				getTNLP().getModel().addElement(nameField.getText()); 
				nameField.setText(""); 
				nameField.requestFocusInWindow();	//Defaults it to run on the current window.
			}
			
		} else if (event.getSource() == deleteButton) {
			int deleted; 
			int modelSize; 
			if (list.isSelectionEmpty() == false){ 		
				deleted = list.getSelectedIndex();
				getTNLP().getModel().removeElementAt( deleted );
				modelSize = getTNLP().getModel().getSize();
				if ( modelSize > 0 ) {
					// Keeps a selection after deleting: the item that moved into the deleted slot,
					// or the new last item. For example, deleting index 2 of 3 selects index 1.
					if ( deleted < modelSize ) {
						list.setSelectedIndex( deleted );
					} else {
						list.setSelectedIndex( modelSize - 1 );
					}
				}
			}
		}
	}

    /**
     * Clearing the selection while the name field has focus disables Delete.
     */
    public void focusGained(FocusEvent event) {
   			list.clearSelection();
	}
    public void valueChanged(ListSelectionEvent event){
    	// Ignores intermediate events while the selection is still changing.
    	if (event.getValueIsAdjusting()) return;
 		if (((JList)event.getSource()).isSelectionEmpty()){
    		deleteButton.setEnabled(false);
    		deleteButton.setForeground(Color.LIGHT_GRAY); 
    	}else{
    		deleteButton.setEnabled(true);
    		deleteButton.setForeground(Color.black); 
   		}
    }

}
