package com.galdenix.bee.bl;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.galdenix.lib.dx.BDM;

/**
 * Sale prices (table prc) per item, unit and price level; a partner's price level is its
 * bp.prclvlid, else the registry's PRCLVL_DEFAULT. The discount is that of a promotion holding now
 * for the item (fItemPromoDisc), else the price's own.
 */
public class PrcList {

  private static PrcList singleton;

  public static synchronized PrcList getInstance() {
    if (singleton == null) {
      singleton = new PrcList();
    }
    return singleton;
  }

  /** The price of the item in its unit for the partner, or null when the item has none. */
  public Price getPrice_BP(String crcid, String itemid, BigDecimal qty, String unit, String bpid) {
    String sql = "SELECT price, coalesce(fItemPromoDisc(itemid, ?), discexp, '') FROM prc WHERE itemid=? AND unit=?"
        + " AND prclvlid=coalesce((SELECT prclvlid FROM bp WHERE bpid=?), ?)";
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection().prepareStatement(sql)) {
      ps.setString(1, bpid);
      ps.setString(2, itemid);
      ps.setString(3, unit);
      ps.setString(4, bpid);
      ps.setString(5, Reg.getInstance().getValueString("PRCLVL_DEFAULT"));
      try (ResultSet rs = ps.executeQuery()) {
        return rs.next() ? new Price(rs.getBigDecimal(1), rs.getString(2)) : null;
      }
    } catch (Exception ex) {
      org.slf4j.LoggerFactory.getLogger(PrcList.class).error("Error Loading Price", ex);
      return null;
    }
  }
}
