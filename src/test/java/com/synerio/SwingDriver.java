/*
 * Drives the wizard's Swing window inside the test JVM. The constructor points the program's five
 * folder and file settings at a SetupProcess folder as system properties, then builds the wizard
 * with Setup.create and runs it on its own thread. All lookups go through onEdt, which runs the
 * work on the event dispatch thread and rethrows its exception to the caller. Clicks and Enter
 * presses are posted with invokeLater, so a modal dialog they open cannot block the test thread.
 * waitFor polls every 50 ms for up to 20 seconds, and close cancels a wizard that is still running
 * and then clears the properties.
 */
package com.synerio;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.swing.SwingWizardPanelImpl;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Runs the wizard in its window, in this JVM, and works its controls as a user would: every look
 * and every click goes through the event thread.
 */
class SwingDriver implements AutoCloseable
{
	/**
	 * The constructor sets these by index, and close clears them all.
	 */
	static final String[] SETTINGS = {"installer.temp.dir", "installer.install.dir", "installer.registry.file",
		"installer.win32registry.file", "installer.ini.dir"};

	final Wizard wizard;
	final Thread thread;
	/**
	 * Stays -1 until wizard.run returns. It is volatile because the wizard thread writes it and
	 * the test thread reads it.
	 */
	volatile int exitCode = -1;

	SwingDriver(SetupProcess dirs, String... args)
	{
		System.setProperty(SETTINGS[0], dirs.temp().toString());
		System.setProperty(SETTINGS[1], dirs.install().toString());
		System.setProperty(SETTINGS[2], dirs.dir.resolve("registry.properties").toString());
		System.setProperty(SETTINGS[3], dirs.dir.resolve("win32registry.txt").toString());
		System.setProperty(SETTINGS[4], dirs.dir.toString());
		wizard = Setup.create(args);
		// run blocks until the wizard ends, so it gets a thread of its own while the test works
		// the window.
		thread = new Thread(() -> exitCode = wizard.run());
		thread.start();
	}

	<T> T bean(String beanId)
	{
		// Unchecked cast: a wrong type fails only where the caller assigns the result.
		return (T)wizard.getWizardTree().findWizardBean(beanId);
	}

	static <T> T onEdt(Callable<T> c) throws Exception
	{
		// On the event thread invokeAndWait would throw, so the work runs directly.
		if (EventQueue.isDispatchThread())
			return c.call();
		// One-element arrays carry the result and the exception out of the lambda, which cannot
		// assign to locals.
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		EventQueue.invokeAndWait(() -> {
			try
			{
				result[0] = c.call();
			}
			catch (Exception e)
			{
				error[0] = e;
			}
		});
		if (error[0] != null)
			throw error[0];
		return (T)result[0];
	}

	static void waitFor(String what, BooleanSupplier condition) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		// The condition is tested before the clock, so a condition that turns true just before the
		// 20 s limit still passes.
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	JFrame frame()
	{
		return (JFrame)((SwingWizardUI)wizard.getUI()).getFrame();
	}

	/** Waits until this bean's view is the one on show. */
	void waitForPanel(String beanId) throws Exception
	{
		WizardBean bean = bean(beanId);
		waitFor(beanId, () -> {
			try
			{
				// The UI is null until the wizard builds it. Any exception counts as not yet
				// shown, so polling goes on.
				return wizard.getUI() != null && (boolean)onEdt(() -> view() != null && view().getPanel() == bean);
			}
			catch (Exception e)
			{
				return false;
			}
		});
	}

	SwingWizardPanelImpl view()
	{
		List<SwingWizardPanelImpl> views = all(frame(), SwingWizardPanelImpl.class);
		// Only the first view found is used, and a view that is not showing counts as none.
		return views.isEmpty() || !views.get(0).isShowing() ? null : views.get(0);
	}

	static <T> List<T> all(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		// Pre-order walk: a container comes before its children, and the indices given to find and
		// type follow this order.
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c))
				found.add((T)c);
			if (c instanceof Container)
				found.addAll(all((Container)c, type));
		}
		return found;
	}

	/** The index-th component of that type in the view on show. */
	<T extends Component> T find(Class<T> type, int index) throws Exception
	{
		return onEdt(() -> all(view(), type).get(index));
	}

	/** A button of the frame or of an open dialog, by its text. */
	AbstractButton button(String text) throws Exception
	{
		return onEdt(() -> {
			// Every showing window is searched, the frame and open dialogs alike, and the first
			// button whose text matches wins.
			for (Window w : Window.getWindows())
				if (w.isShowing())
					for (AbstractButton b : all(w, AbstractButton.class))
						if (b.getText().equals(text))
							return b;
			throw new AssertionError("no button " + text);
		});
	}

	void click(String text) throws Exception
	{
		AbstractButton b = button(text);
		// A click may open a modal dialog whose event loop would keep invokeAndWait from
		// returning, so the click is only posted.
		EventQueue.invokeLater(() -> b.doClick());
	}

	void type(int field, String text) throws Exception
	{
		// The field is looked up again on each call, so the index refers to the view now on show.
		JTextField f = find(JTextField.class, field);
		onEdt(() -> {
			f.setText(text);
			return null;
		});
	}

	/** Types into a text field and presses Enter in it. */
	void enter(int field, String text) throws Exception
	{
		type(field, text);
		JTextField f = find(JTextField.class, field);
		// postActionEvent fires the field's action listeners as pressing Enter would.
		EventQueue.invokeLater(() -> f.postActionEvent());
	}

	/** Waits for a dialog, returns its message and closes it with that button. */
	String answerDialog(String button) throws Exception
	{
		waitFor("a dialog", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return true;
			return false;
		});
		String message = onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return String.valueOf(all((JDialog)w, JOptionPane.class).get(0).getMessage());
			return null;
		});
		click(button);
		// Waiting for the close keeps the next step from finding the old dialog.
		waitFor("the dialog to close after " + message, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return false;
			return true;
		});
		return message;
	}

	/** Clicks Next and waits for the next panel. */
	void next(String beanId) throws Exception
	{
		click("Next >");
		waitForPanel(beanId);
	}

	public void close() throws Exception
	{
		// A wizard that has ended, or has no window yet, gets no Cancel click.
		if (thread.isAlive() && wizard.getUI() != null)
			click("Cancel");
		// The join is bounded, so a hung wizard cannot stall the test forever, and the properties
		// are still cleared after it.
		thread.join(20000);
		for (String setting : SETTINGS)
			System.clearProperty(setting);
	}
}
