/*
 * Tests the trusted-certificate path: importing a certificate from a local HTTP server, dropping
 * listed files when the mode leaves trust by certificate, and the action that installs the files.
 * Each test makes a fresh self-signed certificate with the running JDK's keytool in the JUnit temp
 * directory. Two tests drive a full -console install through SetupProcess. The other two build the
 * wizard in this JVM with Setup.create, point installer.temp.dir and installer.install.dir at the
 * temp directory, and clear those properties in finally so later tests see the defaults.
 */
package com.synerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.sun.net.httpserver.HttpServer;

import certserver.CertificateServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CertificateTest
{
	@TempDir
	Path dir;

	/** A self-signed certificate made for the run, in PEM form. */
	static Path makeCertificate(Path dir) throws Exception
	{
		// keytool is taken from java.home, so nothing needs to be on the PATH. Each call must exit
		// with 0, or the test fails before any server starts.
		String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
		String store = dir.resolve("server.p12").toString();
		// Output goes to a log file because a child process whose pipe is never read can fill it
		// and block, and waitFor would then never return.
		assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-alias", "s", "-keyalg", "RSA", "-dname", "CN=Mgmt-Server.example,O=Test",
			"-validity", "30", "-keystore", store, "-storepass", "changeit", "-storetype", "PKCS12").redirectErrorStream(true).redirectOutput(dir.resolve("keytool.log").toFile()).start().waitFor());
		Path pem = dir.resolve("server.pem");
		// -rfc exports the certificate as PEM text, written straight into server.pem.
		assertEquals(0, new ProcessBuilder(keytool, "-exportcert", "-rfc", "-alias", "s", "-keystore", store, "-storepass", "changeit")
			.redirectOutput(pem.toFile()).start().waitFor());
		return pem;
	}

	@Test
	void consoleImportFromTheServerIsInstalled() throws Exception
	{
		// The console flow below imports from localhost on this port. ConsoleTest relies on the
		// same port having no listener.
		HttpServer server = CertificateServer.start(makeCertificate(dir).toString(), 280);
		try
		{
			SetupProcess setup = new SetupProcess(dir);
			assertEquals(0, setup.run(ConsoleTest.GROUPS + ConsoleTest.ACCESS + "\n1\n"
				+ "2\nlocalhost\n@wait:Press Enter to review the certificate.\n\n1\n4\n1\n"
				+ ConsoleTest.NO_BINDING + "\n1\n1\n1\n", "-console"));
			assertTrue(setup.output.contains("Subject: CN=Mgmt-Server.example, O=Test"), setup.output);
			// The imported file is named from the lower-cased subject, so CN=Mgmt-Server.example
			// becomes mgmt-server.example.pem. It must be gone from the temp directory, which
			// means it was moved, not copied.
			assertTrue(Files.exists(setup.install().resolve("hp/hpsmh/certs/mgmt-server.example.pem")));
			assertFalse(Files.exists(setup.temp().resolve("mgmt-server.example.pem")));
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	void certificateSentInPiecesIsSavedWhole() throws Exception
	{
		// Line ends are forced to CRLF so the comparison at the end checks that the saved file
		// keeps the exact bytes sent.
		String pem = Files.readString(makeCertificate(dir)).replace("\r\n", "\n").replace("\n", "\r\n");
		HttpServer server = HttpServer.create(new InetSocketAddress(280), 0);
		server.createContext("/GetCertificate", exchange -> {
			// A length of 0 makes the server send a chunked body with no declared size.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody())
			{
				// The split falls 100 characters in, mid-certificate, and the 300 ms pause makes
				// the rest arrive as a separate piece that the reader must join.
				out.write(pem.substring(0, 100).getBytes());
				out.flush();
				Thread.sleep(300);
				out.write(pem.substring(100).getBytes());
			}
			catch (InterruptedException e)
			{
			}
		});
		server.start();
		// The fetched file is written under this temp directory, which is where the last assert
		// reads it.
		System.setProperty("installer.temp.dir", dir.toString());
		try
		{
			Wizard wizard = Setup.create(new String[] {"-silent"});
			CertificateFileListPanel panel = (CertificateFileListPanel)wizard.getWizardTree().findWizardBean("trustedCertificateFileListBean");
			panel.setTime("1");
			assertTrue(panel.getCertificate("localhost", "1", null).contains("CN=Mgmt-Server.example"));
			assertEquals(pem, Files.readString(dir.resolve("mgmt-server.example.pem")));
		}
		finally
		{
			System.clearProperty("installer.temp.dir");
			server.stop(0);
		}
	}

	@Test
	void filesAddedThenLeftForTrustByNameAreNotCopied() throws Exception
	{
		SetupProcess setup = new SetupProcess(dir);
		// a.pem goes into the certificate list before the mode is changed to trust by name. The
		// certificate action runs only in TrustByCert mode, so the file must not reach the certs
		// directory.
		Path a = setup.write("a.pem", "a");
		assertEquals(0, setup.run(ConsoleTest.GROUPS + ConsoleTest.ACCESS + "\n1\n" + "1\n1\n" + a + "\n4\n2\n"
			+ "2\n1\n" + "1\nsrv1\n3\n1\n" + ConsoleTest.NO_BINDING + "\n1\n1\n1\n", "-console"));
		assertTrue(setup.output.contains("Trust Mode:  Trust by Name"), setup.output);
		assertFalse(Files.exists(setup.install().resolve("hp/hpsmh/certs/a.pem")));
	}

	@Test
	void actionCopiesAddedMovesImportedAndReportsMissing() throws Exception
	{
		System.setProperty("installer.temp.dir", dir.resolve("tmp").toString());
		System.setProperty("installer.install.dir", dir.resolve("inst").toString());
		try
		{
			Files.createDirectories(dir.resolve("tmp"));
			Path added = Files.writeString(dir.resolve("added.pem"), "a");
			Files.writeString(dir.resolve("tmp/imported.pem"), "i");
			Wizard wizard = Setup.create(new String[] {"-silent"});
			// The bean that registers $SysDrive is built by hand, because the action runs here
			// without the wizard having run.
			wizard.getWizardTree().findWizardBean("includeMyStringResolver").build(new WizardBuilderSupport(wizard));
			CertificateFileListPanel panel = (CertificateFileListPanel)wizard.getWizardTree().findWizardBean("trustedCertificateFileListBean");
			// There are three kinds of entry. An absolute path is copied and the original stays. A
			// bare name is taken from the temp directory and moved. A path that does not exist is
			// reported in the install summary.
			panel.getModel().addElement(added.toString());
			panel.getModel().addElement("imported.pem");
			panel.getModel().addElement(dir + "/gone.pem");

			wizard.getWizardTree().findWizardBean("trustedCertificateAction").execute(new WizardBeanEvent(wizard));

			Path certs = dir.resolve("inst/hp/hpsmh/certs");
			assertEquals("a", Files.readString(certs.resolve("added.pem")));
			assertTrue(Files.exists(added));
			assertEquals("i", Files.readString(certs.resolve("imported.pem")));
			assertFalse(Files.exists(dir.resolve("tmp/imported.pem")));
			String info = ((InstallPreviewPanel)wizard.getWizardTree().findWizardBean("installSummaryBean")).getSummaryInfo();
			// The summary holds exactly this text, with the missing path after the heading.
			assertEquals("<br><br>These certificate files could not be found and were not installed:<br>" + dir + "/gone.pem", info);
		}
		finally
		{
			System.clearProperty("installer.temp.dir");
			System.clearProperty("installer.install.dir");
		}
	}
}
