/*
 * Keeps the installer's list of IP addresses and address ranges to include in a list model, and
 * turns it into the semicolon-separated string ipInclude. loadConfig reads a raw list from an
 * options file, XML or INI source chosen at run time, then splits it into entries. Each entry
 * passes through ipAddressValid, ipAddressRangeValid, duplicateIPAddress and
 * exceedsCumulativeLength before it is added in a rebuilt octet form. The validators take a
 * consoleMode flag that decides whether failures are reported to the user. execute and queryExit
 * rebuild ipInclude and publish the list size as the system property includeNameSize, and the
 * console implementation shares this model and these validators.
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

import java.awt.Frame;
import java.io.IOException;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;

public class IPAddressIncludePanel extends WizardPanel
{
  /**
   * The list of accepted entries, each a normalized "a.b.c.d" or "a.b.c.d-e.f.g.h" string; the
   * console implementation edits it through getModel.
   */
  public DefaultListModel model = new DefaultListModel();
  /**
   * Serves as both input and output: loadConfig reads it as the raw list when the source is
   * "options", and execute and queryExit overwrite it with the joined model.
   */
  public String ipInclude = "";
  /**
   * These hold $L resource keys, not text; callers such as the console implementation resolve them
   * before display.
   */
  public String label = "$L(CleanSweepStrings, ipAddressInclude.label)";
  public String consoleLabel1 = "$L(CleanSweepStrings, ipAddressInclude.consoleLabel1)";
  public String consoleLabel2 = "$L(CleanSweepStrings, ipAddressInclude.consoleLabel2)";
  public String consoleLabel3 = "$L(CleanSweepStrings, ipAddressInclude.consoleLabel3)";

  public IPAddressIncludePanel()
  {
    setDescription("$L(CleanSweepStrings, ipAddressInclude.description)");
  }
  
  /**
   * loadConfig appends to the existing model, so entries already present are skipped by the
   * duplicate check rather than added twice.
   */
  public void execute(WizardBeanEvent evt)
  {
    loadConfig();

    ipInclude = model.toString();
    if ( ipInclude.length() == 0 )
      ipInclude = "";
    else
    {
      // For an empty model the text is "[]", which this substring reduces to "".
      ipInclude = ipInclude.substring(1,ipInclude.length() - 1);
      ipInclude = ipInclude.replace(',',';');
      ipInclude = ipInclude.replaceAll("; ",";");
    }

    // Publishes the entry count as a JVM-wide system property, so it is visible outside this
    // panel.
    System.setProperty("includeNameSize", Integer.toString(model.getSize()));
  }

  /**
   * Parses the configured include list and adds each valid, new entry to the model, with
   * consoleMode false throughout so invalid, duplicate or oversized entries are skipped without
   * any message.
   */
  public void loadConfig()
  {
    String includeList = "";
    String buff = "";
    int entryCount = 0;
    int index = 0;
    int semicolonIdx = 0;
    int dashIdx = 0;
    int[] octetStart = new int[4];
    int[] octetEnd = new int[4];
    String entry = "";
    String startIP = "";
    String endIP = "";

    // The source name is resolved from another bean; any value other than the three handled here
    // leaves includeList empty, so nothing is added.
    if ( resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("options") == 0 )
    {
      // Loading from Options Template
      includeList = ipInclude;
    }
    else if ( resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("xml") == 0 )
    {
      // Loading from XML File
      includeList = resolveString("$W(xmlFileReaderBean.ipInclude)");
    }
    else if ( resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("ini") == 0 )
    {
      // Loading from .INI File
      includeList = resolveString("$W(ipIncludeIniValueBean.value)");
    }

    includeList = includeList.replace(',',';');
    
    // Counts one entry per separator plus one, so "a;b" gives 2 and a trailing "a;" gives 2, the
    // last being empty and later rejected by the pattern check.
    for ( int i = 0; i < includeList.length(); i++ )
    {
      if ( includeList.charAt(i) == ';' )
        entryCount++;
    }

    if ( includeList.length() > 0 )
      entryCount++;

    // Because entryCount matches the separator count, every entry except the last has a following
    // semicolon, and indexOf never returns -1 here.
    for ( int i = 0; i < entryCount; i++ )
    {
      semicolonIdx = includeList.indexOf(';',index);
      if ( i != entryCount - 1 )
      {
        entry = includeList.substring(index,semicolonIdx);
        index = semicolonIdx + 1;
      }
      else
        entry = includeList.substring(index);

      // Trim first so the dash position matches the string that is split below
      entry = entry.trim();

      // dashIdx ends at entry.length() when no dash is found, which selects the single-address
      // branch.
      dashIdx = 0;
      for ( dashIdx = 0; dashIdx < entry.length(); dashIdx++ )
      {
        if ( entry.charAt(dashIdx) == '-' )
          break;
      }

      if (dashIdx == entry.length())
      {
        // A single IP address without a range was given
        octetEnd[0] = -1;
        // octetEnd[0] of -1 marks a single address rather than a range; the console implementation
        // reads this marker.
        octetEnd[1] = 0;
        octetEnd[2] = 0;
        octetEnd[3] = 0;
        // An empty entry such as the one after a trailing separator fails the pattern and is
        // dropped.
        if ( ipAddressValid(entry.trim(),octetStart,"",false) )
        {
          buff = new StringBuffer().append(Integer.toString(octetStart[0])).append(".")
                                   .append(Integer.toString(octetStart[1])).append(".")
                                   .append(Integer.toString(octetStart[2])).append(".")
                                   .append(Integer.toString(octetStart[3])).toString();

          // Verify it's not a duplicate and adding it doesn't exceed the cumulative length
          if ( duplicateIPAddress(buff,false) == false && exceedsCumulativeLength(buff,false) == false )
            getModel().addElement(buff);
        }
      }
      else
      {
        // An IP address range was specified
        entry = entry.trim();
        startIP = entry.substring(0,dashIdx);
        endIP = entry.substring(dashIdx+1);
        if ( ipAddressValid(startIP,octetStart,resolveString("$L(CleanSweepStrings, ipAddress.startingLabel)"),false) )
        {
          if ( ipAddressValid(endIP,octetEnd,resolveString("$L(CleanSweepStrings, ipAddress.endingLabel)"),false) )
          {
            // Start and end are both checked first, so octetEnd holds parsed values before the
            // order comparison.
            if ( ipAddressRangeValid(octetStart,octetEnd,false) )
            {
              buff = new StringBuffer().append(Integer.toString(octetStart[0])).append(".")
                                       .append(Integer.toString(octetStart[1])).append(".")
                                       .append(Integer.toString(octetStart[2])).append(".")
                                       .append(Integer.toString(octetStart[3])).append("-")
                                       .append(Integer.toString(octetEnd[0])).append(".")
                                       .append(Integer.toString(octetEnd[1])).append(".")
                                       .append(Integer.toString(octetEnd[2])).append(".")
                                       .append(Integer.toString(octetEnd[3])).toString();

              // Verify it's not a duplicate and adding it doesn't exceed the cumulative length
              if ( duplicateIPAddress(buff,false) == false && exceedsCumulativeLength(buff,false) == false )
                getModel().addElement(buff);
            }
          }
        }
      }
    }
  }

  /**
   * Checks for four dot-separated decimal groups each at most 255 and writes the parsed values
   * into tmpOctet, which is overwritten even when the result is false. An empty label means a
   * single address; otherwise the label names the start or end side in the message.
   */
  public boolean ipAddressValid(String str, int[] tmpOctet, String label, boolean consoleMode)
  {
    boolean valid = true;
    str = str.trim();

    valid = Pattern.compile("\\d{1,}?\\.\\d{1,}?\\.\\d{1,}?\\.\\d{1,}?").matcher(str).matches();
    String title = resolveString("$L(CleanSweepStrings, ipAddress.invalidIPAddressMsgTitle)");
    String msgBody = "";
    String tmp = str;
    int idx = 0;
    
    if ( valid )
    {
      // Parse String
      idx = tmp.indexOf('.');

      // Since the pattern guarantees ASCII digits, parsing fails only when a group overflows int,
      // for example "99999999999.1.1.1"; 256 then forces the range check to fail.
      try
      {
        tmpOctet[0] = Integer.parseInt(tmp.substring(0,idx));
      }
      catch (NumberFormatException npe)
      {
        // Invalid value just needed to trip value checking below
        tmpOctet[0] = 256;
      }

      if ( tmpOctet[0] > 255 )
        valid = false;

      // Each step drops the parsed group and its dot, so the fourth group is the whole remainder.
      tmp = tmp.substring(idx+1);
      idx = tmp.indexOf('.');

      try
      {
        tmpOctet[1] = Integer.parseInt(tmp.substring(0,idx));
      }
      catch (NumberFormatException npe)
      {
        // Invalid value just needed to trip value checking below
        tmpOctet[1] = 256;
      }

      if ( tmpOctet[1] > 255 )
        valid = false;

      tmp = tmp.substring(idx+1);
      idx = tmp.indexOf('.');

      try
      {
        tmpOctet[2] = Integer.parseInt(tmp.substring(0,idx));
      }
      catch (NumberFormatException npe)
      {
        // Invalid value just needed to trip value checking below
        tmpOctet[2] = 256;
      }

      if ( tmpOctet[2] > 255 )
        valid = false;

      tmp = tmp.substring(idx+1);

      try
      {
        tmpOctet[3] = Integer.parseInt(tmp.substring(0));
      }
      catch (NumberFormatException npe)
      {
        // Invalid value just needed to trip value checking below
        tmpOctet[3] = 256;
      }

      if ( tmpOctet[3] > 255 )
        valid = false;
    }

    // Messages are shown only in console mode; loadConfig passes false, so configuration errors
    // are silent.
    if ( valid == false && consoleMode )
    {
      // Generate error message
      // Display error msg to user
      WizardUI ui = getWizard().getUI();
      // The console UI reports through the wizard's message service, and a ServiceException there
      // is only logged.
      if ( ui instanceof ConsoleWizardUI )
      {
        try
        {
          // The blank-address key is chosen whenever str is empty; the console and Swing branches
          // use different blank-address keys.
          if ( label.compareTo("") == 0 )
          {
            if ( str.compareTo("") == 0 )
              msgBody = resolveString("$L(CleanSweepStrings, ipAddress.consoleBlankIPAddressLabel)");
            else
              msgBody = resolveString("$L(CleanSweepStrings, ipAddress.invalidIPAddressLabel)");
          }
          else
          {
            if ( str.compareTo("") == 0 )
              msgBody = resolveString("$L(CleanSweepStrings, ipAddress.consoleBlankIPAddressLabel)");
            else
              msgBody = resolveString(new StringBuffer().append("$L(CleanSweepStrings, ipAddress.invalidStartEndIPAddressLabel, ")
                     .append(label).append(")").toString());
          }

          getWizard().getServices().displayUserMessage(title,msgBody,4);
        }
        catch (ServiceException e)
        {
          logEvent(this,"err",e);
        }
      }
      else
      {
        // Every UI other than the console one is cast to the Swing UI, whose frame parents the
        // popup.
        Frame frame = ((SwingWizardUI)ui).getFrame();
        if ( label.compareTo("") == 0 )
        {
          if ( str.compareTo("") == 0 )
            msgBody = resolveString("$L(CleanSweepStrings, ipAddress.blankStartingIPAddressLabel)");
          else
            msgBody = resolveString("$L(CleanSweepStrings, ipAddress.invalidIPAddressLabel)");
        }
        else
        {
          if ( str.compareTo("") == 0 )
            msgBody = resolveString("$L(CleanSweepStrings, ipAddress.blankStartingIPAddressLabel)");
          else
            msgBody = resolveString(new StringBuffer().append("$L(CleanSweepStrings, ipAddress.invalidStartEndIPAddressLabel, ")
                     .append(label).append(")").toString());
        }

        PopupDialog dialog = new PopupDialog(frame,title,msgBody,PopupDialog.OK_OPTION);
        dialog.show();
      }
    }

    return valid;
  }

  /**
   * Compares the two addresses octet by octet, like a number in base 256.
   */
  public boolean ipAddressRangeValid(int[] startOctet, int[] endOctet, boolean consoleMode)
  {
    // Returns true if the ending address is >= the starting address
    String title = resolveString("$L(CleanSweepStrings, ipAddress.invalidIPAddressMsgTitle)");
    String msgBody = "";
    
    for ( int i = 0; i < 4; i++ )
    {
      if ( startOctet[i] < endOctet[i] )
        break;
      else if ( startOctet[i] > endOctet[i] )
      {
        if ( consoleMode )
        {
          // Display error msg to user
          msgBody = resolveString("$L(CleanSweepStrings, ipAddress.invalidIPAddressRangeLabel)");

          WizardUI ui = getWizard().getUI();
          if ( ui instanceof ConsoleWizardUI )
          {
            try
            {
              getWizard().getServices().displayUserMessage(title,msgBody,4);
            }
            catch (ServiceException e)
            {
              logEvent(this,"err",e);
            }
          }
          else
          {
            Frame frame = ((SwingWizardUI)ui).getFrame();
            PopupDialog dialog = new PopupDialog(frame,title,msgBody,PopupDialog.OK_OPTION);
            dialog.show();
          }
        }

        return false;
      }
    }

    return true;
  }

  /**
   * Finds a duplicate by exact string match, so it relies on entries already being in the
   * normalized octet form.
   */
  public boolean duplicateIPAddress(String str, boolean consoleMode)
  {
    // Returns true if the IP address or IP address range has already been entered in the IP Address List
    String listLabel = "";
    
    for (int i = 0; i < model.getSize(); i++)
    {
      // The first match ends the search; a dash in str selects the range message instead of the
      // single-address one.
      if ( str.compareTo(model.getElementAt(i).toString()) == 0 )
      {
        if ( consoleMode )
        {
          // Display error msg to user
          if ( str.indexOf('-') != -1 )
          {
            // IP address range
            listLabel = new StringBuffer().append("$L(CleanSweepStrings, ipAddress.duplicateIPRangeMsgLabel, ")
                                          .append(str).append(", ")
                                          .append(resolveString("$L(CleanSweepStrings, ipAddressInclude.ipAddressIncludeListLabel)"))
                                          .append(")").toString();
          }
          else
          {
            // Individual IP address
            listLabel = new StringBuffer().append("$L(CleanSweepStrings, ipAddress.duplicateIPMsgLabel, ")
                                          .append(str).append(", ")
                                          .append(resolveString("$L(CleanSweepStrings, ipAddressInclude.ipAddressIncludeListLabel)"))
                                          .append(")").toString();
          }
                              
          String title = resolveString("$L(CleanSweepStrings, ipAddress.duplicateIPMsgTitle)");
          String msgBody = resolveString(listLabel);
          WizardUI ui = getWizard().getUI();
          if ( ui instanceof ConsoleWizardUI )
          {
            try
            {
              getWizard().getServices().displayUserMessage(title,msgBody,4);
            }
            catch (ServiceException e)
            {        
              logEvent(this,"err",e);
            }
          }
          else
          {
            Frame frame = ((SwingWizardUI)ui).getFrame();
            PopupDialog dialog = new PopupDialog(frame,title,msgBody,PopupDialog.OK_OPTION);
            dialog.show();
          }
        }
        
        return true;
      }
    }

    return false;
  }

  /**
   * Measures the list as it would appear in ipInclude, to keep that joined string within 1024
   * characters.
   */
  public boolean exceedsCumulativeLength(String str, boolean consoleMode)
  {
    // Returns true if the cumulative length of all the IP addresses and IP Address ranges exceeds 1024 chars.
    String templateString = "";
    
    templateString = model.toString();
    // Same bracket stripping and separator rewrite as execute, giving the joined form without the
    // new entry.
    templateString = templateString.substring(1,templateString.length() - 1);
    templateString = templateString.replace(',',';');
    templateString = templateString.replaceAll("; ",";");
    
    int length = templateString.length() + 1 + str.length(); // length + 1 + str length
    String title = "";
    String msgBody = "";
    WizardUI ui = null;

    if ( length > 1024 )
    {
      if ( consoleMode )
      {
        // Display error msg to user
        ui = getWizard().getUI();
        if ( ui instanceof ConsoleWizardUI )
        {
          // The key arguments are the panel description, the limit label, the current joined
          // length and the proposed length.
          msgBody = new StringBuffer().append("$L(CleanSweepStrings, ").append("consoleMaximumCumulativeLengthMsgLabel")
                                      .append(", ").append(resolveString("$L(CleanSweepStrings, ipAddressInclude.description)"))
                                      .append(", ").append(resolveString("$L(CleanSweepStrings, ipAddress.maxCumulativeLength)"))
                                      .append(", ")
                                      .append(templateString.length())
                                      .append(", ").append(length).append(")").toString();
        }
        else
        {
          msgBody = new StringBuffer().append("$L(CleanSweepStrings, ").append("maximumCumulativeLengthMsgLabel")
                                      .append(", ").append(resolveString("$L(CleanSweepStrings, ipAddressInclude.description)"))
                                      .append(", ").append(resolveString("$L(CleanSweepStrings, ipAddress.maxCumulativeLength)"))
                                      .append(", ")
                                      .append(templateString.length())
                                      .append(", ").append(length).append(")").toString();
        }
                          
        // msgBody holds a $L expression built above, and resolving it fills in those arguments.
        title = resolveString("$L(CleanSweepStrings, maximumCumulativeLengthMsgTitle)");
        msgBody = resolveString(msgBody);
        
        if ( ui instanceof ConsoleWizardUI )
        {
          try
          {
            getWizard().getServices().displayUserMessage(title,msgBody,4);
          }
          catch ( ServiceException e )
          {
            logEvent(this,"err",e);
          }
        }
        else
        {
          Frame frame = ((SwingWizardUI)ui).getFrame();
          PopupDialog dialog = new PopupDialog(frame,title,msgBody,PopupDialog.OK_OPTION);
          dialog.show();
        }
      }
      
      // The entry is refused whenever the limit is passed; consoleMode only controls whether the
      // user is told.
      return true;
    }

    return false;
  }

  /**
   * Repeats the serialization from execute without reloading the configuration, and always returns
   * true, so leaving the panel is never blocked.
   */
  public boolean queryExit(WizardBeanEvent evt)
  {
    ipInclude = model.toString();
    if ( ipInclude.length() == 0 )
      ipInclude = "";
    else
    {
      ipInclude = ipInclude.substring(1,ipInclude.length() - 1);
      ipInclude = ipInclude.replace(',',';');
      ipInclude = ipInclude.replaceAll("; ",";");
    }

    System.setProperty("includeNameSize", Integer.toString(model.getSize()));

    return true;
  }
  
  /**
   * Produces a single "-W <beanId>.ipInclude=..." line; type 1 uses the inherited template
   * placeholder value, and any other type records the current ipInclude.
   */
  public OptionsTemplateEntry[] getOptionsTemplateEntries(int type)
  {
    String name = "IP Addresses to Include Information";
    String description = "Sets the list of IP Addresses to Include.";
    String template = "";
    if ( type == 1 )
      template = new StringBuffer().append("-W ").append(getBeanId()).append(".ipInclude=").append(getOptionsFileTemplateValueStr()).toString();
    else
      template = new StringBuffer().append("-W ").append(getBeanId()).append(".ipInclude=").append(getIpInclude()).toString();

    OptionsTemplateEntry entry = new OptionsTemplateEntry(name,description,template);

    OptionsTemplateEntry[] entries = { entry };
    return entries;
  }
  
  protected void setModel(DefaultListModel model)
  {
    this.model = model;
  }

  protected DefaultListModel getModel()
  {
    return model;
  }

  public void setIpInclude(String ipInclude)
  {
    this.ipInclude = ipInclude;
  }

  public String getIpInclude()
  {
    return ipInclude;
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

  public String getConsoleLabel3()
  {
    return consoleLabel3;
  }

  public void setConsoleLabel3(String consoleLabel3)
  {
    this.consoleLabel3 = consoleLabel3;
  }
  
  public void build(WizardBuilderSupport support)
  {
    super.build(support);

    try
    {
      // Registers PopupDialog with the build support, since the validators construct it at run
      // time; an IOException is only logged, and the build continues.
      support.putClass("com.synerio.PopupDialog");
    }
    catch (IOException e)
    {
      logEvent(this,"err",e);
    }
  }
}
