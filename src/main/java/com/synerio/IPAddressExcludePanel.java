/*
 * Holds a list of IP addresses and address ranges to exclude, kept in a Swing list model, and
 * turns it into one semicolon-separated string. loadConfig reads a comma- or semicolon-separated
 * string from one of three sources, chosen by the getLoadConfigFileBean setting. It parses and
 * validates each entry, rebuilds it into normalized dotted form, and adds it unless it repeats an
 * entry or pushes the joined list past 1024 characters. execute and queryExit both write the model
 * back into ipExclude. When the list is empty and the includeNameSize system property is "0", both
 * turn off restricted logins on the ipRestrictedLoginsBean panel; queryExit asks the user first.
 * Each validator shows its message on the console services or in a Swing PopupDialog only when
 * displayMessage is true.
 */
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

public class IPAddressExcludePanel extends WizardPanel {
	public DefaultListModel model;
	public String ipExclude;
	/**
	 * These hold $L(...) localization expressions, not display text, and are resolved later
	 * through resolveString.
	 */
	public String label, consoleLabel1, consoleLabel2, consoleLabel3;

	public IPAddressExcludePanel() 
	  {
	  	super();
	    model = new DefaultListModel();
	    ipExclude = "";
	    label = "$L(CleanSweepStrings, ipAddressExclude.label)";
	    consoleLabel1 = "$L(CleanSweepStrings, ipAddressExclude.consoleLabel1)";
	    consoleLabel2 = "$L(CleanSweepStrings, ipAddressExclude.consoleLabel2)";
	    consoleLabel3 = "$L(CleanSweepStrings, ipAddressExclude.consoleLabel3)";
	    setDescription("$L(CleanSweepStrings, ipAddressExclude.description)");
	  }
	
	/**
	 * Runs loadConfig before serializing, so the entries from the chosen config source are in the
	 * model when ipExclude is rebuilt.
	 */
	public void execute(WizardBeanEvent ev) {
		loadConfig();

		// This uses the same condition as queryExit. In a silent run nobody can confirm, so it
		// disables restricted logins without asking; otherwise queryExit asks.
		if(getWizard().getUI() == null && model.getSize() == 0 && System.getProperty("includeNameSize").compareTo("0") == 0)
		{
			IPRestrictedLoginsPanel rlp = (IPRestrictedLoginsPanel) getWizardTree().findWizardBean("ipRestrictedLoginsBean");
			rlp.setIpRestrictedLoginsEnabled("false");
		}
		
		ipExclude = model.toString();
		if(ipExclude.length() == 0)
			ipExclude = "";
		else
		{
			ipExclude = ipExclude.substring(1, ipExclude.length() - 1);
			ipExclude = ipExclude.replace(',', ';');
			ipExclude = ipExclude.replaceAll("; ", ";");
		}
  }

