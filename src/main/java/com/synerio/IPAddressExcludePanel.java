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
 * This wizard panel keeps the excluded addresses and ranges in a list model. It also mirrors them
 * into ipExclude as a semicolon-joined string.
 */
public class IPAddressExcludePanel extends WizardPanel {
	public DefaultListModel model;
	public String ipExclude;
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

	public void loadConfig() 
	{
		// load ip addresses to exclude
		String exclude = "";
		String firstIPAddress = "";
		String secondIPAddress = "";
		String firstIPHeader = "";
		String secondIPHeader = "";
		int commaCount = 0;
		int k = 0;
		
		int firstIPArray[] = new int [4];
		int secondIPArray[] = new int [4];
		
		// The list source depends on the loadConfigFile value. Any other value leaves exclude
		// empty, and nothing is added.
		if(resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("options") == 0)
			exclude = ipExclude;
		else if(resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("xml") == 0)
			exclude = resolveString("$W(xmlFileReaderBean.ipExclude)");
		else if(resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("ini") == 0)
			exclude = resolveString("$W(ipExcludeIniValueBean.value)");
		
		// Commas are accepted as separators as well as semicolons.
		exclude = exclude.replace(',', ';');
		for(int i = 0; i < exclude.length(); i++)
		{
			char singleChar = exclude.charAt(i);
			if(singleChar == ';')
				commaCount++;
		}

		// The entry count is separators plus one, and an empty string gives no entries. "a;b;c"
		// has 2 separators and so 3 entries. A trailing separator yields an empty last entry,
		// which fails validation and is skipped.
		if(exclude.length() > 0)
			commaCount++;

		for(int k1 = 0; k1 < commaCount; k1++)
		{
			// k holds the start of the current entry, and l is the next separator after it.
			int l = exclude.indexOf(';', k);
			String s1;
			if(k1 != commaCount - 1)
			{
				s1 = exclude.substring(k, l);
				k = l + 1;
			}
			else
			{
				s1 = exclude.substring(k);
			}
			
			// Trimmed before the dash is looked for, so the split falls at the dash.
			s1 = s1.trim();
			int i1;
			// If no dash is found, i1 ends at s1.length() and the entry is treated as a single
			// address.
			for(i1 = 0; i1 < s1.length(); i1++)
			{
				char c = s1.charAt(i1);
				if(c == '-')
					break;
			}

			if(i1 != s1.length())
			{
				firstIPAddress = s1.substring(0, i1);
				secondIPAddress = s1.substring(i1 + 1);
				// These checks pass false, so bad entries read from a configuration are dropped
				// without any message to the user.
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
					
				s1 = firstIPHeader;
				s1 += "-";
				s1 += secondIPHeader;
					
				// An entry is skipped if it is already listed or if adding it would push the
				// joined list past 1024 characters.
				if(!duplicateIPAddress(s1, false) && !exceedsCumulativeLength(s1, false))			
					getModel().addElement(s1);
				continue;
			}
						
			secondIPArray[0] = -1;
			secondIPArray[1] = secondIPArray[2] = secondIPArray[3] = 0;
			s1 = s1.trim();
			if(ipAddressValid(s1, firstIPArray, "", false) && !isLoopbackAddress(firstIPArray, secondIPArray, false))
			{
				firstIPHeader = Integer.toString(firstIPArray[0]);
				firstIPHeader += ".";
				firstIPHeader += Integer.toString(firstIPArray[1]);
				firstIPHeader += ".";
				firstIPHeader += Integer.toString(firstIPArray[2]);
				firstIPHeader += ".";
				firstIPHeader += Integer.toString(firstIPArray[3]);			
				s1 = firstIPHeader;
				
				if(!duplicateIPAddress(s1, false) && !exceedsCumulativeLength(s1, false))
				{			
					getModel().addElement(s1);
				}
			}
		}
}
	
