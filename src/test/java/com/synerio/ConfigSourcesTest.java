/*
 * Checks that earlier settings reach the panels from an options file, from smhpd.xml under the
 * install tree and from the two INI files. Each of those runs a silent install through
 * SetupProcess and compares the options record it writes. The last two tests use GetIniValueParser
 * directly: one sets, deletes and saves values, and the other checks that a parser which only read
 * leaves the file alone when it is finalized.
 */
package com.synerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.installshield.extras.wizard.GetIniValueParser;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Earlier settings reach the panels from an options file, the XML file or the INI files.
 */
class ConfigSourcesTest
{
	@TempDir
	Path dir;

	@Test
	void optionsListsWithSpacesAreTrimmedAndLoopbackIsNotExcluded() throws Exception
	{
		SetupProcess setup = new SetupProcess(dir);
		// The lists carry spaces after their separators. The record must hold them trimmed, so "a;
		// b" becomes "a;b", and the loopback range must drop out of the three-entry exclude list,
		// leaving two.
		setup.write("install.opt", "-W userGroupsBean.model1Names=a; b\n"
			+ "-W trustModeBean.selectedMode=TrustByAll\n"
			+ "-W ipRestrictedLoginsBean.ipRestrictedLoginsEnabled=true\n"
			+ "-W ipAddressIncludeBean.ipInclude=10.0.0.1\n"
			+ "-W ipAddressExcludeBean.ipExclude=10.2.0.1; 10.3.0.0-10.3.0.9; 127.0.0.0-127.0.0.9\n"
			+ "-W installSummaryBean.summaryInfo=<ul><li>one</li></ul>\n");
		// -options feeds the -W lines to the beans, and -options-record writes what the beans hold
		// at the end.
		assertEquals(0, setup.run("", "-silent", "-options", dir + "/install.opt", "-options-record", dir + "/record.opt"));
		Map<String, String> recorded = setup.options("record.opt");
		assertEquals("a;b", recorded.get("userGroupsBean.model1Names"));
		assertEquals("10.2.0.1;10.3.0.0-10.3.0.9", recorded.get("ipAddressExcludeBean.ipExclude"));
		// the list's closing tag leaves no line of its own in the log
		assertTrue(setup.log().contains("  * one" + System.lineSeparator() + "-----"), setup.log());
	}

	@Test
	void settingsFromTheXmlFile() throws Exception
	{
		SetupProcess setup = new SetupProcess(dir);
		// The names come in comma-separated and are recorded with semicolons, so srv1,srv2 becomes
		// srv1;srv2.
		Path conf = Files.createDirectories(setup.install().resolve("hp/hpsmh/conf"));
		Files.writeString(conf.resolve("smhpd.xml"), "<system-management-homepage>"
			+ "<admin-group>admins;wheel</admin-group><trustmode>TrustByName</trustmode>"
			+ "<xenamelist>srv1,srv2</xenamelist><ip-binding>true</ip-binding>"
			+ "<ip-binding-list>10.0.0.5/255.255.255.0</ip-binding-list></system-management-homepage>");
		assertEquals(0, setup.run("", "-silent", "-options-record", dir + "/record.opt"));
		Map<String, String> recorded = setup.options("record.opt");
		assertEquals("admins;wheel", recorded.get("userGroupsBean.model1Names"));
		assertEquals("TrustByName", recorded.get("trustModeBean.selectedMode"));
		assertEquals("srv1;srv2", recorded.get("trustedNameListBean.trustedNames"));
		assertEquals("10.0.0.5/255.255.255.0", recorded.get("ipBindingBean.ipBindingList"));
	}

	@Test
	void settingsFromTheIniFiles() throws Exception
	{
		SetupProcess setup = new SetupProcess(dir);
		setup.write("smhsetup.ini", "[Settings]\nanonymousAccess=true\ntrustMode=TrustByName\ntrustedNames=srv1;srv2\n"
			+ "ipRestriction=true\nipInclude=10.0.0.1,10.1.0.0-10.1.0.9\nipExclude=10.2.0.1\n");
		setup.write("smhlocal.ini", "[LocalAccess]\nenabled=true\ntype=Administrator\n");
		assertEquals(0, setup.run("", "-silent", "-options-record", dir + "/record.opt"));
		Map<String, String> recorded = setup.options("record.opt");
		// The INI keys land on other beans' properties. anonymousAccess and the LocalAccess keys
		// land on userAccessBean, and ipRestriction lands on ipRestrictedLoginsBean.
		assertEquals("true", recorded.get("userAccessBean.anonymousAccessEnabled"));
		assertEquals("true", recorded.get("userAccessBean.localAccessEnabled"));
		assertEquals("Administrator", recorded.get("userAccessBean.localAccessType"));
		assertEquals("TrustByName", recorded.get("trustModeBean.selectedMode"));
		assertEquals("srv1;srv2", recorded.get("trustedNameListBean.trustedNames"));
		assertEquals("true", recorded.get("ipRestrictedLoginsBean.ipRestrictedLoginsEnabled"));
		assertEquals("10.0.0.1;10.1.0.0-10.1.0.9", recorded.get("ipAddressIncludeBean.ipInclude"));
		assertEquals("10.2.0.1", recorded.get("ipAddressExcludeBean.ipExclude"));
	}

	@Test
	void iniParserSetsDeletesAndSaves() throws Exception
	{
		// Expected result: x is changed in place and w is appended to [One]. y is removed. [Two]
		// disappears once its only key is deleted. The new [Three] is appended at the end, and the
		// leading comment line survives.
		Path ini = Files.writeString(dir.resolve("a.ini"), "; settings\n[One]\nx=1\ny=2\n[Two]\nz=3\n");
		GetIniValueParser parser = new GetIniValueParser(ini.toString());
		parser.setValue("One", "x", "10");
		parser.setValue("One", "w", "4");
		parser.setValue("Three", "v", "5");
		parser.deleteValue("One", "y");
		parser.deleteValue("Two", "z");
		parser.saveFile();
		assertEquals(List.of("; settings", "[One]", "x=10", "w=4", "[Three]", "v=5"), Files.readAllLines(ini));
		// A fresh parser reads the saved file back, which shows the change reached the disk.
		assertEquals("10", new GetIniValueParser(ini.toString()).getValue("One", "x"));
	}

	@Test
	void parserThatOnlyReadsWritesNothingWhenCollected() throws Exception
	{
		Path ini = Files.writeString(dir.resolve("a.ini"), "[One]\nx=1\n");
		GetIniValueParser parser = new GetIniValueParser(ini.toString());
		assertEquals("1", parser.getValue("One", "x"));
		// The file is changed behind the parser's back, so any write on finalize would turn x=2
		// back into x=1.
		Files.writeString(ini, "[One]\nx=2\n");
		// finalize is not public, so it is called through reflection instead of waiting for
		// garbage collection.
		Method finalize = GetIniValueParser.class.getDeclaredMethod("finalize");
		finalize.setAccessible(true);
		finalize.invoke(parser);
		assertEquals("[One]\nx=2\n", Files.readString(ini));
	}
}