	/**
	 * Appends to the current model without clearing it. Calling it again adds nothing already
	 * present, because every candidate passes through duplicateIPAddress. No messages are shown
	 * (every displayMessage is false), so it also works when the wizard has no UI.
	 */
	public void loadConfig() 
	{
		// load ip addresses to exclude
		String exclude = "";
		String firstIPAddress = "";
		String secondIPAddress = "";
		String firstIPHeader = "";
		String secondIPHeader = "";
		int entryCount = 0;
		int index = 0;
		
		int firstIPArray[] = new int [4];
		int secondIPArray[] = new int [4];
		
		// If the setting is none of "options", "xml" or "ini", exclude stays empty and no entries
		// are added.
		if(resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("options") == 0)
			exclude = ipExclude;
		else if(resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("xml") == 0)
			exclude = resolveString("$W(xmlFileReaderBean.ipExclude)");
		else if(resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("ini") == 0)
			exclude = resolveString("$W(ipExcludeIniValueBean.value)");
		
		// Commas are turned into semicolons first, so both characters work as separators in the
		// count and the split below.
		exclude = exclude.replace(',', ';');
		for(int i = 0; i < exclude.length(); i++)
		{
			char singleChar = exclude.charAt(i);
			if(singleChar == ';')
				entryCount++;
		}

		if(exclude.length() > 0)
			entryCount++;

		for(int i = 0; i < entryCount; i++)
		{
			// index holds the start of the current entry, and semicolonIdx is the next separator
			// after it.
			int semicolonIdx = exclude.indexOf(';', index);
			String entry;
			// Every entry except the last ends at the next semicolon; the last one takes the rest
			// of the string. An empty piece, such as after a trailing ";", fails the address regex
			// and is dropped.
			if(i != entryCount - 1)
			{
				entry = exclude.substring(index, semicolonIdx);
				index = semicolonIdx + 1;
			}
			else
			{
				entry = exclude.substring(index);
			}
			
			// Trimmed before the dash is looked for, so the split falls at the dash.
			entry = entry.trim();
			int dashIdx;
			// If no dash is found, dashIdx ends at entry.length() and the entry is treated as a
			// single address.
			for(dashIdx = 0; dashIdx < entry.length(); dashIdx++)
			{
				char c = entry.charAt(dashIdx);
				if(c == '-')
					break;
			}

			if(dashIdx != entry.length())
			{
				firstIPAddress = entry.substring(0, dashIdx);
				secondIPAddress = entry.substring(dashIdx + 1);
				// A range is dropped if either end is malformed, if its start is above its end, or
				// if it covers 127.0.0.1. Each ipAddressValid call fills its array, and the range
				// and loopback checks then read those arrays.
				if(!ipAddressValid(firstIPAddress, firstIPArray, resolveString("$L(CleanSweepStrings, ipAddress.startingLabel)"), false) || 
						!ipAddressValid(secondIPAddress, secondIPArray, resolveString("$L(CleanSweepStrings, ipAddress.endingLabel)"), false) || 
						!ipAddressRangeValid(firstIPArray, secondIPArray, false) ||
						isLoopbackAddress(firstIPArray, secondIPArray, false))
					continue;
				firstIPHeader = Integer.toString(firstIPArray[0]);
				firstIPHeader += ".";
				firstIPHeader += Integer.toString(firstIPArray[1]);
				firstIPHeader += ".";
				firstIPHeader += Integer.toString(firstIPArray[2]);
				firstIPHeader += ".";
				firstIPHeader += Integer.toString(firstIPArray[3]);					
				
				secondIPHeader = Integer.toString(secondIPArray[0]);
				secondIPHeader += ".";
				secondIPHeader += Integer.toString(secondIPArray[1]);
				secondIPHeader += ".";
				secondIPHeader += Integer.toString(secondIPArray[2]);
				secondIPHeader += ".";
				secondIPHeader += Integer.toString(secondIPArray[3]);
					
				entry = firstIPHeader;
				entry += "-";
				entry += secondIPHeader;
					
				// The duplicate check comes first and the length check second. A rejected entry is
				// left out silently and parsing goes on with the next one.
				if(!duplicateIPAddress(entry, false) && !exceedsCumulativeLength(entry, false))			
					getModel().addElement(entry);
				continue;
			}
						
			// A first octet of -1 as the end makes isLoopbackAddress's second loop return false at
			// once. The loopback result then depends only on whether the single address equals
			// 127.0.0.1.
			secondIPArray[0] = -1;
			secondIPArray[1] = secondIPArray[2] = secondIPArray[3] = 0;
			entry = entry.trim();
			if(ipAddressValid(entry, firstIPArray, "", false) && !isLoopbackAddress(firstIPArray, secondIPArray, false))
			{
				firstIPHeader = Integer.toString(firstIPArray[0]);
				firstIPHeader += ".";
				firstIPHeader += Integer.toString(firstIPArray[1]);
				firstIPHeader += ".";
				firstIPHeader += Integer.toString(firstIPArray[2]);
				firstIPHeader += ".";
				firstIPHeader += Integer.toString(firstIPArray[3]);			
				entry = firstIPHeader;
				
				if(!duplicateIPAddress(entry, false) && !exceedsCumulativeLength(entry, false))
				{			
					getModel().addElement(entry);
				}
			}
		}
}
	
