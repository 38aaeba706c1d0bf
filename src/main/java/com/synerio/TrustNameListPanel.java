package com.synerio;

import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;

/**
 * Collects trusted server names in a list model shared with the console and Swing views.
 * trustedNames holds the same list joined with ';' and is the value the response file reads and
 * writes.
 */
public class TrustNameListPanel extends WizardPanel {
	private DefaultListModel model; 
	public String trustedNames;		//When you leave TrustNameListBean panel - this variable will be
								//an array of unique values separated with semicolons.
	public String label;
	public String consoleLabel;
	
	public TrustNameListPanel(){
		model = new DefaultListModel();
		trustedNames = "";
		label="$L(CleanSweepStrings, trustedNameList.label)";
		consoleLabel="$L(CleanSweepStrings, trustedNameList.consoleLabel)";
		setDescription("$L(CleanSweepStrings, trustedNameList.description)");
	}

	public void execute(WizardBeanEvent evt){
		//Load table with previously entered values.
		loadConfig();

		//If the table shows values, then load them into trustedNames.
		if (model.getSize() > 0) {
			// DefaultListModel.toString gives "[abc, def]". Stripping the brackets and turning ",
			// " into ";" gives "abc;def". nameFieldValid rejects ',' and ';' in names, so those
			// characters only come from the list formatting.
			trustedNames = model.toString();
		 	trustedNames = trustedNames.substring(1,trustedNames.length()-1);
			trustedNames = trustedNames.replace(',',';');
			//incase user tries "abc ; def"
			trustedNames = trustedNames.replaceAll("; ", ";");
		}
	}

	/**
	 * Appends names from the configured source to the model. Nothing is shown to the user: every
	 * check runs with popupOrLog false, and rejected names are dropped. Names already in the model
	 * are rejected as duplicates, so calling this again does not repeat entries.
	 */
	public void loadConfig(){
		String tempStr = "";
		String nameStr = "";
		int nameStrStart = 0;
		int nameCount = 0;
		
		// Any value other than options, xml or ini leaves tempStr empty, and nothing is loaded.
		if (resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("options") == 0){	//this panel was called directly - so this panel will load previous values with the "options" setting.
			tempStr = trustedNames;
		} else if (resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("xml") == 0) { //if xmlFileReader.class is loading previously saved values.
			tempStr = resolveString("$W(xmlFileReaderBean.trustedNameList)");
		} else if (resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("ini") == 0) { //if iniFileReader.class is loading previously saved values.
			tempStr = resolveString("$W(trustedNameListIniValueBean.value)");
		}

		//Change the "," to a ";" if needed
		tempStr = tempStr.replace(',',';');
		
		//Find number of servers (and delimeters ";").
		for (int x=0; x < tempStr.length(); x++) if (tempStr.charAt(x) == ';') nameCount++;
		//increment by 1 for last name (after last ";")
		if (tempStr.length() > 0) nameCount++;
		
		//Find actual server names.
		for (int x=0; x < nameCount; x++) {
			// nameCount is the number of separators plus one. For example, "a;b;c" gives 3 and an
			// empty string gives 0. A trailing ';' yields an empty last name, which nameFieldValid
			// rejects.
			if (x == (nameCount - 1)) { //this is the last entry in the server list (to the right of last ";") or there is only 1 name
				nameStr = tempStr.substring(nameStrStart);
			} else {  //this is an entry in the middle of the list separated by ;.
				nameStr = tempStr.substring(nameStrStart,tempStr.indexOf(";",nameStrStart));
				nameStrStart = tempStr.indexOf(";",nameStrStart) + 1;
			}

			// Length is checked first, then duplicates, then validity. The name is added as split,
			// without trimming.
			if (!exceedsCumulativeLength(nameStr, false) && !duplicateName(nameStr, false) && nameFieldValid(nameStr, false))
				getModel().addElement(nameStr);
		}
	}

