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

import javax.swing.DefaultListModel;

public class UserGroupsPanel extends WizardPanel {
  public UserGroupsPanel() {
    setDescription("$L(CleanSweepStrings, userGroups.description)");
  }

  public void execute(WizardBeanEvent event) { 
    // Load first, so names from the options record or XML file are in the lists before the stored
    // name strings are rebuilt from them.
    loadConfig();

    if(model1.getSize() > 0) {
      model1Names = model1.toString();
      // DefaultListModel.toString gives the bracketed, comma-separated form, so strip the
      // brackets, turn the separators into ';' and drop the space after each. For example
      // "[admins, wheel]" becomes "admins;wheel". '&' is escaped last so the escape text itself is
      // left alone.
      model1Names = model1Names.substring(1,model1Names.length()-1);
      model1Names = model1Names.replace(',',';');
      model1Names = model1Names.replaceAll("; ",";");
	  model1Names = model1Names.replaceAll("&", "&amp;");
    }

    if(model2.getSize() > 0) {
      model2Names = model2.toString();
      model2Names = model2Names.substring(1,model2Names.length()-1);
      model2Names = model2Names.replace(',',';');
      model2Names = model2Names.replaceAll("; ",";");
	  model2Names = model2Names.replaceAll("&", "&amp;");
    }

    if(model3.getSize() > 0) {
      model3Names = model3.toString();
      model3Names = model3Names.substring(1,model3Names.length()-1);
      model3Names = model3Names.replace(',',';');
      model3Names = model3Names.replaceAll("; ",";");
	  model3Names = model3Names.replaceAll("&", "&amp;");
    }
  }	


  /* This function is used for options record generation, option record playing and xml */
  /* operations.                                                                        */
  public void loadConfig() {
	String[] groupNames={"","",""};
    String substring="";
    int count=0;
    int start=0;
    int stop=0;
	
    /* options record generation or playing */
    if(resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("options")==0) {
      groupNames[0]=model1Names;
      groupNames[1]=model2Names;
      groupNames[2]=model3Names;
    }
    /* xml operations */
    else if(resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("xml")==0) {
      groupNames[0]=resolveString("$W(xmlFileReaderBean.adminGroup)");
      groupNames[1]=resolveString("$W(xmlFileReaderBean.operatorGroup)");
      groupNames[2]=resolveString("$W(xmlFileReaderBean.userGroup)");
    }
    
    for (int j=0; j<3; j++) {
      count=0;
      start=0;
      stop=0;
      for (int i=0;i<groupNames[j].length();i++)
        if (groupNames[j].charAt(i)==';') count++;
      if(groupNames[j].length()>0) count++;
      // The count is the number of ';' plus one for a non-empty string: "a;b;c" gives 3 pieces, ""
      // gives none, and "a;" gives "a" and an empty piece.
      for (int i=0; i<count; i++) {
        stop=groupNames[j].indexOf(';',start);
        // Every piece but the last ends at the next ';'. The last piece runs to the end, because
        // no ';' follows it.
        if(i!=count-1) {
          substring=groupNames[j].substring(start, stop);
          start=stop+1;
        }
        else  substring=groupNames[j].substring(start);
        // "a; b" lists give " b"; the name is checked and kept trimmed
        substring=substring.trim();

  	    // Checks run quietly with no dialog. A piece is skipped when its list already holds
  	    // MAX_LIST_SIZE names, when the name is already in any list, or when it fails validation,
  	    // which rejects empty pieces.
  	    if(maximumListSize(j,false)||duplicateName(substring,false)||!nameFieldValid(substring,false)) continue;

        if(j==0) {
          getModel1().addElement(substring);
        }
        else if(j==1) {
          getModel2().addElement(substring);
        }
        else if(j==2) {
          getModel3().addElement(substring);
        }
      }
    }
  }