	/**
	 * The array is filled even when the result is false, so callers must check the return value
	 * before using it. An empty label marks a single address rather than one end of a range and picks
	 * a different message.
	 */
	public boolean ipAddressValid(String str, int[] ipAddressArray, String label, boolean displayMessage)
	{
		boolean valid = true;
		str = str.trim();

		// matches() needs the whole trimmed string to be four groups of digits split by dots.
		// Signs, spaces inside the address and missing octets fail here, before any parsing.
		Pattern pattern = Pattern.compile("\\d{1,}?\\.\\d{1,}?\\.\\d{1,}?\\.\\d{1,}?");
		Matcher matcher = pattern.matcher(str);
		
		String rest;
		
		if(!matcher.matches())
			valid = false;
		else
		{
			rest = str;
			int i = rest.indexOf('.');
			
			try
			{
				ipAddressArray[0] = Integer.parseInt(rest.substring(0, i));
			}
			catch(NumberFormatException nfe)
			{
				// A group of digits too long for an int makes parseInt throw. Putting 256 here
				// forces the range check below to mark the address invalid. For example,
				// "1.2.3.99999999999" is rejected.
				ipAddressArray[0] = 256;
			}
			
			if(ipAddressArray[0] > 255)
				valid = false;
			rest = rest.substring(i + 1);
			i = rest.indexOf('.');
			
			try
			{
				ipAddressArray[1] = Integer.parseInt(rest.substring(0, i));
			}
			catch(NumberFormatException nfe)
			{
				ipAddressArray[1] = 256;
			}
			
			if(ipAddressArray[1] > 255)
				valid = false;
			rest = rest.substring(i + 1);
			i = rest.indexOf('.');
			
			try
			{
				ipAddressArray[2] = Integer.parseInt(rest.substring(0, i));
			}
			catch(NumberFormatException nfe)
			{
				ipAddressArray[2] = 256;
			}
			
			if(ipAddressArray[2] > 255)
				valid = false;
			rest = rest.substring(i + 1);
			
			try
			{
				ipAddressArray[3] = Integer.parseInt(rest.substring(0));
			}
			catch(NumberFormatException nfe)
			{
				ipAddressArray[3] = 256;
			}
			
			if(ipAddressArray[3] > 255)
				valid = false;
		}

		if(!valid && displayMessage)
		{
			String title = resolveString("$L(CleanSweepStrings, ipAddress.invalidIPAddressMsgTitle)");
			String msgBody;
			// An empty label marks a single address. A blank string gets the blank-address message
			// in either case. A non-blank invalid string gets the generic message when there is no
			// label, and the start/end message with the label filled in when there is one.
			if(label.compareTo("") == 0)
				if(str.compareTo("") == 0)
					if(getWizard().getUI() instanceof ConsoleWizardUI)
						msgBody = resolveString("$L(CleanSweepStrings, ipAddress.consoleBlankIPAddressLabel)");
					else
						msgBody = resolveString("$L(CleanSweepStrings, ipAddress.blankStartingIPAddressLabel)");
				else
					msgBody = resolveString("$L(CleanSweepStrings, ipAddress.invalidIPAddressLabel)");
			else
			if(str.compareTo("") == 0)
			{
				if(getWizard().getUI() instanceof ConsoleWizardUI)
					msgBody = resolveString("$L(CleanSweepStrings, ipAddress.consoleBlankIPAddressLabel)");
				else
					msgBody = resolveString("$L(CleanSweepStrings, ipAddress.blankStartingIPAddressLabel)");
			}
			else
			{
				msgBody = resolveString("$L(CleanSweepStrings, ipAddress.invalidStartEndIPAddressLabel, " + label + ")");
			}
			
			WizardUI wizardUI = getWizard().getUI();
			
			// Any UI that is not the console is cast to SwingWizardUI to get the dialog's parent
			// frame.
			if(wizardUI instanceof ConsoleWizardUI)
				try
				{
					getWizard().getServices().displayUserMessage(title, msgBody, 4);
				}
				catch(ServiceException se)
				{
					logEvent(this, "err", se);
				}
			else
			{
				Frame frame = ((SwingWizardUI) wizardUI).getFrame();
				PopupDialog pd = new PopupDialog(frame, title, msgBody, PopupDialog.OK_OPTION);
				pd.show();
			}
		}
		
		return valid;
	}
	
