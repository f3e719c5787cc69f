package com.galdenix.bee.ui.myswing;

/**
 * The POS terminals (table pos).
 */
public class JCboPOS extends BPicker {

  public JCboPOS() {
    super("SELECT posid, posname FROM pos ORDER BY posid");
  }
}