	/**
	 * Returns false for a name that is blank after trimming, longer than 64 characters, or
	 * contains one of the listed characters. Only the first failing rule is reported. The trim
	 * affects only the local copy. With popupOrLog false nothing is displayed.
	 */
	public boolean nameFieldValid(String tempStr, boolean popupOrLog){
		tempStr = tempStr.trim();	//This line trims off all white space on both ends of the string.
		String popupTitle = resolveString("$L(CleanSweepStrings, trustedNameList.invalidServerNameMsgTitle)");
		String popupLabelAppend="";
		WizardUI ui = getWizard().getUI();
		
		if (tempStr.length() == 0) {
			if (ui instanceof ConsoleWizardUI) {
				popupLabelAppend=resolveString("$L(CleanSweepStrings, trustedNameList.consoleBlankName)");
			} else {
				popupLabelAppend=resolveString("$L(CleanSweepStrings, trustedNameList.blankName)");
			}
		} else if (tempStr.length() > 64) {
			popupLabelAppend=resolveString("$L(CleanSweepStrings, trustedNameList.maxLengthName)");
		} else {
			//Reject names containing any of the listed special characters.
			Pattern pattern = Pattern.compile("[~`!@#$%^&*()+=\":'<>?,|;]");
			Matcher matcher = pattern.matcher(tempStr);
			if (matcher.find()) {
				popupLabelAppend=resolveString("$L(CleanSweepStrings, trustedNameList.invalidCharacters)");
			}
		}
		
		if (popupLabelAppend.compareTo("") != 0) {
			if (popupOrLog) {

				if (ui instanceof ConsoleWizardUI) {

					try {
						getWizard().getServices().displayUserMessage(popupTitle,popupLabelAppend,4);
					} catch (ServiceException e) { logEvent(this, "err", e); }	
					
				} else {	//SWING
					// Any UI that is not a ConsoleWizardUI must be a SwingWizardUI for this cast.
					Frame parentFrame = ((SwingWizardUI)ui).getFrame();
					new PopupDialog(parentFrame,popupTitle,popupLabelAppend,PopupDialog.OK_OPTION).show();
				}
				
			}		
			return false;
		}	
		return true;
	}

	/**
	 * Returns true when adding tempStr would make the ';'-joined list longer than 1024 characters.
	 * For example, a table of "abc;def" (7) plus one separator plus "ghi" (3) gives 11.
	 */
	public boolean exceedsCumulativeLength(String tempStr, boolean popupOrLog) {		
		//discover table entries 
		String tableEntries = model.toString();
		tableEntries = tableEntries.substring(1, tableEntries.length()-1);
		tableEntries=tableEntries.replace(',',';');
		//incase user tries "abc; def"
		tableEntries = tableEntries.replaceAll("; ", ";");
		
		int tableEntriesCharCount = tableEntries.length();
		//add in the character delimeters
		int charCount = tableEntriesCharCount + 1 + tempStr.length();
		
		if (charCount > 1024) {
			if (popupOrLog) {
				WizardUI ui = getWizard().getUI();
				String popupLabel="$L(CleanSweepStrings, ";
				if (ui instanceof ConsoleWizardUI) {
					popupLabel += "consoleMaximumCumulativeLengthMsgLabel";
				} else {
					popupLabel += "maximumCumulativeLengthMsgLabel";
				}
				// The message takes the list name, the limit, the current length and the would-be
				// length as arguments.
				popupLabel=popupLabel + ", " + resolveString("$L(CleanSweepStrings, trustedNameList.serverNames)") + ", " + resolveString("$L(CleanSweepStrings, trustedNameList.maxCumulativeLength)") + ", " + tableEntriesCharCount + ", " + charCount + ")";
				String popupTitle = resolveString("$L(CleanSweepStrings, maximumCumulativeLengthMsgTitle)");
				popupLabel = resolveString(popupLabel);

				if (ui instanceof ConsoleWizardUI) {
					try {
						getWizard().getServices().displayUserMessage(popupTitle,popupLabel,4);
					} catch (ServiceException e) { logEvent(this, "err", e); }
				} else {	//SWING
					Frame parentFrame = ((SwingWizardUI)ui).getFrame();
					new PopupDialog(parentFrame,popupTitle,popupLabel,PopupDialog.OK_OPTION).show();
				}
			}		
			return true;
		}		
		return false;
	}

	/**
	 * The comparison ignores case, so "Server1" matches "SERVER1". tempStr is compared as given,
	 * without trimming.
	 */
	public boolean duplicateName(String tempStr, boolean popupOrLog) {
		String popupLabel = "";
		for (int x = 0; x < model.getSize(); x++){
			if (tempStr.compareToIgnoreCase(model.getElementAt(x).toString()) == 0){
				if (popupOrLog) {
					popupLabel += "$L(CleanSweepStrings, trustedNameList.duplicateNameMsgLabel)";
					String popupTitle = resolveString("$L(CleanSweepStrings, trustedNameList.duplicateNameMsgTitle)");
					popupLabel = resolveString(popupLabel);
					WizardUI ui = getWizard().getUI();
					if (ui instanceof ConsoleWizardUI) {
						try {
							getWizard().getServices().displayUserMessage(popupTitle,popupLabel,4);
						} catch (ServiceException e) { logEvent(this, "err", e); }
					} else {	//SWING
						Frame parentFrame = ((SwingWizardUI)ui).getFrame();
						new PopupDialog(parentFrame,popupTitle,popupLabel,PopupDialog.OK_OPTION).show();
					}
				}		
				return true;
			}
		}
		return false;
	}	