	public boolean ipAddressRangeValid(int startOctet[], int endOctet[], boolean displayMessage)
	{
		boolean valid = true;
		String title = resolveString("$L(CleanSweepStrings, ipAddress.invalidIPAddressMsgTitle)");
		int counter = 0;
		
		while(counter < 4) 
		{
			if(startOctet[counter] < endOctet[counter]) 
			{
				valid = true;
				break;
			}
			if(startOctet[counter] > endOctet[counter]) 
			{
				valid = false;
				
				if(displayMessage) 
				{
					String msgBody = resolveString("$L(CleanSweepStrings, ipAddress.invalidIPAddressRangeLabel)");
					WizardUI wizardui = getWizard().getUI();
					if(wizardui instanceof ConsoleWizardUI)
					{
						try
						{
							getWizard().getServices().displayUserMessage(title, msgBody, 4);
						}
						catch(ServiceException se)
						{
							logEvent(this, "err", se);
						}
					}
					else
					{
						Frame frame = ((SwingWizardUI) wizardui).getFrame();
						PopupDialog pd = new PopupDialog(frame, title, msgBody, PopupDialog.OK_OPTION);
						pd.show();
					}
				}
				break;
			}
			counter++;
		}
		
		return valid;
	}
	
	/**
	 * Looks for an exact string match in the model and stops at the first one. The message wording
	 * depends on whether str contains '-', which marks a range.
	 */
	public boolean duplicateIPAddress(String str, boolean displayMessage)
	{
		boolean duplicate = false;
		String entry = "";
		for(int i = 0; i < model.getSize(); i++)
		{
			entry = model.getElementAt(i).toString();
			if(str.compareTo(entry) != 0)
				continue;
			duplicate = true;
			if(displayMessage)
			{
				String listLabel;
				if(str.indexOf('-') != -1)
					listLabel = "$L(CleanSweepStrings, ipAddress.duplicateIPRangeMsgLabel, ";
				else
					listLabel = "$L(CleanSweepStrings, ipAddress.duplicateIPMsgLabel, ";
				listLabel += str;
				listLabel += ", ";
				listLabel += resolveString("$L(CleanSweepStrings, ipAddressExclude.ipAddressExcludeListLabel)");
				listLabel += ")";
				
				String title = resolveString("$L(CleanSweepStrings, ipAddress.duplicateIPMsgTitle)");
				String msgBody = resolveString(listLabel);
				WizardUI wizardui = getWizard().getUI();
				if(wizardui instanceof ConsoleWizardUI)
				{
					try
					{
						getWizard().getServices().displayUserMessage(title, msgBody, 4);
					}
					catch(ServiceException se)
					{
						logEvent(this, "err", se);
					}
				}
				else
				{
					Frame frame = ((SwingWizardUI) wizardui).getFrame();
					new PopupDialog(frame, title, msgBody, PopupDialog.OK_OPTION).show();
				}
			}
			break;
		}
		
		return duplicate;
	}
	
