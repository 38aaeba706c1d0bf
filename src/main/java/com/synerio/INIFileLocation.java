/*
 * Sets location to the system drive of the install directory on Windows and to the fixed path
 * /var/spool elsewhere, exposed through getLocation.
 */
package com.synerio;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

public class INIFileLocation extends WizardAction
{
	public String location = "";

	public void execute( WizardBeanEvent evt)
	{
		if (System.getProperty("os.name").startsWith("Windows"))
				location = resolveString("$SysDrive($D(install))");
		else
		     	location = resolveString("/var/spool");
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation( String value )
	{
		location = value;
	}
}
