package com.galdenix.bee.ui.myswing;

/**
 * Sales rep (waiter) picker (table srep).
 */
public class PikSrep extends BPicker {

  public PikSrep() {
    super("SELECT srepid, srepname FROM srep ORDER BY srepid");
  }
}
