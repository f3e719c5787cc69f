package com.galdenix.bee.window.event;

/**
 * A bill was moved to another table: the new table's code, id and status.
 */
public class BillMoveEvent {

  private final String hostCode;
  private final Long hostId;
  private final String hostStatus;

  public BillMoveEvent(String hostCode, Long hostId, String hostStatus) {
    this.hostCode = hostCode;
    this.hostId = hostId;
    this.hostStatus = hostStatus;
  }

  public String getHostCode() {
    return hostCode;
  }

  public Long getHostId() {
    return hostId;
  }

  public String getHostStatus() {
    return hostStatus;
  }
}
