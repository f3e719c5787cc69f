package com.galdenix.bee.ui.myswing;

/**
 * The cash and bank accounts (table cash).
 */
public class JCboCash extends BPicker {

  public JCboCash() {
    super("SELECT cashid, cashdesc FROM cash ORDER BY cashid");
  }
}
