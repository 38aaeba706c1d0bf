/*
 * Runs the console form of the trusted-name panel: it prints the panel's name list, then loops on
 * an Add/Delete/Finished menu until the user picks Finished. Added names go straight into the
 * panel's list model, after the panel's own checks pass. Deletions remove entries by their
 * displayed number. The static fields are shared by every instance and keep their values between
 * calls.
 */
package com.synerio;

import com.installshield.util.MnemonicString;
import com.installshield.util.TTYDisplay;
import com.installshield.util.TTYPrompt;
import com.installshield.wizard.console.ConsoleChoice;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

public class TrustNameListPanelConsoleImpl extends DefaultConsoleWizardPanelImpl{
	/**
	 * Being static, this lets loadConfig fill the model only on the first console interaction, not
	 * each time the panel is shown again.
	 */
	static boolean firstRun = true;
	static final int ADD=0;
	static final int DELETE=1;
	static final int FINISHED=2;
	/**
	 * The loop below exits only when the choice is not ADD or DELETE, so on a later visit the menu
	 * opens with Finished (2) preselected.
	 */
	static int selChoice=ADD;	//default to and initially add choice.
	
	protected void consoleInteraction(TTYDisplay tty) {
		super.consoleInteraction(tty);
		TrustNameListPanel panel=(TrustNameListPanel) getPanel();
		int i = 0;
		ConsoleChoice choice=new ConsoleChoice();
		
		if (firstRun) {
			firstRun = false;
			panel.loadConfig();
		}
		//Welcome Text Panel
		tty.printLine(MnemonicString.stripMn(resolveString(panel.getConsoleLabel())));
		tty.printLine();
		//Display the current values of the table.
		displayList(tty, panel);
		
		//Choose one function (Add/Delete/Finished).
		choice.setCaption(resolveString("$L(CleanSweepStrings, consoleADFSelectionLabel)"));
		choice.setOptions(new String[] { resolveString("$L(CleanSweepStrings, addButtonLabel)"),
			 						 	 resolveString("$L(CleanSweepStrings, deleteButtonLabel)"),
										 resolveString("$L(CleanSweepStrings, finishedButtonLabel)")
	   									 });
		choice.setMultiSelect(false);
		choice.setSelected(selChoice);
		choice.consoleInteraction(tty);
		selChoice = choice.getSelectedIndex();


		//Begin the Add/Delete Selection Loop
		while ((selChoice == ADD) || (selChoice == DELETE)){
			//Display Delete Function here 
			if (selChoice == DELETE) {
			//Display the current values of the table
				int maxNum=panel.getModel().getSize();
				if (maxNum > 0) {				
					displayList(tty, panel);
					TTYPrompt promptInt=new TTYPrompt();
					promptInt.setText(resolveString("$L(CleanSweepStrings, trustedNameList.consoleNumberDeleteLabel)"));
					// The user enters the listed number, from 0 to maxNum; 0 is the default and
					// deletes nothing. With three names, entering 2 removes the element at index
					// 1.
					promptInt.setDefaultValue(0);
					promptInt.setMinLegalValue(0);
					promptInt.setMaxLegalValue(maxNum);	
					String strInt=tty.prompt(promptInt);
					i=Integer.valueOf(strInt).intValue();
					tty.printLine();
					if (i > 0) {
						panel.getModel().removeElementAt(i-1);
						displayList(tty, panel);
					}			
				} else {
					tty.printLine(resolveString("$L(CleanSweepStrings, trustedNameList.consoleNoServerNamesToDelete)"));
					tty.printLine();
				}
	
			} else {
				//Display Add Function here 
				tty.printLine(resolveString("$L(CleanSweepStrings, trustedNameList.consoleServerNameAddLabel)"));
				tty.printLine();
				// The default "0" doubles as the stop value for the add loop, so a name spelled
				// "0" can never be added.
				String serverName=tty.prompt(resolveString("$L(CleanSweepStrings, trustedNameList.consoleNameLabel)"), "0");
				tty.printLine();
				serverName=serverName.trim();
				while ((serverName.compareTo("0") != 0)) {

					// The checks run in order: format, then duplicate (case-insensitive), then
					// total length. Each failed check shows its own message, because true is
					// passed, and the user is prompted again.
					if(!panel.nameFieldValid(serverName, true)) {
						tty.printLine();
						tty.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)"));
						tty.printLine();
						serverName=tty.prompt(resolveString("$L(CleanSweepStrings, trustedNameList.consoleNameLabel)"), "0"); 
						tty.printLine();
					} else if (panel.duplicateName(serverName, true)) {	
						tty.printLine();
						tty.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)"));
						tty.printLine();
						serverName=tty.prompt(resolveString("$L(CleanSweepStrings, trustedNameList.consoleNameLabel)"), "0"); 
						tty.printLine();
					} else if (panel.exceedsCumulativeLength(serverName, true)) {
						tty.printLine();
						tty.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)"));
						tty.printLine();
						serverName=tty.prompt(resolveString("$L(CleanSweepStrings, trustedNameList.consoleNameLabel)"), "0"); 
						tty.printLine();
					} else {
						panel.getModel().addElement(serverName);
						// Setting the stop value after one successful add ends the loop, so the
						// user returns to the menu.
						serverName = "0";
						displayList(tty, panel);
					}
					serverName = serverName.trim();
				}
			}	
		
			//Go back to Select Add/Delete ... or Finish

			choice.consoleInteraction(tty);
			selChoice = choice.getSelectedIndex();				
		}
	}

	public void displayList(TTYDisplay tty, TrustNameListPanel panel) {
		String title = "";
		title = resolveString("$L(CleanSweepStrings, trustedNameList.consoleServerNameListLabel)");
		tty.printLine(title);
		tty.printLine(resolveString("$L(CleanSweepStrings, trustedNameList.consoleUnderline)"));
		for (int i = 0; i < panel.getModel().getSize(); i++){
			String append = "";
			// Pads numbers to a width of three so the names line up: index 0 prints "  1) ", index
			// 9 prints " 10) " and index 99 prints "100) ".
			if (i < 9){
				append = "  ";
				append = append + Integer.toString(i + 1) + ") ";
			} else if (i < 99) {
				append = " ";
				append = append + Integer.toString(i + 1) + ") ";
			} else {
				append = Integer.toString(i + 1) + ") ";
			}
			tty.printLine(append + panel.getModel().getElementAt(i).toString());
		}
		if (panel.getModel().getSize() == 0) tty.printLine(resolveString("$L(CleanSweepStrings, consoleEmptyList)"));
		tty.printLine(resolveString("$L(CleanSweepStrings, trustedNameList.consoleUnderline)"));
		tty.printLine();
	}
}
