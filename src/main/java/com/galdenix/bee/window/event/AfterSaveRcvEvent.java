package com.galdenix.bee.window.event;

import com.galdenix.hospitality.bl.data.HostInfo;

/**
 * A payment was saved for the bill of this host.
 */
public class AfterSaveRcvEvent {

  private final HostInfo hostInfo;

  public AfterSaveRcvEvent(HostInfo hostInfo) {
    this.hostInfo = hostInfo;
  }

  public HostInfo getHostInfo() {
    return hostInfo;
  }
}