	/**
	 * Checks whether adding str would make the serialized list longer than 1024 characters. It
	 * measures the same joined form that execute and queryExit produce.
	 */
	public boolean exceedsCumulativeLength(String str, boolean displayMessage)
	{
		boolean exceeds = false;
		
			String joined = model.toString();
			
			joined = joined.substring(1, joined.length() - 1);
			joined = joined.replace(',', ';');
			joined = joined.replaceAll("; ", ";");

			int length = joined.length() + 1 + str.length();
			
			if(length > 1024)
			{
			exceeds = true;
			if(displayMessage)
			{
				String msgKey = "$L(CleanSweepStrings, ";
				WizardUI wizardui = getWizard().getUI();
				
				if(wizardui instanceof ConsoleWizardUI)
					msgKey += "consoleMaximumCumulativeLengthMsgLabel";
				else
					msgKey += "maximumCumulativeLengthMsgLabel";
				msgKey += ", ";
			
				msgKey += resolveString("$L(CleanSweepStrings, ipAddressExclude.description)");
				msgKey += ", ";
			
				msgKey += resolveString("$L(CleanSweepStrings, ipAddress.maxCumulativeLength)");
				msgKey += ", ";
			
				// The message gets both the current joined length and the length it would have
				// after the addition.
				msgKey += joined.length();
				msgKey += ", ";
			
				msgKey += length;
				msgKey += ")";
			
				String title = resolveString("$L(CleanSweepStrings, maximumCumulativeLengthMsgTitle)");
				String msgBody = resolveString(msgKey);
				if(wizardui instanceof ConsoleWizardUI)
				{
					try
					{
						getWizard().getServices().displayUserMessage(title, msgBody, 4);
					}
					catch(ServiceException se)
					{
						logEvent(this, "err", se);
					}
				}
				else
				{
					Frame frame = ((SwingWizardUI) wizardui).getFrame();
					new PopupDialog(frame, title, msgBody, PopupDialog.OK_OPTION).show();
				}
			}
			}
	
		return exceeds;
	}
	public boolean isLoopbackAddress(int startOctet[], int endOctet[], boolean displayMessage) 
	{
		String loopback = "127.0.0.1";
		int loopbackOctet[] = {
			127, 0, 0, 1
		};
		String msgKey = "";

		for(int i = 0; i < 4; i++)
		{
			if(loopbackOctet[i] < startOctet[i])
				return false;
			if(loopbackOctet[i] > startOctet[i])
				break;
			if(i != 3)
				continue;
			
			if(displayMessage)
			{
				msgKey = "$L(CleanSweepStrings, ipAddressExclude.cannotExcludeIPMsgLabel, ";
				msgKey += loopback;
				msgKey += ")";
				
				String title = resolveString("$L(CleanSweepStrings, ipAddressExclude.cannotExcludeIPMsgTitle)");
				String msgBody = resolveString(msgKey);
				WizardUI wizardui = getWizard().getUI();
				
				if(wizardui instanceof ConsoleWizardUI)
				{
					try
					{
						getWizard().getServices().displayUserMessage(title, msgBody, 4);
					}
					catch(ServiceException se)
					{
						logEvent(this, "err", se);
					}
				}
				else
				{
					Frame frame = ((SwingWizardUI) wizardui).getFrame();
					new PopupDialog(frame, title, msgBody, PopupDialog.OK_OPTION).show();
				}
			}
			
			return true;
		}

		for(int j = 0; j < 4; j++)
		{
			if(loopbackOctet[j] < endOctet[j])
			{
				if(displayMessage) 
				{
					msgKey = "$L(CleanSweepStrings, ipAddressExclude.cannotExcludeIPMsgLabel, ";
					msgKey += loopback;
					msgKey += ")";
				
					String title = resolveString("$L(CleanSweepStrings, ipAddressExclude.cannotExcludeIPMsgTitle)");
					String msgBody = resolveString(msgKey);
					WizardUI wizardui = getWizard().getUI();
				
					if(wizardui instanceof ConsoleWizardUI)
					{
						try
						{
							getWizard().getServices().displayUserMessage(title, msgBody, 4);
						}
						catch(ServiceException se)
						{
							logEvent(this, "err", se);
						}
					}
					else
					{
						Frame frame = ((SwingWizardUI) wizardui).getFrame();
						new PopupDialog(frame, title, msgBody, PopupDialog.OK_OPTION).show();
					}
				}
			
				return true;
			}
			if(loopbackOctet[j] > endOctet[j])
				return false;
			if(j != 3)
				continue;
			
			if(displayMessage)
			{
					msgKey = "$L(CleanSweepStrings, ipAddressExclude.cannotExcludeIPMsgLabel, ";
					msgKey += loopback;
					msgKey += ")";
				
					String title = resolveString("$L(CleanSweepStrings, ipAddressExclude.cannotExcludeIPMsgTitle)");
					String msgBody = resolveString(msgKey);
					WizardUI wizardui = getWizard().getUI();
				
					if(wizardui instanceof ConsoleWizardUI)
					{
						try
						{
							getWizard().getServices().displayUserMessage(title, msgBody, 4);
						}
						catch(ServiceException se)
						{
							logEvent(this, "err", se);
						}
					}
					else
					{
						Frame frame = ((SwingWizardUI) wizardui).getFrame();
						new PopupDialog(frame, title, msgBody, PopupDialog.OK_OPTION).show();
					}
			}
			return true;
		}

		return false;
	}

