package com.galdenix.bee.ui.myswing;

/**
 * A form's heading.
 */
public class JFormLabel extends javax.swing.JLabel {

  /**
   * Keeps the current font family, made bold at 14 points.
   */
  public JFormLabel() {
    setFont(getFont().deriveFont(java.awt.Font.BOLD, 14f));
  }
}
