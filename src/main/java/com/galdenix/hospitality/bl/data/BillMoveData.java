package com.galdenix.hospitality.bl.data;

/**
 * The result of the move and merge dialogs: the bill, the table it leaves and the table it goes to.
 */
public class BillMoveData {

  private final String billNumber;
  private final Long oldHostId;
  private final Long newHostId;
  private final String newHostCode;
  private final String newHostDesc;

  public BillMoveData(String billNumber, Long oldHostId, Long newHostId, String newHostCode,
      String newHostDesc) {
    this.billNumber = billNumber;
    this.oldHostId = oldHostId;
    this.newHostId = newHostId;
    this.newHostCode = newHostCode;
    this.newHostDesc = newHostDesc;
  }

  public String getBillNumber() {
    return billNumber;
  }

  public Long getOldHostId() {
    return oldHostId;
  }

  public Long getNewHostId() {
    return newHostId;
  }

  public String getNewHostCode() {
    return newHostCode;
  }

  public String getNewHostDesc() {
    return newHostDesc;
  }
}
