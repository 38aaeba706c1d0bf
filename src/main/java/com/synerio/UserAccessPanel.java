package com.synerio;

import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

/**
 * Panel holding three settings as strings: the anonymous access flag and the local access flag
 * ("true"/"false"), and the local access type ("Anonymous"/"Administrator"). The label and caption
 * fields hold $L resource keys that the console and Swing views resolve.
 */
public class UserAccessPanel extends WizardPanel {
	/**
	 * These start empty. loadConfig turns empty values into "false" and "Anonymous".
	 */
	public String anonymousAccessEnabled = "";
	public String localAccessEnabled = "";
	public String localAccessType = "";
	public String label = "$L(CleanSweepStrings, userAccess.label)";
	public String anonymousAccessLabel = "$L(CleanSweepStrings, userAccess.anonymousAccessLabel)";
	public String localAccessLabel = "$L(CleanSweepStrings, userAccess.localAccessLabel)";
	public String localAnonymousAccessLabel = "$L(CleanSweepStrings, userAccess.localAnonymousAccessLabel)";
	public String localAdministratorAccessLabel = "$L(CleanSweepStrings, userAccess.localAdministratorAccessLabel)";
	public String anonymousAccessCaption = "$L(CleanSweepStrings, userAccess.anonymousAccessCaption)";
	public String localAccessCaption = "$L(CleanSweepStrings, userAccess.localAccessCaption)";
	
	public UserAccessPanel() {
		setDescription("$L(CleanSweepStrings, userAccess.description)");
	}
	
	/**
	 * Each execution reloads the values from the selected configuration source, replacing whatever
	 * the fields held.
	 */
	public void execute(WizardBeanEvent event)
	{
		loadConfig();
	}
	
	/**
	 * getLoadConfigFileBean.loadConfigFile selects the source. "options" keeps the current field
	 * values, for example those set by -W assignments. "xml" reads from xmlFileReaderBean. "ini"
	 * reads from the three ini value beans. Any other value leaves every tag empty, so the
	 * defaults apply.
	 */
	public void loadConfig()
	{
		String anonymousAccessTag = "";
		String localAccessTag = "";
		String localAccessTypeTag = "";
		if (resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("options")==0)
		{
			anonymousAccessTag = anonymousAccessEnabled;
			localAccessTag = localAccessEnabled;
			localAccessTypeTag = localAccessType;
		}
		else if (resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("xml")==0)
		{
			anonymousAccessTag = resolveString("$W(xmlFileReaderBean.anonymousAccessEnabled)");
			localAccessTag = resolveString("$W(xmlFileReaderBean.localAccessEnabled)");
			localAccessTypeTag = resolveString("$W(xmlFileReaderBean.localAccessType)");
		}
		else if (resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("ini")==0)
		{
			anonymousAccessTag = resolveString("$W(anonymousAccessIniValueBean.value)");
			localAccessTag = resolveString("$W(localAccessEnabledIniValueBean.value)");
			localAccessTypeTag = resolveString("$W(localAccessTypeIniValueBean.value)");
		}
		
		// Anything other than "true", in any letter case, becomes "false". A matching value keeps
		// its case, so "TRUE" stays "TRUE". Readers therefore compare with equalsIgnoreCase.
		if (anonymousAccessTag.equalsIgnoreCase("true"))
			setAnonymousAccessEnabled(anonymousAccessTag);
		else
			setAnonymousAccessEnabled("false");
			
		if (localAccessTag.equalsIgnoreCase("true"))
			setLocalAccessEnabled(localAccessTag);
		else
			setLocalAccessEnabled("false");
			
		// Any type other than "Administrator", including an empty one, becomes "Anonymous".
		if (localAccessTypeTag.equalsIgnoreCase("Administrator"))
			setLocalAccessType(localAccessTypeTag);
		else
			setLocalAccessType("Anonymous");
			
	}
	