	/**
	 * The array is filled even when the result is false, so callers must check the return value
	 * before using it. An empty s1 marks a single address rather than one end of a range and picks
	 * a different message.
	 */
	public boolean ipAddressValid(String s, int[] ipAddressArray, String s1, boolean displayMessage)
	{
		boolean bool = true;
		String s2 = s;
		s2 = s2.trim();

		// matches() needs the whole trimmed string to be four dot-separated digit runs. Each octet
		// is range-checked afterwards.
		Pattern pattern = Pattern.compile("\\d{1,}?\\.\\d{1,}?\\.\\d{1,}?\\.\\d{1,}?");
		Matcher matcher = pattern.matcher(s2);
		
		String s3;
		
		if(!matcher.matches())
			bool = false;
		else
		{
			s3 = s2;
			int i = s3.indexOf('.');
			
			try
			{
				ipAddressArray[0] = Integer.parseInt(s3.substring(0, i));
			}
			catch(NumberFormatException nfe)
			{
				// A digit run too long for an int would throw here. It is mapped to 256 so the
				// range check below rejects it.
				ipAddressArray[0] = 256;
			}
			
			if(ipAddressArray[0] > 255)
				bool = false;
			s3 = s3.substring(i + 1);
			i = s3.indexOf('.');
			
			try
			{
				ipAddressArray[1] = Integer.parseInt(s3.substring(0, i));
			}
			catch(NumberFormatException nfe)
			{
				ipAddressArray[1] = 256;
			}
			
			if(ipAddressArray[1] > 255)
				bool = false;
			s3 = s3.substring(i + 1);
			i = s3.indexOf('.');
			
			try
			{
				ipAddressArray[2] = Integer.parseInt(s3.substring(0, i));
			}
			catch(NumberFormatException nfe)
			{
				ipAddressArray[2] = 256;
			}
			
			if(ipAddressArray[2] > 255)
				bool = false;
			s3 = s3.substring(i + 1);
			
			try
			{
				ipAddressArray[3] = Integer.parseInt(s3.substring(0));
			}
			catch(NumberFormatException nfe)
			{
				ipAddressArray[3] = 256;
			}
			
			if(ipAddressArray[3] > 255)
				bool = false;
		}

		if(!bool && displayMessage)
		{
			String s4 = resolveString("$L(CleanSweepStrings, ipAddress.invalidIPAddressMsgTitle)");
			String s5;
			if(s1.compareTo("") == 0)
				if(s2.compareTo("") == 0)
					if(getWizard().getUI() instanceof ConsoleWizardUI)
						s5 = resolveString("$L(CleanSweepStrings, ipAddress.consoleBlankIPAddressLabel)");
					else
						s5 = resolveString("$L(CleanSweepStrings, ipAddress.blankStartingIPAddressLabel)");
				else
					s5 = resolveString("$L(CleanSweepStrings, ipAddress.invalidIPAddressLabel)");
			else
			if(s2.compareTo("") == 0)
			{
				if(getWizard().getUI() instanceof ConsoleWizardUI)
					s5 = resolveString("$L(CleanSweepStrings, ipAddress.consoleBlankIPAddressLabel)");
				else
					s5 = resolveString("$L(CleanSweepStrings, ipAddress.blankStartingIPAddressLabel)");
			}
			else
			{
				s = s1;
				s3 = "$L(CleanSweepStrings, ipAddress.invalidStartEndIPAddressLabel, ";
				s3 += s;
				s3 += ")";
				s5 = resolveString(s3);
			}
			
			WizardUI wizardUI = getWizard().getUI();
			
			if(wizardUI instanceof ConsoleWizardUI)
				try
				{
					getWizard().getServices().displayUserMessage(s4, s5, 4);
				}
				catch(ServiceException se)
				{
					logEvent(this, "err", se);
				}
			else
			{
				Frame frame = ((SwingWizardUI) wizardUI).getFrame();
				PopupDialog pd = new PopupDialog(frame, s4, s5, PopupDialog.OK_OPTION);
				pd.show();
			}
		}
		
		return bool;
	}
	
	public boolean ipAddressRangeValid(int ai[], int ai1[], boolean flag)
	{
		boolean flag1 = true;
		String s = resolveString("$L(CleanSweepStrings, ipAddress.invalidIPAddressMsgTitle)");
		int counter = 0;
		
		while(counter < 4) 
		{
			if(ai[counter] < ai1[counter]) 
			{
				flag1 = true;
				break;
			}
			if(ai[counter] > ai1[counter]) 
			{
				flag1 = false;
				
				if(flag) 
				{
					String s1 = resolveString("$L(CleanSweepStrings, ipAddress.invalidIPAddressRangeLabel)");
					WizardUI wizardui = getWizard().getUI();
					if(wizardui instanceof ConsoleWizardUI)
					{
						try
						{
							getWizard().getServices().displayUserMessage(s, s1, 4);
						}
						catch(ServiceException se)
						{
							logEvent(this, "err", se);
						}
					}
					else
					{
						Frame frame = ((SwingWizardUI) wizardui).getFrame();
						PopupDialog pd = new PopupDialog(frame, s, s1, PopupDialog.OK_OPTION);
						pd.show();
					}
				}
				break;
			}
			counter++;
		}
		
		return flag1;
	}
	
