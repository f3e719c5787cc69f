package com.galdenix.bee.bl;

import com.galdenix.lib.dx.BDM;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Rows the business-layer tests price and pay with: items BLA (tax and service charge), BLB (tax
 * only) and BLC (tax-inclusive customer's item), their prices, service charge SC5 (5%) and the
 * customers CTAX (taxed, with service charge) and CINC (tax included).
 */
public class BlFixture {

  public static void exec(String... sqls) throws Exception {
    try (Statement st = BDM.getDefault().getDatabase().getJdbcConnection().createStatement()) {
      for (String sql : sqls) {
        st.execute(sql);
      }
    }
  }

  /** Runs a statement with its values as parameters; answers the first column of its first row. */
  public static String q(String sql, Object... params) throws Exception {
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection().prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) {
        ps.setObject(i + 1, params[i]);
      }
      if (!ps.execute()) {
        return null;
      }
      try (ResultSet rs = ps.getResultSet()) {
        return rs.next() ? rs.getString(1) : null;
      }
    }
  }

  public static void load() throws Exception {
    exec("INSERT INTO sc (scid, scname, scexp) VALUES ('SC5', 'Service', '5%') ON CONFLICT DO NOTHING",
        "INSERT INTO item (itemid, itemdesc, itgrpid, unit1, saletaxid, scid) VALUES"
            + " ('BLA', 'Nasi Goreng', 'MKN', 'PRS', 'PPN', 'SC5'), ('BLB', 'Es Teh', 'MNM', 'GLS', 'PPN', NULL)"
            + " ON CONFLICT DO NOTHING",
        "INSERT INTO prc (itemid, unit, prclvlid, price, discexp) VALUES ('BLA', 'PRS', '1', 20000, '10%'),"
            + " ('BLB', 'GLS', '1', 5000, NULL) ON CONFLICT DO NOTHING",
        "INSERT INTO bp (bpid, bpname, saleistaxed, saletaxinc, issc) VALUES ('CTAX', 'Pajak', true, false, true),"
            + " ('CINC', 'Termasuk', true, true, false) ON CONFLICT DO NOTHING");
  }
}
