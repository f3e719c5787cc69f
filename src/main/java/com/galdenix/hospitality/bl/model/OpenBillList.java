package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * The open bills of the tables: a bill is open until it is checked out or cancelled.
 */
public class OpenBillList {

  private static OpenBillList instance;

  public static synchronized OpenBillList getInstance() {
    if (instance == null) {
      instance = new OpenBillList();
    }
    return instance;
  }

  /** The open bill of the table that is not merged under another; null when the table is free. */
  public String getBillNumber(Long hostId) {
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection().prepareStatement(
        "SELECT billno FROM bill WHERE hostid=? AND leavetime IS NULL"
        + " AND coalesce(billstatus,'')<>'CANCEL' ORDER BY (upbillno IS NULL) DESC, billno")) {
      ps.setObject(1, hostId);
      try (ResultSet rs = ps.executeQuery()) {
        return rs.next() ? rs.getString(1) : null;
      }
    } catch (Exception ex) {
      throw new IllegalStateException(ex);
    }
  }
}
