package com.galdenix.hospitality.bl.model;

import com.galdenix.bee.bl.SRepList;

/**
 * The servers (waiters) of the POS: the sales reps.
 */
public class Server {

  private static Server instance;

  public static synchronized Server getInstance() {
    if (instance == null) {
      instance = new Server();
    }
    return instance;
  }

  public String getServerName(String srepid) {
    return SRepList.getInstance().getSRepName(srepid);
  }
}
