package com.galdenix.lib.security;

/**
 * Who is logged in.
 */
public class BAuthMgr {

  private static BAuthMgr singleton;
  private String userID;

  public static synchronized BAuthMgr getDefault() {
    if (singleton == null) {
      singleton = new BAuthMgr();
    }
    return singleton;
  }

  public String getUserID() {
    return userID;
  }
}
