/*
 * Runs the text-console form of a wizard panel that edits three name lists (admin, shown as root
 * on Linux; operator; user), held as list models on UserGroupsPanel. consoleInteraction prints all
 * three lists through displayList and then loops on an Add/Delete/Finished menu. Add prompts for a
 * name, checks it with the panel's nameFieldValid and duplicateName, and appends it to the chosen
 * model. Delete prompts for a 1-based entry number and removes that entry from the chosen model.
 * Static fields keep the config load and the last menu picks across passes through the panel.
 */
package com.synerio;

import com.installshield.util.MnemonicString;
import com.installshield.util.TTYDisplay;
import com.installshield.util.TTYPrompt;
import com.installshield.wizard.console.ConsoleChoice;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

public class UserGroupsPanelConsoleImpl extends DefaultConsoleWizardPanelImpl {

    //group list indices: admin (root on Linux), operator and user
    static final int  ADMIN = 0;
    /**
     * The values 0, 1 and 2 follow the order of the options in the group menu, so a selected index
     * can be used as a list id directly. The same index is passed to panel.maximumListSize when
     * adding.
     */
    static final int  OPER  = 1;
    static final int  USER  = 2;

    //panel choices
    static final int ADD        = 0;
    /**
     * These follow the option order given to the first menu. The loop in consoleInteraction keeps
     * running only while the pick is ADD or DELETE.
     */
    static final int DELETE     = 1;
    static final int FINISHED   = 2;

    //track if you are running this multiple times
    static boolean firstRun = true;

    /**
     * Static, so the menu pick made on one pass becomes the default offered by setSelected on the
     * next pass, and is shared by every instance.
     */
    static int selChoice = ADD;
    /**
     * Last group pick, shared by the Add and Delete prompts; it becomes their default through
     * setSelected.
     */
    static int selChoice2 = ADMIN;

