package com.galdenix.bee.ui.myswing;

/**
 * Customer (business partner) picker.
 */
public class PikCust extends BPicker {

  public PikCust() {
    super("SELECT bpid, bpname FROM bp ORDER BY bpid");
  }
}