  /*********************************************************************************/
  /* This function gets a string from a text field as an argument, and checks to   */
  /* to see if the string is a valid OS group name. If the validation fails, the   */
  /* function will return false, and display the error message if the argument     */
  /* showDialogBox is set to true.                                                 */
  /*********************************************************************************/
  public boolean nameFieldValid(String groupName, boolean showDialogBox) {
	groupName = groupName.trim();
    String message = "";
    String messageTitle = resolveString("$L(CleanSweepStrings, userGroups.invalidOSGroupMsgTitle)") ;

	// The test runs on the trimmed name, so a name of only spaces counts as blank.
	if(groupName.length() == 0) { 
    	if(getWizard().getUI() instanceof ConsoleWizardUI) {
	  	  message = resolveString("$L(CleanSweepStrings, userGroups.consoleBlankGroupName)");
		} else {
		  message = resolveString("$L(CleanSweepStrings, userGroups.blankGroupName)");
		}
	}
	// Check that string is not too long.
	else if (groupName.length() > 256) {
	  message = resolveString("$L(CleanSweepStrings, userGroups.maxLengthGroupName)") ;
	}
	// Check each character in the string to see if it is valid.
	else {
	  // ';' is the separator in model1Names, model2Names and model3Names, and execute turns ','
	  // into one, so a name holding either would split in two when reloaded. Only the first bad
	  // character found decides the message.
	  for (int i = 0; i < groupName.length(); i++) {
		if( groupName.charAt(i) == ';' || groupName.charAt(i) == ',') {
		  message = resolveString("$L(CleanSweepStrings, userGroups.invalidCharacters)") ;
		  break;
		} else if( groupName.charAt(i) == '&') {
		  message = resolveString("$L(CleanSweepStrings, userGroups.invalidCharacters2)") ;
		  break;
		}
	  }
	}

    if (message.compareTo("") != 0) {
		if(showDialogBox) {
	      WizardUI ui = getWizard().getUI();

	      // Any UI that is not a console UI is cast to SwingWizardUI, and that cast throws for any
	      // other UI type.
	      if(ui instanceof ConsoleWizardUI) {
	        try {
      	     // If the message cannot be shown, the error is only logged. The method still returns
      	     // false.
      	     getWizard().getServices().displayUserMessage(messageTitle, message, 4);
      	   }
      	   catch (ServiceException e) {
      	     logEvent(this, "err", e);
      	   }
		} else { 
	      Frame frame = ((SwingWizardUI)ui).getFrame();
	      PopupDialog msgBox = new PopupDialog(frame, messageTitle, message, PopupDialog.OK_OPTION);
	      msgBox.show();
		}
      }
      return false;
    }
    return true;
  }


  /**
   * Matching is exact and case-sensitive against all three lists. If the name is in several lists,
   * the last matching list is the one reported. Lists here are numbered 1 to 3.
   */
  public boolean duplicateName(String groupName, boolean showDialogBox) {
	int listNumber = 0;

	for (int i = 0; i < model1.getSize(); i++) { 
	  if (groupName.compareTo(model1.getElementAt(i).toString()) == 0) {
		listNumber = 1;
	  }
	}

	for (int i = 0; i < model2.getSize(); i++) { 
  	  if (groupName.compareTo(model2.getElementAt(i).toString()) == 0) {
		listNumber = 2;
	  }
	}

	for (int i = 0; i < model3.getSize(); i++) { 
  	  if (groupName.compareTo(model3.getElementAt(i).toString()) == 0) {
		listNumber = 3;
	  }
    }


   String messageTitle = resolveString("$L(CleanSweepStrings, userGroups.duplicateOSGroupMsgTitle)") ;
   // The key is left open: the label plus ")" closes the $L expression, and the whole text is
   // resolved only after that.
   String message = "$L(CleanSweepStrings, userGroups.duplicateOSGroupMsgLabel, ";
	if(listNumber == 1) {
		// On Linux the first list is named with the root label, elsewhere with the administrator
		// label.
		if(System.getProperty("os.name").startsWith("Linux")) {
			message = message + resolveString("$L(CleanSweepStrings, userGroups.rootButtonLabel)") + ")" ;
		} else {
			message = message + resolveString("$L(CleanSweepStrings, userGroups.adminButtonLabel)") + ")" ;
		}
	} else if(listNumber == 2) {
		message = message + resolveString("$L(CleanSweepStrings, userGroups.operatorButtonLabel)") + ")";
	} else if(listNumber == 3) {
		message = message + resolveString("$L(CleanSweepStrings, userGroups.userButtonLabel)") + ")";;
	}

	if (listNumber != 0) {
		message = resolveString(message);
		if(showDialogBox) {
	      WizardUI ui = getWizard().getUI();
				if(ui instanceof ConsoleWizardUI) {
 	       try {		  
      	       getWizard().getServices().displayUserMessage(messageTitle, message, 4);
      	 } catch (ServiceException e) {
      	     logEvent(this, "err", e);
      	 }
	      } else {
	       Frame frame = ((SwingWizardUI)ui).getFrame();
	       PopupDialog msgBox = new PopupDialog(frame, messageTitle, message, PopupDialog.OK_OPTION);
	       msgBox.show();
	      }
		}
		return true;
    }
    return false;
  }


