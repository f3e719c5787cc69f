package com.galdenix.bee.ui.myswing;

/**
 * Account picker (chart of accounts, table acc).
 */
public class PikAcc extends BPicker {

  public PikAcc() {
    super("SELECT accid, accname FROM acc ORDER BY accid");
  }
}
