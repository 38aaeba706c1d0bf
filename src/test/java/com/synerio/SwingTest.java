/*
 * Each test gets a fresh SetupProcess over its own JUnit folder. open() starts a SwingDriver and
 * waits for the user-groups panel, and try-with-resources closes the driver, so a failing test
 * still cancels the wizard and clears the system properties. next() names the panel each step
 * expects, so a wrong path through the wizard fails on a timeout. Two tests prepare files first, a
 * newer registry version or a lock file, so the wizard opens on the error summary or the lock
 * dialog instead.
 */
package com.synerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import certserver.CertificateServer;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test opens the install wizard's window, works one panel's controls and checks what the
 * panel stored once Next has taken the user on.
 */
class SwingTest
{
	@TempDir
	Path dir;

	SetupProcess dirs;

	@BeforeEach
	void setUp() throws Exception
	{
		dirs = new SetupProcess(dir);
	}

	SwingDriver open() throws Exception
	{
		SwingDriver ui = new SwingDriver(dirs);
		ui.waitForPanel("userGroupsBean");
		return ui;
	}

	void select(JList<?> list, int index) throws Exception
	{
		// The Delete button's enabled state follows the list selection, which is set on the event
		// thread.
		SwingDriver.onEdt(() -> {
			list.setSelectedIndex(index);
			return null;
		});
	}

	@Test
	void userGroupsAddRefuseAndDelete() throws Exception
	{
		try (SwingDriver ui = open())
		{
			assertFalse(SwingDriver.onEdt(() -> ui.frame().isResizable()));
			// Enter adds the name under whichever group-type radio button is selected; the next
			// line switches to the second one.
			ui.enter(0, "admins");
			ui.click(ui.find(JRadioButton.class, 1).getText());
			ui.type(0, "ops");
			ui.click("Add");
			// Names are later joined with semicolons, as the options files in StartTest show, so
			// the separator is refused.
			ui.enter(0, "bad;name");
			assertEquals("A group name may not contain a semicolon (;) or a comma (,).", ui.answerDialog("OK"));
			// Nothing is selected yet, so Delete starts disabled.
			assertFalse(ui.button("Delete").isEnabled());
			// The list at index 1 holds the second type's names, so deleting "ops" leaves model2
			// empty.
			select(ui.find(JList.class, 1), 0);
			assertTrue(ui.button("Delete").isEnabled());
			ui.click("Delete");
			ui.next("userAccessBean");
			UserGroupsPanel panel = ui.bean("userGroupsBean");
			assertEquals("admins", panel.getModel1Names());
			assertEquals("", panel.getModel2Names());
		}
	}

	@Test
	void userAccessAndTrustModeStoreTheirChoices() throws Exception
	{
		try (SwingDriver ui = open())
		{
			ui.next("userAccessBean");
			// click looks buttons up by text, so each check box is clicked through its own label
			// and ends up true.
			ui.click(ui.find(JCheckBox.class, 0).getText());
			ui.click(ui.find(JCheckBox.class, 1).getText());
			ui.click(ui.find(JRadioButton.class, 1).getText());
			ui.next("trustModeBean");
			UserAccessPanel access = ui.bean("userAccessBean");
			assertEquals("true", access.getAnonymousAccessEnabled());
			assertEquals("true", access.getLocalAccessEnabled());
			assertEquals("Administrator", access.getLocalAccessType());

			// This mode makes the next panel the name list rather than the certificate list.
			ui.click("Trust by Name");
			ui.next("trustedNameListBean");
			assertEquals("TrustByName", ((TrustModePanel)ui.bean("trustModeBean")).getSelectedMode());
		}
	}

	@Test
	void trustedNamesAddRefuseAndDelete() throws Exception
	{
		try (SwingDriver ui = open())
		{
			ui.next("userAccessBean");
			ui.next("trustModeBean");
			ui.click("Trust by Name");
			ui.next("trustedNameListBean");
			ui.enter(0, "srv1");
			// Typing without Enter and then clicking Add adds the name the same way.
			ui.type(0, "srv2");
			ui.click("Add");
			ui.enter(0, "bad name!");
			assertTrue(ui.answerDialog("OK").startsWith("A server name may not contain any of these characters"));
			assertFalse(ui.button("Delete").isEnabled());
			// Deleting the first entry, srv1, leaves srv2.
			select(ui.find(JList.class, 0), 0);
			ui.click("Delete");
			ui.next("ipBindingBean");
			assertEquals("srv2", ((TrustNameListPanel)ui.bean("trustedNameListBean")).getTrustedNames());
		}
	}

