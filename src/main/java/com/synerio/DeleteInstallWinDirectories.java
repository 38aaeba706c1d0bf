/*
 * Waits five seconds, then uses the wizard's file service to remove a leftover directory on the
 * system drive of the install location, swallowing any exception.
 */
package com.synerio;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

//
//   Name: DeleteInstallWinDirectories.java
//
//   <Description>
//     WizardAction to delete leftover directories on the install drive.
//

public class DeleteInstallWinDirectories extends WizardAction {
    public void execute(WizardBeanEvent evt) {
	try {
	    Thread.sleep(5000);
	    FileService fs = (FileService)getService("fileService");
			
	    String installLocation = resolveString("$SysDrive($D(install))");

	    String[] directories = new String[] {
		installLocation + "/hp/permscrdir"
	    }; 

	    for (int i=0; i<directories.length; i++)
	    {
		// Removes only directories that are present.
		if (fs.fileExists(directories[i]))
		    fs.deleteDirectory(directories[i], false, true);	
	    }
	}
	catch(Exception e){}
    }

    /**
     * Declares the file service as required, so getService can supply it when execute runs.
     */
    public void build(WizardBuilderSupport support){
        support.putRequiredService("fileService");
    }
}
