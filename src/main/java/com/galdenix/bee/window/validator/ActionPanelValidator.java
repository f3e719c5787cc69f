/*
 * Checks whether a host's stored status code still equals the one the caller expects, using a
 * fresh single-row query on the shared BDM connection.
 */
package com.galdenix.bee.window.validator;

import com.galdenix.lib.dx.BDM;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Checks that a table's stored status is still the one the screen shows.
 */
public class ActionPanelValidator {

  public static boolean checkCurrentBillStatus(Long hostId, String hostStatus) {
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection()
        .prepareStatement("SELECT hoststatuscode FROM host WHERE hostid=?")) {
      ps.setObject(1, hostId);
      try (ResultSet rs = ps.executeQuery()) {
        // Returns false when no host has that id; Objects.equals lets a null stored status match a
        // null argument.
        return rs.next() && java.util.Objects.equals(rs.getString(1), hostStatus);
      }
    } catch (Exception ex) {
      // Database errors become unchecked rather than returning false.
      throw new IllegalStateException(ex);
    }
  }
}
