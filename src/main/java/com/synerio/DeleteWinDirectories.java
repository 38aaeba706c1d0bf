/*
 * Deletes the product's directories under the resolved install location, first using the Windows
 * registry to decide whether the bin directory is shared. If both keys of either checked registry
 * pair exist, bin counts as shared and only a fixed list of files in it is deleted; otherwise bin
 * is deleted whole. Each listed non-bin directory is removed when it exists.
 */
package com.synerio;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;

public class DeleteWinDirectories extends WizardAction
{
	public void execute( WizardBeanEvent evt)
	{
		// Assume the bin directory is shared unless the registry says otherwise.
		boolean isService = true;

		try
		{
			// A ServiceException here leaves isService at true, so a failed registry lookup falls
			// through to the file-by-file branch.
			Win32RegistryService win32Reg =
				(Win32RegistryService) getService(
					"win32RegistryService");
			// 4 is the HKEY_LOCAL_MACHINE root key
			isService =
				   (win32Reg.keyExists(
					4,
					"SYSTEM\\CurrentControlSet\\Services\\cpqvcagent")
					&& win32Reg.keyExists(
					4,
					"SOFTWARE\\Hewlett-Packard\\Version Control Agent"))
					|| (win32Reg.keyExists(
					   4,
					   "SYSTEM\\CurrentControlSet\\Services\\cpqsrhmo")
					&& win32Reg.keyExists(
					   4,
					   "SOFTWARE\\Hewlett-Packard\\Version Control Repository Manager"));
		}
		catch (ServiceException serE)
		{
		}

		try
		{
			// An InterruptedException from this pause lands in the catch at the end, and then
			// nothing is deleted.
			Thread.sleep(5000);
			FileService fS =
				(FileService) getService(
					"fileService");

			String baseDir = resolveString("$P(cleanSweepProductBean.installLocation)");

			String[] completeDirs =
				{
					baseDir + "/bin/iconv",
					baseDir + "/certs",
					baseDir + "/conf",
					baseDir + "/data/error",
					baseDir + "/data/icons",
					baseDir + "/data/isdocs",
					baseDir + "/data/manual",
					baseDir + "/include",
					baseDir + "/lib",
					baseDir + "/logs",
					baseDir + "/modules",
					baseDir + "/namazu",
					baseDir + "/session"};

			for (int i = 0; i < completeDirs.length; i++)
			{
				if (fS.fileExists(completeDirs[i]))
				{
					fS.deleteDirectory(completeDirs[i], false, true);
				}
			}

			if (!isService)
			{
				fS.deleteDirectory(baseDir + "/bin", false, true);
			}
			else
			{
				// The bin directory is shared, so only remove this product's files from it.
				File[] files =
					{
						new File(baseDir + "/bin/domc.dll"),
						new File(baseDir + "/bin/hpsmhd.exe"),
						new File(baseDir + "/bin/iconv.dll"),
						new File(baseDir + "/bin/libapr.dll"),
						new File(baseDir + "/bin/libapriconv.dll"),
						new File(baseDir + "/bin/libaprutil.dll"),
						new File(baseDir + "/bin/libhttpd.dll"),
						new File(baseDir + "/bin/smhstart.exe"),
						new File(baseDir + "/bin/php.ini"),
						new File(baseDir + "/bin/smhreset.exe")};

				for (int i = 0; i < files.length; i++)
				{
					// File.delete returns false rather than throwing, so a missing or undeletable
					// file is skipped quietly.
					files[i].delete();
				}
			}
		}
		catch (Exception e)
		{
			// Any failure stops the remaining deletions; whatever was removed before it stays
			// removed.
			e.printStackTrace();
		}
	}

	public void build( WizardBuilderSupport support )
	{
        support.putRequiredService("fileService");
		return;
	}
}
