// Plain stand-in for the installer host: the console user interface; each panel's view in turn, then a choice of
// Next, Back or Cancel.
package com.installshield.wizard.console;

import com.installshield.util.TTYDisplay;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;

import java.util.HashMap;
import java.util.Map;

public class ConsoleWizardUI implements WizardUI {
	private final Wizard wizard;
	private final TTYDisplay tty;
	private final Map<WizardPanel, ConsoleWizardPanelImpl> views = new HashMap<WizardPanel, ConsoleWizardPanelImpl>();

	public ConsoleWizardUI(Wizard wizard, TTYDisplay tty) {
		this.wizard = wizard;
		this.tty = tty;
	}

	public void setBusy(String message) {
		tty.printLine(message);
	}

	public int showPanel(WizardPanel panel, boolean canGoBack) {
		ConsoleWizardPanelImpl view = views.computeIfAbsent(panel, p -> createView(p));
		while (true) {
			tty.printLine();
			view.consoleInteraction(tty);
			tty.printLine();
			while (true) {
				String nav = tty.prompt("Enter 1 for Next, " + (canGoBack ? "2 for Back, " : "") + "3 to Cancel", "1");
				if (nav.equals("1") && panel.queryExit(new WizardBeanEvent(wizard)))
					return NEXT;
				if (nav.equals("1"))
					break;
				if (nav.equals("2") && canGoBack)
					return BACK;
				if (nav.equals("3"))
					return CANCEL;
			}
		}
	}

	/** The class named like the panel plus ConsoleImpl, or a view showing the description alone. */
	private ConsoleWizardPanelImpl createView(WizardPanel panel) {
		ConsoleWizardPanelImpl view;
		try {
			view = (ConsoleWizardPanelImpl) Class.forName(panel.getClass().getName() + "ConsoleImpl").getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			view = new DefaultConsoleWizardPanelImpl();
		}
		view.setPanel(panel);
		return view;
	}

	public void displayUserMessage(String title, String message, int type) {
		tty.printLine();
		if (title.length() > 0)
			tty.printLine(title);
		tty.printLine(message);
		tty.printLine();
	}

	public UserInputResponse userInputRequested(UserInputRequest request) {
		String[] options = request.getOptions();
		ConsoleChoice choice = new ConsoleChoice();
		choice.setCaption(request.getTitle() + "\n" + request.getPrompt());
		choice.setOptions(options);
		for (int i = 0; i < options.length; i++)
			if (options[i].equals(request.getDefaultOption()))
				choice.setSelected(i);
		choice.consoleInteraction(tty);
		return new UserInputResponse(options[Math.max(choice.getSelectedIndex(), 0)]);
	}

	public void close() {
	}
}
