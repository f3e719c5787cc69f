package com.galdenix.hospitality.bl.data;

/**
 * A filter for the bill list of one bill type: customer name (part of it), server and bill status;
 * an empty value does not filter.
 */
public class SearchBill {

  private final String billtype;
  private final String bpname;
  private final String srepid;
  private final String billstatus;

  public SearchBill(String billtype, String bpname, String srepid, String billstatus) {
    this.billtype = billtype;
    this.bpname = bpname;
    this.srepid = srepid;
    this.billstatus = billstatus;
  }

  public String getBilltype() {
    return billtype;
  }

  public String getBpname() {
    return bpname;
  }

  public String getSrepid() {
    return srepid;
  }

  public String getBillstatus() {
    return billstatus;
  }
}
