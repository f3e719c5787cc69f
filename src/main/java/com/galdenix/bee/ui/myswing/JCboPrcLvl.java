package com.galdenix.bee.ui.myswing;

/**
 * The price levels (table prclvl).
 */
public class JCboPrcLvl extends BPicker {

  public JCboPrcLvl() {
    super("SELECT prclvlid, prclvldesc FROM prclvl ORDER BY prclvlid");
  }
}