  /**
   * listNumber is 0-based here (0 to 2), unlike the 1 to 3 used in duplicateName. It returns true
   * once the list holds MAX_LIST_SIZE or more names.
   */
  public boolean maximumListSize(int listNumber, boolean showDialogBox) {
    String messageTitle = "$L(CleanSweepStrings, userGroups.maxGroupNamesMsgTitle, " ;
	String message = "$L(CleanSweepStrings, userGroups.maxGroupNamesLabel, ";
	// Closing part of the title and message keys, naming the full list
	String buttonLabel = "";

	if(listNumber == 0) {
		if(model1.getSize() < MAX_LIST_SIZE) {
			return false;
		} 
		
		if(System.getProperty("os.name").startsWith("Linux")) {
   			buttonLabel = resolveString("$L(CleanSweepStrings, userGroups.rootButtonLabel)") + ")";
		} else {
  			buttonLabel = resolveString("$L(CleanSweepStrings, userGroups.adminButtonLabel)") + ")";
		}
	} 
	else if(listNumber == 1) {
		if(model2.getSize() < MAX_LIST_SIZE) {
			return false;
		} 
  		buttonLabel = resolveString("$L(CleanSweepStrings, userGroups.operatorButtonLabel)") + ")";
	} else if(listNumber == 2) {
		if(model3.getSize() < MAX_LIST_SIZE) {
			return false;
		} 
  		buttonLabel = resolveString("$L(CleanSweepStrings, userGroups.userButtonLabel)") + ")";
	}

   // Both the title and the message keys are left open until the list's label and ")" are
   // appended. They are resolved only after that.
   messageTitle = resolveString(messageTitle + buttonLabel);
   message = resolveString(message + buttonLabel);
	
	if(showDialogBox) {
      WizardUI ui = getWizard().getUI();
				if(ui instanceof ConsoleWizardUI) {
 	       try {		  
      	       getWizard().getServices().displayUserMessage(messageTitle, message, 4);
      	 } catch (ServiceException e) {
      	     logEvent(this, "err", e);
      	 }
	      } else {
	       Frame frame = ((SwingWizardUI)ui).getFrame();
	       PopupDialog msgBox = new PopupDialog(frame, messageTitle, message, PopupDialog.OK_OPTION);
	       msgBox.show();
          }
    }
    return true;
  }


   /**
    * Runs on every exit from the panel and always returns true, so leaving is never blocked.
    * Unlike execute, an empty list resets its string to "", so clearing a list also clears the
    * stored names.
    */
   public boolean queryExit(WizardBeanEvent event) { 

	if(model1.getSize() == 0) {
      model1Names = "";
	} else {
      // The same join as in execute: "[a, b]" becomes "a;b", with '&' escaped as "&amp;".
      model1Names = model1.toString();
      model1Names = model1Names.substring(1,model1Names.length()-1);
      model1Names = model1Names.replace(',',';');
      model1Names = model1Names.replaceAll("; ",";");
	  model1Names = model1Names.replaceAll("&", "&amp;");
	}    

	if(model2.getSize() == 0) {
      model2Names = "";
	} else {
      model2Names = model2.toString();
      model2Names = model2Names.substring(1,model2Names.length()-1);
      model2Names = model2Names.replace(',',';');
      model2Names = model2Names.replaceAll("; ",";");
	  model2Names = model2Names.replaceAll("&", "&amp;");
	}    

	if(model3.getSize() == 0) {
      model3Names = "";
	} else {
      model3Names = model3.toString();
      model3Names = model3Names.substring(1,model3Names.length()-1);
      model3Names = model3Names.replace(',',';');
      model3Names = model3Names.replaceAll("; ",";");
	  model3Names = model3Names.replaceAll("&", "&amp;");
	}    

	return true;
 }

