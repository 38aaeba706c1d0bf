/*
 * Checks how the wizard's services resolve tokens and that every resource key named in the main
 * source exists in the CleanSweepStrings bundle. The first test resolves nested $L, $P, $W,
 * $SysDrive, $D and $J tokens within one string. The second scans the source text with a regular
 * expression and reports each missing key together with its file.
 */
package com.synerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBuilderSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class StringsTest
{
	@Test
	void tokensResolveInnermostFirst()
	{
		// This install folder is what $D(install) resolves to below.
		System.setProperty("installer.install.dir", "/srv/base");
		try
		{
			Wizard wizard = Setup.create(new String[] {"-silent"});
			// the build step registers $SysDrive
			wizard.getWizardTree().findWizardBean("includeMyStringResolver").build(new WizardBuilderSupport(wizard));
			wizard.getProductBean().setProperty("requiredBytes", "2048");

			// The arguments are resolved before the $L lookup fills them in: the display name, the
			// 2048 set above, and the $W value, which gives "default" here.
			assertEquals("There is not enough free disk space to install CleanSweep. Setup needs 2048 bytes, and default bytes are free.",
				wizard.getServices().resolveString("$L(CleanSweepStrings, noDiskSpaceLabel, $P(cleanSweepProductBean.displayName), $P(requiredBytes), $W(getLoadConfigFileBean.loadConfigFile))"));
			// On Windows the test expects "/s", and elsewhere the whole install path.
			String drive = System.getProperty("os.name").startsWith("Windows") ? "/s" : "/srv/base";
			assertEquals(drive + "/log " + System.getProperty("java.version"), wizard.getServices().resolveString("$SysDrive($D(install))/log $J(java.version)"));
			// Text with parentheses and a percent sign but no token comes back unchanged.
			assertEquals("plain (text), 50%", wizard.getServices().resolveString("plain (text), 50%"));
		}
		finally
		{
			System.clearProperty("installer.install.dir");
		}
	}

	@Test
	void everyKeyTheCodeNamesIsInTheBundle() throws Exception
	{
		ResourceBundle bundle = ResourceBundle.getBundle("CleanSweepStrings");
		// keys written out, and keys appended to an open "$L(CleanSweepStrings, " string
		Pattern key = Pattern.compile("\\$L\\(CleanSweepStrings, ?([A-Za-z0-9_.]+)|(?:\\+= ?|append\\()\"([A-Za-z0-9_.]+Label)\"");
		List<String> missing = new ArrayList<String>();
		int found = 0;
		// A relative path, so the test must run from the project root.
		try (Stream<Path> files = Files.walk(Path.of("src/main/java")))
		{
			for (Path file : (Iterable<Path>)files.filter(f -> f.toString().endsWith(".java"))::iterator)
			{
				Matcher m = key.matcher(Files.readString(file));
				while (m.find())
				{
					String name = m.group(1) != null ? m.group(1) : m.group(2);
					found++;
					if (!bundle.containsKey(name))
						missing.add(file.getFileName() + ": " + name);
				}
			}
		}
		// The lower bound makes sure the pattern and the path matched something; otherwise an
		// empty missing list would prove nothing.
		assertTrue(found > 400, "keys found: " + found);
		assertEquals(List.of(), missing);
	}
}
