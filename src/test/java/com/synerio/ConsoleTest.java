/*
 * Drives -console installs through SetupProcess, typing one answer per line, and checks two
 * things: what the panels store, and the messages they print for refused input. The constants at
 * the top answer whole panels, so each test spells out only the panel it is about. A fresh
 * SetupProcess over a new temp directory is made before each test, and the stored values come from
 * record.opt in that directory.
 */
package com.synerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test types its answers into a -console install and reads back what the panels stored
 * from the options record, which is written when the input runs out.
 */
class ConsoleTest
{
	/** Answers that pass a panel with its defaults. */
	static final String GROUPS = "3\n1\n";
	/**
	 * The constants have to be used in the wizard's panel order: groups, access, trust mode,
	 * binding, then restricted logins. Each one answers whatever panel is on screen.
	 */
	static final String ACCESS = "\n\n1\n";
	static final String TRUST_ALL = "3\n1\n";
	static final String NO_BINDING = "\n1\n";
	/**
	 * Unlike the others, this one turns restricted logins on, which brings up the include and
	 * exclude panels.
	 */
	static final String RESTRICTED = "1\n\n1\n";

	@TempDir
	Path dir;

	SetupProcess setup;

	@BeforeEach
	void setUp() throws Exception
	{
		setup = new SetupProcess(dir);
	}

	/**
	 * The exit code is ignored here, because only the stored values matter.
	 */
	Map<String, String> stored(String input) throws Exception
	{
		setup.run(input, "-console", "-options-record", dir + "/record.opt");
		return setup.options("record.opt");
	}

	@Test
	void userGroups() throws Exception
	{
		// bad;name is refused with the semicolon message. Only admins and wheel reach model 1, and
		// models 2 and 3 are recorded as empty strings, not left out.
		Map<String, String> stored = stored("1\n1\nadmins\n1\n1\nwheel\n1\n3\nusers\n1\n2\nbad;name\n0\n2\n3\n1\n3\n1\n");
		assertEquals("admins;wheel", stored.get("userGroupsBean.model1Names"));
		assertEquals("", stored.get("userGroupsBean.model2Names"));
		assertEquals("", stored.get("userGroupsBean.model3Names"));
		assertTrue(setup.output.contains("A group name may not contain a semicolon (;) or a comma (,)."), setup.output);
	}

	@Test
	void userAccessAsksTypeOnlyWithLocalAccess() throws Exception
	{
		Map<String, String> stored = stored(GROUPS + "1\n\n1\n\n2\n1\n");
		assertEquals("true", stored.get("userAccessBean.anonymousAccessEnabled"));
		assertEquals("true", stored.get("userAccessBean.localAccessEnabled"));
		assertEquals("Administrator", stored.get("userAccessBean.localAccessType"));

		// Taking the access defaults leaves local access off, and the Administrator choice must
		// then not be offered at all.
		stored = stored(GROUPS + ACCESS);
		assertEquals("false", stored.get("userAccessBean.localAccessEnabled"));
		assertFalse(setup.output.contains("2 - Administrator"), setup.output);
	}

	@Test
	void trustModeAndTrustedNames() throws Exception
	{
		// bad name! is refused, so srv1 and srv2 are the only names stored.
		Map<String, String> stored = stored(GROUPS + ACCESS + "2\n1\n" + "1\nsrv1\n1\nsrv2\n1\nbad name!\n0\n3\n1\n");
		assertEquals("TrustByName", stored.get("trustModeBean.selectedMode"));
		assertEquals("srv1;srv2", stored.get("trustedNameListBean.trustedNames"));
		assertTrue(setup.output.contains("A server name may not contain any of these characters"), setup.output);
	}

	@Test
	void certificateFiles() throws Exception
	{
		Path a = setup.write("a.pem", "a");
		Path b = setup.write("b.pem", "b");
		Map<String, String> stored = stored(GROUPS + ACCESS + "\n1\n"
			+ "1\n" + a + "\n1\n" + dir + "/missing.pem\n0\n1\n" + b + "\n3\n1\n4\n1\n");
		assertEquals(b.toString(), stored.get("trustedCertificateFileListBean.trustedCerts"));
		assertTrue(setup.output.contains("The file " + dir + "/missing.pem was not found."), setup.output);
	}

	@Test
	void failedImportOffersNoCertificate() throws Exception
	{
		// nothing answers on port 280 of this machine
		Map<String, String> stored = stored(GROUPS + ACCESS + "\n1\n"
			+ "2\nlocalhost\n@wait:Unable to import a certificate\n\n0\n4\n1\n1\n");
		// The failed import prints a retry message, never reaches the review text, and leaves the
		// list empty.
		assertTrue(setup.output.contains("Please try again."), setup.output);
		assertFalse(setup.output.contains("Review the certificate below."), setup.output);
		assertEquals("", stored.get("trustedCertificateFileListBean.trustedCerts"));
	}

