package com.galdenix.bee.window.event;

/**
 * The selected bill's status: N, CHECKIN, ORDER, PRINTBILL, PAYBILL or CANCEL.
 */
public class BillStatusEvent {

  private final String billStatus;

  public BillStatusEvent(String billStatus) {
    this.billStatus = billStatus;
  }

  public String getBillstatus() {
    return billStatus;
  }
}
