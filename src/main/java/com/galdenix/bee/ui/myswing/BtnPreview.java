package com.galdenix.bee.ui.myswing;

/**
 * The preview (or browse) button of a form.
 */
public class BtnPreview extends javax.swing.JButton {

  public BtnPreview() {
    super("Preview");
  }
}