	/**
	 * With an empty list the user must confirm leaving, and returning false keeps the wizard on
	 * this panel. trustedNames is cleared first so no earlier names remain.
	 */
	public boolean queryExit(WizardBeanEvent evt) {
		if (model.getSize() == 0){
			int choice = 1;
			trustedNames = "";
			String popupTitle = resolveString("$L(CleanSweepStrings, trustedNameList.noServerNamesMsgTitle)");
			String popupLabel = resolveString("$L(CleanSweepStrings, trustedNameList.noServerNamesMsgLabel)");
			WizardUI ui = getWizard().getUI();
			if (ui instanceof ConsoleWizardUI) {
				popupLabel = resolveString("$L(CleanSweepStrings, trustedNameList.consoleNoServerNamesMsgLabel)");
			}
			if (ui instanceof ConsoleWizardUI) {			
				String[] options = { 
					resolveString("$L(CleanSweepStrings, okButtonLabel)"),
					resolveString("$L(CleanSweepStrings, cancelButtonLabel)") };
				// Cancel is the default, so accepting the default keeps the user on the panel.
				String defaultOption = options[1];
				UserInputRequest uir = new UserInputRequest(popupTitle, popupLabel, 2, options, defaultOption);
				UserInputResponse response = null;
				try {
					response = getWizard().getServices().userInputRequested(uir);
				} catch (ServiceException e) {
					// no answer to the request: log it and stay on the panel
					logEvent(this, "err", e);
					return false;
				}
				if (((String)response.getResponse()).compareToIgnoreCase(resolveString("$L(CleanSweepStrings, cancelButtonLabel)")) == 0) {
					return false;
				}
			} else { //SWING
				Frame parentFrame = ((SwingWizardUI)ui).getFrame();
				// Cancel keeps the user on the panel.
				choice = new PopupDialog(parentFrame,popupTitle,popupLabel,PopupDialog.OK_CANCEL_OPTION).show();
				if (choice == PopupDialog.CHOICE_CANCEL){
					return false;
				}
			}
		} else {
			//Load table entries into trustedNames.
			trustedNames = model.toString();
		 	// Same joining as in execute, so trustedNames reflects the edits made on the panel.
		 	trustedNames = trustedNames.substring(1,trustedNames.length()-1);
			trustedNames = trustedNames.replace(',',';');
			//incase user tries "abc; def"
			trustedNames = trustedNames.replaceAll("; ", ";");
		}
		return true;
    }
    
    //Builds the response file entry for the trustedNames variable.
	public OptionsTemplateEntry[] getOptionsTemplateEntries(final int type) {
		String description = "Sets the Trusted Server Names.";	
		String title = "Trusted Server Names Information";
		String value;	
		// Type 1 writes the template placeholder. Any other type writes the current list, e.g. "-W
		// <beanId>.trustedNames=abc;def".
		if (type == 1) {
			value = "-W " + this.getBeanId() + ".trustedNames=" + this.getOptionsFileTemplateValueStr();
		} else {
			value = "-W " + this.getBeanId()	+ ".trustedNames=" + this.getTrustedNames();
		}		
	    return new OptionsTemplateEntry[]{new OptionsTemplateEntry(title,description, value)};
  	}
  	
    protected void setModel(DefaultListModel val) { this.model = val; }
    protected DefaultListModel getModel() { return model; }
    public void setTrustedNames(String val) { this.trustedNames = val; }
    public String getTrustedNames() { return trustedNames; }
	public String getLabel() { return label; }
	public void setLabel(String val) { label=val; }
	public String getConsoleLabel() { return consoleLabel; }
	public void setConsoleLabel(String val) { consoleLabel=val; }
	
    public void build(WizardBuilderSupport support) {
        super.build(support);
        try {
			// This panel creates PopupDialog at run time, so the class is added to the build.
			support.putClass("com.synerio.PopupDialog");
		} catch (IOException e) { logEvent(this, "err", e); }
	}
}
