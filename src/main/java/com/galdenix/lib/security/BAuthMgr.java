package com.galdenix.lib.security;

import com.galdenix.lib.dx.BDM;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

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

  /** Logs in a user that is not disabled, by user id and password; false when they don't match. */
  public boolean login(String usrid, String passwd) throws SQLException {
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection().prepareStatement(
        "SELECT usrid FROM usr WHERE usrid=? AND passwd=? AND NOT COALESCE(disabled, false)")) {
      ps.setString(1, usrid);
      ps.setString(2, passwd);
      try (ResultSet rs = ps.executeQuery()) {
        if (!rs.next()) {
          return false;
        }
        userID = rs.getString(1);
        return true;
      }
    }
  }
}
