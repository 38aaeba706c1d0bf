/*
 * Builds the text of a wizard summary panel. For install and uninstall runs it also appends a
 * session block to a setup activity log and sets a process exit code. The type field picks the
 * path: 1 adds a review of choices read from other wizard beans, and 2 and 4 take the install and
 * uninstall path, but getSummary turns 2 into 5 and 4 into 6 whenever another bean follows this
 * one. The product service supplies the base summary in HTML and text form, and the file service
 * creates the log directories and appends lines. In silent or options-file runs execute calls
 * getSummary only for its side effects, and queryEnter shows an optional busy message when the
 * panel is entered.
 */
package com.synerio;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.exitcode.ExitCodeService;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.swing.SwingWizardUI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;

/**
 * Holds the summary type, an optional busy message and extra summary text, all set through
 * accessors before the panel runs; getSummary combines them with state held by other beans in the
 * same wizard tree, found by bean id.
 */
public class InstallPreviewPanel extends WizardPanel {
    
    //------------------------------------------------------------------------
    //   Fields
    //----------
     
    public String result = "";    
    /**
     * Starts at 1, the options-review case; getSummary may overwrite it with 5 or 6, and that
     * change stays in the field for any later call.
     */
    private int type = 1;
    /**
     * Product descriptor path passed on every product service call, both for the summary text and
     * for bean properties such as the installed and new versions.
     */
    private final String productURL = "/product.xml";
    /**
     * Kept unresolved; queryEnter resolves it on entry and shows it only when the result is
     * non-empty.
     */
    private String busyMessage = "";   
    /**
     * Extra HTML text. After a successful install or uninstall, and only when it is non-empty, it
     * is appended to the panel summary and, stripped of tags and wrapped, to the log details.
     */
    public String summaryInfo = "";

    //------------------------------------------------------------------------
    //   Method: InstallPreviewPanel
    //-------------------------------
    
    public InstallPreviewPanel() {
        // The description is a localization expression that the wizard resolves; getSummary
        // replaces it with an error title when an install hits one of the known error types.
        setDescription("$L(com.installshield.product.i18n.ProductResources, SummaryPanel.description)");
    }
    
    //------------------------------------------------------------------------
    //   Method: build
    //-----------------

    public void build(WizardBuilderSupport support) {
        // The base build runs first, then the three service names are registered that getSummary
        // later fetches by the same names through getService.
        super.build(support);
        support.putRequiredService("productService");
        support.putRequiredService("fileService");
        support.putRequiredService("exitCodeService");
    }

    //------------------------------------------------------------------------
    //   Method: execute
    //-------------------

    public void execute(WizardBeanEvent evt) {
        //  THIS CODE HANDLES SILENT-MODE
        //  Get the command-line arguments.
        String args[] = this.getWizard().getCommandLineArgs();

        //  Cycle through the arguments looking for silent mode flag.
        for(int i = 0; i < args.length; i++) {
            //  Is this the -silent or -options flag?
            if ((args[i].compareTo("-silent") == 0) | (args[i].compareTo("-options") == 0))
                //  !Silent mode!
            {
                // Any match runs one summary pass and ends the scan, so the log block and exit
                // code are produced once even when both flags are given; the returned text is
                // discarded because no page is shown.
                this.getSummary();
                return;
            }
        }
    }
 
    //------------------------------------------------------------------------
    //   Method: set/getType
    //-------------------------

    public void setType(int t) {
        // Set this before getSummary runs. 1 reviews options and 2 and 4 select the install and
        // uninstall branch; any other value yields only the product service summary.
        type = t;
    }

    public int getType() {
        // May return 5 or 6 after getSummary remapped a 2 or a 4.
        return type;
    }

    //------------------------------------------------------------------------
    //   Method: set/getSummaryInfo
    //-------------------------------

    public void setSummaryInfo(String info) {
        // Read while getSummary builds its result; text set after that point is left out of both
        // the panel and the log.
        summaryInfo = info;
    }

    public String getSummaryInfo() {
        return summaryInfo;
    }

    //------------------------------------------------------------------------
    //   Method: set/getBusyMessage
    //------------------------------

    public void setBusyMessage(String str) {
        // Stored as given, so it may hold a localization expression that is resolved only in
        // queryEnter.
        busyMessage = str;
    }
    
    public String getBusyMessage() {
        return busyMessage;
    }

    //------------------------------------------------------------------------
    //   Method: getSummary
    //--------------------------

