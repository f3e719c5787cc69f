package com.galdenix.hospitality.bl.data;

/**
 * The logged-in user, published on the EventBus; the server id is the sales rep the user serves as.
 */
public class UserInfo {

  private final String userId;
  private final String serverId;

  public UserInfo(String userId, String serverId) {
    this.userId = userId;
    this.serverId = serverId;
  }

  public String getUserId() {
    return userId;
  }

  public String getServerId() {
    return serverId;
  }
}