    /**
     * Returns only when the first menu yields an index other than ADD or DELETE. Every change goes
     * straight into the panel's list models, so nothing needs saving when it returns.
     */
    protected void consoleInteraction(TTYDisplay ttyDisplay) {
        super.consoleInteraction(ttyDisplay);

        UserGroupsPanel panel = (UserGroupsPanel) getPanel();

        String nameTemp   = "";
        // In the Delete branch this holds the chosen list's size. It gates the prompt and is the
        // largest number the prompt accepts.
        int returnInt     = 0;
        int nameListLocal = 0;

        ConsoleChoice choices1 = new ConsoleChoice();
        ConsoleChoice choices2 = new ConsoleChoice();

        //load the configuration only on the first pass
        if (firstRun){
            // The flag is cleared before loading, so later passes keep names edited earlier
            // instead of reloading the config over them. Being static, it is cleared once for the
            // whole JVM.
            firstRun = false;

            //load config
            panel.loadConfig();
        }

        // The label is resolved and then passed through MnemonicString.stripMn before printing.
        ttyDisplay.printLine(MnemonicString.stripMn(resolveString(panel.getConsoleLabel())));
        ttyDisplay.printLine();

        displayList(ttyDisplay, panel, ADMIN);
        displayList(ttyDisplay, panel, OPER);
        displayList(ttyDisplay, panel, USER);

        //cycle through adding and deleting until the FINISHED is selected
        choices1.setCaption(resolveString("$L(CleanSweepStrings, consoleADFSelectionLabel)"));
        choices1.setOptions(new String[] { resolveString("$L(CleanSweepStrings, addButtonLabel)"),
                                           resolveString("$L(CleanSweepStrings, deleteButtonLabel)"),
                                           resolveString("$L(CleanSweepStrings, finishedButtonLabel)") });
        choices1.setMultiSelect(false);
        // Starts the menu on the previous pass's pick, ADD on the first pass.
        choices1.setSelected(selChoice);
        choices1.consoleInteraction(ttyDisplay);
        selChoice = choices1.getSelectedIndex();
        while ((selChoice == ADD) || (selChoice == DELETE)){

            //DELETE option
            if (selChoice == DELETE){
                ttyDisplay.printLine(resolveString("$L(CleanSweepStrings, userGroups.consoleAOUSelectionDeleteLabel)"));
                ttyDisplay.printLine();

                //display admin, operator, user choice
                String groupTemp = "";
                // On Linux the admin list is labelled root. The same check repeats in the Add
                // branch and in displayList, so the labels stay consistent.
                if (System.getProperty("os.name").startsWith("Linux"))
                    groupTemp = resolveString("$L(CleanSweepStrings, userGroups.rootButtonLabel)");
                else
                    groupTemp = resolveString("$L(CleanSweepStrings, userGroups.adminButtonLabel)");

                choices2.setOptions(new String[] { resolveString(groupTemp),
                                                   resolveString("$L(CleanSweepStrings, userGroups.operatorButtonLabel)"),
                                                   resolveString("$L(CleanSweepStrings, userGroups.userButtonLabel)") });
                choices2.setMultiSelect(false);
                choices2.setSelected(selChoice2);
                choices2.consoleInteraction(ttyDisplay);
                selChoice2 = choices2.getSelectedIndex();

                //set lists
                if (selChoice2 == ADMIN){
                    // The size is read before the list is shown; a size of 0 sends control to the
                    // empty-list message below.
                    returnInt     = panel.getModel1().getSize();
                    nameListLocal = ADMIN;
                }
                else if (selChoice2 == OPER){
                    returnInt     = panel.getModel2().getSize();
                    nameListLocal = OPER;
                }
                else if (selChoice2 == USER){
                    returnInt     = panel.getModel3().getSize();
                    nameListLocal = USER;
                }
 
                //display list
                if(returnInt > 0){
                    displayList(ttyDisplay, panel, nameListLocal);
                    TTYPrompt global = new TTYPrompt();
                    global.setText(resolveString("$L(CleanSweepStrings, userGroups.consoleNumberDeleteLabel)"));
                    // Default and minimum are 0, maximum is the list size. After subtracting 1, an
                    // entry of 0 becomes -1, and the check below skips it, so 0 cancels. Example:
                    // with 3 names, entering 2 gives index 1 and removes the second name, while
                    // entering 0 removes nothing.
                    global.setDefaultValue(0);
                    global.setMinLegalValue(0);
                    global.setMaxLegalValue(returnInt);
                    // The prompt's text is parsed with Integer.valueOf before the 1-based number
                    // is turned into a model index.
                    Integer groupNumber = Integer.valueOf(ttyDisplay.prompt(global));
                    groupNumber = groupNumber - 1;
                    ttyDisplay.printLine();
                    if(groupNumber >= 0){

                        //delete group
                        if (nameListLocal == ADMIN)
                            panel.getModel1().removeElementAt(groupNumber);
                        else if (nameListLocal == OPER)
                            panel.getModel2().removeElementAt(groupNumber);
                        else if (nameListLocal == USER)
                            panel.getModel3().removeElementAt(groupNumber);

                        //re-display list of selected group
                        displayList(ttyDisplay, panel, nameListLocal);
                    }
                }
 
                //if the list is empty - tell user to enter a name
                else{
                    // The group label is added as an extra argument inside the $L(...) expression,
                    // and the closing parenthesis completes it. The whole expression is then
                    // resolved, once per branch below.
                    String helloText = "$L(CleanSweepStrings, userGroups.consoleNoGroupNames, ";

                    if(nameListLocal == ADMIN){
                        if (System.getProperty("os.name").startsWith("Linux"))
                            helloText = helloText + resolveString("$L(CleanSweepStrings, userGroups.rootButtonLabel)")+ ")";
                        else
                            helloText = helloText + resolveString("$L(CleanSweepStrings, userGroups.adminButtonLabel)")+ ")";

                        ttyDisplay.printLine(resolveString(helloText));
                    }
                    else if(nameListLocal == OPER){
                        helloText = helloText + resolveString("$L(CleanSweepStrings, userGroups.operatorButtonLabel)")+ ")";
                        ttyDisplay.printLine(resolveString(helloText));
                    }
                    else if(nameListLocal == USER){
                        helloText = helloText + resolveString("$L(CleanSweepStrings, userGroups.userButtonLabel)")+ ")";
                        ttyDisplay.printLine(resolveString(helloText));
                    }
                    ttyDisplay.printLine();
                }
            }

            //ADD option
            else{
                // Add path: pick a group, then loop on name prompts until one name is added or the
                // user enters 0.
                ttyDisplay.printLine(resolveString("$L(CleanSweepStrings, userGroups.consoleAOUSelectionAddLabel)"));
                ttyDisplay.printLine();

                //display admin, operator, user choice
                String groupTemp = "";
                if (System.getProperty("os.name").startsWith("Linux"))
                    groupTemp = resolveString("$L(CleanSweepStrings, userGroups.rootButtonLabel)");
                else
                    groupTemp = resolveString("$L(CleanSweepStrings, userGroups.adminButtonLabel)");

                choices2.setOptions(new String[] { resolveString(groupTemp),
                                                   resolveString("$L(CleanSweepStrings, userGroups.operatorButtonLabel)"),
                                                   resolveString("$L(CleanSweepStrings, userGroups.userButtonLabel)") });
                choices2.setMultiSelect(false);
                choices2.setSelected(selChoice2);
                choices2.consoleInteraction(ttyDisplay);
                selChoice2 = choices2.getSelectedIndex();

                //determine which list to display
                if (selChoice2 == ADMIN)
                    nameListLocal = ADMIN;
                else if (selChoice2 == OPER)
                    nameListLocal = OPER;
                else if (selChoice2 == USER)
                    nameListLocal = USER;

                //if the selected list is already at its maximum size, skip adding
                if(panel.maximumListSize(selChoice2, true)) ttyDisplay.printLine();

                //display and ask to return new group name
                else{
                    // Reached only when maximumListSize reported room; when it reported the list
                    // full, just a blank line was printed and this pick ends.
                    String helloText = "$L(CleanSweepStrings, userGroups.consoleGroupNameAddLabel, ";
                    
                    //display the add prompt for the selected group
                    if(nameListLocal == ADMIN){
                        if (System.getProperty("os.name").startsWith("Linux"))
                            helloText = helloText + resolveString("$L(CleanSweepStrings, userGroups.rootButtonLabel)")+ ")";
                        else
                            helloText = helloText + resolveString("$L(CleanSweepStrings, userGroups.adminButtonLabel)")+ ")";

                        ttyDisplay.printLine(resolveString(helloText));
                    }
                    else if(nameListLocal == OPER){
                        helloText = helloText + resolveString("$L(CleanSweepStrings, userGroups.operatorButtonLabel)")+ ")";
                        ttyDisplay.printLine(resolveString(helloText));
                    }
                    else if(nameListLocal == USER){
                        helloText = helloText + resolveString("$L(CleanSweepStrings, userGroups.userButtonLabel)")+ ")";
                        ttyDisplay.printLine(resolveString(helloText));
                    }

                    ttyDisplay.printLine();
                    // The default "0" means that pressing Enter without typing a name leaves the
                    // add loop.
                    nameTemp = ttyDisplay.prompt(resolveString("$L(CleanSweepStrings, userGroups.groupNameLabel)"), "0");
                    ttyDisplay.printLine();

                    // Trimming lets " 0 " end the loop too. It also means the stored name never
                    // carries outer spaces.
                    nameTemp = nameTemp.trim();
                    // A name failing validation or duplicating an existing one re-prompts. A valid
                    // name is added and then replaced by "0", so each Add pick stores at most one
                    // name.
                    while(nameTemp.compareTo("0") != 0){
            
                        //name check
                        if(!panel.nameFieldValid(nameTemp, true)){
                            // Retry path: nameFieldValid rejected the name. The same prompt is
                            // shown again, with trimming, so 0 can still end the loop.
                            ttyDisplay.printLine();
                            ttyDisplay.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)"));
                            ttyDisplay.printLine();
                            nameTemp = ttyDisplay.prompt(resolveString("$L(CleanSweepStrings, userGroups.groupNameLabel)"), "0").trim();
                            ttyDisplay.printLine();
                        }

                        else if(panel.duplicateName(nameTemp, true)){
                            // Retry path for a name that duplicateName reports as already present.
                            // The panel method's second argument is true here as in the other
                            // checks.
                            ttyDisplay.printLine();
                            ttyDisplay.printLine(resolveString("$L(CleanSweepStrings, consolePleaseTryAgain)"));
                            ttyDisplay.printLine();
                            nameTemp = ttyDisplay.prompt(resolveString("$L(CleanSweepStrings, userGroups.groupNameLabel)"), "0").trim();
                            ttyDisplay.printLine();
                        }

                        else{
               
                            //Add the group name to the list
                            if (nameListLocal == ADMIN)
                                panel.getModel1().addElement(nameTemp);
                            else if (nameListLocal == OPER)
                                panel.getModel2().addElement(nameTemp);
                            else if (nameListLocal == USER)
                                panel.getModel3().addElement(nameTemp);

                            // Setting "0" is what ends the while loop after a successful add.
                            nameTemp = "0";

                            //re-display list of selected group
                            displayList(ttyDisplay, panel, nameListLocal);
                        }
                    }
                }
            }

            //return to the selection choices array
            choices1.consoleInteraction(ttyDisplay);
            // The same choices1 object is run again without resetting its options. Its index
            // decides whether the outer loop continues.
            selChoice = choices1.getSelectedIndex();
        }//end while loop
    }

    /**
     * Prints a heading and underline for one list, then each entry numbered from 1, or an
     * empty-list message, then a blank line. The numbering matches the Delete prompt, which
     * subtracts 1. An id other than ADMIN, OPER or USER prints nothing.
     */
    public void displayList(TTYDisplay ttyDisplay, UserGroupsPanel panel, int nameListLocal){
        String helloText  = "";
        int returnInt = 0;

        //display admin group names
        helloText = "$L(CleanSweepStrings, userGroups.consoleGroupListLabel, ";
        if(nameListLocal == ADMIN){
            if (System.getProperty("os.name").startsWith("Linux")){
                ttyDisplay.printLine(resolveString(helloText + resolveString("$L(CleanSweepStrings, userGroups.rootButtonLabel)")+ ")"));
                ttyDisplay.printLine(resolveString("$L(CleanSweepStrings, userGroups.consoleRootUnderline)"));
            }
            else{
                ttyDisplay.printLine(resolveString(helloText + resolveString("$L(CleanSweepStrings, userGroups.adminButtonLabel)")+ ")"));
                ttyDisplay.printLine(resolveString("$L(CleanSweepStrings, userGroups.consoleAdminUnderline)"));
            }
            returnInt = panel.getModel1().getSize();
            for(int i=0; i< returnInt; i++){
                // The i+1 numbering is what lets a typed number map back to model index number-1
                // in the Delete branch.
                String textIncrement = Integer.toString(i+1) + ") ";
                ttyDisplay.printLine(textIncrement + panel.getModel1().getElementAt(i).toString());
            }

            if (panel.getModel1().getSize() == 0)
                ttyDisplay.printLine(resolveString("$L(CleanSweepStrings, consoleEmptyList)"));
            ttyDisplay.printLine();
        }
        //Operator group names
        else if(nameListLocal == OPER){
            ttyDisplay.printLine(resolveString(helloText + resolveString("$L(CleanSweepStrings, userGroups.operatorButtonLabel)")+ ")"));
            ttyDisplay.printLine(resolveString("$L(CleanSweepStrings, userGroups.consoleOperatorUnderline)"));
            returnInt = panel.getModel2().getSize();
            for(int i=0; i< returnInt; i++){
                String textIncrement = Integer.toString(i+1) + ") ";
                ttyDisplay.printLine(textIncrement + panel.getModel2().getElementAt(i).toString());
            }

            if (panel.getModel2().getSize() == 0)
                ttyDisplay.printLine(resolveString("$L(CleanSweepStrings, consoleEmptyList)"));
            ttyDisplay.printLine();
        }
        //User group names
        else if(nameListLocal == USER){
            ttyDisplay.printLine(resolveString(helloText + resolveString("$L(CleanSweepStrings, userGroups.userButtonLabel)")+ ")"));
            ttyDisplay.printLine(resolveString("$L(CleanSweepStrings, userGroups.consoleUserUnderline)"));
            returnInt = panel.getModel3().getSize();
            for(int i=0; i< returnInt; i++){
                String textIncrement = Integer.toString(i+1) + ") ";
                ttyDisplay.printLine(textIncrement + panel.getModel3().getElementAt(i).toString());
            }

            if (panel.getModel3().getSize() == 0)
                ttyDisplay.printLine(resolveString("$L(CleanSweepStrings, consoleEmptyList)"));
            ttyDisplay.printLine();
        }
    }

}
