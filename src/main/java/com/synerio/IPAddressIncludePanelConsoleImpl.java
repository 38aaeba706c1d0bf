package com.synerio;

import com.installshield.util.MnemonicString;
import com.installshield.util.TTYDisplay;
import com.installshield.util.TTYPrompt;
import com.installshield.wizard.console.ConsoleChoice;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

/**
 * The IPAddressIncludePanelConsoleImpl class provides the requisite console interaction to display and capture a list of
 * IP addresses and IP address ranges to include.
 */
public class IPAddressIncludePanelConsoleImpl extends DefaultConsoleWizardPanelImpl
{
  /**
   * Static, so loadConfig runs once per process. Re-entering the panel does not append the
   * configured entries again.
   */
  static boolean firstRun = true;

  static final int ADD = 0;
  static final int DELETE = 1;
  static final int FINISHED = 2;
  /**
   * Static, so the last menu choice is preselected the next time the menu appears.
   */
  static int selChoice = ADD;
  
  /**
   * Filled by validIPEntry and read back by consoleInteraction to build the stored entry.
   * octetEnd[0] == -1 means a single address.
   */
  int[] octetStart = new int[4];
  int[] octetEnd = new int[4];

  protected void consoleInteraction(TTYDisplay display)
  {
    super.consoleInteraction(display);

    IPAddressIncludePanel wizPanel = (IPAddressIncludePanel) getPanel();
    
    ConsoleChoice consoleChoice = new ConsoleChoice();
    
    if ( firstRun )
    {
      firstRun = false;

      wizPanel.loadConfig();
    }
    
    String consoleLabel1 = resolveString(wizPanel.getConsoleLabel1());
    String consoleLabel2 = resolveString(wizPanel.getConsoleLabel2());
    String consoleLabel3 = resolveString(wizPanel.getConsoleLabel3());

    consoleLabel1 = MnemonicString.stripMn(consoleLabel1);
    consoleLabel2 = MnemonicString.stripMn(consoleLabel2);
    consoleLabel3 = MnemonicString.stripMn(consoleLabel3);
    
    display.printLine(consoleLabel1);
    display.printLine();
    display.printLine(consoleLabel2);
    display.printLine();
    display.printLine(consoleLabel3);
    display.printLine();

    displayList(display,wizPanel);

    consoleChoice.setCaption(resolveString("$L(CleanSweepStrings, consoleADFSelectionLabel)"));
    consoleChoice.setOptions(new String[] {resolveString("$L(CleanSweepStrings, addButtonLabel)"),
                                           resolveString("$L(CleanSweepStrings, deleteButtonLabel)"),
                                           resolveString("$L(CleanSweepStrings, finishedButtonLabel)")});
    consoleChoice.setMultiSelect(false);
    consoleChoice.setSelected(selChoice);

    consoleChoice.consoleInteraction(display);
    selChoice = consoleChoice.getSelectedIndex();
    
    // Add and delete repeat until the menu returns FINISHED, with the menu shown again after each
    // action.
    while ( (selChoice == ADD) || (selChoice == DELETE) )
    {
      if ( selChoice == DELETE )
      {
        // Delete an IP address or IP address range
        int listSize = wizPanel.getModel().getSize();
        if ( listSize > 0 )
        {
          // Re-display IP address list
          displayList(display,wizPanel);

          // Prompt for entry number
          TTYPrompt pmt = new TTYPrompt();
          pmt.setText(resolveString("$L(CleanSweepStrings, ipAddress.consoleIPAddressToDeleteLabel)"));
          // Entries are shown numbered from 1, and 0 (the default) cancels. After the decrement 0
          // becomes -1 and nothing is removed, while entering 3 removes index 2.
          pmt.setDefaultValue(0);
          pmt.setMinLegalValue(0);
          pmt.setMaxLegalValue(listSize);
          
          int delIP = Integer.valueOf(display.prompt(pmt)).intValue();
          delIP--;
          display.printLine();
    
          if ( delIP >= 0 )
          {
            // Delete the specified IP address or IP address range
            wizPanel.getModel().removeElementAt(delIP);
            // Re-display IP address list
            displayList(display,wizPanel);
          }
        }
        else
        {
          display.printLine(resolveString("$L(CleanSweepStrings, ipAddress.consoleNoIPAddressesToDelete)"));
          display.printLine();
        }
      }
      else
      {
        display.printLine(resolveString("$L(CleanSweepStrings, ipAddress.consoleValidIPRangesLabel)"));
        display.printLine();
        display.printLine(resolveString("$L(CleanSweepStrings, ipAddress.consoleSampleIPAddress)"));
        display.printLine();
        display.printLine(resolveString("$L(CleanSweepStrings, ipAddress.consoleIPAddressAddLabel)"));
        display.printLine();
        // "0" is both the default and the way to leave adding without a new entry.
        String ipAddress = display.prompt(resolveString("$L(CleanSweepStrings, ipAddress.consoleIPAddressRangeLabel)"),"0");
        display.printLine();
        while ( ipAddress.compareTo("0") != 0 )
        {
          boolean valid = validIPEntry(ipAddress,wizPanel);
          if ( valid )
          {
            wizPanel.getModel().addElement(storedEntry());

            // Ends the add loop after one successful addition. A failed entry prompts again
            // instead.
            ipAddress = "0";
            displayList(display,wizPanel);
          }
          else
          {
            display.printLine();
            display.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)"));
            display.printLine();
            ipAddress = display.prompt(resolveString("$L(CleanSweepStrings, ipAddress.consoleIPAddressRangeLabel)"),"0");
            display.printLine();
          }
        }
      }
      
      consoleChoice.consoleInteraction(display);
      selChoice = consoleChoice.getSelectedIndex();
    }
  }

  /**
   * The entry as it is stored, built from the parsed octets rather than the text typed.
   */
  String storedEntry()
  {
    String ipAddressStr = new StringBuffer().append(Integer.toString(octetStart[0])).append(".")
                                     .append(Integer.toString(octetStart[1])).append(".")
                                     .append(Integer.toString(octetStart[2])).append(".")
                                     .append(Integer.toString(octetStart[3])).toString();
    if ( octetEnd[0] != -1 )
    {
      // IP address range
      ipAddressStr += "-" + new StringBuffer().append(Integer.toString(octetEnd[0])).append(".")
                                              .append(Integer.toString(octetEnd[1])).append(".")
                                              .append(Integer.toString(octetEnd[2])).append(".")
                                              .append(Integer.toString(octetEnd[3])).toString();
    }
    return ipAddressStr;
  }

  /**
   * Returns true when str is a valid address or range that is neither a duplicate nor over the
   * length limit. It leaves the parsed octets in octetStart and octetEnd and shows a message for
   * each failure.
   */
  public boolean validIPEntry(String str, IPAddressIncludePanel wizPanel)
  {
    // Returns true if the passed in string follows the IP address or IP address range syntax
    int delimPos = 0;
    String startingIP = "";
    String endingIP = "";
    
    str = str.replaceAll(" ","");
    for ( delimPos = 0; delimPos < str.length(); delimPos++ )
    {
      if ( str.charAt(delimPos) == '-' )
        break;
    }

    if ( delimPos == str.length() )
    {
      // No IP range specified
      if ( wizPanel.ipAddressValid(str,octetStart,"",true) == false )
        return false;
      else
      {
        // Marks a single address so consoleInteraction adds no "-end" part.
        octetEnd[0] = -1;
        octetEnd[1] = 0;
        octetEnd[2] = 0;
        octetEnd[3] = 0;
      }
    }
    else
    {
      // IP Address Range specified
      startingIP = str.substring(0,delimPos);
      endingIP = str.substring(delimPos+1);

      // Verify the starting IP address is valid
      if ( wizPanel.ipAddressValid(startingIP,octetStart,resolveString("$L(CleanSweepStrings, ipAddress.startingLabel)"),true) == false )
        return false;

      // Verify the ending IP address is valid
      if ( wizPanel.ipAddressValid(endingIP,octetEnd,resolveString("$L(CleanSweepStrings, ipAddress.endingLabel)"),true) == false )
        return false;
      
      // Verify the ending IP address value is greater than or equal to starting IP address value
      if ( wizPanel.ipAddressRangeValid(octetStart,octetEnd,true) == false )
        return false;
    }

    // the remaining checks run on the entry as it will be stored
    str = storedEntry();
    if ( wizPanel.duplicateIPAddress(str,true) == true )
      return ( false );

    // Not a duplicate; verify the cumulative length will not be exceeded
    if ( wizPanel.exceedsCumulativeLength(str,true) == true )
      return ( false );
    
    return true;
  }

  public void displayList(TTYDisplay display, IPAddressIncludePanel wizPanel)
  {
    // Displays the current IP Address or IP Address Range list
    String idString = "";
    
    display.printLine(resolveString("$L(CleanSweepStrings, ipAddressInclude.ipAddressIncludeListLabel)"));
    display.printLine(resolveString("$L(CleanSweepStrings, ipAddress.consoleUnderline)"));
    
    for ( int i = 0; i < wizPanel.getModel().getSize(); i++ )
    {
      // Right-aligns the 1-based number to three characters: "  1) ", " 10) ", "100) ".
      if ( i < 9 )
        idString = "  " + Integer.toString(i+1) + ") ";
      else if ( i < 99 )
        idString = " " + Integer.toString(i+1) + ") ";
      else
        idString = Integer.toString(i+1) + ") ";

      display.printLine((idString + wizPanel.getModel().getElementAt(i).toString()));
    }

    if ( wizPanel.getModel().getSize() == 0 )
      display.printLine(resolveString("$L(CleanSweepStrings, consoleEmptyList)"));
      
    display.printLine(resolveString("$L(CleanSweepStrings, ipAddress.consoleUnderline)"));
    display.printLine();
  }
}
