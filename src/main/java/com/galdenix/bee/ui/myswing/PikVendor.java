package com.galdenix.bee.ui.myswing;

/**
 * Vendor (supplier) picker: the business partners (table bp).
 */
public class PikVendor extends BPicker {

  public PikVendor() {
    super("SELECT bpid, bpname FROM bp ORDER BY bpid");
  }
}
