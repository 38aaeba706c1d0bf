/*
 * Runs the program from start to end. A silent install driven by an options file is followed by an
 * uninstall. A second start is refused while a lock file sits in the temp folder. A build in this
 * JVM stops before any bean runs. The first two tests use a separate JVM through SetupProcess. The
 * third calls Setup.create directly, so it sets the temp-folder system property itself and clears
 * it in finally, which keeps it from leaking into later tests in the same JVM.
 */
package com.synerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.installshield.wizard.Wizard;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest
{
	@TempDir
	Path dir;

	@Test
	void silentInstallFromOptionsFileThenUninstall() throws Exception
	{
		SetupProcess setup = new SetupProcess(dir);
		// Each line has the form "-W bean.property=value". List values are joined with semicolons,
		// and an address range is written as start-end.
		setup.write("install.opt", "-W userGroupsBean.model1Names=admins;wheel\n"
			+ "-W trustModeBean.selectedMode=TrustByName\n"
			+ "-W trustedNameListBean.trustedNames=srv1;srv2\n"
			+ "-W ipRestrictedLoginsBean.ipRestrictedLoginsEnabled=true\n"
			+ "-W ipAddressIncludeBean.ipInclude=10.0.0.1;10.1.0.0-10.1.0.9\n");

		// Reading one options file and recording another in the same run shows what each panel
		// kept after silent processing.
		assertEquals(0, setup.run("", "-silent", "-options", dir + "/install.opt", "-options-record", dir + "/record.opt"));

		Map<String, String> recorded = setup.options("record.opt");
		assertEquals("admins;wheel", recorded.get("userGroupsBean.model1Names"));
		assertEquals("TrustByName", recorded.get("trustModeBean.selectedMode"));
		assertEquals("srv1;srv2", recorded.get("trustedNameListBean.trustedNames"));
		assertEquals("true", recorded.get("ipRestrictedLoginsBean.ipRestrictedLoginsEnabled"));
		assertEquals("10.0.0.1;10.1.0.0-10.1.0.9", recorded.get("ipAddressIncludeBean.ipInclude"));
		// trusted certificates are cleared, since the trust mode does not use them
		assertEquals("", recorded.get("trustedCertificateFileListBean.trustedCerts"));
		assertTrue(setup.log().contains("Beginning silent session..."), setup.log());
		assertTrue(setup.log().contains("CleanSweep was installed successfully."), setup.log());
		assertTrue(Files.readString(dir.resolve("registry.properties")).contains("cleansweep=2.9.5"));
		// The install lock in the temp folder is gone once the run ends.
		assertFalse(Files.exists(setup.temp().resolve("smhlock.tmp")));

		// The uninstall reads the version the install just wrote, which is why its log shows 2.9.5
		// as current.
		assertEquals(0, setup.run("", "-silent", "-uninstall"));
		assertTrue(setup.log().contains("CleanSweep was uninstalled successfully."), setup.log());
		assertTrue(setup.log().contains("Current Version: 2.9.5"), setup.log());
		assertFalse(Files.readString(dir.resolve("registry.properties")).contains("cleansweep"));
	}

	@Test
	void secondStartWhileLockedExits100() throws Exception
	{
		SetupProcess setup = new SetupProcess(dir);
		// The test creates the lock file itself, so the program takes it for a running copy.
		Files.createFile(setup.temp().resolve("smhlock.tmp"));
		// In console mode the refusal goes to standard output, which SetupProcess keeps in output;
		// it does not go to the log.
		assertEquals(100, setup.run("", "-console"));
		assertTrue(setup.output.contains("Another copy of the setup program is already running."), setup.output);
		// the refused run leaves the running one's lock alone
		assertTrue(Files.exists(setup.temp().resolve("smhlock.tmp")));

		// The uninstall checks a lock file of its own name, and its message names the uninstall
		// program.
		Files.createFile(setup.temp().resolve("smhulock.tmp"));
		assertEquals(100, setup.run("", "-console", "-uninstall"));
		assertTrue(setup.output.contains("Another copy of the uninstall program is already running."), setup.output);
		assertTrue(Files.exists(setup.temp().resolve("smhulock.tmp")));
	}

	@Test
	void emptyXmlFileNameCancelsTheBuild() throws Exception
	{
		// Setup.create runs in this JVM and reads the temp folder from this system property.
		System.setProperty("installer.temp.dir", dir.toString());
		try
		{
			Wizard wizard = Setup.create(new String[] {"-silent"});
			((XMLFileReader)wizard.getWizardTree().findWizardBean("xmlFileReaderBean")).setFileName("");
			// An empty XML file name makes run return 1.
			assertEquals(1, wizard.run());
			// no bean ran, so the lock was never taken
			assertFalse(Files.exists(dir.resolve("smhlock.tmp")));
		}
		finally
		{
			System.clearProperty("installer.temp.dir");
		}
	}
}
