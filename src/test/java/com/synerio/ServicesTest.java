/*
 * Runs the Setup program as a separate JVM through SetupProcess and checks three outcomes: a
 * disk-space shortfall, the version check against the registry file, and uninstall clean-up of
 * folders and Windows-registry keys kept in a text file. Each test writes the input files that the
 * run reads into the JUnit folder. It then runs Setup and judges the exit code, the install log
 * and the files the run left behind.
 */
package com.synerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServicesTest
{
	@TempDir
	Path dir;

	@Test
	void shortDiskSpaceEndsInNoDiskSpaceResultCountingAddedBytes() throws Exception
	{
		SetupProcess setup = new SetupProcess(dir);
		// The "-P" line sets the product bean's size. 9000000000000000000 plus 1048576 is
		// 9000000000001048576, still below Long.MAX_VALUE (9223372036854775807), so the logged sum
		// does not overflow and no disk can supply it.
		setup.write("big.opt", "-P cleanSweepProductBean.size=9000000000000000000\n");
		// The options file is named by its full path. The test expects exit code 104 together with
		// the not-installed line checked below.
		assertEquals(104, setup.run("", "-silent", "-options", dir + "/big.opt"));
		// the product's own size plus the 0x100000 bytes of AddRequiredBytesStr
		assertTrue(setup.log().contains("9000000000001048576 bytes"), setup.log());
		assertTrue(setup.log().contains("CleanSweep was not installed."), setup.log());
	}

	@Test
	void olderVersionIsRefusedNewerOneInstalled() throws Exception
	{
		SetupProcess setup = new SetupProcess(dir);
		// The test needs 2.10.0 to count as newer than 2.9.5, so versions must compare part by
		// part as numbers (10 > 9); compared as text, "2.10.0" would sort before "2.9.5".
		setup.write("registry.properties", "cleansweep=2.10.0\n");
		// The settings file is still recorded although the install is refused.
		assertEquals(103, setup.run("", "-silent", "-options-record", dir + "/record.opt"));
		assertTrue(setup.log().contains("New Version:     2.9.5"), setup.log());
		assertTrue(setup.log().contains("Current Version: 2.10.0"), setup.log());
		assertTrue(setup.log().contains("A newer version of CleanSweep is already installed."), setup.log());
		// the panels were skipped, so none loaded its settings
		assertEquals("", setup.options("record.opt").get("trustModeBean.selectedMode"));

		// 2.8.12 is older than 2.9.5 by either kind of comparison, so this run installs and
		// rewrites the registry line.
		setup.write("registry.properties", "cleansweep=2.8.12\n");
		// No options file is given, so the silent run takes every panel's defaults.
		assertEquals(0, setup.run("", "-silent"));
		assertTrue(setup.log().contains("Current Version: 2.8.12"), setup.log());
		assertTrue(Files.readString(dir.resolve("registry.properties")).contains("cleansweep=2.9.5"));
	}

	@Test
	void uninstallRemovesDirectoriesAndRegistryKeys() throws Exception
	{
		SetupProcess setup = new SetupProcess(dir);
		// The product's files are placed by hand under the folder passed as installer.install.dir,
		// not by an install run.
		Path base = setup.install().resolve("hp/hpsmh");
		Files.createDirectories(base.resolve("bin/iconv"));
		Files.createDirectories(base.resolve("conf"));
		Files.writeString(base.resolve("bin/hpsmhd.exe"), "x");
		Files.writeString(base.resolve("bin/shared.dll"), "x");
		// The first two keys are kept by the uninstall and the last three are removed, as the
		// assertion below shows.
		String keys = "4\\SYSTEM\\CurrentControlSet\\Services\\cpqvcagent\n"
			+ "4\\SOFTWARE\\Hewlett-Packard\\Version Control Agent\n"
			+ "4\\SYSTEM\\CurrentControlSet\\Services\\EventLog\\System\\HP System Management Homepage\n"
			+ "4\\SYSTEM\\CurrentControlSet\\Services\\SysMgmtHP\n"
			+ "4\\SYSTEM\\CurrentControlSet\\Services\\SysMgmtHP\\Parameters\n";
		setup.write("win32registry.txt", keys);

		// the agent's keys say bin is shared: only the product's own files go
		assertEquals(0, setup.run("", "-silent", "-uninstall"));
		assertFalse(Files.exists(base.resolve("conf")));
		assertFalse(Files.exists(base.resolve("bin/iconv")));
		assertFalse(Files.exists(base.resolve("bin/hpsmhd.exe")));
		// A file that is not one of the product's survives while the folder counts as shared.
		assertTrue(Files.exists(base.resolve("bin/shared.dll")));
		// The key file is rewritten with only the surviving keys, in their first order.
		assertEquals(List.of("4\\SYSTEM\\CurrentControlSet\\Services\\cpqvcagent", "4\\SOFTWARE\\Hewlett-Packard\\Version Control Agent"),
			Files.readAllLines(dir.resolve("win32registry.txt")));

		// without them bin goes whole
		setup.write("win32registry.txt", "");
		// The folders left by the first run are used again; now shared.dll goes too.
		assertEquals(0, setup.run("", "-silent", "-uninstall"));
		assertFalse(Files.exists(base.resolve("bin")));
	}
}
