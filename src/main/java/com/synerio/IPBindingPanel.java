/*
 * Holds and validates a list of IP address/subnet mask pairs to bind to, plus an enabled flag, for
 * an installer wizard panel. loadConfig takes its raw values from one of two places: the
 * ipBindingEnabled/ipBindingList properties set by -W options, or the xml reader bean. It splits
 * the list into entries and passes each one through ipAddressValid, subnetMaskValid,
 * ipSubnetValid, maximumListSize and duplicateEntry before appending it to the shared
 * DefaultListModel. The console implementation calls the same validators with runGUI true so that
 * failures are shown to the user. execute and queryExit flatten the model back into ipBindingList
 * as a semicolon-separated string, and getOptionsTemplateEntries writes that string out as -W
 * options.
 */
package com.synerio;

import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.swing.SwingWizardUI;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;

/**
 * This JavaBean implements the wizard panel seen during the IP Binding configuration.
 * It is in charge of both parsing the command line from the system and validating input
 * from both the console and GUI panel.
 */
public class IPBindingPanel extends WizardPanel
{
    /**
     * Shared list of accepted entries, each a normalized "a.b.c.d/m.m.m.m" string. loadConfig and
     * the console implementation append to it, and the validators read its size and contents.
     */
    public DefaultListModel model = new DefaultListModel();
    public String ip = "";
    // JavaBeans properties
    public String ipBindingEnabled = "";
    /**
     * Semicolon-separated "ip/mask" entries. As input it may also use commas and spaces; execute
     * and queryExit rewrite it with semicolons only.
     */
    public String ipBindingList = "";
    /**
     * Values in the $L(...) form are resource lookups that callers pass through resolveString
     * before display.
     */
    public String label = "$L(CleanSweepStrings, ipBinding.label)";
    public String consoleLabel1 = "$L(CleanSweepStrings, ipBinding.consoleLabel1)";
    public String consoleLabel2 = "$L(CleanSweepStrings, ipBinding.consoleLabel2)";
    public String checkBoxLabel = "$L(CleanSweepStrings, ipBinding.checkBoxLabel)";
    
    /**
     * Cap checked by maximumListSize: once the model holds 5 entries, further adds are refused.
     */
    final static int MAX_LIST_SIZE = 5;
    
    public IPBindingPanel()
    {
        setDescription("$L(CleanSweepStrings, ipBinding.description)");
    }

    protected void setModel(DefaultListModel model)
    {
        this.model = model;
    }
    
    protected DefaultListModel getModel()
    {
        return this.model;
    }
    
    public void setIp(String ip)
    {
        this.ip = ip;
    }
    
    public String getIp()
    {
        return this.ip;
    }

    public String getLabel()
    {
        return label;
    }
    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getConsoleLabel1()
    {
        return consoleLabel1;
    }
    public void setConsoleLabel1(String consoleLabel1)
    {
        this.consoleLabel1 = consoleLabel1;
    }

    public String getConsoleLabel2()
    {
        return consoleLabel2;
    }
    public void setConsoleLabel2(String consoleLabel2)
    {
        this.consoleLabel2 = consoleLabel2;
    }

    public String getCheckBoxLabel()
    {
        return checkBoxLabel;
    }
    
    public void setCheckBoxLabel(String checkBoxLabel)
    {
        this.checkBoxLabel = checkBoxLabel;
    }

    public String getIpBindingEnabled()
    {
        return ipBindingEnabled;
    }
    public void setIpBindingEnabled(String ipBindingEnabled)
    {
        this.ipBindingEnabled = ipBindingEnabled;
    }

    public String getIpBindingList()
    {
        return ipBindingList;
    }
    public void setIpBindingList(String ipBindingList)
    {
        this.ipBindingList = ipBindingList;
    }

    /**
     * Loads and validates the configured entries into the model, then rewrites ipBindingList from
     * the model contents.
     */
    public void execute(WizardBeanEvent evt)
    {
        loadConfig();
        ipBindingList = model.toString();
        if (ipBindingList.length() == 0)
            {
                ipBindingList = "";
            }
            else
            {
                ipBindingList = ipBindingList.substring(1, ipBindingList.length()-1);
                ipBindingList = ipBindingList.replace(',', ';');
                ipBindingList = ipBindingList.replaceAll("; ", ";");
            }
        model.getSize();
    }
    