	@Test
	void certificateFileAddedAndImportedFromTheServer() throws Exception
	{
		Path added = dirs.write("added.pem", "a");
		// The server is started before the wizard, serves on port 280 and is stopped in finally.
		HttpServer server = CertificateServer.start(CertificateTest.makeCertificate(dir).toString(), 280);
		try (SwingDriver ui = open())
		{
			ui.next("userAccessBean");
			ui.next("trustModeBean");
			// With the trust mode left at its default, Next leads to the certificate list.
			ui.next("trustedCertificateFileListBean");
			CertificateFileListPanel panel = ui.bean("trustedCertificateFileListBean");

			ui.click("Add File...");
			// The chooser is modal; click only posted it, so the test thread is free to wait for
			// it.
			SwingDriver.waitFor("the file chooser", () -> chooser() != null);
			SwingDriver.onEdt(() -> {
				chooser().setSelectedFile(added.toFile());
				chooser().approveSelection();
				return null;
			});
			SwingDriver.waitFor("the file in the list", () -> panel.getModel().getSize() == 1);

			ui.click("Import...");
			SwingDriver.waitFor("the import dialog", () -> dialogField() != null);
			SwingDriver.onEdt(() -> {
				dialogField().setText("localhost");
				return null;
			});
			ui.click("Get");
			SwingDriver.waitFor("the certificate", () -> {
				try
				{
					// Accept is enabled only after a certificate has been fetched. An exception
					// while the dialog is forming counts as not yet.
					return ui.button("Accept").isEnabled();
				}
				catch (Exception e)
				{
					return false;
				}
			});
			ui.click("Accept");
			SwingDriver.waitFor("the import in the list", () -> panel.getModel().getSize() == 2);
			ui.next("ipBindingBean");
			// The path of the added file and the imported certificate's file name are joined with
			// a semicolon.
			assertEquals(added + ";mgmt-server.example.pem", panel.getTrustedCerts());
		}
		finally
		{
			server.stop(0);
		}
	}

	static JFileChooser chooser()
	{
		for (Window w : Window.getWindows())
			if (w.isShowing() && !SwingDriver.all(w, JFileChooser.class).isEmpty())
				return SwingDriver.all(w, JFileChooser.class).get(0);
		return null;
	}

	static JTextField dialogField()
	{
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && !SwingDriver.all(w, JTextField.class).isEmpty())
				return SwingDriver.all(w, JTextField.class).get(0);
		return null;
	}

	@Test
	void addressPanelsThroughToTheSummary() throws Exception
	{
		try (SwingDriver ui = open())
		{
			ui.next("userAccessBean");
			ui.next("trustModeBean");
			// Trust All skips both lists and goes straight to IP binding.
			ui.click("Trust All");
			ui.next("ipBindingBean");
			ui.click("Enable IP binding");
			ui.type(0, "10.0.0.5");
			ui.type(1, "255.255.255.0");
			ui.click("Add");
			ui.type(0, "10.0.0.6");
			ui.type(1, "255.0.255.0");
			ui.click("Add");
			assertTrue(ui.answerDialog("OK").startsWith("The subnet mask must be a run of one bits"));
			ui.next("ipRestrictedLoginsBean");
			// The address and mask are stored joined by "/".
			assertEquals("10.0.0.5/255.255.255.0", ((IPBindingPanel)ui.bean("ipBindingBean")).getIpBindingList());

			ui.click("Enable IP restricted logins");
			ui.next("ipAddressIncludeBean");
			ui.enter(0, "10.0.0.1");
			ui.type(0, "10.1.0.0");
			// With two fields, start and end, the range is stored with a dash.
			ui.type(1, "10.1.0.9");
			ui.click("Add");
			ui.type(0, "10.2.0.9");
			ui.type(1, "10.2.0.1");
			ui.click("Add");
			assertEquals("The ending address of a range may not come before its starting address.", ui.answerDialog("OK"));
			ui.next("ipAddressExcludeBean");
			assertEquals("10.0.0.1;10.1.0.0-10.1.0.9", ((IPAddressIncludePanel)ui.bean("ipAddressIncludeBean")).getIpInclude());

			ui.enter(0, "10.2.0.1");
			ui.type(0, "127.0.0.0");
			ui.type(1, "127.0.0.9");
			ui.click("Add");
			assertEquals("The loopback address 127.0.0.1 cannot be excluded.", ui.answerDialog("OK"));
			ui.next("installPreviewBean");
			assertEquals("10.2.0.1", ((IPAddressExcludePanel)ui.bean("ipAddressExcludeBean")).getIpExclude());
			String preview = SwingDriver.onEdt(() -> ui.find(JEditorPane.class, 0).getText());
			assertTrue(preview.contains("10.1.0.0-10.1.0.9") && preview.contains("10.2.0.1"), preview);

			ui.next("installSummaryBean");
			assertTrue(SwingDriver.onEdt(() -> ui.find(JEditorPane.class, 0).getText()).contains("CleanSweep was installed successfully."));
			ui.click("Finish");
			// Finish ends the wizard; join waits until the exit code is set.
			ui.thread.join(20000);
			assertEquals(0, ui.exitCode);
			assertTrue(dirs.log().contains("Beginning GUI-mode interactive session..."));
		}
	}

	@Test
	void errorResultOffersExit() throws Exception
	{
		// A newer installed version sends the wizard straight to the summary.
		dirs.write("registry.properties", "cleansweep=2.10.0\n");
		try (SwingDriver ui = new SwingDriver(dirs))
		{
			ui.waitForPanel("installSummaryBean");
			assertTrue(SwingDriver.onEdt(() -> ui.find(JEditorPane.class, 0).getText()).contains("A newer version of CleanSweep is already installed."));
			ui.click("Exit");
			ui.thread.join(20000);
			// Same code as the silent refusal in ServicesTest.
			assertEquals(103, ui.exitCode);
		}
	}

	@Test
	void secondStartShowsTheLockDialog() throws Exception
	{
		// With the lock present before the start, a dialog appears instead of any panel.
		Files.createFile(dirs.temp().resolve("smhlock.tmp"));
		try (SwingDriver ui = new SwingDriver(dirs))
		{
			assertEquals("Another copy of the setup program is already running. Close it before you start setup again.", ui.answerDialog("OK"));
			ui.thread.join(20000);
			assertEquals(100, ui.exitCode);
		}
	}
}
