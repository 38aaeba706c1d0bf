/*
 * Runs the text-mode version of the IP binding panel: a checkbox enables binding and, when it is
 * checked, a menu loop lets the user add or delete entries in the panel's shared model until
 * Finished is chosen. All validation and error messages come from the IPBindingPanel methods
 * called with runGUI true, while this class only prompts and drives the retry flow. Static fields
 * keep loadConfig to a single run and remember the last menu choice across calls.
 */
package com.synerio;

import com.installshield.util.MnemonicString;
import com.installshield.util.TTYDisplay;
import com.installshield.util.TTYPrompt;
import com.installshield.wizard.console.ConsoleChoice;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

public class IPBindingPanelConsoleImpl extends DefaultConsoleWizardPanelImpl
{
    /**
     * Static, so the configuration is loaded into the model only on the first consoleInteraction
     * in this JVM; later calls keep the edited list as it stands.
     */
    static boolean firstRun=true;
    /**
     * Indexes of the Add, Delete and Finished options, in the order they are passed to
     * selectionChoice.
     */
    final static int ADD=0;
    final static int DELETE=1;
    final static int FINISHED=2;
    /**
     * Static, so the menu starts preselected with the option picked last time.
     */
    static int selChoice=ADD;
    
    /**
     * Filled by ipAddressValid and subnetMaskValid, then read to check contiguity and to build the
     * entry string.
     */
    int ipOctet[]=new int[4];
    int subOctet[]=new int[4];

