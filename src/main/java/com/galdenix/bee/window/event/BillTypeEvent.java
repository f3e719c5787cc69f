package com.galdenix.bee.window.event;

/**
 * The bill type chosen on the POS: DI, DL, TA, RS, CC or DK.
 */
public class BillTypeEvent {

  private final String billType;

  public BillTypeEvent(String billType) {
    this.billType = billType;
  }

  public String getBillType() {
    return billType;
  }
}
