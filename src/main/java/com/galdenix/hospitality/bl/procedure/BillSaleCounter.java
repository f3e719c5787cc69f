package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * How many sales (printed bills) a bill has; more than one means the bill was split.
 */
public class BillSaleCounter {

  public static int getBillSaleCount(String billno) {
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection()
        .prepareStatement("SELECT count(*) FROM billsale WHERE billno=?")) {
      ps.setString(1, billno);
      try (ResultSet rs = ps.executeQuery()) {
        rs.next();
        return rs.getInt(1);
      }
    } catch (Exception ex) {
      throw new IllegalStateException(ex);
    }
  }
}
