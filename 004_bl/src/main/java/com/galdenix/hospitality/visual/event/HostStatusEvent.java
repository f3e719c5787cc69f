package com.galdenix.hospitality.visual.event;

/**
 * The selected host's status changed. The flag marks the table left behind by a move.
 */
public class HostStatusEvent {

  private final String hostStatus;
  private final boolean oldHost;

  public HostStatusEvent(String hostStatus) {
    this(hostStatus, false);
  }

  public HostStatusEvent(String hostStatus, boolean oldHost) {
    this.hostStatus = hostStatus;
    this.oldHost = oldHost;
  }

  public String getHostStatus() {
    return hostStatus;
  }

  public boolean isOldHost() {
    return oldHost;
  }
}