	@Test
	void ipBinding() throws Exception
	{
		Map<String, String> stored = stored(GROUPS + ACCESS + TRUST_ALL
			+ "1\n\n1\n10.0.0.5\n255.255.255.0\n1\n10.0.0.6\n255.0.255.0\n0\n1\n10.0.0.7\n255.255.0.0\n3\n1\n");
		assertEquals("true", stored.get("ipBindingBean.ipBindingEnabled"));
		assertEquals("10.0.0.5/255.255.255.0;10.0.0.7/255.255.0.0", stored.get("ipBindingBean.ipBindingList"));
		assertTrue(setup.output.contains("The subnet mask must be a run of one bits"), setup.output);
	}

	@Test
	void includeRefusesBackwardRangeAndRebuiltDuplicate() throws Exception
	{
		Map<String, String> stored = stored(GROUPS + ACCESS + TRUST_ALL + NO_BINDING + RESTRICTED
			+ "1\n10.0.0.1\n1\n10.1.0.0-10.1.0.9\n1\n10.2.0.9-10.2.0.1\n10.0.0.01\n0\n3\n1\n");
		assertEquals("true", stored.get("ipRestrictedLoginsBean.ipRestrictedLoginsEnabled"));
		assertEquals("10.0.0.1;10.1.0.0-10.1.0.9", stored.get("ipAddressIncludeBean.ipInclude"));
		assertTrue(setup.output.contains("The ending address of a range may not come before its starting address."), setup.output);
		assertTrue(setup.output.contains("10.0.0.1 is already in the list."), setup.output);
	}

	@Test
	void excludeRefusesLoopbackAndRebuiltDuplicate() throws Exception
	{
		Map<String, String> stored = stored(GROUPS + ACCESS + TRUST_ALL + NO_BINDING + RESTRICTED + "1\n10.0.0.1\n3\n1\n"
			+ "1\n10.2.0.1\n1\n127.0.0.0-127.0.0.9\n10.2.0.01\n0\n3\n1\n");
		assertEquals("10.2.0.1", stored.get("ipAddressExcludeBean.ipExclude"));
		assertTrue(setup.output.contains("The loopback address 127.0.0.1 cannot be excluded."), setup.output);
		assertTrue(setup.output.contains("10.2.0.1 is already in the list."), setup.output);
	}

	@Test
	void restrictedLoginsTurnOffOnlyWhenBothListsAreEmpty() throws Exception
	{
		Map<String, String> stored = stored(GROUPS + ACCESS + TRUST_ALL + NO_BINDING + RESTRICTED + "3\n1\n3\n1\n1\n");
		assertEquals("false", stored.get("ipRestrictedLoginsBean.ipRestrictedLoginsEnabled"));

		stored = stored(GROUPS + ACCESS + TRUST_ALL + NO_BINDING + RESTRICTED + "3\n1\n1\n10.9.9.9\n3\n1\n");
		assertEquals("true", stored.get("ipRestrictedLoginsBean.ipRestrictedLoginsEnabled"));
		assertEquals("10.9.9.9", stored.get("ipAddressExcludeBean.ipExclude"));
	}

	@Test
	void wholeInstallPrintsTheSummary() throws Exception
	{
		assertEquals(0, setup.run(GROUPS + "1\n\n\n1\n" + "2\n1\n1\nsrv1\n3\n1\n" + NO_BINDING + RESTRICTED
			+ "1\n10.0.0.1\n3\n1\n" + "1\n10.2.0.1\n3\n1\n" + "1\n2\n1\n", "-console"));
		// Only the text from the last "Review the settings below." onward is checked.
		String summary = setup.output.substring(setup.output.lastIndexOf("Review the settings below."));
		assertTrue(summary.contains("Anonymous access:  Enabled"), summary);
		assertTrue(summary.contains("srv1"), summary);
		assertTrue(summary.contains("10.0.0.1"), summary);
		assertTrue(summary.contains("10.2.0.1"), summary);
		assertTrue(setup.output.contains("CleanSweep was installed successfully."), setup.output);
		assertTrue(Files.exists(setup.install().resolve("hp/hpsmh")));
		// Back is not offered after the install, so it ran once
		assertEquals(setup.log().indexOf("Setup Session Beginning"), setup.log().lastIndexOf("Setup Session Beginning"));
	}
}