    // This function loads the values from the command line options or the xml config file.
    // It also parses and validates the values received.
    public void loadConfig()
    {
        String bindEnabled = "";
        String bindList = "";

        String temp = "";
        String octet = "";
        String portFile = "";

        int count = 0;
        int start = 0;
        int stop = 0;
        
        int pos=0;
        // ip and netmask receive the octets parsed by the validators for the current entry and are
        // overwritten on every entry.
        int ip[]=new int[4];
        int netmask[] = new int[4];
        // The loadConfigFile value of getLoadConfigFileBean selects the source: "options" uses the
        // bean properties and "xml" uses the xml reader bean. Any other value leaves both strings
        // empty, so the flag becomes "false" and nothing is added.
        if (resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("options") == 0)
        {
            // Take the values given on the command line
            bindEnabled = ipBindingEnabled;
            bindList = ipBindingList;
        }
        else if (resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("xml") == 0)
        {
            bindEnabled = resolveString("$W(xmlFileReaderBean.ipBindingEnabled)");
            bindList = resolveString("$W(xmlFileReaderBean.ipBindingList)");
        }
        
        // Only a case-insensitive "true" keeps binding enabled, and the text is kept as given;
        // empty or any other text becomes "false".
        if(bindEnabled.equalsIgnoreCase("true"))
        {
            setIpBindingEnabled(bindEnabled);
        }
        else
        {
            // Set the list to disabled if value found is not valid.
            setIpBindingEnabled("false");
        }
        
        bindList = bindList.replace(',',';');
        bindList = bindList.replaceAll(" ", ""); 
        
        // Count how many entries there are.
        for (int i=0; i<bindList.length(); i++)
        {
            if (bindList.charAt(i) == ';')
            {
                count++;
            }
        }
        // A non-empty list has one more entry than separators, so the example above gives count 2
        // and an empty list gives 0. A trailing ";" adds an empty last entry, which then fails the
        // pattern below.
        if (bindList.length() > 0)
            count++;
        // Requires digits.digits.digits.digits/digits.digits.digits.digits over the whole entry.
        // Octet ranges are checked later by the validators.
        Pattern p = Pattern.compile("\\d{1,}?\\.\\d{1,}?\\.\\d{1,}?\\.\\d{1,}?\\/\\d{1,}?\\.\\d{1,}?\\.\\d{1,}?\\.\\d{1,}?"); 
        for (int i=0; i<count; i++)
        {
            temp="";
            // Get a substring up to the ; to the next ;
            stop = bindList.indexOf(';', start);
            // Every entry but the last ends at the next ';' and start moves past that separator;
            // the last entry takes the rest of the string.
            if (i != count-1)
            {
                temp = bindList.substring(start, stop);
                start = stop + 1;
            }
            else
            {
                temp = bindList.substring(start);
            }
            Matcher m = p.matcher(temp);
            boolean b = m.matches();
            if (b)
            {
                // we need to validate entry.
                // split into ip/netmask pair
                pos = temp.indexOf( '/');
                portFile = temp.substring(0,pos);
                octet = temp.substring(pos+1);
                // maximumListSize is tested first, so once the model is full the remaining entries
                // are dropped without a message, because runGUI is false throughout loading. The
                // two validators fill ip and netmask, which ipSubnetValid then reads.
                if (maximumListSize(false) == false && ipAddressValid(portFile,ip,false) && subnetMaskValid(octet,netmask,false))
                {
                    if (ipSubnetValid(ip,netmask,false))
                    {
                        temp = Integer.toString(ip[0]) + "." + Integer.toString(ip[1]) + "." + Integer.toString(ip[2]) + "." + Integer.toString(ip[3]) + "/" +
                            Integer.toString(netmask[0]) + "." + Integer.toString(netmask[1]) + "." + Integer.toString(netmask[2]) + "." + Integer.toString(netmask[3]);
                        if (duplicateEntry(temp,false) != true)
                            getModel().addElement(temp);
                    }
                }
            }
        }
    }

