// Plain stand-in for the installer host: the user interface that shows the panels; none in a silent run.
package com.installshield.wizard;

import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;

public interface WizardUI {
	int NEXT = 1;
	int BACK = 2;
	int CANCEL = 3;

	void setBusy(String message);

	/** Shows the panel's view until the user leaves it; NEXT only once the panel's queryExit agrees. */
	int showPanel(WizardPanel panel, boolean canGoBack);

	void displayUserMessage(String title, String message, int type);

	UserInputResponse userInputRequested(UserInputRequest request);

	void close();
}
