/*
 * Swing page for the IP restricted logins setting: two read-only text labels above one check box.
 * initialize loads the config and sets the box, entering resyncs the box from the panel each time
 * the page is shown, and itemStateChanged writes each toggle back to the panel as "true" or
 * "false". The value lives on the panel object, which these methods read and write.
 */
package com.synerio;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class IPRestrictedLoginsPanelSwingImpl extends com.installshield.wizard.swing.DefaultSwingWizardPanelImpl implements ItemListener
{
// *****************************************************************************
// ******************* DECLARATIONS FOR LABELS, CHECK BOX **********************
// *****************************************************************************
JTextArea label = null;
JTextArea label2 = null;

public JCheckBox ipCB;
public String ipRestrictedLoginsEnabled = "false";

private IPRestrictedLoginsPanel getIPRLP()
	{
	return (IPRestrictedLoginsPanel)getPanel();
	}
		
	/**
	 * A WizardBean implementation should always initialize the UI for this WizardPanel,
	 * in this case, a Swing implementation.
	 */
	public void initialize(final WizardBeanEvent evt)
	{	
		super.initialize(evt);		
			
		// Both text areas act as labels: they are not editable, are disabled to keep them from
		// being edited, use a black disabled colour, and have a null background so they read as
		// plain text on the parent's colour.
		label = new JTextArea(resolveString(getIPRLP().getLabel()), 4, 40);
		label.setBackground(null);
		label.setLineWrap(true);
		label.setWrapStyleWord(true);
		label.setEditable(false);
		label.setEnabled(false);
		label.setDisabledTextColor(Color.black);

		label2 = new JTextArea(resolveString(getIPRLP().getLabel2()), 2, 40);
		label2.setBackground(null);
		label2.setLineWrap(true);
		label2.setWrapStyleWord(true);
		label2.setEditable(false);
		label2.setEnabled(false);
		label2.setDisabledTextColor(Color.black);

		ipCB = new JCheckBox(resolveString(getIPRLP().getCheckBoxLabel()));
		ipCB.setMnemonic(KeyEvent.VK_I);     // alt-i is shortcut
		// The listener is registered before the initial setSelected below, so checking the box
		// there fires itemStateChanged and writes "true" back to the panel.
		ipCB.addItemListener(this);

		// The config is loaded before the box is set, so the box reflects the chosen source;
		// anything other than "true", in any case, leaves it unchecked.
		getIPRLP().loadConfig();

		if ( getIPRLP().getIpRestrictedLoginsEnabled().equalsIgnoreCase("true") )
			ipCB.setSelected(true);
		else
			ipCB.setSelected(false);

	    JPanel contents = new JPanel(new ColumnLayout(5));
		contents.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		    	
		contents.add(label, new ColumnConstraints(1,1));
		contents.add(label2, new ColumnConstraints(1,1));
		contents.add(ipCB, new ColumnConstraints(1,1));
	
	    	JScrollPane scrollPane = new JScrollPane(contents);
	    	getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scrollPane,BorderLayout.CENTER);  
	}  // initialize(...)

// *****************************************************************************
// ******************* METHODS IMPLEMENTED BELOW HERE ****************************
// *****************************************************************************

    	/**
    	********************************************************************************************************
	*  method invoked whenever panel is displayed
    	********************************************************************************************************
    	**/    		
	public void entering(final WizardBeanEvent evt)
		{
		// Re-reading the panel here keeps the box in step with the panel's value each time the
		// page is entered, not only when the UI is built.
		if ( getIPRLP().getIpRestrictedLoginsEnabled().equalsIgnoreCase("true") )
			ipCB.setSelected(true);
		else
			ipCB.setSelected(false);

		getContentPane().validate();
		}
    		
     	/**
    	*****************************************************************************************************
	* ItemListener - invoked when an item has been selected or deselected by the user
    	*****************************************************************************************************
    	**/    	
	public void itemStateChanged(ItemEvent evt)
		{    		
		// Only events from this check box are handled, and the state is stored as the strings that
		// loadConfig and entering compare against.
		if ( evt.getItemSelectable() == ipCB )
			{
			if ( evt.getStateChange() == ItemEvent.DESELECTED )
				{
				getIPRLP().setIpRestrictedLoginsEnabled("false");
				}
			else if ( evt.getStateChange() == ItemEvent.SELECTED )
				{
				getIPRLP().setIpRestrictedLoginsEnabled("true");
				}            	
            	}
    	}    		
}                 // END OF CLASS IPRestrictedLoginsPanelSwingImpl
