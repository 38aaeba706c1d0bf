/*
 * Builds the Swing form of the same panel: three single-selection JLists on the panel's list
 * models, a radio button per list choosing where new names go, a name field, and Add/Delete
 * buttons. actionPerformed handles Add, from the button or Enter in the field, by checking the
 * size limit, validity and duplicates through UserGroupsPanel before appending. Delete removes the
 * selected entry from whichever list holds the selection. valueChanged keeps at most one list
 * selected and enables Delete only while one is. focusGained clears every list selection, which
 * through valueChanged disables Delete again. initialize must run before any event, since it
 * creates every component these handlers use.
 */
package com.synerio;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UserGroupsPanelSwingImpl extends DefaultSwingWizardPanelImpl implements ActionListener, ListSelectionListener {

    protected JButton addButton;
    protected JButton deleteButton;
    public JRadioButton radioAdmin;
    public JRadioButton radioOper;
    public JRadioButton radioUser;
    public ButtonGroup group;
    JTextField nameField;
    /**
     * Created in initialize as a read-only wrapped text area holding the OS-specific description.
     */
    JTextArea label = null;

    /**
     * Each list uses the model returned by the panel's getModel method, so adds and removes made
     * through getUGP() show up in the list without further calls.
     */
    public JList list1;
    public JList list2;
    public JList list3;

    public JLabel nameFieldLabel;
    public JLabel list1Label;
    public JLabel list2Label;
    public JLabel list3Label;

    public JLabel spaceFiller;

    /**
     * Casts the generic wizard panel; every handler goes through this for models, labels and
     * validation.
     */
    private UserGroupsPanel getUGP(){ return (UserGroupsPanel) getPanel(); }

    public void initialize(WizardBeanEvent wizardbeanevent) {
        super.initialize(wizardbeanevent);

        if (System.getProperty("os.name").startsWith("Linux"))
            label = new JTextArea(resolveString(getUGP().getLinuxLabel()),3,40);
        else
            label = new JTextArea(resolveString(getUGP().getWinLabel()),3,40);
        // A null background and a disabled, non-editable state make the area behave as a
        // multi-line label. The disabled text color is forced to black so it still reads as normal
        // text.
        label.setBackground(null);
        label.setLineWrap(true);
        label.setWrapStyleWord(true);
        label.setEditable(false);
        label.setEnabled(false);
        label.setDisabledTextColor(java.awt.Color.black);

        // create the admin group label
        list1Label = new JLabel();

        // set up the admin list
        list1 = new JList<>(getUGP().getModel1());
        JScrollPane listPane1 = new JScrollPane(list1);
        listPane1.setPreferredSize(new Dimension(220, 40));
        // Single selection means getSelectedIndex names exactly the one entry Delete will remove.
        list1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // All three lists report to valueChanged, which keeps the selections exclusive and drives
        // the Delete button state.
        list1.addListSelectionListener(this);
        JPanel panelAdmin = new JPanel();
        panelAdmin.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));

        // create the oper group label
        list2Label = new JLabel();

        // set up the oper list
        list2 = new JList<>(getUGP().getModel2());
        JScrollPane listPane2 = new JScrollPane(list2);
        listPane2.setPreferredSize(new Dimension(220, 40));
        list2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list2.addListSelectionListener(this);
        JPanel panelOper = new JPanel();
        panelOper.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));

        // create the user group label
        list3Label = new JLabel();

        // set up the user list
        list3 = new JList<>(getUGP().getModel3());
        JScrollPane listPane3 = new JScrollPane(list3);
        listPane3.setPreferredSize(new Dimension(220, 40));
        list3.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list3.addListSelectionListener(this);
        JPanel panelUser = new JPanel();
        panelUser.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));

        // set up the text entry box
        nameFieldLabel = new JLabel(resolveString(getUGP().getGroupNameLabel()), SwingConstants.CENTER );
        nameFieldLabel.setPreferredSize(new Dimension(120, 40));
        nameField = new JTextField(20);
        // With setLabelFor, the G mnemonic on the label moves focus to the name field.
        nameFieldLabel.setDisplayedMnemonic(KeyEvent.VK_G);
        nameFieldLabel.setLabelFor(nameField);
        JPanel textEntryPanel = new JPanel();
        textEntryPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
        textEntryPanel.add(nameFieldLabel);
        textEntryPanel.add(nameField);

        //set up radio buttons
        if (System.getProperty("os.name").startsWith("Linux"))
            getUGP().setAdminLabel(resolveString("$L(CleanSweepStrings, userGroups.rootLabel)"));
        else
            getUGP().setAdminLabel(resolveString("$L(CleanSweepStrings, userGroups.adminLabel)"));

        // The panel's admin label was just set to the root or admin string for this OS, so
        // getAdminLabel returns the OS-specific text here.
        radioAdmin = new JRadioButton(resolveString(getUGP().getAdminLabel()));
        radioOper = new JRadioButton(resolveString(getUGP().getOperatorLabel()));
        radioUser = new JRadioButton(resolveString(getUGP().getUserLabel()));

        // R on Linux matches the root label; M is used elsewhere.
        if (System.getProperty("os.name").startsWith("Linux"))
            radioAdmin.setMnemonic(KeyEvent.VK_R);
        else
            radioAdmin.setMnemonic(KeyEvent.VK_M);

        radioOper.setMnemonic(KeyEvent.VK_O);
        radioUser.setMnemonic(KeyEvent.VK_U);

        // Selected at start, and the ButtonGroup keeps exactly one button selected from then on,
        // so an Add always finds a target list in actionPerformed.
        radioAdmin.setSelected(true);

        group = new ButtonGroup();
        group.add(radioAdmin);
        group.add(radioOper);
        group.add(radioUser);

        radioAdmin.setPreferredSize(new Dimension(120, 20));
        panelAdmin.add(radioAdmin);
        panelAdmin.add(listPane1);
        radioOper.setPreferredSize(new Dimension(120, 20));
        panelOper.add(radioOper);
        panelOper.add(listPane2);
        radioUser.setPreferredSize(new Dimension(120, 20));
        panelUser.add(radioUser);
        panelUser.add(listPane3);

        // Focusing a radio button or the name field triggers focusGained, which clears list
        // selections; starting to add therefore disables Delete.
        radioAdmin.addFocusListener(this);
        radioOper.addFocusListener(this);
        radioUser.addFocusListener(this);
        nameField.addFocusListener(this);
        // Pressing Enter in the field fires actionPerformed with the field as source, which is
        // handled the same as the Add button.
        nameField.addActionListener(this);

        //set up add button
        addButton = new JButton(resolveString("$L(CleanSweepStrings, addButtonLabel)"));
        addButton.setMnemonic(KeyEvent.VK_A);
        addButton.setPreferredSize(new Dimension(107, 26));

        //set up Delete button
        deleteButton = new JButton(resolveString("$L(CleanSweepStrings, deleteButtonLabel)"));
        deleteButton.setMnemonic(KeyEvent.VK_D);
        deleteButton.setPreferredSize(new Dimension(107, 26));

        //format the add and delete buttons so that theyre at the lower right of
        //the box
        spaceFiller = new JLabel();
        spaceFiller.setPreferredSize(new Dimension(120,26));

        JPanel panelButton = new JPanel();
        panelButton.setLayout(new FlowLayout(FlowLayout.RIGHT,4, 2));
        panelButton.add(spaceFiller);
        panelButton.add(addButton);
        panelButton.add(deleteButton);

        // Delete starts disabled and grey because no list has a selection yet; valueChanged
        // toggles both properties together.
        deleteButton.setEnabled(false);
        deleteButton.setForeground(Color.LIGHT_GRAY);

        //register listener for buttons
        addButton.addActionListener(this);
        deleteButton.addActionListener(this);

        //format the add   button panel
        panelButton.setPreferredSize(new Dimension(350,30));

        //main panel
        JPanel groups = new JPanel(new ColumnLayout(5));
        groups.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        groups.add(label, new ColumnConstraints(1, 1));
        groups.add(textEntryPanel);
        groups.add(panelAdmin);
        groups.add(panelOper);
        groups.add(panelUser);

        //add buttons
        groups.add(panelButton);

        // Unlike the console form, which guards loadConfig with a static flag, this loads the
        // config on every initialize.
        getUGP().loadConfig();

        super.getContentPane().setLayout(new BorderLayout());
        // The column panel is wrapped in a scroll pane placed in the center of the content pane,
        // so it can be scrolled when the window is smaller than it.
        JScrollPane pane = new JScrollPane(groups);
        super.getContentPane().add(pane, "Center");

    }

    /**
     * Each Add branch checks in a fixed order (size limit, then validity, then duplicates) and
     * returns early on any failure, keeping the typed text. The indices 0, 1 and 2 passed to
     * maximumListSize match ADMIN, OPER and USER in the console form.
     */
    public void actionPerformed(ActionEvent evt){


        //determine what event occured - add button or Enter in the name field
        if(evt.getSource() == addButton || evt.getSource() == nameField){

            // The trimmed text is written back first, so validation, the duplicate check and the
            // stored entry all see the same string.
            nameField.setText(nameField.getText().trim());

            //if the admin radio button is selected
            if(radioAdmin.getModel() == group.getSelection()){

                //if the admin list is already at its maximum size, stop
                if(getUGP().maximumListSize(0,true)){
                    // On a full list, focus goes back to the field and the text is kept.
                    nameField.requestFocusInWindow();
                    return;
                }

                //check if name field is correct
                if(!getUGP().nameFieldValid(nameField.getText(),true)){
                    nameField.requestFocusInWindow();
                    // Selecting all the text lets the user type a correction over the rejected
                    // name.
                    nameField.select(0, nameField.getText().length());
                    return;
                }

                //check if duplicate admin group name
                if(getUGP().duplicateName(nameField.getText(),true)){
                    nameField.requestFocusInWindow();
                    nameField.select(0, nameField.getText().length());
                    return;
                }else
                    getUGP().getModel1().addElement(nameField.getText());
            }
            
            //if the oper radio button is selected
            else if(radioOper.getModel() == group.getSelection()){

                //if the operator list is already at its maximum size, stop
                if(getUGP().maximumListSize(1,true)){
                    nameField.requestFocusInWindow();
                    return;
                }

                //check if name field is correct
                if(!getUGP().nameFieldValid(nameField.getText(),true)){
                    nameField.requestFocusInWindow();
                    nameField.select(0, nameField.getText().length());
                    return;
                }

                //check if duplicate operator group name
                if(getUGP().duplicateName(nameField.getText(),true)){
                    nameField.requestFocusInWindow();
                    nameField.select(0, nameField.getText().length());
                    return;
                }
                else
                    getUGP().getModel2().addElement(nameField.getText());
            }

            //if the user radio button is selected
            else if(radioUser.getModel() == group.getSelection()){

                //if the user list is already at its maximum size, stop
                if(getUGP().maximumListSize(2,true)){
                    nameField.requestFocusInWindow();
                    return;
                }

                //check if name field is correct
                if(!getUGP().nameFieldValid(nameField.getText(),true)){
                    nameField.requestFocusInWindow();
                    nameField.select(0, nameField.getText().length());
                    return;
                }

                //check if duplicate user group name
                if(getUGP().duplicateName(nameField.getText(),true)){
                    nameField.requestFocusInWindow();
                    nameField.select(0, nameField.getText().length());
                    return;
                }
                else
                    getUGP().getModel3().addElement(nameField.getText());
            }

            // The field is cleared only after a successful add, because every failed check
            // returned above.
            nameField.setText("");
            nameField.requestFocusInWindow();
        }
        else if(evt.getSource() == deleteButton){
            // Because valueChanged keeps at most one list selected, at most one of the branches
            // below can apply.
            int itemSelected  = 0;
            int sizeList      = 0;

            //check if list of admin group names has a list item selected
            if(!list1.isSelectionEmpty()){
                // After removal the same index is selected again, picking the next entry, or the
                // new last entry if the removed one was last. Example: with 3 names, deleting
                // index 2 leaves size 2 and selects index 1, while deleting index 0 selects the
                // new index 0. Reselecting keeps Delete enabled for repeated deletes; an emptied
                // list gets no selection.
                itemSelected = list1.getSelectedIndex();
                getUGP().getModel1().removeElementAt(itemSelected);
                sizeList = getUGP().getModel1().getSize();
                if (sizeList > 0){
                    if (itemSelected < sizeList)
                        list1.setSelectedIndex(itemSelected);
                    else
                        list1.setSelectedIndex(sizeList-1);
                }
            }
            //check if list of operator group names has a list item selected
            else if(!list2.isSelectionEmpty()){
                itemSelected = list2.getSelectedIndex();
                getUGP().getModel2().removeElementAt(itemSelected);
                sizeList = getUGP().getModel2().getSize();
                if (sizeList > 0){
                    if (itemSelected < sizeList)
                        list2.setSelectedIndex(itemSelected);
                    else
                        list2.setSelectedIndex(sizeList-1);
                }
            }
            //check if list of user group names has a list item selected
            else if(!list3.isSelectionEmpty()){
                itemSelected = list3.getSelectedIndex();
                getUGP().getModel3().removeElementAt(itemSelected);
                sizeList = getUGP().getModel3().getSize();
                if (sizeList > 0){
                    if (itemSelected < sizeList)
                        list3.setSelectedIndex(itemSelected);
                    else
                        list3.setSelectedIndex(sizeList-1);
                }
            }
        }
    }

    /**
     * Registered on the radio buttons and the name field. Clearing a list that had a selection
     * fires valueChanged, which disables Delete.
     */
    public void focusGained(FocusEvent focusevent){
        list1.clearSelection();
        list2.clearSelection();
        list3.clearSelection();
    }

    /**
     * Events still adjusting, as during a mouse drag, are ignored until the final one.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting() == false) {
            if (((JList)e.getSource()).isSelectionEmpty()) {

                //if no items selected in any of the lists
                deleteButton.setEnabled(false);
                deleteButton.setForeground(Color.LIGHT_GRAY);
            }
            else{
                // Clearing the other lists fires nested valueChanged calls that see an empty
                // selection and disable Delete. That is why Delete is re-enabled only after these
                // clears, below.
                if(e.getSource() == list1){
                    list2.clearSelection();
                    list3.clearSelection();
                }
                else if(e.getSource() == list2){
                    list1.clearSelection();
                    list3.clearSelection();
                }
                else if(e.getSource() == list3){
                    list1.clearSelection();
                    list2.clearSelection();
                }
                deleteButton.setEnabled(true);
                deleteButton.setForeground(Color.black);
            }
        }
    }

}