  /********************************************************************************/
  /* This function is used for options record generation.                         */
  /********************************************************************************/
  public OptionsTemplateEntry[] getOptionsTemplateEntries(int mode) {

    String title = "Administrator/Root Groups Information";
    String description = "Sets the Administrator/Root Group Names.";
    // Each option names a public property by bean id, so playing the options record sets
    // model1Names, model2Names and model3Names. loadConfig then splits them in "options" mode.
    String option = "-W " + getBeanId() + ".model1Names=";

    String title1 = "Operator Groups Information";
    String description1 = "Sets the Operator Group Names.";
    String option1 = "-W " + getBeanId() + ".model2Names=";

    String title2 = "User Groups Information";
    String description2 = "Sets the User Group Names.";
    String option2 = "-W " + getBeanId() + ".model3Names=";

    // In mode 1 the template placeholder is written. Any other mode writes the current joined
    // names.
    if (mode == 1) {
      option = option + getOptionsFileTemplateValueStr();
      option1 = option1 + getOptionsFileTemplateValueStr();
      option2 = option2 + getOptionsFileTemplateValueStr();
    }
    else {
      option = option + getModel1Names();
      option1 = option1 + getModel2Names();
      option2 = option2 + getModel3Names();
    }
   
    // The entries come in list order: administrator/root, operator, user.
    OptionsTemplateEntry entry = new OptionsTemplateEntry(title, description, option);
        OptionsTemplateEntry entry1 = new OptionsTemplateEntry(title1, description1, option1);
        OptionsTemplateEntry entry2 = new OptionsTemplateEntry(title2, description2, option2);
    return (new OptionsTemplateEntry[] { entry, entry1, entry2});
  }


  /********************************************************************************/
  /* This function stores an OS group list from an argument.                      */
  /********************************************************************************/
  protected void setModel1(DefaultListModel model1) {
    this.model1 = model1;
  }  

  protected DefaultListModel getModel1() {
    return model1;
  }  

  protected void setModel2(DefaultListModel model2) {
    this.model2 = model2;
  }  

  protected DefaultListModel getModel2() {
    return model2;
  }  

  protected void setModel3(DefaultListModel model3) {
    this.model3 = model3;
  }  

  protected DefaultListModel getModel3() {
    return model3;
  }  

/** Holds value of property model1Names. */
  public String model1Names = "";

  /** Setter for property model1Names.
  * @param model1Names New value of property model1Names.
  */
  public void setModel1Names(String model1Names) {
    this.model1Names = model1Names;
  }

  /** Getter for property model1Names.
  * @return Value of property model1Names.
  */
  public String getModel1Names() {
    return this.model1Names;
  }

  /** Holds value of property model2Names. */
  public String model2Names = "";

  /** Setter for property model2Names.
   * @param model2Names New value of property model2Names.
   */
  public void setModel2Names(String model2Names) {
    this.model2Names = model2Names;
  }

  /** Getter for property model2Names.
   * @return Value of property model2Names.
   */
  public String getModel2Names() {
    return this.model2Names;
  }

  /** Holds value of property model3Names. */
  public String model3Names = "";

  /** Setter for property model3Names.
   * @param model3Names New value of property model3Names.
   */
  public void setModel3Names(String model3Names) {
    this.model3Names = model3Names;
  }

  /** Getter for property model3Names.
   * @return Value of property model3Names.
   */
  public String getModel3Names() {
    return this.model3Names;
  }

/** Holds value of property linuxLabel. */
  public String linuxLabel = "$L(CleanSweepStrings, userGroups.linuxLabel)";;

