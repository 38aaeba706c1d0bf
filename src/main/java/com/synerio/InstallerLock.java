package com.synerio;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

/**
 * Keeps a second installer from running while a lock file exists in the temp directory.
 */
public class InstallerLock extends com.installshield.wizard.WizardAction
{
public void execute(WizardBeanEvent evt) 
	{
	try
		{
		String lockFileName = resolveString("$D(temp)/smhlock.tmp");

		File lockFile = new File(lockFileName);		
		// ShutdownThread is given the lock file path.
		ShutdownThread shutdownHook = new ShutdownThread(lockFileName);		
	
		// A lock that cannot be created because it exists shows a message in the active UI and
		// then exits with status 100. Creating it checks and makes it in one step, and only then
		// is the hook that deletes it registered.
		if (!lockFile.createNewFile())
			{
			com.installshield.wizard.WizardUI ui = getWizard().getUI();
			String installerAlreadyRunningMsgTitle = resolveString("$L(CleanSweepStrings, installerAlreadyRunningMsgTitle)");
			String installerAlreadyRunningMsgLabel = resolveString("$L(CleanSweepStrings, installerAlreadyRunningMsgLabel)");
			
			if (ui instanceof com.installshield.wizard.console.ConsoleWizardUI)
				{
				try
					{
	    			getWizard().getServices().displayUserMessage(installerAlreadyRunningMsgTitle,installerAlreadyRunningMsgLabel, 4);
					}
				catch (com.installshield.wizard.service.ServiceException e)
					{    					
					}
				}
			else if (ui instanceof com.installshield.wizard.swing.SwingWizardUI)
				{
				PopupDialog popup = null;										

				Frame parentFrame = ((com.installshield.wizard.swing.SwingWizardUI)ui).getFrame();

				popup = new PopupDialog( parentFrame, installerAlreadyRunningMsgTitle, installerAlreadyRunningMsgLabel, PopupDialog.OK_OPTION );
				popup.show();
    				}

			// exit installer
			getWizard().exit( 100 );
			}	
		else
			{
			try
				{
				// Registration failures are swallowed, so the installer carries on without the hook.
				Runtime.getRuntime().addShutdownHook(shutdownHook);
				}
			catch (Throwable t)
				{
				}		
			}
		}
	catch (IOException e)
		{
		}
	}

	/**
	 * These classes are registered with the builder because execute creates them by name.
	 */
	public void build(WizardBuilderSupport support)
	{
		super.build(support);
    
		try
		{
			support.putClass("com.synerio.PopupDialog");
			support.putClass("com.synerio.ShutdownThread");	
		}

		catch (IOException e)
		{
			logEvent(this, "err", e);
		}
	
	}	

}
