package com.galdenix.bee.ui.myswing;

/**
 * The print button of a form.
 */
public class BtnPrint extends javax.swing.JButton {

  public BtnPrint() {
    super("Cetak");
  }
}