	/**
	 * Returns false to keep the user on the panel. The empty-list prompt shows only when the model
	 * is empty and includeNameSize is "0".
	 */
	public boolean queryExit(WizardBeanEvent ev)
	{
		if(model.getSize() == 0 && System.getProperty("includeNameSize").compareTo("0") == 0)
		{
			String title = resolveString("$L(CleanSweepStrings, ipAddressExclude.noIPAddressesMsgTitle)");
			String message = resolveString("$L(CleanSweepStrings, ipAddressExclude.noIPAddressesMsgLabel)");
			if(getWizard().getUI() instanceof ConsoleWizardUI)
				message = resolveString("$L(CleanSweepStrings, ipAddressExclude.consoleNoIPAddressesMsgLabel)");
			
			WizardUI wizardui = getWizard().getUI();
			
			if(wizardui instanceof ConsoleWizardUI)
			{
				UserInputResponse response = null;
				String okLabel = resolveString("$L(CleanSweepStrings, okButtonLabel)");
				String cancelLabel = resolveString("$L(CleanSweepStrings, cancelButtonLabel)");
				String options[] = {
					okLabel, cancelLabel
				};
				UserInputRequest request = new UserInputRequest(title, message, 2, options, cancelLabel);
				
				try
				{
					response = getWizard().getServices().userInputRequested(request);
				}
				catch(ServiceException se)
				{
					// no answer to the request: log it and stay on the panel
					logEvent(this, "err", se);
					return false;
				}
				
				// The console answer is the chosen option label. It is compared with the resolved
				// cancel label without regard to case.
				String answer = (String) response.getResponse();
				
				if(answer.compareToIgnoreCase(resolveString("$L(CleanSweepStrings, cancelButtonLabel)")) == 0)
					return false;		
			}
			else
			{
				Frame frame = ((SwingWizardUI) wizardui).getFrame();
				PopupDialog pd = new PopupDialog(frame, title, message, PopupDialog.OK_CANCEL_OPTION);
				// Cancel in the Swing dialog keeps the user on the panel.
				if(pd.show() == PopupDialog.CHOICE_CANCEL) return false;
			}
			
			// This is reached only after the user confirms an empty list. The restricted-logins
			// bean is then turned off so it stays consistent with having no exclusions.
			IPRestrictedLoginsPanel rlp = (IPRestrictedLoginsPanel) getWizardTree().findWizardBean("ipRestrictedLoginsBean");
			rlp.setIpRestrictedLoginsEnabled("false");
		}
		
		// Serializes the model the same way execute does. This runs on every exit that returns
		// true, whether or not the list is empty.
		ipExclude = model.toString();
		if(ipExclude.length() == 0)
			ipExclude = "";
		else
		{
			ipExclude = ipExclude.substring(1, ipExclude.length() - 1);
			ipExclude = ipExclude.replace(',', ';');
			ipExclude = ipExclude.replaceAll("; ", ";");
		}
		
		return true;
	}

	/**
	 * Produces one options-file line of the form "-W <beanId>.ipExclude=<value>". When type is 1
	 * the value comes from getOptionsFileTemplateValueStr; for any other type it is the current
	 * ipExclude.
	 */
	public OptionsTemplateEntry[] getOptionsTemplateEntries(int type)
	{
		String name = "IP Addresses to Exclude Information";
		String description = "Sets the list of IP Addresses to Exclude.";
		String template = "-W " + getBeanId() + ".ipExclude=";
		if(type == 1)
			template = template + getOptionsFileTemplateValueStr();
		else
			template = template + getIpExclude();
		return new OptionsTemplateEntry[] {
			new OptionsTemplateEntry(name, description, template)
		};
	}

	/**
	 * Replacing the model swaps the list that loadConfig fills and that the duplicate and length
	 * checks read.
	 */
	protected void setModel(DefaultListModel dlm)
	{
		model = dlm;
	}
	
	protected DefaultListModel getModel()
	{
		return model;
	}
	
	public void setIpExclude(String s)
	{
		ipExclude = s;
	}
	
	public String getIpExclude()
	{
		return ipExclude;
	}
	
	public String getLabel() 
	{
		return label;
	}

	public void setLabel(String l) 
	{
		label = l;
	}
	
	public String getConsoleLabel1() 
	{
		return consoleLabel1;
	}

	public void setConsoleLabel1(String l) 
	{
		consoleLabel1 = l;
	}
	
	public String getConsoleLabel2() 
	{
		return consoleLabel2;
	}

	public void setConsoleLabel2(String l) 
	{
		consoleLabel2 = l;
	}

	public String getConsoleLabel3() 
	{
		return consoleLabel3;
	}

	public void setConsoleLabel3(String l) 
	{
		consoleLabel3 = l;
	}
	
  /**
   * Registers PopupDialog with the builder, because every non-console message path creates one. A
   * failure to add it is only logged.
   */
  public void build(WizardBuilderSupport bs) 
  {
  	super.build(bs);
  	try
  	{
  		bs.putClass("com.synerio.PopupDialog");
  	}
  	catch(IOException ioe)
  	{
  		logEvent(this, "err", ioe);
  	}
  }
}
