package com.galdenix.lib.dbswing;

/**
 * The status line at the foot of a form.
 */
public class JBStatusbar extends javax.swing.JLabel {

  public JBStatusbar() {
    setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
    setText(" ");
  }
}
