package com.galdenix.bee.ui.myswing;

/**
 * The panel under a form's fields.
 */
public class JFormBackgroundPanel extends javax.swing.JPanel {

  public JFormBackgroundPanel() {
    setBorder(javax.swing.BorderFactory.createEtchedBorder());
  }
}