	/**
	 * Builds one options-file line per setting, each in the form "-W <beanId>.<property>=<value>".
	 * The property names must match the public fields so that the -W assignments land in them.
	 */
	public OptionsTemplateEntry[] getOptionsTemplateEntries(int whichTemplate)
	{
		String anonymousAccessEnabledTitle = "Anonymous Access Enabled/Disabled Information";
		String anonymousAccessEnabledDescription = "Sets the Anonymous Access Enabled variable to true or false.";
		String anonymousAccessEnabledTxtDefaultValue = "-W " + getBeanId() + ".anonymousAccessEnabled=";
		String localAccessEnabledTitle = "Local Access Enabled/Disabled Information";
		String localAccessEnabledDescription = "Sets the Local Access Enabled variable to true or false.";
		String localAccessEnabledTxtDefaultValue = "-W " + getBeanId() + ".localAccessEnabled=";
		String localAccessTypeTitle = "Local Access Type Information";
		String localAccessTypeDescription = "Sets the Local Access Type variable to Anonymous or Administrator.";
		String localAccessTypeTxtDefaultValue = "-W " + getBeanId() + ".localAccessType=";
		String anonymousAccessEnabledEntry;
		String localAccessEnabledEntry;
		String localAccessTypeEntry;
		// Template 1 writes the framework's placeholder value. Any other template writes the
		// current values, for example "-W <beanId>.localAccessType=Administrator".
		if(whichTemplate == 1){
			anonymousAccessEnabledEntry =  anonymousAccessEnabledTxtDefaultValue + getOptionsFileTemplateValueStr();
			localAccessEnabledEntry = localAccessEnabledTxtDefaultValue + getOptionsFileTemplateValueStr();
			localAccessTypeEntry = localAccessTypeTxtDefaultValue + getOptionsFileTemplateValueStr();
		}else{
			anonymousAccessEnabledEntry =  anonymousAccessEnabledTxtDefaultValue + getAnonymousAccessEnabled();
			localAccessEnabledEntry = localAccessEnabledTxtDefaultValue + getLocalAccessEnabled();
			localAccessTypeEntry = localAccessTypeTxtDefaultValue + getLocalAccessType();
		}
		return new OptionsTemplateEntry[] { 
			new OptionsTemplateEntry(anonymousAccessEnabledTitle, anonymousAccessEnabledDescription, anonymousAccessEnabledEntry),
			new OptionsTemplateEntry(localAccessEnabledTitle, localAccessEnabledDescription, localAccessEnabledEntry),
			new OptionsTemplateEntry(localAccessTypeTitle, localAccessTypeDescription, localAccessTypeEntry)
		};
	}
	/**
	 * Gets the label attribute of the UserAccessPanel object
	 *
	 * @return   The label value
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * Sets the label attribute of the UserAccessPanel object
	 *
	 * @param label  The new label value
	 */
	public void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * Gets the anonymousAccessEnabled attribute of the UserAccessPanel object
	 *
	 * @return   The anonymousAccessEnabled value
	 */
	public String getAnonymousAccessEnabled()
	{
		return anonymousAccessEnabled;
	}

	/**
	 * Sets the anonymousAccessEnabled attribute of the UserAccessPanel object
	 *
	 * @param anonymousAccessEnabled  The new anonymousAccessEnabled value
	 */
	public void setAnonymousAccessEnabled(String anonymousAccessEnabled)
	{
		this.anonymousAccessEnabled = anonymousAccessEnabled;
	}

	/**
	 * Gets the localAccessEnabled attribute of the UserAccessPanel object
	 *
	 * @return   The localAccessEnabled value
	 */
	public String getLocalAccessEnabled()
	{
		return localAccessEnabled;
	}

	/**
	 * Sets the localAccessEnabled attribute of the UserAccessPanel object
	 *
	 * @param localAccessEnabled  The new localAccessEnabled value
	 */
	public void setLocalAccessEnabled(String localAccessEnabled)
	{
		this.localAccessEnabled = localAccessEnabled;
	}

