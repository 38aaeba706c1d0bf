package com.synerio;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

/**
 * Wizard action that lets only one uninstaller run at a time, using a marker file in the temp
 * directory as the lock.
 */
public class UninstallerLock extends WizardAction
{

	public UninstallerLock()
	{
	}

	public void execute(WizardBeanEvent event)
	{
		try {
			String lockPath = resolveString("$D(temp)/smhulock.tmp");
			File lockFile = new File(lockPath);

			ShutdownThread shutdownThread = new ShutdownThread(lockPath);

			// A marker that cannot be created because it exists means another run holds the lock.
			// Tell the user, then exit with code 100 without touching the file.
			if (!lockFile.createNewFile())
			{
				WizardUI ui = getWizard().getUI();
				String title = resolveString("$L(CleanSweepStrings, uninstallerAlreadyRunningMsgTitle)");
				String message = resolveString("$L(CleanSweepStrings, uninstallerAlreadyRunningMsgLabel)");
				if (ui instanceof ConsoleWizardUI)
				{
					try {
						getWizard().getServices().displayUserMessage(title, message, 4);
					} catch (ServiceException serviceex)
					{
					}
				} else if (ui instanceof SwingWizardUI)
				{
					SwingWizardUI sui = (SwingWizardUI) ui;
					Frame frame = sui.getFrame();
					PopupDialog pd = new PopupDialog(frame, title, message, PopupDialog.OK_OPTION);
					pd.show();
				}

				getWizard().exit(100);
			} else
			{
				// The marker was created above. An IOException there ends the action quietly
				// through the outer catch.
				try {
					// Only the run that creates the marker registers the hook, and a registration
					// failure is ignored.
					Runtime.getRuntime().addShutdownHook(shutdownThread);
				} catch (Throwable t)
				{
					//swallow
				}
			}
		} catch (IOException ioex)
		{
		}
	}

	public void build(WizardBuilderSupport support)
	{
		super.build(support);
		try {
			// Both helpers used by execute are added here so they are packaged with the built
			// wizard.
			support.putClass("com.synerio.PopupDialog");
			support.putClass("com.synerio.ShutdownThread");
		} catch (IOException e)
		{
			logEvent(this, "err", e);
		}
	}
}