	public boolean duplicateIPAddress(String s, boolean flag)
	{
		boolean flag1 = false;
		String s1 = "";
		for(int i = 0; i < model.getSize(); i++)
		{
			s1 = model.getElementAt(i).toString();
			if(s.compareTo(s1) != 0)
				continue;
			flag1 = true;
			if(flag)
			{
				if(s.indexOf('-') != -1)
					s1 = "$L(CleanSweepStrings, ipAddress.duplicateIPRangeMsgLabel, ";
				else
					s1 = "$L(CleanSweepStrings, ipAddress.duplicateIPMsgLabel, ";
				s1 += s;
				s1 += ", ";
				s1 += resolveString("$L(CleanSweepStrings, ipAddressExclude.ipAddressExcludeListLabel)");
				s1 += ")";
				
				String s2 = resolveString("$L(CleanSweepStrings, ipAddress.duplicateIPMsgTitle)");
				String s3 = resolveString(s1);
				WizardUI wizardui = getWizard().getUI();
				if(wizardui instanceof ConsoleWizardUI)
				{
					try
					{
						getWizard().getServices().displayUserMessage(s2, s3, 4);
					}
					catch(ServiceException se)
					{
						logEvent(this, "err", se);
					}
				}
				else
				{
					Frame frame = ((SwingWizardUI) wizardui).getFrame();
					new PopupDialog(frame, s2, s3, PopupDialog.OK_OPTION).show();
				}
			}
			break;
		}
		
		return flag1;
	}
	
	public boolean exceedsCumulativeLength(String s, boolean flag)
	{
		boolean flag1 = false;
		
			String s1 = model.toString();
			
			s1 = s1.substring(1, s1.length() - 1);
			s1 = s1.replace(',', ';');
			s1 = s1.replaceAll("; ", ";");

			// The length is the joined list, one separator and the new entry. With a joined list
			// of 1000 characters and a 30-character entry, the total is 1031, which is over 1024.
			int i = s1.length() + 1 + s.length();
			
			if(i > 1024)
			{
			flag1 = true;
			if(flag)
			{
				String s2 = "$L(CleanSweepStrings, ";
				WizardUI wizardui = getWizard().getUI();
				
				if(wizardui instanceof ConsoleWizardUI)
					s2 += "consoleMaximumCumulativeLengthMsgLabel";
				else
					s2 += "maximumCumulativeLengthMsgLabel";
				s2 += ", ";
			
				s2 += resolveString("$L(CleanSweepStrings, ipAddressExclude.description)");
				s2 += ", ";
			
				s2 += resolveString("$L(CleanSweepStrings, ipAddress.maxCumulativeLength)");
				s2 += ", ";
			
				s2 += s1.length();
				s2 += ", ";
			
				s2 += i;
				s2 += ")";
			
				String s3 = resolveString("$L(CleanSweepStrings, maximumCumulativeLengthMsgTitle)");
				String s4 = resolveString(s2);
				if(wizardui instanceof ConsoleWizardUI)
				{
					try
					{
						getWizard().getServices().displayUserMessage(s3, s4, 4);
					}
					catch(ServiceException se)
					{
						logEvent(this, "err", se);
					}
				}
				else
				{
					Frame frame = ((SwingWizardUI) wizardui).getFrame();
					new PopupDialog(frame, s3, s4, PopupDialog.OK_OPTION).show();
				}
			}
			}
	
		return flag1;
	}
	public boolean isLoopbackAddress(int ai[], int ai1[], boolean flag) 
	{
		String s = "127.0.0.1";
		int ai2[] = {
			127, 0, 0, 1
		};
		String s1 = "";

		for(int i = 0; i < 4; i++)
		{
			if(ai2[i] < ai[i])
				return false;
			if(ai2[i] > ai[i])
				break;
			if(i != 3)
				continue;
			
			if(flag)
			{
				s1 = "$L(CleanSweepStrings, ipAddressExclude.cannotExcludeIPMsgLabel, ";
				s1 += s;
				s1 += ")";
				
				String s2 = resolveString("$L(CleanSweepStrings, ipAddressExclude.cannotExcludeIPMsgTitle)");
				String s3 = resolveString(s1);
				WizardUI wizardui = getWizard().getUI();
				
				if(wizardui instanceof ConsoleWizardUI)
				{
					try
					{
						getWizard().getServices().displayUserMessage(s2, s3, 4);
					}
					catch(ServiceException se)
					{
						logEvent(this, "err", se);
					}
				}
				else
				{
					Frame frame = ((SwingWizardUI) wizardui).getFrame();
					new PopupDialog(frame, s2, s3, PopupDialog.OK_OPTION).show();
				}
			}
			
			return true;
		}

		for(int j = 0; j < 4; j++)
		{
			if(ai2[j] < ai1[j])
			{
				if(flag) 
				{
					s1 = "$L(CleanSweepStrings, ipAddressExclude.cannotExcludeIPMsgLabel, ";
					s1 += s;
					s1 += ")";
				
					String s2 = resolveString("$L(CleanSweepStrings, ipAddressExclude.cannotExcludeIPMsgTitle)");
					String s3 = resolveString(s1);
					WizardUI wizardui = getWizard().getUI();
				
					if(wizardui instanceof ConsoleWizardUI)
					{
						try
						{
							getWizard().getServices().displayUserMessage(s2, s3, 4);
						}
						catch(ServiceException se)
						{
							logEvent(this, "err", se);
						}
					}
					else
					{
						Frame frame = ((SwingWizardUI) wizardui).getFrame();
						new PopupDialog(frame, s2, s3, PopupDialog.OK_OPTION).show();
					}
				}
			
				return true;
			}
			if(ai2[j] > ai1[j])
				return false;
			if(j != 3)
				continue;
			
			if(flag)
			{
					s1 = "$L(CleanSweepStrings, ipAddressExclude.cannotExcludeIPMsgLabel, ";
					s1 += s;
					s1 += ")";
				
					String s2 = resolveString("$L(CleanSweepStrings, ipAddressExclude.cannotExcludeIPMsgTitle)");
					String s3 = resolveString(s1);
					WizardUI wizardui = getWizard().getUI();
				
					if(wizardui instanceof ConsoleWizardUI)
					{
						try
						{
							getWizard().getServices().displayUserMessage(s2, s3, 4);
						}
						catch(ServiceException se)
						{
							logEvent(this, "err", se);
						}
					}
					else
					{
						Frame frame = ((SwingWizardUI) wizardui).getFrame();
						new PopupDialog(frame, s2, s3, PopupDialog.OK_OPTION).show();
					}
			}
			return true;
		}

		return false;
	}

