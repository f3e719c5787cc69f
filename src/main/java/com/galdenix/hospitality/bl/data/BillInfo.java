/*
 * Plain holder for one bill's details. The number and bpid are fixed at construction; every other
 * field starts null, or zero for pax, until its setter is called.
 */
package com.galdenix.hospitality.bl.data;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;

/**
 * The bill of the selected host, as the POS screens pass it along with a HostInfo.
 */
public class BillInfo {

  private String billNumber;
  private String bpid;
  /**
   * The number of another bill this one is linked to, if any.
   */
  private String upBillNo;
  private Time arriveTime;
  private Date billDate;
  private BigDecimal billTotal;
  /**
   * BillScreen.back passes this to BillTypePublisher.refresh when it returns to the main screen.
   */
  private String billType;
  private String customerName;
  /**
   * Guest count, held as a short, so values above 32767 do not fit.
   */
  private short pax;
  private String serverId;
  private String serverName;

  /**
   * Neither argument is checked, so either may be null.
   */
  public BillInfo(String billNumber, String bpid) {
    this.billNumber = billNumber;
    this.bpid = bpid;
  }

  /**
   * BillScreen.billno reads this to key every query it runs for the bill.
   */
  public String getBillNumber() {
    return billNumber;
  }

  public String getBpid() {
    return bpid;
  }

  public String getUpBillNo() {
    return upBillNo;
  }

  public void setUpBillNo(String upBillNo) {
    this.upBillNo = upBillNo;
  }

  public void setArriveTime(Time arriveTime) {
    this.arriveTime = arriveTime;
  }

  public void setBillDate(Date billDate) {
    this.billDate = billDate;
  }

  public void setBillTotal(BigDecimal billTotal) {
    this.billTotal = billTotal;
  }

  public String getBillType() {
    return billType;
  }

  public void setBillType(String billType) {
    this.billType = billType;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public void setPax(short pax) {
    this.pax = pax;
  }

  public String getServerId() {
    return serverId;
  }

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public String getServerName() {
    return serverName;
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }
}