    protected void consoleInteraction(TTYDisplay display) 
    {
        super.consoleInteraction(display);
        IPBindingPanel thePanel = (IPBindingPanel)getPanel();
        String subnetMask="0";
        String ipAddress="0";
        String temp="";
        int forLoopCount=0;
        ConsoleChoice enableBind = new ConsoleChoice();
        ConsoleChoice selectionChoice = new ConsoleChoice();

        if (firstRun)
        {
            firstRun = false;
            // Guarding with firstRun avoids reading the config again into a model that already
            // holds entries.
            thePanel.loadConfig();
        }
        // Output main label to user.
        String Label = resolveString(thePanel.getConsoleLabel1());
        String tmpLabel = MnemonicString.stripMn(Label);
        display.printLine(tmpLabel);
        display.printLine();
        // Add checkbox to enable or disable list.
        enableBind.setOptions(new String[] {resolveString(thePanel.getCheckBoxLabel())});
        enableBind.setMultiSelect(true);
        // The checkbox starts checked only if the panel's flag is case-insensitively "true".
        if (thePanel.getIpBindingEnabled().equalsIgnoreCase("true"))
            enableBind.setSelected(0,true);
        else
            enableBind.setSelected(0,false);
        enableBind.consoleInteraction(display);
        // Checking the box sets the flag to "true" and opens the edit menu; leaving it unchecked
        // sets "false" without touching the list.
        if (enableBind.isSelected(0))
        {
            thePanel.setIpBindingEnabled("true");
            Label = resolveString(thePanel.getConsoleLabel2());
            tmpLabel = MnemonicString.stripMn(Label);
            display.printLine(tmpLabel);
            display.printLine();
            // Display list
            displayList(display,thePanel);
            selectionChoice.setCaption(resolveString("$L(CleanSweepStrings, consoleADFSelectionLabel)"));
            selectionChoice.setOptions(new String[] {resolveString("$L(CleanSweepStrings, addButtonLabel)"),resolveString("$L(CleanSweepStrings, deleteButtonLabel)"),resolveString("$L(CleanSweepStrings, finishedButtonLabel)")});
            selectionChoice.setMultiSelect(false);
            selectionChoice.setSelected(selChoice);
            selectionChoice.consoleInteraction(display);
            selChoice = selectionChoice.getSelectedIndex();
            // Repeats for each Add or Delete choice and ends only when Finished is picked from the
            // menu shown at the bottom of the loop.
            while ((selChoice==ADD)||(selChoice==DELETE))
            {
                // State A: Add
                // 1. make sure that adding will not go beyond max entries alloted.
                //    if error, clear out ip address and subnet mask and continue,
                //    by prompting for IP Address.
                // 2. Prompt for IP Address
                // 3. Prompt for Subnet Mask

                if (selChoice == DELETE)
                {
                    // Choice : Delete
                    if (thePanel.getModel().getSize() > 0)
                    {
                        displayList(display,thePanel);
                        TTYPrompt prompt = new TTYPrompt();
                        prompt.setText(resolveString("$L(CleanSweepStrings, ipBinding.consoleIPSubnetToDeleteLabel)"));
                        // Accepted values run from 0 to the list size, and 0, the default, deletes
                        // nothing. Input 2 becomes index 1 after the decrement and removes the
                        // second entry as numbered by displayList.
                        prompt.setDefaultValue(0);
                        prompt.setMinLegalValue(0);
                        prompt.setMaxLegalValue(thePanel.getModel().getSize());
                        forLoopCount = Integer.valueOf(display.prompt(prompt)).intValue();
                        display.printLine();
	    			    forLoopCount--; // Adjust result
                        if (forLoopCount >= 0)
                        {
                            // Remove entry marked.
                            thePanel.getModel().removeElementAt(forLoopCount);
                            // Show what is left.
                            displayList(display,thePanel);
                        }
                    }
                    else
                    {
                        // List is empty.
                        Label = resolveString("$L(CleanSweepStrings, ipBinding.consoleNoIPSubnetToDelete)");
                        display.printLine(Label);
                        display.printLine();
                    }
                }
                else
                {
                    // When the list is full, the panel shows the max-entries message and the menu
                    // comes back without any address prompt.
                    if (thePanel.maximumListSize(true) == true)
                    {
                        //No more entries are allowed. re-display choice
                        //do nothing.
                        display.printLine();
                    }
                    else
                    {
                        Label = resolveString("$L(CleanSweepStrings, ipBinding.consoleIPAddressAddLabel)");
                        display.printLine(Label);
                        display.printLine();
                        // Entering 0, the default, at any address prompt ends the add without
                        // adding anything.
                        ipAddress = display.prompt(resolveString("$L(CleanSweepStrings, ipBinding.ipAddressLabel)"),
                           "0");
                        display.printLine();
                        forLoopCount = 0;
                        ipAddress = ipAddress.trim();
                        // ipAddress set to "0" is what ends this loop: on cancel, on a successful
                        // add, and when the mask prompt is answered with 0.
                        while (ipAddress.compareTo("0") != 0)
                        {
                            if (thePanel.ipAddressValid(ipAddress,ipOctet,true) == true)
                            {
                                Label = resolveString("$L(CleanSweepStrings, ipBinding.consoleSubnetMaskAddLabel)");
                                display.printLine(Label);
                                display.printLine();
                                subnetMask = display.prompt(resolveString("$L(CleanSweepStrings, ipBinding.subnetMaskLabel)"),
                                "0");
                                display.printLine();
                                subnetMask = subnetMask.trim();
                                // A 0 mask abandons the whole add, so ipAddress is also set to "0"
                                // to leave the outer loop.
                                if (subnetMask.compareTo("0") == 0)
                                    ipAddress = "0";
                                // Re-prompts only the mask while the mask text is invalid. Other
                                // failures set subnetMask to "0", so control returns to the outer
                                // loop with a newly prompted address.
                                while (subnetMask.compareTo("0") != 0)
                                {
                                    if (thePanel.subnetMaskValid(subnetMask,subOctet,true) == true)
                                    {
                                        if (thePanel.ipSubnetValid(ipOctet,subOctet,true) == true)
                                        {
                                            // Uses the same normalized form that loadConfig
                                            // produces, so duplicate checks also match entries
                                            // loaded from the config.
                                            temp = Integer.toString(ipOctet[0]) + "." + Integer.toString(ipOctet[1]) + "." + Integer.toString(ipOctet[2]) + "." + Integer.toString(ipOctet[3]) + "/" +
                                                Integer.toString(subOctet[0]) + "." + Integer.toString(subOctet[1]) + "." + Integer.toString(subOctet[2]) + "." + Integer.toString(subOctet[3]);
                                            if (thePanel.duplicateEntry(temp,true) == true)
                                            {
                                                display.printLine();
                                                display.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)"));
                                                display.printLine();
                                                // Setting subnetMask to "0" ends the mask loop; the
                                                // outer loop then validates the newly entered
                                                // address.
                                                subnetMask = "0";
                                                Label = resolveString("$L(CleanSweepStrings, ipBinding.consoleIPAddressAddLabel)");
                                                display.printLine(Label);
                                                display.printLine();
                                                ipAddress = display.prompt(resolveString("$L(CleanSweepStrings, ipBinding.ipAddressLabel)"),
                                                    "0");
                                                display.printLine();
                                                ipAddress = ipAddress.trim();
                                            }
                                            else
                                            {
                                                // Got good Ip/Subnet Mask pair so add to list.
                                                thePanel.getModel().addElement(temp);
                                                // Both are set to "0" so both loops end once the
                                                // entry is added.
                                                ipAddress = "0";
                                                subnetMask = "0";
                                                displayList(display,thePanel);
                                            }
                                        }
                                        else
                                        {
                                            // if ip/subnetmask is invalid.
                                            display.printLine();
                                            display.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)"));
                                            display.printLine();
                                            subnetMask="0";
                                            Label = resolveString("$L(CleanSweepStrings, ipBinding.consoleIPAddressAddLabel)");
                                            display.printLine(Label);
                                            display.printLine();
                                            ipAddress = display.prompt(resolveString("$L(CleanSweepStrings, ipBinding.ipAddressLabel)"),
                                                "0");
                                            display.printLine();
                                            ipAddress = ipAddress.trim();
                                        }
                                    }
                                    else
                                    {
                                        // if subnet mask was invalid
                                        display.printLine();
                                        display.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)"));
                                        display.printLine();
                                        subnetMask = display.prompt(resolveString("$L(CleanSweepStrings, ipBinding.subnetMaskLabel)"),
                                            "0");
                                        display.printLine();
                                        subnetMask = subnetMask.trim();
                                        if (subnetMask.compareTo("0") == 0)
                                            ipAddress = "0";
                                    }
                                }
                            }
                            else
                            {
                                // if we encounter bad ip...we just re-prompt.
                                display.printLine();
                                display.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)"));
                                display.printLine();
                                ipAddress = display.prompt(resolveString("$L(CleanSweepStrings, ipBinding.ipAddressLabel)"),
                                    "0");
                                display.printLine();
                                ipAddress = ipAddress.trim();
                            }
                        }
                    }
                }
                // Asks again for Add, Delete or Finished; Finished ends the loop.
                selectionChoice.consoleInteraction(display);
                selChoice = selectionChoice.getSelectedIndex();
            }
        }
        else
        {
            // Checkbox not selected, so disable ip binding.
            thePanel.setIpBindingEnabled("false");
        }
    }

    /**
     * Prints the list heading and each model entry numbered from 1, matching the numbers the
     * delete prompt expects, or the empty-list text when the model has no entries.
     */
    public void displayList(TTYDisplay display, IPBindingPanel thePanel)
    {
        String temp="";
        String pre="";
        // Display list.
        display.printLine(resolveString("$L(CleanSweepStrings, ipBinding.ipBindingListLabel)"));
        display.printLine(resolveString("$L(CleanSweepStrings, ipBinding.consoleUnderline)"));
        for (int j=0; j<thePanel.getModel().getSize(); j++)
        {
            pre = "  " + Integer.toString(j+1) + ") ";
            display.printLine(pre + thePanel.getModel().getElementAt(j).toString());
        }
        temp = "";
        if (thePanel.getModel().getSize() == 0)
        {
            temp = resolveString("$L(CleanSweepStrings, consoleEmptyList)");
            display.printLine(temp);
        }
        display.printLine(resolveString("$L(CleanSweepStrings, ipBinding.consoleUnderline)"));
        display.printLine();
    }
}
