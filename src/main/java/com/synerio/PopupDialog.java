/*
 * Shows a modal error-message popup with either OK alone or OK and Cancel, and reports which
 * button closed it. The constructor puts its own buttons into a JOptionPane and wires listeners
 * that store the choice in the shared selected field and dispose the dialog. show() then packs and
 * displays it, blocking until it closes, and returns that field.
 */
package com.synerio;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

class PopupDialog {

   public static final int OK_CANCEL_OPTION = 1;
   public static final int OK_OPTION = 2;

   public static final int CHOICE_OK = 0;
   public static final int CHOICE_CANCEL = 1;
    
   JDialog popup = null;

   /**
    * Starts as CHOICE_CANCEL, so a popup closed without pressing either button, such as by the
    * window's close control, reports cancel.
    */
   protected int selected = CHOICE_CANCEL;

   PopupDialog(Component view, String title, String msg, int options) {

      //create the popup
      Object[] popupOptions;
      Object defaultOption;
      JButton okBtn = new JButton("OK");
      okBtn.setMnemonic(KeyEvent.VK_O);
      JButton cancelBtn = new JButton("Cancel");
      cancelBtn.setMnemonic(KeyEvent.VK_C);

      // Any options value other than OK_CANCEL_OPTION, OK_OPTION included, builds a popup with
      // only the OK button.
      if(options == OK_CANCEL_OPTION) {
         // Gives OK the same preferred size as Cancel so the two buttons in the row match.
         okBtn.setPreferredSize(cancelBtn.getPreferredSize());
         popupOptions = new Object[] {okBtn, cancelBtn};
         // With two buttons, Cancel is the pane's initial value rather than OK.
         defaultOption = popupOptions[1];
      } else {
         popupOptions = new Object[] {okBtn};
         defaultOption = popupOptions[0];
      }
      
      JOptionPane thePane = new JOptionPane(
                     msg,
                     JOptionPane.ERROR_MESSAGE,
                     JOptionPane.DEFAULT_OPTION, 
                     null,
                     popupOptions, 
                     defaultOption);
      popup = thePane.createDialog(view, title);
      if(options == OK_CANCEL_OPTION) {
         // Cancel is also given focus, so that pressing Enter straight away takes the cancel path.
         cancelBtn.requestFocus();
      }

      //sets the choice when the OK button is pushed
      okBtn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            selected = CHOICE_OK;
            // Disposing the dialog ends the blocking display call in show(), which then returns
            // the value just stored.
            popup.dispose();
         }
      });
      
      //sets the choice when the CANCEL button is pushed
      if(options == OK_CANCEL_OPTION) {
         cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               selected = CHOICE_CANCEL;
               popup.dispose();
            }
         });
      }

   }

   public int show() {
      popup.pack();
      // The dialog from createDialog is modal, so this call returns only after a button listener
      // or the window's close control has closed it.
      popup.show();
      popup.dispose();
      return selected;
   }


}
