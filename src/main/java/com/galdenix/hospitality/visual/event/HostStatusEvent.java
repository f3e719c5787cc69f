package com.galdenix.hospitality.visual.event;

/**
 * The selected host's status changed.
 */
public class HostStatusEvent {

  private final String hostStatus;

  public HostStatusEvent(String hostStatus) {
    this.hostStatus = hostStatus;
  }

  /** The flag (the table left behind by a move) is read by no subscriber. */
  public HostStatusEvent(String hostStatus, boolean oldHost) {
    this(hostStatus);
  }

  public String getHostStatus() {
    return hostStatus;
  }
}
