/*
 * Holds the IP restricted logins setting as a "true"/"false" string, together with the label texts
 * its Swing and console views show. loadConfig chooses where the value comes from according to the
 * resolved loadConfigFile variable and normalises it, and execute runs loadConfig when the bean
 * runs. getOptionsTemplateEntries writes the value out as a -W options line naming this field.
 */
package com.synerio;

/*
<properties sheet="true" panel="true" category="IPRestrictedLogins"/>
<property category="IPRestrictedLogins" name="checkBoxLabel"/>
<property category="IPRestrictedLogins" name="description"/>
<property category="IPRestrictedLogins" name="label"/>
<property category="IPRestrictedLogins" name="label2"/>
 */

public class IPRestrictedLoginsPanel extends com.installshield.wizard.WizardPanel
{
public String ipRestrictedLoginsEnabled = "";
public String label = "$L(CleanSweepStrings, ipRestrictedLogins.label)";
public String label2 = "$L(CleanSweepStrings, ipRestrictedLogins.label2)";
public String checkBoxLabel = "$L(CleanSweepStrings, ipRestrictedLogins.checkBoxLabel)";

public IPRestrictedLoginsPanel()
	{
	setDescription("$L(CleanSweepStrings, ipRestrictedLogins.description)");
	}


    public void execute( com.installshield.wizard.WizardBeanEvent evt )
    	{
	loadConfig();   // load the setting from the selected config source
    	}

    public void loadConfig()
    	{
	String ipr = "";

	// "options" keeps the field as it already stands, while "xml" and "ini" read the value from
	// other beans; an unrecognised source leaves ipr empty.
	if ( resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("options") == 0 )
	    	ipr = ipRestrictedLoginsEnabled;

	else if ( resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("xml") == 0 )
	    	ipr = resolveString("$W(xmlFileReaderBean.ipRestriction)");

	else if ( resolveString("$W(getLoadConfigFileBean.loadConfigFile)").compareTo("ini") == 0 )
	    	ipr = resolveString("$W(ipRestrictionIniValueBean.value)");

	// Anything not equal to "true", ignoring case, becomes "false". A match is stored as read, so
	// "TRUE" from the ini source stays "TRUE", and later checks use equalsIgnoreCase.
	if ( ipr.equalsIgnoreCase("true") )
		setIpRestrictedLoginsEnabled(ipr);
	else
		setIpRestrictedLoginsEnabled("false");
	}

    public com.installshield.wizard.OptionsTemplateEntry[] getOptionsTemplateEntries( int archiveType )
    	{
    	// display name and description
        String name = "IP Restricted Logins Information";
        String description = "Sets the IP Restricted Logins Enabled variable to true or false.";

        // option prefix for the ipRestrictedLoginsEnabled property
        String defaultValueStr = "-W " + getBeanId() + ".ipRestrictedLoginsEnabled=";
        String value;

        // Archive type 1 gets the template placeholder value, and other types get the current
        // value, e.g. "-W <beanId>.ipRestrictedLoginsEnabled=false".
        if ( archiveType == 1 )
        	value = defaultValueStr + getOptionsFileTemplateValueStr();
        else
	    	value = defaultValueStr + getIpRestrictedLoginsEnabled();

        // create template entry
        com.installshield.wizard.OptionsTemplateEntry[] templateEntries =
            { new com.installshield.wizard.OptionsTemplateEntry(name, description, value) };

        return templateEntries;
    	}

  	public String getLabel()
  		{
  		return label;
  		}

  	public void setLabel( String v )
  		{
  		this.label = v;
  		}

  	public String getLabel2()
  		{
  		return label2;
  		}

  	public void setLabel2( String v )
  		{
  		this.label2 = v;
  		}

   	public String getIpRestrictedLoginsEnabled()
  		{
  		return ipRestrictedLoginsEnabled;
  		}

  	public void setIpRestrictedLoginsEnabled( String v )
  		{
  		this.ipRestrictedLoginsEnabled = v;
  		}

  	public String getCheckBoxLabel()
  		{
  		return checkBoxLabel;
  		}

  	public void setCheckBoxLabel( String v )
  		{
  		this.checkBoxLabel = v;
  		}

}
