/*
 * Picks which configuration source the wizard loads and stores it in loadConfigFile as options,
 * xml or ini, leaving default when none is found. execute scans the command line first, then
 * checks files named by other wizard beans.
 */
package com.synerio;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;

/**
 * Get Config File to be loaded.
 */
public class GetLoadConfigFile extends WizardAction
{
	public String loadConfigFile = "default";
	
	public void execute( WizardBeanEvent evt )
	{
        // Load config from the -options file if given, else from the XML file, else from an INI file.
        String[] args = getWizard().getCommandLineArgs();

        for( int i = 0; i < args.length; i++ )
        {
            if( args[i].compareTo("-options")==0 ){
               // Only the first -options flag counts; if its following argument is missing or not
               // an existing file, the loop stops and the file checks below decide.
               if( (i+1 < args.length ) && new File(args[i+1]).exists()) {
                  loadConfigFile = "options";
                  return;
               }
               break;
            }
        }

        if(new File(resolveString("$W(xmlFileReaderBean.fileName)")).exists())
               loadConfigFile = "xml";
        else {
          if(new File(resolveString("$W(anonymousAccessIniValueBean.fileName)")).exists())
                loadConfigFile = "ini";
          else if(new File(resolveString("$W(localAccessEnabledIniValueBean.fileName)")).exists())
                loadConfigFile = "ini";

        }
	}

	public String getLoadConfigFile()
	{
		return loadConfigFile;
	}

	public void setLoadConfigFile( String loadConfigFile )
	{
		this.loadConfigFile = loadConfigFile;
	}    
}
