package com.galdenix.lib.dbswing.util;

import javax.swing.JTextField;

/**
 * Text field helpers.
 */
public class BTextUtil {

  /** The whole text is selected when the field gets the focus, so typing replaces it. */
  public static void setTextFieldCaret(JTextField field) {
    field.addFocusListener(new java.awt.event.FocusAdapter() {
      @Override
      public void focusGained(java.awt.event.FocusEvent e) {
        field.selectAll();
      }
    });
  }
}
