package com.galdenix.bee.bl;

import com.galdenix.lib.dx.BDM;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * One value read from the database by a query with parameters; null when there is no row or the
 * query fails.
 */
public class Lookup {

  public static Object value(String sql, Object... params) {
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection().prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) {
        ps.setObject(i + 1, params[i]);
      }
      try (ResultSet rs = ps.executeQuery()) {
        return rs.next() ? rs.getObject(1) : null;
      }
    } catch (Exception ex) {
      org.slf4j.LoggerFactory.getLogger(Lookup.class).error(sql, ex);
      return null;
    }
  }

  public static String string(String sql, Object... params) {
    Object v = value(sql, params);
    return v == null ? null : v.toString();
  }

  public static java.math.BigDecimal decimal(String sql, Object... params) {
    Object v = value(sql, params);
    return v == null ? null : new java.math.BigDecimal(v.toString());
  }
}
