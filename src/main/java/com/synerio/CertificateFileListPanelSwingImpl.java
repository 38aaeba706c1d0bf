/*
 * Builds the wizard panel that edits the certificate file list held by the owning
 * CertificateFileListPanel bean, whose list model backs the JList shown here. The Add button puts
 * a chosen existing file's path into that model. Delete removes the selected entry and queues
 * entries under the installed certs directory in the bean's delete model. Import opens a modal
 * dialog where a typed name is passed to the bean's getCertificate on a MySwingWorker. The bean's
 * time and locked-by values are shared between that dialog and the worker: a fresh timestamp tags
 * each lookup, and cancelling resets them.
 */
package com.synerio;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

//
//   Name: CertificateFileListPanelSwingImpl.java
//
//   <Description>
//     Panel for the Trusted Certificate File List bean's add/remove file panel.
//     It allows the user to find a certificate file, add it to the installation,
//     or delete it from the installation.
//

public class CertificateFileListPanelSwingImpl
	extends DefaultSwingWizardPanelImpl
	implements ActionListener, ListSelectionListener
{
    JTextArea label				= null;
    protected JButton addFileButton		= null;
    protected JButton deleteFileButton		= null;
    protected JButton importButton		= null;
    public JPanel pane				= null;
    public JList list				= null;
    public JScrollPane scroll			= null;
    /**
     * Static, so the folder last browsed by any instance is where the next Add chooser opens.
     */
    static File dir				= new File("");
    JTextField nameField			= null;
    JButton getCertButton			= null;
    JButton acceptButton			= null;
    JButton cancelButton			= null;
    JPanel button2Pane				= null;
    JPanel popup				= null;
    JTextArea text				= null;
    /**
     * Static and rebuilt on each Import click; the worker, key actions and the Accept and Cancel
     * handlers all use whichever dialog was built last.
     */
    static JDialog dialog			= null;
    public String textStr = null;
    /**
     * Kept so that cancel, Escape and closing the window can interrupt the running lookup.
     */
    MySwingWorker worker			= null;

    /**
     * Casts the generic panel bean to the certificate-list bean, which owns the models and the
     * lookup logic used throughout.
     */
    final CertificateFileListPanel getCFLP() {
        return (CertificateFileListPanel)getPanel();
    }

    public void initialize(WizardBeanEvent evt)
    {
        super.initialize(evt);
        // Header text
        label = new JTextArea(resolveString(getCFLP().getLabel()),4,40);
        // A disabled, uneditable text area with black disabled text serves as a wrapping,
        // non-focusable label.
        label.setBackground(null);
        label.setLineWrap(true);
        label.setWrapStyleWord(true);
        label.setEditable(false);
        label.setEnabled(false);
        label.setDisabledTextColor(Color.black);
        label.setFocusable(false);

        // List of filenames
        list = new JList(getCFLP().getModel());
        JScrollPane pane = new JScrollPane(list);
        pane.setFocusable(false);
        pane.setPreferredSize(new Dimension(350,218));
        // Single selection keeps the Delete handler's one selected index meaningful, and this
        // panel listens so that valueChanged can toggle Delete.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(this);

        // Add File button
        addFileButton = new JButton(resolveString("$L(CleanSweepStrings, addFileButtonLabel)"));
	addFileButton.setMnemonic(KeyEvent.VK_A);
        addFileButton.setPreferredSize(new Dimension(105,25));

        // Import Certificate button
        importButton = new JButton(resolveString("$L(CleanSweepStrings, addServerButtonLabel)"));
	importButton.setMnemonic(KeyEvent.VK_I);
        importButton.setPreferredSize(new Dimension(105,25));

        // Delete button for deleteing a file listed
        deleteFileButton = new JButton(resolveString("$L(CleanSweepStrings, deleteButtonLabel)"));
	deleteFileButton.setMnemonic(KeyEvent.VK_D);
        deleteFileButton.setPreferredSize(new Dimension(105,25));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5,2));
        buttonPanel.add(addFileButton);
        buttonPanel.add(importButton);
        buttonPanel.add(deleteFileButton);
        // Delete starts disabled because no row is selected yet; valueChanged enables it once a
        // row is selected.
        deleteFileButton.setEnabled(false);
        deleteFileButton.setForeground(Color.LIGHT_GRAY);

        addFileButton.addActionListener(this);
        importButton.addActionListener(this);
	deleteFileButton.addActionListener(this);

        // Add all of the components to the top level panel
	JPanel contentPanel = new JPanel(new ColumnLayout(5));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        contentPanel.add(label, new ColumnConstraints(1, 1));
	contentPanel.add(pane);
        contentPanel.add(buttonPanel);
        contentPanel.setFocusable(false);

	// The list already shares this model, so the saved entries appear as soon as the bean fills
	// it.
	getCFLP().loadCertificateList();

	// Enter clicks whichever of Add, Import or Delete has focus; if none of them has focus, it
	// does nothing.
	contentPanel.getActionMap().put("Enter", new AbstractAction() {
	    public void actionPerformed(ActionEvent e) {
		if (addFileButton.isFocusOwner())
		    addFileButton.doClick();
		if (importButton.isFocusOwner())
		    importButton.doClick();
		else if (deleteFileButton.isFocusOwner())
		    deleteFileButton.doClick();
	    }
        });
        // Bound for the whole focused window, so Enter reaches the action above from any component
        // in the panel.
        contentPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
					put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");

        JScrollPane pane2 = new JScrollPane(contentPanel);
        pane2.setFocusable(false);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pane2,BorderLayout.CENTER);
    }

    /**
     * Dispatches on the event source. Add, Import and Delete come from the main panel, while the
     * name field, Get, Accept and Cancel come from the dialog built in the Import branch. Those
     * later branches therefore rely on that dialog's fields having been set.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == addFileButton) {
            // Create a file chooser
            JFileChooser fc = new JFileChooser();
            fc.setCurrentDirectory(dir);
            fc.setApproveButtonMnemonic(KeyEvent.VK_A);

            // Show it.
            int returnVal = fc.showDialog(this, resolveString("$L(CleanSweepStrings, trustedCertList.addFileTitle)"));

            // If approve, add the file.
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
		File file = fc.getSelectedFile();
                // Remembered even when the file is rejected, so the next chooser reopens in the
                // same folder.
                dir = fc.getCurrentDirectory();
                // check if file exists
                if (!file.exists())
                {
                    int selected = -1;
                    String title = null;
                    String msg = null;
                    title = resolveString("$L(CleanSweepStrings, trustedCertList.invalidFilenameMsgTitle)");
                    msg = resolveString("$L(CleanSweepStrings, trustedCertList.invalidFilenameLabel)");
                    // A name that does not exist on disk, for example one typed into the chooser,
                    // is never added; the user only gets OK or Cancel.
                    selected = new PopupDialog(fc,title,msg,PopupDialog.OK_CANCEL_OPTION).show();
                    // OK reopens the chooser through another Add click.
                    if (selected == PopupDialog.CHOICE_OK)
                        addFileButton.doClick();	
		}
                else 
		    if (!getCFLP().duplicateFilename(file.getName(), true, fc)) {
                        // Stores the full path, whereas Accept stores only a bare file name;
                        // duplicateFilename above is given just the name, with the chooser as the
                        // parent for any message.
                        getCFLP().getModel().addElement(file.getPath());
                        // Selecting the appended last row also enables Delete through
                        // valueChanged.
                        list.setSelectedIndex(getCFLP().getModel().getSize()-1);
	    	}
            }
        }
        else if (e.getSource() == importButton) {

            JTextArea label1 = null;
            label1 = new JTextArea(resolveString("$L(CleanSweepStrings, trustedCertList.importCertMsg)"),6,40);
            label1.setBackground(null);
            label1.setLineWrap(true);
            label1.setWrapStyleWord(true);
            label1.setEditable(false);
            label1.setEnabled(false);
            label1.setDisabledTextColor(Color.black);
            label1.setFocusable(false);

	    JLabel nameLabel = new JLabel(
				resolveString("$L(CleanSweepStrings, trustedCertList.nameLabel)"));
	    // A new field, new buttons and a new text area are made on every Import click, replacing
	    // the ones held in the fields that the other handlers use.
	    nameField = new JTextField(16);
	    nameLabel.setDisplayedMnemonic(KeyEvent.VK_S);
	    nameLabel.setLabelFor(nameField);

	    JPanel button1Pane = new JPanel();
	    button1Pane.setLayout(new FlowLayout(FlowLayout.CENTER,5,2));
	    getCertButton = new JButton(resolveString("$L(CleanSweepStrings, trustedCertList.getCertButtonLabel)"));
	    getCertButton.setMnemonic(KeyEvent.VK_G);
	    getCertButton.setPreferredSize(new Dimension(85,25));
	    button1Pane.add(nameLabel);
	    button1Pane.add(nameField);
	    button1Pane.add(getCertButton);

	    String [] buttonLabels = new String[2];

	    buttonLabels[0] = resolveString("$L(CleanSweepStrings, trustedCertList.acceptButtonLabel)");
	    buttonLabels[1] = resolveString("$L(CleanSweepStrings, trustedCertList.cancelButtonLabel)");
	    acceptButton = new JButton(buttonLabels[0]);
	    acceptButton.setMnemonic(KeyEvent.VK_A);
	    acceptButton.setPreferredSize(new Dimension(95,25));
	    // Accept stays disabled until a lookup finishes with a non-empty result.
	    acceptButton.setEnabled(false);
	    acceptButton.setForeground(Color.LIGHT_GRAY);
	    cancelButton = new JButton(buttonLabels[1]);
	    cancelButton.setMnemonic(KeyEvent.VK_C);
	    cancelButton.setPreferredSize(new Dimension(95,25));
	    JPanel button2Pane = new JPanel();
	    button2Pane.setLayout(new FlowLayout(FlowLayout.LEFT, 5,2));
	    button2Pane.add(acceptButton);
	    button2Pane.add(cancelButton);

	    getCertButton.addActionListener(this);
	    acceptButton.addActionListener(this);
	    cancelButton.addActionListener(this);
	    nameField.addFocusListener(this);
	    nameField.addActionListener(this);

            // Add all of the components to the top level panel
	    popup = new JPanel(new ColumnLayout(5));
	    popup.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	    popup.add(label1, new ColumnConstraints(1, 1));
	    popup.add(button1Pane);
	    text = new JTextArea();
	    text.setEditable(false);
	    JScrollPane pane3 = new JScrollPane(text);
	    pane3.setPreferredSize(new Dimension(350, 180));
	    popup.add(pane3);
	    popup.add(button2Pane);

	    // Using the dialog's own Accept and Cancel buttons as the options makes them the pane's
	    // buttons, with Cancel as the initial choice.
	    Object[] options = { acceptButton, cancelButton };

	    // Inner pane whose content is the popup layout; the outer pane below shows it as its
	    // message.
	    JOptionPane jop = new JOptionPane(new JScrollPane(),
						JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION);
            jop.setLayout(new BorderLayout());
	    jop.add(popup,BorderLayout.CENTER);

	    Component parentComponent = this;
	    final JOptionPane pane = new JOptionPane(jop, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[1]);
		    pane.setInitialValue(options[1]);

	    // parentComponent is this, so the orientation is taken from the panel rather than from the
	    // root frame.
	    pane.setComponentOrientation(parentComponent == null
						? JOptionPane.getRootFrame().
						getComponentOrientation()
						: parentComponent.
						getComponentOrientation());
	    // JOptionPane.createDialog returns a modal dialog, so show below blocks until the dialog
	    // is disposed.
	    dialog = pane.createDialog(parentComponent, resolveString("$L(CleanSweepStrings, trustedCertList.importCertTitle)"));
	    pane.selectInitialValue();
	    // Closing through the window frame sets the time to "0", so a running worker's finished
	    // sees a different ID and does nothing; it also marks the lock as CANCEL and interrupts
	    // the worker.
	    dialog.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent evt) {
	    	    getCFLP().setTime("0");
		    getCFLP().setLockedBy("CANCEL");
	    	    if (worker != null)
			worker.interrupt();
		}
            });

	    ActionMap amap = dialog.getRootPane().getActionMap();
	    // Escape does the same reset as closing the window and also disposes the dialog, which
	    // lets show return.
	    amap.put("Escape", new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
	            getCFLP().setTime("0");
		    getCFLP().setLockedBy("CANCEL");
	            if (worker != null)
			worker.interrupt();
		    dialog.dispose();
		}
            });
	    amap.put("Enter", new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
		    if (getCertButton.isFocusOwner())
			getCertButton.doClick();
                    if (cancelButton.isFocusOwner())
                        cancelButton.doClick();
                    else if (acceptButton.isFocusOwner())
                        acceptButton.doClick();
                }
            });
	    InputMap imap = dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
	    imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Escape");
	    imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
	    // Execution waits here while the dialog is open; the Get, Accept and Cancel handlers run
	    // during this call.
	    dialog.pack();
	    dialog.show();
	    dialog.dispose();
	    nameField.setText(nameField.getText().trim());
        }
        else if (e.getSource() == deleteFileButton) {
	    int removedList = 0;
	    // Delete is only enabled while a row is selected, so under single selection this index is
	    // a valid row.
	    int removedIndex = list.getSelectedIndex();
	    String installDir = resolveString("$P(cleanSweepProductBean.installLocation)");
	    String certDir;

	   // Builds the certs folder with the platform's separator; for example, an install location
	   // of C:\App on Windows gives C:\App\certs\.
	   if (System.getProperty("os.name").startsWith("Windows"))
		certDir = installDir + "\\certs\\";
	   else
		certDir = installDir + "/certs/";
	
	    // This is a plain string prefix test, so only entries whose text starts with that certs
	    // path are queued; a bare name added by Accept does not match.
	    String options = getCFLP().getModel().get(removedIndex).toString();

	    // Files located in the installed certs directory are also
	    // queued for deletion
	    if (options.startsWith(certDir))
		getCFLP().getDeleteModel().addElement(options);
	    getCFLP().getModel().removeElementAt(removedIndex);

	    // Adjust the selection
	    removedList = getCFLP().getModel().getSize();
	    if (removedList > 0)
	    {
	    	if (removedIndex < removedList)
		     list.setSelectedIndex(removedIndex);
		else
		     list.setSelectedIndex(removedList-1);
            }
	}
	else if (e.getSource() == nameField || e.getSource() == getCertButton) {
	    // Get doubles as the cancel for a running lookup. Its label is the only thing that tells
	    // the two modes apart, so the Get and cancel labels must resolve to different strings.
	    if (getCertButton.getText().compareTo(
				resolveString("$L(CleanSweepStrings, trustedCertList.cancelButtonLabel)")) == 0) {
		nameField.setEnabled(true);
		getCertButton.setText(resolveString("$L(CleanSweepStrings, trustedCertList.getCertButtonLabel)"));
		getCertButton.setMnemonic(KeyEvent.VK_G);
		cancelButton.setEnabled(true);
		text.setText("");
		// Painting immediately clears the text at once, without waiting for the event queue to
		// repaint.
		text.paintImmediately(text.getBounds());
	    	// A time of "0" makes the running worker's finished ignore its result.
	    	getCFLP().setTime("0");
	        if (worker != null)
		     worker.interrupt();
	    }
	    else {
	        nameField.setText(nameField.getText().trim());
		text.setText("");
		text.paintImmediately(text.getBounds());
		// Scrolls the output back to its first line; a BadLocationException is ignored.
		try { text.scrollRectToVisible(text.modelToView(
                        			text.getLineStartOffset(0))); }
				catch (BadLocationException ex) {};
	        // The bean checks the trimmed name and may show a message over the dialog; if the
	        // check fails, the name is selected so it can be retyped.
	        if (getCFLP().nameFieldValid(nameField.getText(), true, dialog)) {
		    nameField.setEnabled(false);
		    getCertButton.setText(resolveString("$L(CleanSweepStrings, trustedCertList.cancelButtonLabel)"));
		    // Only the label and mnemonic change; the same button now cancels the lookup.
		    getCertButton.setMnemonic(KeyEvent.VK_N);
		    acceptButton.setEnabled(false);
		    cancelButton.setEnabled(false);
		    text.setText(resolveString("$L(CleanSweepStrings, trustedCertList.PleaseWaitMsg)"));
		    text.paintImmediately(text.getBounds());
		    // Clears the lock and tags this lookup with the current time in milliseconds. The
		    // worker carries that ID to getCertificate and back to finished.
		    getCFLP().setLockedBy("NONE");
	    	    getCFLP().setTime(Long.toString(System.currentTimeMillis()));
		    // construct runs the lookup and finished updates the widgets; the string INTERRUPTED
		    // stands for a cancelled lookup.
		    worker = new MySwingWorker(getCFLP().getTime()) {
			public Object construct() {
    			    try {
			        if (Thread.interrupted())
				    throw new InterruptedException();
			        // The result is kept in textStr; if the bean itself returns INTERRUPTED, this
			        // is handled the same way as a thread interrupt.
			        textStr = getCFLP().getCertificate(nameField.getText(), worker.getId(), dialog);
				if (Thread.interrupted() || textStr.compareTo("INTERRUPTED") == 0)
				    throw new InterruptedException();
			    }
			    catch (InterruptedException exp) {
				return "INTERRUPTED";
			    }
			    // Restores the Get label after a completed lookup; an interrupted lookup returns
			    // before this point.
			    getCertButton.setText(
				    resolveString("$L(CleanSweepStrings, trustedCertList.getCertButtonLabel)"));
		    	    getCertButton.setMnemonic(KeyEvent.VK_G);
			    return textStr;
			}
			public void finished() {
			    // ignore this worker thread if the worker thread's ID is no longer the same
			    // as the one stored in getTime()
			    if (getId().compareTo(getCFLP().getTime()) != 0)
				return;
		  	    // Any non-empty result enables Accept. An empty result leaves Accept disabled,
		  	    // puts focus back in the name field and selects its text.
		  	    if (get().toString().compareTo("") != 0) {
                                acceptButton.setEnabled(true);
	                        acceptButton.setForeground(Color.black);
		            }
			    else {	
				acceptButton.setEnabled(false);
				acceptButton.setForeground(Color.LIGHT_GRAY);
		 		nameField.setEnabled(true);
				nameField.requestFocusInWindow();
				nameField.select(0,nameField.getText().length());
	  		    }
		 	    // The controls that Get disabled are re-enabled in every case that reaches this
		 	    // point.
		 	    nameField.setEnabled(true);
		 	    getCertButton.setEnabled(true);
		 	    cancelButton.setEnabled(true);
			    // The INTERRUPTED marker is never written to the text area.
			    if (get().toString().compareTo("INTERRUPTED") != 0)	
		            	text.setText(get().toString());
	    		}
		    };
		    worker.start();
		}
		else {
		    nameField.requestFocusInWindow();
		    nameField.select(0,nameField.getText().length());
    		}
	    }
        }
        else if (e.getSource() == acceptButton) {
            // The fetched certificate is looked for as a file named by the bean's getFileName,
            // inside the installer's temp directory.
            String filenamePath = resolveString("$D(temp)") + "/" +
		getCFLP().getFileName();
            File tempFile = new File(filenamePath);
            if (tempFile.exists() && !tempFile.isDirectory() && 
			!getCFLP().duplicateFilename(tempFile.getName(), true, dialog)) {
                // Adds only the bare file name, and only if the file exists, is not a directory
                // and is not already listed.
                getCFLP().getModel().addElement(tempFile.getName());
	        list.setSelectedIndex(getCFLP().getModel().getSize()-1);
            }
            // Disposing the dialog lets the modal show call in the Import branch return.
            dialog.dispose();
        }
        else if (e.getSource() == cancelButton) {
	    // Marks the lock as CANCEL but leaves the time unchanged; Cancel is disabled while a
	    // lookup is running.
	    getCFLP().setLockedBy("CANCEL");
            dialog.dispose();
        }

        return;
    }

    // Enable or disable the REMOVE button as necessary
    public void valueChanged(ListSelectionEvent e) {
        // Skips the intermediate events sent while a selection is still changing.
        if (e.getValueIsAdjusting())
            return;

        JList theList = (JList)e.getSource();
        // The foreground is greyed or blackened along with the enabled state, the same way as the
        // other buttons.
        if (theList.isSelectionEmpty()) {
	            deleteFileButton.setEnabled(false);
		    deleteFileButton.setForeground(Color.LIGHT_GRAY);
        }
        else {
            deleteFileButton.setEnabled(true);
	    deleteFileButton.setForeground(Color.black);
        }
    }
}
