/*
 * Finds or opens the terminal's POS session and keeps its number for the whole process. open
 * reuses the newest posses row of the terminal that has no close time. Only when there is none
 * does it number and save a new row. The number is then held for getCurrentActivePosses.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.FTransNoGet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

/**
 * The POS session open on this terminal.
 */
public class ActivePossesMgr {

  private static ActivePossesMgr singleton;
  /**
   * Null until open has run once; every call to open overwrites it, so the last terminal opened
   * wins.
   */
  private String currentActivePosses;

  public static synchronized ActivePossesMgr getInstance() {
    if (singleton == null) {
      singleton = new ActivePossesMgr();
    }
    return singleton;
  }

  public String getCurrentActivePosses() {
    return currentActivePosses;
  }

  /** Takes the terminal's session that is still open, or opens a new one for the user. */
  public String open(String posid, String usrid) throws Exception {
    Connection con = BDM.getDefault().getDatabase().getJdbcConnection();
    try (PreparedStatement ps = con.prepareStatement(
        "SELECT possesno FROM posses WHERE posid=? AND closetime IS NULL ORDER BY opentime DESC")) {
      ps.setString(1, posid);
      try (ResultSet rs = ps.executeQuery()) {
        if (rs.next()) {
          currentActivePosses = rs.getString(1);
          return currentActivePosses;
        }
      }
    }
    String possesno = new FTransNoGet(BDM.getDefault(), "POSSES").getNewNo();
    Posses posses = new Posses();
    posses.New();
    posses.getDataSet().setString("possesno", possesno);
    posses.getDataSet().setString("posid", posid);
    posses.getDataSet().setDate("possesdate", new java.sql.Date(System.currentTimeMillis()));
    posses.getDataSet().setString("usrid", usrid);
    posses.getDataSet().setTimestamp("opentime", new Timestamp(System.currentTimeMillis()));
    // currentActivePosses is set only after saveChanges returns, so a failed save leaves the
    // previous session number in place.
    posses.saveChanges();
    currentActivePosses = possesno;
    return possesno;
  }
}
