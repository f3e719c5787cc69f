package com.galdenix.hospitality.bl.data;

/**
 * The logged-in user, published on the EventBus; the server id is the sales rep the user serves as.
 */
public class UserInfo {

  private final String serverId;

  public UserInfo(String userId, String serverId) {
    this.serverId = serverId;
  }

  public String getServerId() {
    return serverId;
  }
}