	public boolean queryExit(WizardBeanEvent ev)
	{
		// An empty list, when the includeNameSize property is "0", needs confirmation. Returning
		// false on cancel keeps the wizard on this panel.
		if(model.getSize() == 0 && System.getProperty("includeNameSize").compareTo("0") == 0)
		{
			String s = resolveString("$L(CleanSweepStrings, ipAddressExclude.noIPAddressesMsgTitle)");
			String s2 = resolveString("$L(CleanSweepStrings, ipAddressExclude.noIPAddressesMsgLabel)");
			if(getWizard().getUI() instanceof ConsoleWizardUI)
				s2 = resolveString("$L(CleanSweepStrings, ipAddressExclude.consoleNoIPAddressesMsgLabel)");
			
			WizardUI wizardui = getWizard().getUI();
			
			if(wizardui instanceof ConsoleWizardUI)
			{
				UserInputResponse uir = null;
				String s1 = resolveString("$L(CleanSweepStrings, okButtonLabel)");
				String s3 = resolveString("$L(CleanSweepStrings, cancelButtonLabel)");
				String as[] = {
					s1, s3
				};
				UserInputRequest uir1 = new UserInputRequest(s, s2, 2, as, s3);
				
				try
				{
					uir = getWizard().getServices().userInputRequested(uir1);
				}
				catch(ServiceException se)
				{
					// no answer to the request: log it and stay on the panel
					logEvent(this, "err", se);
					return false;
				}
				
				String s4 = (String) uir.getResponse();
				
				// The console answer is matched against the cancel label, ignoring case.
				if(s4.compareToIgnoreCase(resolveString("$L(CleanSweepStrings, cancelButtonLabel)")) == 0)
					return false;		
			}
			else
			{
				Frame frame = ((SwingWizardUI) wizardui).getFrame();
				PopupDialog pd = new PopupDialog(frame, s, s2, PopupDialog.OK_CANCEL_OPTION);
				// Cancel in the Swing dialog keeps the user on the panel.
				if(pd.show() == PopupDialog.CHOICE_CANCEL) return false;
			}
			
			// Restricted logins are turned off only after the user confirms the empty list.
			IPRestrictedLoginsPanel rlp = (IPRestrictedLoginsPanel) getWizardTree().findWizardBean("ipRestrictedLoginsBean");
			rlp.setIpRestrictedLoginsEnabled("false");
		}
		
		// ipExclude is refreshed in the semicolon-joined form so that the options template and
		// later loads read the current list.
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

	public OptionsTemplateEntry[] getOptionsTemplateEntries(int i)
	{
		String s = "IP Addresses to Exclude Information";
		String s1 = "Sets the list of IP Addresses to Exclude.";
		String s2 = "-W " + getBeanId() + ".ipExclude=";
		// For 1, the template placeholder value is written, and otherwise the current list is
		// written.
		if(i == 1)
			s2 = s2 + getOptionsFileTemplateValueStr();
		else
			s2 = s2 + getIpExclude();
		return new OptionsTemplateEntry[] {
			new OptionsTemplateEntry(s, s1, s2)
		};
	}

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
	
  public void build(WizardBuilderSupport bs) 
  {
  	super.build(bs);
  	try
  	{
  		// PopupDialog is added to the built installer because every Swing message in this panel
  		// creates one. A failure is only logged.
  		bs.putClass("com.synerio.PopupDialog");
  	}
  	catch(IOException ioe)
  	{
  		logEvent(this, "err", ioe);
  	}
  }
}
