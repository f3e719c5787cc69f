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

  /** Whether the user holds the right on the form; rights are not kept per user, so every one is held. */
  public boolean getAuth(String formId, String right) {
    return true;
  }
}
