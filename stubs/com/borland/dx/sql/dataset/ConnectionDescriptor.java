// Stand-in for Borland DataExpress (not served by any registry): where a Database connects.
package com.borland.dx.sql.dataset;

public class ConnectionDescriptor {

  private final String url;
  private final String userName;
  private final String password;

  public ConnectionDescriptor(String url, String userName, String password, boolean promptPassword, String driver) {
    this.url = url;
    this.userName = userName;
    this.password = password;
  }

  public String getConnectionURL() {
    return url;
  }

  public String getUserName() {
    return userName;
  }

  public String getPassword() {
    return password;
  }
}