    /**
     * Validates dotted-quad text and writes the octets into ip, which must hold at least 4 ints.
     * ip may be partly written even when the result is false. When runGUI is true, a failure is
     * shown to the user, and blank input gets its own message.
     */
    public boolean ipAddressValid(String temp, int ip[], boolean runGUI)
    {
        // Whitespace is trimmed first, so the blank-input message below also covers
        // whitespace-only text.
        temp = temp.trim();
        // A match guarantees exactly three dots with digits between them, so each indexOf('.')
        // below finds a dot and each substring is a run of digits.
        Pattern p = Pattern.compile("\\d{1,}?\\.\\d{1,}?\\.\\d{1,}?\\.\\d{1,}?");
        Matcher m = p.matcher(temp);
        boolean valid = m.matches();
        String title = resolveString("$L(CleanSweepStrings, ipBinding.invalidIPAddressMsgTitle)");
        String msg = "";
        String rest = temp;
        int pos = 0;

        if (valid)
        {
            // must match. now validate decimal values.
            pos = rest.indexOf('.');
            // parseInt can only fail here on a digit run too large for an int, e.g. "99999999999".
            // The octet is then set to 256 so the range check rejects it.
            try
            {
                ip[0] = Integer.parseInt(rest.substring(0,pos));
            }
            catch (NumberFormatException nfe)
            {
                ip[0]=256;
            }
            if (ip[0] > 255)
            {
                // invalid decimal value. Set to invalid ip address
                valid=false;
            }
            // Drops the parsed octet and its dot so the next octet comes first; after three
            // rounds, rest holds only the last octet.
            rest = rest.substring(pos+1);
            pos = rest.indexOf('.');
            try
            {
                ip[1] = Integer.parseInt(rest.substring(0,pos));
            }
            catch (NumberFormatException nfe)
            {
                ip[1]=256;
            }
            if (ip[1] > 255)
            {
                // invalid decimal value. Set to invalid ip address
                valid=false;
            }
            rest = rest.substring(pos+1);
            pos = rest.indexOf('.');
            try
            {
                ip[2] = Integer.parseInt(rest.substring(0,pos));
            }
            catch (NumberFormatException nfe)
            {
                ip[2]=256;
            }
            if (ip[2] > 255)
            {
                // invalid decimal value. Set to invalid ip address
                valid=false;
            }
            rest = rest.substring(pos+1);
            try
            {
                ip[3] = Integer.parseInt(rest);
            }
            catch (NumberFormatException nfe)
            {
                ip[3]=256;
            }
            if (ip[3] > 255)
            {
                // invalid decimal value. Set to invalid ip address
                valid=false;
            }
        }
        if (valid == false)
        {
            // only report the error to the user when asked to.
            if (runGUI)
            {
                // Any UI other than the console UI is cast to SwingWizardUI, and the message is
                // shown in a PopupDialog on its frame.
                WizardUI ui = getWizard().getUI();
                // Empty text after trimming gets the blank-address message; anything else gets the
                // invalid-address message.
                if (temp.compareTo("") == 0)
                {
                    msg = resolveString("$L(CleanSweepStrings, ipBinding.blankIPAddressLabel)");
                }
                else
                {
                    msg = resolveString("$L(CleanSweepStrings, ipBinding.invalidIPAddressLabel)");
                }
                if (ui instanceof ConsoleWizardUI)
                {
                    try
                    {
                        getWizard().getServices().displayUserMessage(title, msg, 4);
                    }
                    catch (ServiceException e)
                    {
                        logEvent(this, "err", e);
                    }
                }
                else
                {
                    java.awt.Frame frame = ((SwingWizardUI)ui).getFrame();
                    new PopupDialog(frame, title, msg, PopupDialog.OK_OPTION).show();
                }
            }
        }
        return valid;
    }

    /**
     * Applies the same parsing and reporting as ipAddressValid to a subnet mask. It checks the
     * dotted-quad form and the 0–255 octet ranges, writes the four octets into ip (partly, on
     * failure), and with runGUI true reports blank or invalid text using the subnet-mask messages.
     * Bit contiguity is left to ipSubnetValid.
     */
    public boolean subnetMaskValid(String temp, int ip[], boolean runGUI)
    {
        String title = resolveString("$L(CleanSweepStrings, ipBinding.invalidSubnetMaskMsgTitle)");
        String msg = "";
        temp = temp.trim();
        Pattern p = Pattern.compile("\\d{1,}?\\.\\d{1,}?\\.\\d{1,}?\\.\\d{1,}?");
        Matcher m = p.matcher(temp);
        boolean valid = m.matches();
        int pos = 0;
        String rest = temp;

        if (valid)
        {
            // must match. now validate decimal values.
            pos = rest.indexOf('.');
            try
            {
                ip[0] = Integer.parseInt(rest.substring(0,pos));
            }
            catch (NumberFormatException nfe)
            {
                ip[0]=256;
            }
            if (ip[0] > 255)
            {
                // invalid decimal value. Set to invalid ip address
                valid=false;
            }
            rest = rest.substring(pos+1);
            pos = rest.indexOf('.');
            try
            {
                ip[1] = Integer.parseInt(rest.substring(0,pos));
            }
            catch (NumberFormatException nfe)
            {
                ip[1]=256;
            }
            if (ip[1] > 255)
            {
                // invalid decimal value. Set to invalid ip address
                valid=false;
            }
            rest = rest.substring(pos+1);
            pos = rest.indexOf('.');
            try
            {
                ip[2] = Integer.parseInt(rest.substring(0,pos));
            }
            catch (NumberFormatException nfe)
            {
                ip[2]=256;
            }
            if (ip[2] > 255)
            {
                // invalid decimal value. Set to invalid ip address
                valid=false;
            }
            rest = rest.substring(pos+1);
            try
            {
                ip[3] = Integer.parseInt(rest);
            }
            catch (NumberFormatException nfe)
            {
                ip[3]=256;
            }
            if (ip[3] > 255)
            {
                // invalid decimal value. Set to invalid ip address
                valid=false;
            }
        }
        if (valid == false)
        {
            // only report the error to the user when asked to.
            if (runGUI)
            {
                WizardUI ui = getWizard().getUI();
                if (temp.compareTo("") == 0)
                {
                    msg = resolveString("$L(CleanSweepStrings, ipBinding.blankSubnetMaskLabel)");
                }
                else
                {
                    msg = resolveString("$L(CleanSweepStrings, ipBinding.invalidSubnetMaskLabel)");
                }
                if (ui instanceof ConsoleWizardUI)
                {
                    try
                    {
                        getWizard().getServices().displayUserMessage(title, msg, 4);
                    }
                    catch (ServiceException e)
                    {
                        logEvent(this, "err", e);
                    }
                }
                else
                {
                    java.awt.Frame frame = ((SwingWizardUI)ui).getFrame();
                    new PopupDialog(frame, title, msg, PopupDialog.OK_OPTION).show();
                }
            }
        }
        return valid;
    }