	/**
	 * Gets the localAccessType attribute of the UserAccessPanel object
	 *
	 * @return   The localAccessType value
	 */
	public String getLocalAccessType()
	{
		return localAccessType;
	}

	/**
	 * Sets the localAccessType attribute of the UserAccessPanel object
	 *
	 * @param localAccessType  The new localAccessType value
	 */
	public void setLocalAccessType(String localAccessType)
	{
		this.localAccessType = localAccessType;
	}

	/**
	 * Gets the anonymousAccessCaption attribute of the UserAccessPanel object
	 *
	 * @return   The anonymousAccessCaption value
	 */
	public String getAnonymousAccessCaption()
	{
		return anonymousAccessCaption;
	}

	/**
	 * Sets the anonymousAccessCaption attribute of the UserAccessPanel object
	 *
	 * @param anonymousAccessCaption  The new anonymousAccessCaption value
	 */
	public void setAnonymousAccessCaption(String anonymousAccessCaption)
	{
		this.anonymousAccessCaption = anonymousAccessCaption;
	}

	/**
	 * Gets the localAccessCaption attribute of the UserAccessPanel object
	 *
	 * @return   The localAccessCaption value
	 */
	public String getLocalAccessCaption()
	{
		return localAccessCaption;
	}

	/**
	 * Sets the localAccessCaption attribute of the UserAccessPanel object
	 *
	 * @param localAccessCaption  The new localAccessCaption value
	 */
	public void setLocalAccessCaption(String localAccessCaption)
	{
		this.localAccessCaption = localAccessCaption;
	}

	/**
	 * Gets the anonymousAccessLabel attribute of the UserAccessPanel object
	 *
	 * @return   The anonymousAccessLabel value
	 */
	public String getAnonymousAccessLabel()
	{
		return anonymousAccessLabel;
	}

	/**
	 * Sets the anonymousAccessLabel attribute of the UserAccessPanel object
	 *
	 * @param anonymousAccessLabel  The new anonymousAccessLabel value
	 */
	public void setAnonymousAccessLabel(String anonymousAccessLabel)
	{
		this.anonymousAccessLabel = anonymousAccessLabel;
	}

	/**
	 * Gets the localAccessLabel attribute of the UserAccessPanel object
	 *
	 * @return   The localAccessLabel value
	 */
	public String getLocalAccessLabel()
	{
		return localAccessLabel;
	}

	/**
	 * Sets the localAccessLabel attribute of the UserAccessPanel object
	 *
	 * @param localAccessLabel  The new localAccessLabel value
	 */
	public void setLocalAccessLabel(String localAccessLabel)
	{
		this.localAccessLabel = localAccessLabel;
	}

	/**
	 * Gets the localAnonymousAccessLabel attribute of the UserAccessPanel object
	 *
	 * @return   The localAnonymousAccessLabel value
	 */
	public String getLocalAnonymousAccessLabel()
	{
		return localAnonymousAccessLabel;
	}

	/**
	 * Sets the localAnonymousAccessLabel attribute of the UserAccessPanel object
	 *
	 * @param localAnonymousAccessLabel  The new localAnonymousAccessLabel value
	 */
	public void setLocalAnonymousAccessLabel(String localAnonymousAccessLabel)
	{
		this.localAnonymousAccessLabel = localAnonymousAccessLabel;
	}

	/**
	 * Gets the localAdministratorAccessLabel attribute of the UserAccessPanel object
	 *
	 * @return   The localAdministratorAccessLabel value
	 */
	public String getLocalAdministratorAccessLabel()
	{
		return localAdministratorAccessLabel;
	}

	/**
	 * Sets the localAdministratorAccessLabel attribute of the UserAccessPanel object
	 *
	 * @param localAdministratorAccessLabel  The new localAdministratorAccessLabel value
	 */
	public void setLocalAdministratorAccessLabel(String localAdministratorAccessLabel)
	{
		this.localAdministratorAccessLabel = localAdministratorAccessLabel;
	}
}
