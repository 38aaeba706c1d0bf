package com.synerio;

import com.installshield.util.MnemonicString;
import com.installshield.util.TTYDisplay;
import com.installshield.util.TTYPrompt;
import com.installshield.wizard.console.ConsoleChoice;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

import java.io.File;

/**
 * Console-mode UI implementation for the certificate UI.
 */
public class CertificateFileListPanelConsoleImpl extends DefaultConsoleWizardPanelImpl {
  // add a flag to so that we know when it is the first time running the Panel
  static boolean firstRun = true;
  // fields for main menu choices
  static final int ADD = 0;
  static final int IMPORT = 1;
  static final int DELETE = 2;
  static final int FINISHED = 3;
  // fields for accept/reject cert menu choices
  static final int ACCEPT = 0;
  static final int REJECT = 1;
  // use the static variable optionSelected to remember the user's choice between calls
  static int optionSelected = 0;
  // static variable for remembering the choice ofaccept or reject cert from before
  static int selChoice2 = 1;
  CertificateFileListPanel panel;
  // worker that fetches the certificate from the server
  MyConsoleWorker worker = null;
  public String textStr = "";
  // import alert number or name
  public String serverName = "";
  // certificate picked up from server
  public String certText = "";

  protected void consoleInteraction(TTYDisplay display) {
    super.consoleInteraction(display);
    panel = (CertificateFileListPanel)getPanel();
    String temp = null;
    int fileIndexToDelete = 0;
    ConsoleChoice optionChoice = new ConsoleChoice();
    ConsoleChoice cert = new ConsoleChoice();

    // if this is the first time we are running the panel, then call
    // loadCertificateList()
    if (firstRun) {
      // firstRun is static, so the list is loaded only on the first call for any instance. Later
      // calls keep the model as edited.
      firstRun = false;
      panel.loadCertificateList();
    }

    // print out the label for the Panel
    display.printLine(MnemonicString.stripMn(resolveString(panel.getConsoleLabel())));
    display.printLine();
    // print out the list of trusted certs
    displayList(display, panel);
    optionChoice.setCaption(resolveString("$L(CleanSweepStrings, consoleADFSelectionLabel)"));
    // create a string array with the 4 menu choices for the main menu
    String options[] = {resolveString("$L(CleanSweepStrings, addFileButtonLabel)"), resolveString("$L(CleanSweepStrings, addServerButtonLabel)"), resolveString("$L(CleanSweepStrings, deleteButtonLabel)"), resolveString("$L(CleanSweepStrings, finishedButtonLabel)")};
    optionChoice.setOptions(options);
    optionChoice.setMultiSelect(false);
    // if we have a previously selected the option we will default to that
    optionChoice.setSelected(optionSelected);
    optionChoice.consoleInteraction(display);
    optionSelected = optionChoice.getSelectedIndex();
    // loop on the menu choice, if we have selected one of the first 3 options,
    // then keep in the loop, otherwise terminate the Panel
    while(optionSelected == ADD || optionSelected == IMPORT || optionSelected == DELETE) {
      if (optionSelected == DELETE) {
        int sizeOfList = panel.getModel().getSize();
        // check to see if we have any files to delete. If so, then ask the
        // user which file number to delete and delete it, else display a
        // message stating there are no files to delete
        if (sizeOfList > 0) {
          // print out the list of trusted certs to potentially delete
          displayList(display, panel);
          TTYPrompt prompt = new TTYPrompt();
          prompt.setText(resolveString("$L(CleanSweepStrings, trustedCertList.consoleNumberDeleteLabel)"));
          // we will default to 0 if no number is specified then terminate loop
          // otherwise, if valid number is specifed then delete file
          prompt.setDefaultValue(0);
          // the only legal values are 0 (no deletion) -> whatever the list size is
          prompt.setMinLegalValue(0);
          prompt.setMaxLegalValue(sizeOfList);
          // The prompt takes a 1-based number from 0 to the list size, so subtracting 1 yields the
          // model index. The default 0 becomes -1, meaning no deletion. For example, entering 2 on
          // a list of 3 removes index 1.
          fileIndexToDelete = Integer.valueOf(display.prompt(prompt)).intValue() - 1;
          display.printLine();
          // default is 0, if it isn't 0, then proceed to delete the file
          if (fileIndexToDelete >= 0) {
            // The directory prefix must end with the platform separator so the startsWith test
            // matches files inside the certs folder. The prefix is built from the install location
            // as resolved here.
            String certDirectory = resolveString("$P(cleanSweepProductBean.installLocation)");
            if(System.getProperty("os.name").startsWith("Windows")) {
              certDirectory = certDirectory + "\\certs\\";
            }
            else {
              certDirectory = certDirectory + "/certs/";
            }
            String fileAtIndex = panel.getModel().get(fileIndexToDelete).toString();
            if (fileAtIndex.startsWith(certDirectory)) {
              // Only entries under the installed certs directory are queued in the delete model.
              // Entries added from elsewhere are just dropped from the list.
              panel.getDeleteModel().addElement(fileAtIndex);
            }
            // The entry is read and tested before removal, because removing first would shift
            // later entries into this index.
            panel.getModel().removeElementAt(fileIndexToDelete);
            // print out the list of trusted certs after deletion 
            displayList(display, panel);
          }
        }
        else {	// else we have no files to delete
          // print a msg saying there are no files to delete
          display.printLine(resolveString("$L(CleanSweepStrings, trustedCertList.consoleNoFilesToDelete)"));
          display.printLine();
        }
      }
      else if (optionSelected == IMPORT) {
        display.printLine(resolveString("$L(CleanSweepStrings, trustedCertList.consoleImportCertMsg)"));
        display.printLine();
        // print out the import alert number or name text
        serverName = display.prompt(resolveString("$L(CleanSweepStrings, trustedCertList.nameLabel)"), "0");
        display.printLine();
        // Trimmed before the first comparison so that surrounding spaces do not keep the loop
        // running.
        serverName = serverName.trim();
        // while 0 was not entered by the user -> keep prompting for names
        while(serverName.compareTo("0") != 0) {
          // check to see if the entered name is unique, and is a valid length
          if (!panel.nameFieldValid(serverName, true, null)) {
            display.printLine();
            display.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)"));
            display.printLine();
            // print out the import alert number or name text
            serverName = display.prompt(resolveString("$L(CleanSweepStrings, trustedCertList.nameLabel)"), "0");
            display.printLine();
          }
          else {
            // shows that we are "Please Wait..." while certificate is being
		    // imported
            display.printLine(resolveString("$L(CleanSweepStrings, trustedCertList.PleaseWaitMsg)"));
            display.printLine();
            // starting the worker thread to get certificate from server
            panel.setLockedBy("NONE");
            // The current time in milliseconds serves as the id for this fetch. It is compared as
            // a string in finished() and below.
            panel.setTime(Long.toString(System.currentTimeMillis()));
            // construct() runs on the worker thread and writes textStr on this instance.
            // finished() copies the result into certText.
            worker = new MyConsoleWorker(panel.getTime()) {
              public Object construct() {
                try {
                  if (Thread.interrupted()) {
                    throw new InterruptedException();
                  }
                  // "INTERRUPTED" is used as a sentinel result. The same string returned by
                  // getCertificate is treated like a thread interrupt.
                  textStr = panel.getCertificate(serverName, worker.getId(), null);
                  if (Thread.interrupted()
                      || textStr.compareTo("INTERRUPTED") == 0) {
                    throw new InterruptedException();
                  }
                } 
                catch(InterruptedException e) {
                  System.out.println("Caught interrupted Exception: " + e);
                  return "INTERRUPTED";
                }
                return textStr;
              }
              public void finished() {
                // If the id of this thread does not match the id of the thread
                // we need to ignore this thread's results as it was an
                // interrupted one.
                if (this.getId().compareTo(panel.getTime()) != 0) {
                  return;
                }
                // Reset first so that an interrupted fetch leaves certText empty instead of
                // holding the previous certificate.
                certText = "";
                if (get().toString().compareTo("INTERRUPTED") != 0) {
                  certText = get().toString();
                }
              }
            };
            worker.start();
            // wait for thread to finish or cancel to be entered
            while(panel.getLockedBy().compareTo("NONE") == 0) {
              display.printLine();
              display.prompt(resolveString("$L(CleanSweepStrings, consoleCancelImport)"), "0");
              // Any input at the cancel prompt cancels the fetch unless the lock state has already
              // become "FOUND" or "NOTFOUND" by the time the prompt returns.
              if (panel.getLockedBy().compareTo("NOTFOUND") != 0){
                if (panel.getLockedBy().compareTo("FOUND") != 0){
                  panel.setLockedBy("CANCEL");
                  // A time of "0" both marks the import as cancelled for the check after this loop
                  // and makes finished() discard the worker's result.
                  panel.setTime("0");
                  worker.interrupt();
                  display.printLine();
                  display.printLine(resolveString("$L(CleanSweepStrings, consoleGetCertCancelled)"));
                }
              }
            }
            // if time is 0 then the import was cancelled, else continue
            if (panel.getTime().compareTo("0") != 0) {
              // check to see that we inserted a valid alert number and got the
              // cert
              worker.get().toString();
              // getCertificate returns an empty string when the fetch failed.
              if (certText.compareTo("") == 0) {
                display.printLine();
                display.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)"));
                display.printLine();
                // print out the import alert number or name text
                serverName = display.prompt(resolveString("$L(CleanSweepStrings, trustedCertList.nameLabel)"), "0");
                display.printLine();
              }
              else {
                display.printLine();
                display.printLine(resolveString("$L(CleanSweepStrings, trustedCertList.consoleReviewCertMsg)"));
                display.printLine();
                display.printLine(resolveString("$L(CleanSweepStrings, trustedCertList.consoleCertMsgDashes)"));
                display.printLine(certText);
                display.printLine(resolveString("$L(CleanSweepStrings, trustedCertList.consoleCertMsgDashes)"));
                display.printLine();
                cert.setCaption(resolveString("$L(CleanSweepStrings, consoleADFSelectionLabel)"));
                // create a string array with the accept/reject cert message
                String acceptChoices[] = {resolveString("$L(CleanSweepStrings, trustedCertList.acceptButtonLabel)"), resolveString("$L(CleanSweepStrings, trustedCertList.rejectButtonLabel)")};
                cert.setOptions(acceptChoices);
                cert.setMultiSelect(false);
                // if we have a previously selected the option we will default
                // to that
                cert.setSelected(selChoice2);
                cert.consoleInteraction(display);
                selChoice2 = cert.getSelectedIndex();
                if (selChoice2 == ACCEPT) {
                  // On acceptance the certificate is expected as a file named by
                  // panel.getFileName() in the temp directory. If that file does not exist,
                  // serverName is left unchanged and the import loop runs again with the same
                  // name.
                  String filePath = resolveString("$D(temp)") + "/" + panel.getFileName();
                  File fileToAddToList = new File(filePath);
                  // check to make sure the file exists
                  if (fileToAddToList.exists()) {
                    // check to see if the file is a duplicate, if not, then
                    // add it to the list, else display a not successful msg
                    boolean isDuplicateFile = panel.duplicateFilename(fileToAddToList.getName(), true, null);
                    if (!isDuplicateFile) {
                      // add the filename to the combo box of files
                      panel.getModel().addElement(fileToAddToList.getName());
                      // clear the serverName
                      serverName = "0";
                      // print the new list so it will be displayed properly
                      displayList(display, panel);
                    }
                    else {
                      display.printLine();
                      // print out the list of trusted certs followed by a msg
		              // saying the selected cert already exists
                      displayList(display, panel);
                      display.printLine();
                      display.printLine(resolveString("$L(CleanSweepStrings, consoleCertAlreadyExists)"));
                      display.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)"));
                      display.printLine();
                      // print out the import alert number or name text
                      serverName = display.prompt(resolveString("$L(CleanSweepStrings, trustedCertList.nameLabel)"), "0");
                      display.printLine();
                    }
                  }
                }
                else {
                  // clear the serverName
                  serverName = "0";
                  // print the new list so it will be displayed properly
                  displayList(display, panel);
                }
              }
            }
            else {
              display.printLine();
              display.printLine(resolveString("$L(CleanSweepStrings, trustedCertList.consoleImportCertMsg)"));
              display.printLine();
              // print out the import alert number or name text
              serverName = display.prompt(resolveString("$L(CleanSweepStrings, trustedCertList.nameLabel)"), "0");
              display.printLine();
            }
          }
          // Trimming on every pass lets input such as " 0 " end the loop.
          serverName = serverName.trim();
        }
      }
      else {
        display.printLine(resolveString("$L(CleanSweepStrings, trustedCertList.consoleCertFileAddLabel)"));
        display.printLine();
        // use TTY prompt to fill in filename and path of file
        temp = display.prompt(resolveString("$L(CleanSweepStrings, trustedCertList.consoleFileLabel)"), "0");
        display.printLine();
        // while 0 was not entered by the user -> keep prompting for files
        while(temp.compareTo("0") != 0) {
          // check to make sure the file exists
          File fileToAddToList = new File(temp);
          if (fileToAddToList.exists()) {
            // check to make sure the file is not a directory
            if (!fileToAddToList.isDirectory()) {
              // check to see if the file is a duplicate, if not, then add it
              // to the list, else display a not successful msg
              boolean isDuplicateFile = panel.duplicateFilename(fileToAddToList.getName(), true, null);
              if (!isDuplicateFile) {
                // if user typed in non-fullpath filename, combine with the
                // working directory
                if (fileToAddToList.getName().compareToIgnoreCase(fileToAddToList.getPath()) == 0) {
                  fileToAddToList = new File(System.getProperty("user.dir"), fileToAddToList.getName());
                }
                // add the filename to the combo box of files
                panel.getModel().addElement(fileToAddToList.getPath());
                // clear the temp path and filename
                temp = "0";
                // print the new list so it will be displayed properly
                displayList(display, panel);
              }
              else {
                display.printLine();
                display.printLine(resolveString("$L(CleanSweepStrings, consoleCertAlreadyExists)"));
                display.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)"));
                display.printLine();
                // use TTY prompt to fill in filename and path of file
                temp = display.prompt(resolveString("$L(CleanSweepStrings, trustedCertList.consoleFileLabel)"), "0");
                display.printLine();
              }
            }
            else {
              display.printLine(resolveString("$L(CleanSweepStrings, trustedCertList.consoleNoDirectory, " + temp + ")"));
              display.printLine();
              display.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)"));
              display.printLine();
              // use TTY prompt to fill in filename and path of file
              temp = display.prompt(resolveString("$L(CleanSweepStrings, trustedCertList.consoleFileLabel)"), "0");
              display.printLine();
            }
          }
          else {
            display.printLine(resolveString("$L(CleanSweepStrings, trustedCertList.consoleFileNotFound, " + temp + ")"));
            display.printLine();
            display.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)"));
            display.printLine();
            // use TTY prompt to fill in filename and path of file
            temp = display.prompt(resolveString("$L(CleanSweepStrings, trustedCertList.consoleFileLabel)"), "0");
            display.printLine();
          }
        }
      }
      // The menu is shown again after every action. Any choice other than ADD, IMPORT or DELETE
      // ends the panel.
      optionChoice.consoleInteraction(display);
      optionSelected = optionChoice.getSelectedIndex();
    }
  }

  // displays the current list of trusted certs
  public void displayList(TTYDisplay display, CertificateFileListPanel panel) {
    String line = "";
    display.printLine(resolveString("$L(CleanSweepStrings, trustedCertList.consoleCertFileListLabel)"));
    display.printLine(resolveString("$L(CleanSweepStrings, trustedCertList.consoleUnderline)"));
    // print out the list of trusted certs
    for (int i=0; i<panel.getModel().getSize(); i++) {
      // we want to print out single digit numbers with spacing
      if (i < 9) {
        line = "  " + Integer.toString(i+1) + ") ";
      }
      else if (i < 99) {
        line = " " + Integer.toString(i+1) + ") ";
      }
      else {
        line = Integer.toString(i+1) + ") ";
      }
      display.printLine(line + panel.getModel().getElementAt(i).toString());
    }
    // The empty-list message is printed between the headers, so an empty list still shows both
    // underlines.
    if (panel.getModel().getSize() == 0) {
      // print a msg saying the list is empty
      display.printLine(resolveString("$L(CleanSweepStrings, consoleEmptyList)"));
    }
    display.printLine(resolveString("$L(CleanSweepStrings, trustedCertList.consoleUnderline)"));
    display.printLine();
  }
}