  /** Setter for property linuxLabel.
  * @param linuxLabel New value of property linuxLabel.
  */
  public void setLinuxLabel(String linuxLabel) {
    this.linuxLabel = linuxLabel;
  }

  /** Getter for property linuxLabel.
  * @return Value of property linuxLabel.
  */
  public String getLinuxLabel() {
    return this.linuxLabel;
  }

/** Holds value of property winLabel. */
  public String winLabel = "$L(CleanSweepStrings, userGroups.winLabel)";

  /** Setter for property winLabel.
  * @param winLabel New value of property winLabel.
  */
  public void setWinLabel(String winLabel) {
    this.winLabel = winLabel;
  }

  /** Getter for property winLabel.
  * @return Value of property winLabel.
  */
  public String getWinLabel() {
    return this.winLabel;
  }

/** Holds value of property consoleLabel. */
  public String consoleLabel = "$L(CleanSweepStrings, userGroups.consoleLabel)";

  /** Setter for property consoleLabel.
  * @param consoleLabel New value of property consoleLabel.
  */
  public void setConsoleLabel(String consoleLabel) {
    this.consoleLabel = consoleLabel;
  }

  /** Getter for property consoleLabel.
  * @return Value of property consoleLabel.
  */
  public String getConsoleLabel() {
    return this.consoleLabel;
  }

 /** Holds value of property groupNameLabel. */
  public String groupNameLabel = "$L(CleanSweepStrings, userGroups.groupNameLabel)";;

  /** Setter for property groupNameLabel.
   * @param groupNameLabel New value of property groupNameLabel.
   */
  public void setGroupNameLabel(String groupNameLabel) {
    this.groupNameLabel = groupNameLabel;
  }

  /** Getter for property groupNameLabel.
   * @return Value of property groupNameLabel.
   */
  public String getGroupNameLabel() {
    return this.groupNameLabel;
  }

 /** Holds value of property adminLabel. */
  public String adminLabel = "$L(CleanSweepStrings, userGroups.adminLabel)";;

  /** Setter for property adminLabel.
   * @param adminLabel New value of property adminLabel.
   */
  public void setAdminLabel(String adminLabel) {
    this.adminLabel = adminLabel;
  }

  /** Getter for property adminLabel.
   * @return Value of property adminLabel.
   */
  public String getAdminLabel() {
    return this.adminLabel;
  }

 /** Holds value of property operatorLabel. */
  public String operatorLabel = "$L(CleanSweepStrings, userGroups.operatorLabel)";;

  /** Setter for property operatorLabel.
   * @param operatorLabel New value of property operatorLabel.
  */
  public void setOperatorLabel(String operatorLabel) {
    this.operatorLabel = operatorLabel;
  }

  /** Getter for property operatorLabel.
   * @return Value of property operatorLabel.
   */
  public String getOperatorLabel() {
    return this.operatorLabel;
  }
 
/** Holds value of property userLabel. */
  public String userLabel = "$L(CleanSweepStrings, userGroups.userLabel)";;

  /** Setter for property userLabel.
   * @param userLabel New value of property userLabel.
   */
  public void setUserLabel(String userLabel) {
    this.userLabel = userLabel;
  }

  /** Getter for property userLabel.
   * @return Value of property userLabel.
   */
  public String getUserLabel() {
    return this.userLabel;
  }


   public void build(WizardBuilderSupport builder) {
 	super.build(builder);

 	try {
	  // PopupDialog must be packaged with this bean because the Swing branches create it. If
	  // packaging fails, the error is only logged.
	  builder.putClass("com.synerio.PopupDialog");
     } catch ( IOException e ) {
       logEvent(this, "err", e);
    }


 }

  /**
   * Each of the three lists holds at most this many names.
   */
  static final int MAX_LIST_SIZE = 5;
  /**
   * model1 holds administrator/root groups, model2 operator groups and model3 user groups,
   * matching the options written above.
   */
  public DefaultListModel model1 = new DefaultListModel();  
  public DefaultListModel model2 = new DefaultListModel();  
  public DefaultListModel model3 = new DefaultListModel();  

}
