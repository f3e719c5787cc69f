package com.galdenix.hospitality.bl.data;

/**
 * The selected table or room, published on the EventBus. A host without a bill carries an empty
 * BillInfo, so the bill number reads as null rather than failing.
 */
public class HostInfo {

  private Long hostId;
  private String hostCode;
  private String hostDesc;
  private String hostStatus;
  private BillInfo billInfo = new BillInfo(null, null);

  public HostInfo(String hostCode, String hostDesc) {
    this.hostCode = hostCode;
    this.hostDesc = hostDesc;
  }

  public Long getHostId() {
    return hostId;
  }

  public void setHostId(Long hostId) {
    this.hostId = hostId;
  }

  public String getHostCode() {
    return hostCode;
  }

  public void setHostCode(String hostCode) {
    this.hostCode = hostCode;
  }

  public String getHostDesc() {
    return hostDesc;
  }

  public void setHostDesc(String hostDesc) {
    this.hostDesc = hostDesc;
  }

  public String getHostStatus() {
    return hostStatus;
  }

  public void setHostStatus(String hostStatus) {
    this.hostStatus = hostStatus;
  }

  public BillInfo getBillInfo() {
    return billInfo;
  }

  public void setBillInfo(BillInfo billInfo) {
    this.billInfo = billInfo;
  }
}