    String getSummary() {
        // Stays empty if a ServiceException is thrown before the product summary is read, and that
        // empty string is then returned.
        String summary = "";
        // Replacement for each list item tag when HTML is flattened into log lines; the leading
        // break makes every bullet start its own piece after the split on breaks.
        String newBullet = "<br>  * ";
        // The success messages are built from the product resources with the resolved display name
        // inside, so startsWith checks against the summary can tell whether the run succeeded.
        final String installSuccess = "$L(com.installshield.product.i18n.ProductResources,PureJavaProductServiceImpl.installedWithoutErrors, " + resolveString("$P(cleanSweepProductBean.displayName)") + ")";
        final String uninstallSuccess = "$L(com.installshield.product.i18n.ProductResources,PureJavaProductServiceImpl.uninstalledWithoutErrors, " + resolveString("$P(cleanSweepProductBean.displayName)") + ")";
        // Resolved once here and reused in every prefix comparison for the outcome line, the
        // details and the appended extra text.
        String resolvedInstallSuccess = resolveString(installSuccess);
        String resolvedUninstallSuccess = resolveString(uninstallSuccess);
        
        try {
            // The UI class drives formatting: console runs get extra underline lines, Swing runs
            // get a table wrapper, and the log names the session mode after it.
            WizardUI ui = getWizard().getUI();
            ProductService productService = (ProductService) this.getService("productService");

            //  Determine the appropriate summary type.
            if (type == 2) {      // Install
                // When this is not the last bean in the iteration, install becomes 5. That sends
                // the flow past the install branch and returns only the product summary, and the
                // field keeps the new value.
                if (!isLast()) {
                    type = 5;
                }
            } else if (type == 4) {     // Uninstall
                // Same rule for uninstall: 4 becomes 6 when another bean follows this one.
                if (!isLast()) {
                    type = 6;
                }
            }

            //  Get the summary HTML string.
            Properties props = productService.getProductSummary(productURL, type, "html");
            // The HTML form is what the panel returns and what failure details in the log are cut
            // from.
            summary = props.getProperty("summary.msg");
            summary = resolveString(summary);

            //  Get the summary TEXT string.
            props = productService.getProductSummary(productURL, type, "text");
            // The text form is used only for printing to standard output during a silent install
            // on Linux.
            String textSummary = props.getProperty("summary.msg");
            textSummary = resolveString(textSummary);

            // Types 1, 5, 6 and any other value other than 2 or 4 land here; only type 1 appends
            // anything, so 5 and 6 return the product summary unchanged.
            if (type != 2 && type != 4) {
                if (type == 1) {
                    //  Build the review of the selected options.
                    UserGroupsPanel userGroupsPanel = (UserGroupsPanel) getWizardTree().findWizardBean("userGroupsBean");
                    // Models 1, 2 and 3 feed the administrator, operator and user sections below,
                    // in that order.
                    DefaultListModel adminGroups = userGroupsPanel.getModel1();
                    DefaultListModel operatorGroups = userGroupsPanel.getModel2();
                    DefaultListModel userGroups = userGroupsPanel.getModel3();

                    // The preview grows as HTML with break tags. Each section has a header, an
                    // optional console underline, one bold line per entry and an empty-list marker
                    // when a list has no entries.
                    String preview = "<br>" + resolveString("$L(CleanSweepStrings, installPreview.reviewInfoLabel)") + "<br>";

                    //  Administrator (root) groups.
                    String groupListLabel;
                    // On Linux the administrator section takes the root label and elsewhere the
                    // admin label; both are inserted into the same group list template.
                    if (System.getProperty("os.name").startsWith("Linux")) {
                        groupListLabel = "$L(CleanSweepStrings, userGroups.consoleGroupListLabel, " + resolveString("$L(CleanSweepStrings, userGroups.rootButtonLabel)") + ")";
                    } else {
                        groupListLabel = "$L(CleanSweepStrings, userGroups.consoleGroupListLabel, " + resolveString("$L(CleanSweepStrings, userGroups.adminButtonLabel)") + ")";
                    }
                    preview = preview + "<br><u>" + resolveString(groupListLabel) + "</u><br>";
                    // Only the console UI gets a separate underline line under the header, again
                    // root wording on Linux; other UIs rely on the u tag alone.
                    if (ui instanceof ConsoleWizardUI) {
                        if (System.getProperty("os.name").startsWith("Linux")) {
                            preview = preview + resolveString("$L(CleanSweepStrings, userGroups.consoleRootUnderline)") + "<br>";
                        } else {
                            preview = preview + resolveString("$L(CleanSweepStrings, userGroups.consoleAdminUnderline)") + "<br>";
                        }
                    }
                    // Each entry's toString becomes its own bold line.
                    for (int i = 0; i < adminGroups.getSize(); i++) {
                        preview = preview + "<b>" + adminGroups.getElementAt(i).toString() + "</b><br>";
                    }
                    // An empty list still prints one line, the empty-list marker, so every section
                    // shows at least one entry.
                    if (adminGroups.getSize() == 0) {
                        preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, consoleEmptyList)") + "</b><br>";
                    }

                    //  Operator groups.
                    groupListLabel = "$L(CleanSweepStrings, userGroups.consoleGroupListLabel, " + resolveString("$L(CleanSweepStrings, userGroups.operatorButtonLabel)") + ")";
                    // The operator section repeats the same layout with the operator label.
                    preview = preview + "<br><u>" + resolveString(groupListLabel) + "</u><br>";
                    if (ui instanceof ConsoleWizardUI) {
                        preview = preview + resolveString("$L(CleanSweepStrings, userGroups.consoleOperatorUnderline)") + "<br>";
                    }
                    for (int i = 0; i < operatorGroups.getSize(); i++) {
                        preview = preview + "<b>" + operatorGroups.getElementAt(i).toString() + "</b><br>";
                    }
                    if (operatorGroups.getSize() == 0) {
                        preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, consoleEmptyList)") + "</b><br>";
                    }

                    //  User groups.
                    groupListLabel = "$L(CleanSweepStrings, userGroups.consoleGroupListLabel, " + resolveString("$L(CleanSweepStrings, userGroups.userButtonLabel)") + ")";
                    // The user section repeats the same layout with the user label.
                    preview = preview + "<br><u>" + resolveString(groupListLabel) + "</u><br>";
                    if (ui instanceof ConsoleWizardUI) {
                        preview = preview + resolveString("$L(CleanSweepStrings, userGroups.consoleUserUnderline)") + "<br>";
                    }
                    for (int i = 0; i < userGroups.getSize(); i++) {
                        preview = preview + "<b>" + userGroups.getElementAt(i).toString() + "</b><br>";
                    }
                    if (userGroups.getSize() == 0) {
                        preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, consoleEmptyList)") + "</b><br>";
                    }

                    //  Anonymous and local access.
                    UserAccessPanel userAccessPanel = (UserAccessPanel) getWizardTree().findWizardBean("userAccessBean");
                    preview = preview + "<br>" + resolveString("$L(CleanSweepStrings, userAccess.anonymousAccessLabel)") + ":  ";
                    // The flags are strings compared with "true" ignoring case; any other value
                    // shows the disabled label.
                    if (userAccessPanel.getAnonymousAccessEnabled().equalsIgnoreCase("true")) {
                        preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, installPreview.enabledLabel)") + "</b><br>";
                    } else {
                        preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, installPreview.disabledLabel)") + "</b><br>";
                    }
                    preview = preview + "<br>" + resolveString("$L(CleanSweepStrings, userAccess.localAccessLabel)") + ":  ";
                    // Local access gets an extra access type line only when enabled;
                    // "Administrator" in any letter case picks the administrator label, and any
                    // other value picks the anonymous one.
                    if (userAccessPanel.getLocalAccessEnabled().equalsIgnoreCase("true")) {
                        preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, installPreview.enabledLabel)") + "</b><br>";
                        preview = preview + "<br>" + resolveString("$L(CleanSweepStrings, installPreview.localAccessTypeLabel)") + ":  ";
                        if (userAccessPanel.getLocalAccessType().equalsIgnoreCase("Administrator")) {
                            preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, installPreview.localAccessTypeAdministratorLabel)") + "</b><br>";
                        } else {
                            preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, installPreview.localAccessTypeAnonymousLabel)") + "</b><br>";
                        }
                    } else {
                        preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, installPreview.disabledLabel)") + "</b><br>";
                    }

                    //  Trust mode.
                    TrustModePanel trustModePanel = (TrustModePanel) getWizardTree().findWizardBean("trustModeBean");
                    preview = preview + "<br>" + resolveString("$L(CleanSweepStrings, trustMode.description)") + ":  ";
                    // "TrustByCert" lists certificate files and "TrustByName" lists server names,
                    // both matched exactly and case-sensitively; any other mode shows the
                    // trust-all label with no list.
                    if (trustModePanel.getSelectedMode().compareTo("TrustByCert") == 0) {
                        preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, trustMode.trustCertLabel)") + "</b><br>";
                        // The certificate file list lives in its own bean, looked up by id only
                        // when this mode is selected.
                        DefaultListModel certFiles = ((CertificateFileListPanel) getWizardTree().findWizardBean("trustedCertificateFileListBean")).getModel();
                        preview = preview + "<br><u>" + resolveString("$L(CleanSweepStrings, trustedCertList.consoleCertFileListLabel)") + "</u><br>";
                        if (ui instanceof ConsoleWizardUI) {
                            preview = preview + resolveString("$L(CleanSweepStrings, trustedCertList.consoleUnderline)") + "<br>";
                        }
                        for (int i = 0; i < certFiles.getSize(); i++) {
                            preview = preview + "<b>" + certFiles.getElementAt(i).toString() + "</b><br>";
                        }
                        if (certFiles.getSize() == 0) {
                            preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, consoleEmptyList)") + "</b><br>";
                        }
                    } else if (trustModePanel.getSelectedMode().compareTo("TrustByName") == 0) {
                        preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, trustMode.trustNameLabel)") + "</b><br>";
                        // The server names likewise come from their own bean, read only in this
                        // mode.
                        DefaultListModel serverNames = ((TrustNameListPanel) getWizardTree().findWizardBean("trustedNameListBean")).getModel();
                        preview = preview + "<br><u>" + resolveString("$L(CleanSweepStrings, trustedNameList.consoleServerNameListLabel)") + "</u><br>";
                        if (ui instanceof ConsoleWizardUI) {
                            preview = preview + resolveString("$L(CleanSweepStrings, trustedNameList.consoleUnderline)") + "<br>";
                        }
                        for (int i = 0; i < serverNames.getSize(); i++) {
                            preview = preview + "<b>" + serverNames.getElementAt(i).toString() + "</b><br>";
                        }
                        if (serverNames.getSize() == 0) {
                            preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, consoleEmptyList)") + "</b><br>";
                        }
                    } else {
                        preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, trustMode.trustAllLabel)") + "</b><br>";
                    }

                    //  IP binding.
                    IPBindingPanel ipBindingPanel = (IPBindingPanel) getWizardTree().findWizardBean("ipBindingBean");
                    preview = preview + "<br>" + resolveString("$L(CleanSweepStrings, ipBinding.description)") + ":  ";
                    // Bound addresses are listed only when IP binding is "true" in any case;
                    // otherwise the section is a single disabled line.
                    if (ipBindingPanel.getIpBindingEnabled().equalsIgnoreCase("true")) {
                        preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, installPreview.enabledLabel)") + "</b><br>";
                        DefaultListModel boundAddresses = ipBindingPanel.getModel();
                        preview = preview + "<br><u>" + resolveString("$L(CleanSweepStrings, ipBinding.ipBindingListLabel)") + "</u><br>";
                        if (ui instanceof ConsoleWizardUI) {
                            preview = preview + resolveString("$L(CleanSweepStrings, ipBinding.consoleUnderline)") + "<br>";
                        }
                        for (int i = 0; i < boundAddresses.getSize(); i++) {
                            preview = preview + "<b>" + boundAddresses.getElementAt(i).toString() + "</b><br>";
                        }
                        if (boundAddresses.getSize() == 0) {
                            preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, consoleEmptyList)") + "</b><br>";
                        }
                    } else {
                        preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, installPreview.disabledLabel)") + "</b><br>";
                    }

                    //  IP restricted logins.
                    IPRestrictedLoginsPanel ipRestrictedLoginsPanel = (IPRestrictedLoginsPanel) getWizardTree().findWizardBean("ipRestrictedLoginsBean");
                    preview = preview + "<br>" + resolveString("$L(CleanSweepStrings, ipRestrictedLogins.description)") + ":  ";
                    // When restricted logins are enabled, both the include and the exclude list
                    // follow, each with its own header and empty-list marker; both console
                    // underlines use the same key.
                    if (ipRestrictedLoginsPanel.getIpRestrictedLoginsEnabled().equalsIgnoreCase("true")) {
                        preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, installPreview.enabledLabel)") + "</b><br>";
                        DefaultListModel includedAddresses = ((IPAddressIncludePanel) getWizardTree().findWizardBean("ipAddressIncludeBean")).getModel();
                        preview = preview + "<br><u>" + resolveString("$L(CleanSweepStrings, ipAddressInclude.ipAddressIncludeListLabel)") + "</u><br>";
                        if (ui instanceof ConsoleWizardUI) {
                            preview = preview + resolveString("$L(CleanSweepStrings, ipAddress.consoleUnderline)") + "<br>";
                        }
                        for (int i = 0; i < includedAddresses.getSize(); i++) {
                            preview = preview + "<b>" + includedAddresses.getElementAt(i).toString() + "</b><br>";
                        }
                        if (includedAddresses.getSize() == 0) {
                            preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, consoleEmptyList)") + "</b><br>";
                        }
                        // The exclude list is read from a separate bean from the include list.
                        DefaultListModel excludedAddresses = ((IPAddressExcludePanel) getWizardTree().findWizardBean("ipAddressExcludeBean")).getModel();
                        preview = preview + "<br><u>" + resolveString("$L(CleanSweepStrings, ipAddressExclude.ipAddressExcludeListLabel)") + "</u><br>";
                        if (ui instanceof ConsoleWizardUI) {
                            preview = preview + resolveString("$L(CleanSweepStrings, ipAddress.consoleUnderline)") + "<br>";
                        }
                        for (int i = 0; i < excludedAddresses.getSize(); i++) {
                            preview = preview + "<b>" + excludedAddresses.getElementAt(i).toString() + "</b><br>";
                        }
                        if (excludedAddresses.getSize() == 0) {
                            preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, consoleEmptyList)") + "</b><br>";
                        }
                    } else {
                        preview = preview + "<b>" + resolveString("$L(CleanSweepStrings, installPreview.disabledLabel)") + "</b><br>";
                    }

                    // In Swing the preview goes into a table cell marked NOWRAP so the HTML view
                    // does not reflow its lines; other UIs get the preview appended as is.
                    if (ui instanceof SwingWizardUI) {
                        summary = summary + "<TABLE><TR><TD NOWRAP>" + preview + "</TABLE></TR></TD>";
                    } else {
                        summary = summary + preview;
                    }
                }
            } else {
                // Only install reaches the silent printing and the error checks; uninstall, type
                // 4, goes straight on to logging.
                if (type == 2) {
                    //  THIS CODE HANDLES SILENT-MODE
                    //  Get the command-line arguments.
                    if (System.getProperty("os.name").startsWith("Linux")) {
                        // A banner line and the text summary are printed once for each "-silent"
                        // argument, and only when the OS name starts with "Linux".
                        String[] args = this.getWizard().getCommandLineArgs();

                        //  Cycle through the arguments looking for silent mode flag.
                        for (int i = 0; i < args.length; i++) {
                            //  Is this the -silent flag?
                            if (args[i].compareTo("-silent") == 0) //  !Silent mode!
                            {
                                //  Print the text summary.
                                System.out.println("\n\nTHE SILENT MODE SUMMARY INFO WILL BE PRINTED HERE...\n\n");
                                System.out.println(textSummary);
                            }
                        }
                    }

                    try {
                        // Each known errorType sets a title, replaces the summary with an error
                        // message and sets an exit code: NO_ADMIN_RIGHTS 102, INVALID_OS 101,
                        // VERSION_DOWNGRADE 103, NO_DISKSPACE 104. Any other value leaves both
                        // alone.
                        ExitCodeService excp = (ExitCodeService) this.getService("exitCodeService");
                        // The property is resolved again for each comparison, and every comparison
                        // is exact and case-sensitive.
                        if (resolveString("$P(cleanSweepProductBean.errorType)").compareTo("NO_ADMIN_RIGHTS") == 0) {
                            if (System.getProperty("os.name").startsWith("Linux")) {
                                this.setDescription(resolveString("$L(CleanSweepStrings, noRootRightsTitle)"));
                                // The message takes the product name; root wording on Linux,
                                // administrator wording elsewhere.
                                summary = resolveString("$L(CleanSweepStrings, noRootRightsLabel, $P(cleanSweepProductBean.name))");
                            } else {
                                this.setDescription(resolveString("$L(CleanSweepStrings, noAdminRightsTitle)"));
                                summary = resolveString("$L(CleanSweepStrings, noAdminRightsLabel, $P(cleanSweepProductBean.name))");
                            }
                            excp.setExitCode(102);
                        } else if (resolveString("$P(cleanSweepProductBean.errorType)").compareTo("INVALID_OS") == 0) {
                            this.setDescription(resolveString("$L(CleanSweepStrings, invalidOSTitle)"));
                            if (System.getProperty("os.name").startsWith("Linux")) {
                                // The invalid-OS message picks a Linux, Windows or generic label
                                // by OS name prefix, each filled with the product name and the
                                // os.name and os.version system properties.
                                summary = resolveString("$L(CleanSweepStrings, invalidLinuxOSLabel, $P(cleanSweepProductBean.name), $J(os.name), $J(os.version))");
                            } else {
                                if (System.getProperty("os.name").startsWith("Windows")) {
                                    summary = resolveString("$L(CleanSweepStrings, invalidWindowsOSLabel, $P(cleanSweepProductBean.name), $J(os.name), $J(os.version))");
                                } else {
                                    summary = resolveString("$L(CleanSweepStrings, invalidOSLabel, $P(cleanSweepProductBean.name), $J(os.name), $J(os.version))");
                                }
                            }
                            excp.setExitCode(101);
                        } else if (resolveString("$P(cleanSweepProductBean.errorType)").compareTo("VERSION_DOWNGRADE") == 0) {
                            this.setDescription(resolveString("$L(CleanSweepStrings, versionDowngradeTitle)"));
                            // The downgrade message names the display name here; the installed and
                            // new version note is added later, only when the log block is written.
                            summary = resolveString("$L(CleanSweepStrings, versionDowngradeLabel, $P(cleanSweepProductBean.displayName))");
                            excp.setExitCode(103);
                        } else if (resolveString("$P(cleanSweepProductBean.errorType)").compareTo("NO_DISKSPACE") == 0) {
                            // The disk space message is filled with the display name and the
                            // requiredBytes and availableBytes properties.
                            this.setDescription(resolveString("$L(CleanSweepStrings, noDiskSpaceTitle)"));

                            //  Localize the No Disk Space label.
                            summary = resolveString("$L(CleanSweepStrings, noDiskSpaceLabel, $P(cleanSweepProductBean.displayName), $P(requiredBytes), $P(availableBytes))");
                            excp.setExitCode(104);
                        }
                    } catch (Exception e) {
                        // Any failure here, including fetching the exit code service, is logged,
                        // and the method goes on to logging with whatever summary it has.
                        logEvent(this, "err", e);
                    }
                }

                //  Write the session to the setup activity log.
                FileService fileService = (FileService)this.getService("fileService");

                //  Determine the drive's file separator character.
                String fileSeparator = "/";

                //  Determine if the CPQSYSTEM directory exists, and if not,
                //      then try to create it.
                String cpqsystemDir = resolveString("$SysDrive($D(install))") + fileSeparator + "CPQSYSTEM";
                
                // The directory sits under the system drive of the install location; it is created
                // if missing and then checked again.
                boolean dirExists = fileService.fileExists(cpqsystemDir);
                
                if (!dirExists) {
                    // The result of the create is not used; the next fileExists call alone decides
                    // whether logging goes on.
                    fileService.createDirectory(cpqsystemDir);
                }

                //  If the directory exists, then continue with the log directory.
                dirExists = fileService.fileExists(cpqsystemDir);
                
                // If the directory still does not exist, the whole log block is skipped, including
                // the downgrade version note, while the extra text and closing prompt below are
                // still added.
                if (dirExists) {
                    //  Get the log directory's path.
                    String logdir = cpqsystemDir + fileSeparator + "log";

                    //  Determine if the log directory exists, and if not,
                    //      create it.
                    dirExists = fileService.fileExists(logdir);
                    
                    // Same create-then-recheck pattern for the log subdirectory.
                    if (!dirExists) {
                        fileService.createDirectory(logdir);
                    }

                    dirExists = fileService.fileExists(logdir);
                    
                    if (dirExists) {

                        //  Get the complete path to the log file.
                        String logfile = logdir + fileSeparator + "cpqsetup.log";
                        boolean fileExists = false;

                        //  Get the current date/time.
                        Calendar cal = new GregorianCalendar();
                        Date date = new Date();
                        cal.setTime(date);
                        // Two-digit month, day and year, then a 12-hour time with an AM or PM
                        // marker, in the default time zone and locale.
                        SimpleDateFormat dtFormat = new SimpleDateFormat("MM-dd-yy - hh:mm:ss a");
                        String now = dtFormat.format(cal.getTime());

                        //  Determine if the log file exists.
                        fileExists = fileService.fileExists(logfile);
                        
                        // The header is written only when the file is new and is stamped with its
                        // creation time; every later session is appended below it.
                        if (!fileExists) {
                            //  Create the log file.
                            String[] logfileStr = {"", "", "", "", "", "", "", ""};
                            logfileStr[0] = "---------------------------------------------------------------------------";
                            logfileStr[1] = "Acme Service Tools Setup";
                            logfileStr[2] = "Version 1.2.1.0";
                            logfileStr[3] = "";
                            logfileStr[4] = "Activity Log";
                            logfileStr[5] = "Log Created:  " + now;
                            logfileStr[6] = "---------------------------------------------------------------------------";
                            logfileStr[7] = "";
                            
                            fileService.createAsciiFile(logfile, logfileStr);
                        }

                        //  Determine if the file exists.
                        fileExists = fileService.fileExists(logfile);

                        // Checked again so that a failed create skips the session block instead of
                        // appending to a missing file.
                        if (fileExists) {
                            //  Get the current date/time.
                            GregorianCalendar calendar = new GregorianCalendar();
                            // A fresh timestamp marks the session start, separate from the file
                            // creation time.
                            dtFormat = new SimpleDateFormat("MM-dd-yy - hh:mm:ss a");
                            now = dtFormat.format(calendar.getTime());

                            //  Begin setup activity log output.
                            String[] setupStr = {"", "", "", "", "", "", "", "", "", "", "", ""};
                            // Twelve lines: banner, session mode, name, versions, outcome and the
                            // Details heading, written in one append before the detail lines.
                            setupStr[0] = "---------------------------------------------------------------------------";
                            setupStr[1] = "Setup Session Beginning:  " + now;
                            setupStr[2] = "---------------------------------------------------------------------------";

                            // Any UI that is neither Swing nor console is logged as a silent
                            // session.
                            if (ui instanceof SwingWizardUI) {
                                setupStr[3] = "Beginning GUI-mode interactive session...";
                            } else if (ui instanceof ConsoleWizardUI) {
                                setupStr[3] = "Beginning console-mode interactive session...";
                            } else {
                                setupStr[3] = "Beginning silent session...";
                            }

                            setupStr[4] = "";
                            // The name comes from the product bean's name property with " Setup"
                            // appended.
                            setupStr[5] =  "Name:            " + resolveString("$P(cleanSweepProductBean.name)") + " Setup";

                            // Get the version numbers.
                            String currentVersion = (String) productService.getProductBeanProperty(productURL, "cleanSweepProductBean", "installedVersion");

                            // Install logs newVersion as new and installedVersion as current, with
                            // n/a for an empty installed version; uninstall logs n/a as new and
                            // the newVersion property as current.
                            if (type == 2) {
                                setupStr[6] = "New Version:     " + productService.getProductBeanProperty(productURL, "cleanSweepProductBean", "newVersion");
                                if (currentVersion.compareTo("") == 0) {
                                    setupStr[7] = "Current Version: n/a";
                                } else {
                                    setupStr[7] = "Current Version: " + currentVersion;
                                }
                            } else {
                                setupStr[6] = "New Version:     n/a";
                                setupStr[7] = "Current Version: " + productService.getProductBeanProperty(productURL, "cleanSweepProductBean", "newVersion");
                            }

                            setupStr[8] = "";

                            // The outcome line is the success text when the summary begins with
                            // it; otherwise a not-installed or not-uninstalled message is chosen
                            // by type.
                            if (summary.startsWith(resolvedInstallSuccess)) {
                                setupStr[9] = resolvedInstallSuccess;
                            } else if (summary.startsWith(resolvedUninstallSuccess)) {
                                setupStr[9] = resolvedUninstallSuccess;
                            } else {
                                String notInstalledUninstalledStr = "";
                                // Only 2 and 4 reach this branch, so anything other than 2 here
                                // means uninstall.
                                if (type == 2) {
                                    notInstalledUninstalledStr = "$L(CleanSweepStrings, installPreview.notInstalled, " + resolveString("$P(cleanSweepProductBean.displayName)") + ")";
                                } else {
                                    notInstalledUninstalledStr = "$L(CleanSweepStrings, installPreview.notUninstalled, " + resolveString("$P(cleanSweepProductBean.displayName)") + ")";
                                }
                                setupStr[9] = resolveString(notInstalledUninstalledStr);
                            }

                            setupStr[10] = "";
                            setupStr[11] = "Details:";

                            //  Append the string to the log file.
                            fileService.appendToAsciiFile(logfile, setupStr);

                            // Detail lines are collected here and written in one append after both
                            // the summary and the extra text are processed.
                            Vector setupDetails = new Vector();

                            // On success the details get a single fixed success line; only a
                            // failure expands the summary itself into detail lines.
                            if (summary.startsWith(resolvedInstallSuccess)) {
                                setupDetails.add(resolveString("$L(CleanSweepStrings, installPreview.successInstallMsg)"));
                            } else if (summary.startsWith(resolvedUninstallSuccess)) {
                                setupDetails.add(resolveString("$L(CleanSweepStrings, installPreview.successUninstallMsg)"));
                            } else {
                                //  Remove tags.
                                //  *********************************************************************************************************************************
                                //  Tags to be removed: 
                                //
                                //      <li> - replace with '<br>  * '
                                //      </ul> - replace with '<br>'
                                //      any other tag - remove
                                //
                                //  *********************************************************************************************************************************
                                StringBuffer summaryHTML = new StringBuffer(summary);
                                // Example: "<ul><li>Disk</ul>" becomes "<ul><br>  * Disk<br>",
                                // which splits into "<ul>" and "  * Disk"; tag stripping then
                                // leaves an empty line and the bullet line.
                                int position = summaryHTML.indexOf("<li>");

                                while (position != -1) {                                    
                                    // The four characters of "<li>" are replaced by the bullet
                                    // string.
                                    summaryHTML.replace (position, position + 4, newBullet);
                                    // The next search starts just past the replaced start; the
                                    // bullet text holds no "<li>", so no spot is matched twice.
                                    position = summaryHTML.indexOf("<li>", position + 2);                                    
                                }

                                position = summaryHTML.indexOf("</ul>");

                                while (position != -1) {
                                    // The five characters of "</ul>" become a break, so the end of
                                    // a list starts a new line.
                                    summaryHTML.replace (position, position + 5, "<br>");
                                    position = summaryHTML.indexOf("</ul>", position + 2);                                    
                                }

                                //  Convert to a string.
                                String summaryString = new String(summaryHTML);

                                //  Separate the string at the line breaks.
                                String[] summaryStringArray = summaryString.split("\\<br\\>");
                                String lineInTag = "";
                                int tagStart = 0;
                                int tagTagEnd = 0;

                                // Each piece from the split on "<br>" is stripped of tags and
                                // wrapped on its own; split drops trailing empty pieces, so a
                                // closing break adds no blank line.
                                for (int i = 0 ; i < summaryStringArray.length; i++) {
                                    summaryHTML = new StringBuffer(summaryStringArray[i]);
                                    tagStart = 0;
                                    tagTagEnd = 0;

                                    //  Remove any other tags.
                                    //  <a href>    <b color>   <span name>  <i>   <font face>
                                    for (int j = 0; j < summaryHTML.length(); j++) {
                                        // tagStart keeps the latest "<"; on ">" everything from
                                        // there through the ">" is deleted, so "<b>Error</b>"
                                        // becomes "Error".
                                        if (summaryHTML.charAt(j) == '<') {
                                            tagStart = j;
                                        } else if (summaryHTML.charAt(j) == '>') {
                                            summaryHTML.delete(tagStart, j + 1);
                                            // Scanning resumes from the deletion point because the
                                            // buffer shrank under the loop index.
                                            j = tagStart;
                                        }
                                    }

                                    //  Convert to a string.
                                    summaryString = new String(summaryHTML);

                                    //  Wrap lines longer than 75 characters.
                                    while (summaryString.length() > 75) {
                                        // Example: a 90-character line whose last space in the
                                        // first 75 characters is at index 70 logs characters 0 to
                                        // 69, then continues with the 19 characters after the
                                        // space; with no space it logs 74 characters plus a hyphen
                                        // and continues at index 74.
                                        lineInTag = summaryString.substring(0, 75);

                                        tagTagEnd = lineInTag.lastIndexOf(' ');
                                        if (tagTagEnd == -1) {
                                            setupDetails.add(lineInTag.substring(0,74) + "-");
                                            summaryString = summaryString.substring(74);
                                        } else {
                                            setupDetails.add(lineInTag.substring(0,tagTagEnd));
                                            summaryString = summaryString.substring(tagTagEnd + 1);
                                        }
                                    }
                                    // The remainder, 75 characters or fewer and possibly empty,
                                    // becomes the last line for this piece.
                                    setupDetails.add(summaryString);
                                }

                                //  If splitting left no parts, then parse the whole string.
                                if (summaryStringArray.length == 0) {
                                    // The split returns no pieces only when the text is nothing
                                    // but "<br>" separators; the untouched string is then wrapped
                                    // and its wrapped lines are added.
                                    while (summaryString.length() > 75) {
                                        lineInTag = summaryString.substring(0, 75);
                                        tagTagEnd = lineInTag.lastIndexOf(' ');

                                        if (tagTagEnd == -1) {
                                            setupDetails.add(lineInTag.substring(0,74) + "-");
                                            summaryString = summaryString.substring(74);
                                        } else {
                                            setupDetails.add(lineInTag.substring(0,tagTagEnd));
                                            summaryString = summaryString.substring(tagTagEnd + 1);
                                        }
                                    }
                                }
                            }

                            //  Remove tags from the summaryInfo string.
                            //  *********************************************************************************************************************************
                            //  Tags to be removed: 
                            //
                            //      <li> - replace with '<br>  * '
                            //      </ul> - replace with '<br>'
                            //      any other tag - remove
                            //
                            //  *********************************************************************************************************************************
                            if ((summary.startsWith(resolvedInstallSuccess) || summary.startsWith(resolvedUninstallSuccess)) && (summaryInfo.compareTo("") != 0)) {
                                // The same flattening runs on the extra text, only after a
                                // successful install or uninstall and only when that text is
                                // non-empty, so its lines follow the success line.
                                StringBuffer summaryHTML = new StringBuffer(summaryInfo);
                                int position = summaryHTML.indexOf("<li>");
                                while (position != -1) {
                                    summaryHTML.replace(position, position + 4, newBullet);
                                    position = summaryHTML.indexOf("<li>", position + 2);
                                }

                                position = summaryHTML.indexOf("</ul>");
                                while (position != -1) {
                                    summaryHTML.replace(position, position + 5, "<br>");
                                    position = summaryHTML.indexOf("</ul>", position + 2);
                                }

                                //  Convert to a string.
                                String summaryString = new String(summaryHTML);

                                //  Separate the string at the line breaks.
                                String[] summaryStringArray = summaryString.split("\\<br\\>");
                                String lineInTag = "";
                                int tagStart = 0;
                                int tagEnd = 0;

                                // Each piece gets the same tag stripping and 75-character wrapping
                                // as the failure summary.
                                for (int i = 0 ; i < summaryStringArray.length; i++) {
                                    //  Remove any other tags.
                                    //  <a href>    <b color>   <span name>  <i>   <font face>
                                    summaryHTML = new StringBuffer(summaryStringArray[i]);
                                    tagStart = 0;
                                    tagEnd = 0;

                                    for (int j = 0; j < summaryHTML.length(); j++) {
                                        if (summaryHTML.charAt(j) == '<') {
                                            tagStart = j;
                                        } else if (summaryHTML.charAt(j) == '>') {
                                            summaryHTML.delete(tagStart, j + 1);
                                            j = tagStart;
                                        }
                                    }

                                    //  Convert to a string.
                                    summaryString = new String(summaryHTML);

                                    //  Wrap lines longer than 75 characters.
                                    while (summaryString.length() > 75) {
                                        lineInTag = summaryString.substring(0, 75);

                                        tagEnd = lineInTag.lastIndexOf(' ');
                                        if (tagEnd == -1) {
                                            setupDetails.add(lineInTag.substring(0,74) + "-");
                                            summaryString = summaryString.substring(74);
                                        } else {
                                            setupDetails.add(lineInTag.substring(0,tagEnd));
                                            summaryString = summaryString.substring(tagEnd + 1);
                                        }
                                    }
                                    setupDetails.add(summaryString);
                                }

                                //  If splitting left no parts, then parse the whole string.
                                if (summaryStringArray.length == 0) {
                                    while (summaryString.length() > 75) {
                                        lineInTag = summaryString.substring(0, 75);

                                        tagEnd = lineInTag.lastIndexOf(' ');
                                        if (tagEnd == -1) {
                                            setupDetails.add(lineInTag.substring(0,74) + "-");
                                            summaryString = summaryString.substring(74);
                                        } else {
                                            setupDetails.add(lineInTag.substring(0,tagEnd));
                                            summaryString = summaryString.substring(tagEnd + 1);
                                        }
                                    }
                                }
                            }

                            // The Vector is copied into a String array because appendToAsciiFile
                            // takes an array of lines.
                            String[] setupDetailsArray = new String[setupDetails.size()];
                            for (int i = 0; i < setupDetailsArray.length; i++) {
                                setupDetailsArray[i] = (String)setupDetails.elementAt(i);
                            }

                            //  Append the setup summary info to the log file.
                            fileService.appendToAsciiFile(logfile, setupDetailsArray);

                            //  Finish setup activity log output.
                            String[] endSetupStr = {"", "", "", ""};
                            // A closing banner ends the session block, and the blank last line
                            // separates it from the next session.
                            endSetupStr[0] = "---------------------------------------------------------------------------";
                            endSetupStr[1] = "End Session";
                            endSetupStr[2] = "---------------------------------------------------------------------------";
                            endSetupStr[3] = "";

                            //  Append the string to the log file.
                            fileService.appendToAsciiFile(logfile, endSetupStr);

                            // The downgrade version note is added to the panel text only here, so
                            // it appears only when the log block was written.
                            if (resolveString("$P(cleanSweepProductBean.errorType)").compareTo("VERSION_DOWNGRADE") == 0) {
                                summary = summary + resolveString("$L(CleanSweepStrings, versionInfoLabel, $P(installedVersion), $P(newVersion))");
                            }
                        }
                    }
                }

                //  Append the option summary info to the panel's summary info.
                if (summaryInfo.compareTo("") != 0 && (summary.startsWith(resolvedInstallSuccess) || summary.startsWith(resolvedUninstallSuccess))) {
                    // Same success test as the log uses: the extra text joins the summary only on
                    // success and only when it is non-empty.
                    summary = summary + "<br>" + summaryInfo;
                }

                // Any errorType other than "NONE" asks the user to exit, except in the console UI,
                // which always gets the finish prompt.
                if (resolveString("$P(cleanSweepProductBean.errorType)").compareTo("NONE") != 0 && !(ui instanceof ConsoleWizardUI)) {
                    summary = summary + "<br><br>" + resolveString("$L(CleanSweepStrings, installPreview.selectExit)");
                } else {
                    summary = summary + "<br><br>" + resolveString("$L(CleanSweepStrings, installPreview.selectFinish)");
                }
            }
        } catch (ServiceException se) {
            // Service failures are logged, not rethrown, and the summary built up to that point is
            // returned.
            logEvent(this, "err", se); 
        }
        
        return summary;
    }
    
    //------------------------------------------------------------------------
    //   Method: queryEnter
    //--------------------------

    public boolean queryEnter(WizardBeanEvent evt)  {
        // The busy message is resolved first, so an expression that resolves to empty or null
        // shows nothing.
        String msg = resolveString(busyMessage);
        
        if ((msg != null) && (msg.length()>0)) {
            // The already resolved text is passed through resolveString once more before it is
            // shown.
            evt.getUserInterface().setBusy(resolveString(msg));
        }
        
        // The base class decides whether the panel may be entered; the busy message is set either
        // way.
        return super.queryEnter(evt);
    }
    
    //------------------------------------------------------------------------
    //   Method: isLast
    //----------------------

    private boolean isLast() {
        // Starts as true, so a missing wizard, iterator or current bean counts as last.
        boolean isLast = true;
        
        if ((this.getWizard() != null) && (this.getWizard().getIterator() != null) && (this.getWizard().getCurrentBean() != null)) {
            // The next bean is taken from the wizard's current bean, not from this panel, and
            // compared by identity with the iterator's end marker.
            WizardBean next = this.getWizard().getIterator().getNext(this.getWizard().getCurrentBean());
            
            if (next != this.getWizard().getIterator().end()) {
                isLast = false;
            }
        }
        return isLast;
    }
}
