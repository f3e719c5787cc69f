package com.galdenix.bee.window.abstraction;

/**
 * Told of the bill type chosen on the POS.
 */
public interface BillTypeEventListener {

  void setBillType(String billType);
}
