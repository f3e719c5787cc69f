package com.galdenix.bee.ui.myswing;

/**
 * The canvas (travelling sales) routes (table canvas).
 */
public class JCboCanvas extends BPicker {

  public JCboCanvas() {
    super("SELECT canvasid, canvasname FROM canvas ORDER BY canvasid");
  }
}
