package com.galdenix.bee.ui.myswing;

/**
 * The cash and bank accounts, in the grids.
 */
public class JCboCashBank extends BPicker {

  public JCboCashBank() {
    super("SELECT cashid, cashdesc FROM cash ORDER BY cashid");
  }
}