    // This function tests that the netmask is valid.
    // It must start with a 1 bit and have only one contiguous set of 1's,
    // followed only by 0 bits.
    public boolean ipSubnetValid(int ip[], int netmask[], boolean runGUI)
    {
        String ipstring[] = new String[4];

        int bit=0;
        boolean match=true;
        String expectedBit=null;
        String title = resolveString("$L(CleanSweepStrings, ipBinding.invalidSubnetMaskMsgTitle)");
        String msg = "";
        String padding = "";

        // 1. change integer value of each octet to binary string representation
        for (int i=0; i<4; i++)
        {
            // Each octet becomes an 8-character binary string, left-padded with zeros: 128 gives
            // "10000000" and 0 gives "00000000". Octets are already known to be within 0–255.
            ipstring[i] = Integer.toBinaryString(netmask[i]);
            if (ipstring[i].length() < 8)
            {
                padding = "";
                for (int j=0; j<(8-ipstring[i].length()); j++)
                    padding = padding + "0";
                ipstring[i] = padding + ipstring[i];
            }
        }

        // start by expecting 1 bits
        expectedBit = "1";

        // 2. Compare only bits for each octet
        for (int i=0; i<4; i++)
        {
            for (int j=0; j<ipstring[i].length(); j++)
            {
                if (ipstring[i].charAt(j) != expectedBit.charAt(0))
                {
                    expectedBit = ipstring[i].substring(j,j+1);
                    bit++; // A flip is found.
                    if (bit >1)
                    {
                        // can't have two flips. it must not be contiguous.
                        match = false;
                        break;
                    }
                    if ((i==0)&&(j==0))
                    {
                        // can't have flip in leftmost bit.
                        match = false;
                        break;
                    }
                }
            }
            // The break above leaves only the bit loop, so this check is what stops the octet
            // loop.
            if (match == false)
            {
                break;
            }
        }
        // On failure, a single not-contiguous message is shown when runGUI is true, and false is
        // returned either way.
        if (match == false)
        {
            // create and output message stating that the ip/netmask is invalid
            if (runGUI)
            {
                WizardUI ui = getWizard().getUI();
                msg = resolveString("$L(CleanSweepStrings, ipBinding.netmaskNotContiguousLabel)");
                if (ui instanceof ConsoleWizardUI)
                {
                    try
                    {
                        getWizard().getServices().displayUserMessage(title, msg, 4);
                    }
                    catch (ServiceException e)
                    {
                        logEvent(this, "err", e);
                    }
                }
                else
                {
                    java.awt.Frame frame = ((SwingWizardUI)ui).getFrame();
                    new PopupDialog(frame, title, msg, PopupDialog.OK_OPTION).show();
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Returns true when entry equals the text of an element already in the model. Callers pass
     * normalized strings, so the same address written with leading zeros still matches. With
     * runGUI true, the first match is reported.
     */
    public boolean duplicateEntry(String entry, boolean runGUI)
    {
        String msg = "";
        String title = "";
        WizardUI ui=null;
        for (int i=0; i<model.getSize(); i++)
        {
            if (entry.compareTo(model.getElementAt(i).toString()) == 0)
            {
                // possible duplicate entry found.
                if (runGUI)
                {
                    // The entry and the resolved list label are passed as arguments to the
                    // duplicateEntryMsgLabel resource, and the whole $L expression is then
                    // resolved in one step.
                    msg = "$L(CleanSweepStrings, ipBinding.duplicateEntryMsgLabel, " + entry + ", " + resolveString("$L(CleanSweepStrings, ipBinding.ipBindingListLabel)") + ")";
                    title = resolveString("$L(CleanSweepStrings, ipBinding.duplicateEntryMsgTitle)");
                    msg = resolveString(msg);
                    ui = getWizard().getUI();
                    if (ui instanceof ConsoleWizardUI)
                    {
                        try
                        {
                            getWizard().getServices().displayUserMessage(title, msg, 4);
                        }
                        catch (ServiceException e)
                        {
                            logEvent(this, "err", e);
                        }
                    }
                    else
                    {
                        java.awt.Frame frame = ((SwingWizardUI)ui).getFrame();
                        new PopupDialog(frame, title, msg, PopupDialog.OK_OPTION).show();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false while the model holds fewer than MAX_LIST_SIZE entries, meaning one more may
     * be added. At 5 or more it returns true and, with runGUI true, shows the max-entries message.
     */
    public boolean maximumListSize(boolean runGUI)
    {
        WizardUI ui = null;
        String title = resolveString("$L(CleanSweepStrings, ipBinding.maxEntriesMsgTitle)");
        String msg = resolveString("$L(CleanSweepStrings, ipBinding.maxEntriesMsgLabel)");
        if (model.getSize() < MAX_LIST_SIZE)
        {
            return false;
        }
        // only report to the user when asked to.
        if (runGUI)
        {
            ui = getWizard().getUI();
            if (ui instanceof ConsoleWizardUI)
            {
                try
                {
                    getWizard().getServices().displayUserMessage(title, msg, 4);
                }
                catch (ServiceException e)
                {
                    logEvent(this, "err", e);
                }
            }
            else
            {
                java.awt.Frame frame = ((SwingWizardUI)ui).getFrame();
                new PopupDialog(frame, title, msg, PopupDialog.OK_OPTION).show();
            }
        }
        return true;
    }

    /**
     * Rewrites ipBindingList from the model the same way execute does, without reloading the
     * configuration, and always lets the wizard leave the panel.
     */
    public boolean queryExit(WizardBeanEvent evt)
    {
        ipBindingList = model.toString();
        if (ipBindingList.length() == 0)
            {
                ipBindingList = "";
            }
            else
            {
                ipBindingList = ipBindingList.substring(1, ipBindingList.length()-1);
                ipBindingList = ipBindingList.replace(',', ';');
                ipBindingList = ipBindingList.replaceAll("; ", ";");
            }
        return true;
    }

    public OptionsTemplateEntry[] getOptionsTemplateEntries (int purpose)
    {
        String enabledOptionName = "IP Binding Enabled/Disabled Information";
        String enabledOptionDescription = "Sets the IP Binding Enabled variable to true or false.";
        String enabledOptionValue = "-W " + getBeanId() + ".ipBindingEnabled=";
        String listOptionName = "IP Binding List Information";
        String listOptionDescription = "Sets the IP Binding List variable of IP Addresses & Subnet Masks to bind to.";
        String listOptionValue = "-W " + getBeanId() + ".ipBindingList=";

        // Purpose 1 fills both values with the template placeholder from
        // getOptionsFileTemplateValueStr; any other purpose records the current property values.
        if (purpose == 1)
        {
            enabledOptionValue += getOptionsFileTemplateValueStr();
            listOptionValue += getOptionsFileTemplateValueStr();
        }
        else
        {
            enabledOptionValue += getIpBindingEnabled();
            listOptionValue += getIpBindingList();
        }

        OptionsTemplateEntry[] entries = new OptionsTemplateEntry[2];
        entries[0] = new OptionsTemplateEntry(enabledOptionName,enabledOptionDescription,enabledOptionValue);
        entries[1] = new OptionsTemplateEntry(listOptionName,listOptionDescription,listOptionValue);

        return entries;
    }
    
    /**
     * Adds PopupDialog to the build support, since the validators construct it directly for Swing
     * messages. An IOException while adding it is logged, not thrown.
     */
    public void build(WizardBuilderSupport support)
    {
        super.build(support);

        try
        {
            support.putClass("com.synerio.PopupDialog");    
        }
        catch (IOException err)
        {
            logEvent(this, "err", err);
        }
    }
}
