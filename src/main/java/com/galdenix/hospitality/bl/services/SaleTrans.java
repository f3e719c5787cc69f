package com.galdenix.hospitality.bl.services;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.Lookup;
import com.galdenix.bee.bl.Reg;
import com.galdenix.hospitality.bl.model.SaleDisc;
import com.galdenix.lib.dx.BDM;
import com.galdenix.presto.plugin.bl.DiscTrans;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

/**
 * A sale (table sale) with its lines SaleD and the promotions it got (detail 1, SaleDisc),
 * numbered by the counter "SALE".
 */
public class SaleTrans extends SalesTrans {

  public SaleTrans() {
    super("SALE", "sale", "Penjualan", new SaleD());
    addDetail(new SaleDisc());
  }

  /**
   * Lines copied from the rows of the query (columns named as the line's), as they were priced
   * there, numbered from 1.
   */
  public void copyLines(String sql, Object... params) throws Exception {
    DataSet d = getDataSetDetail();
    getDetail().setBypass(true);
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection().prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) {
        ps.setObject(i + 1, params[i]);
      }
      try (ResultSet rs = ps.executeQuery()) {
        ResultSetMetaData meta = rs.getMetaData();
        while (rs.next()) {
          getDetail().New();
          for (int c = 1; c <= meta.getColumnCount(); c++) {
            Variant v = new Variant();
            v.setObject(rs.getObject(c));
            d.setVariant(meta.getColumnLabel(c), v);
          }
          d.setShort("saledno", (short) d.getRowCount());
          d.post();
        }
      }
    } finally {
      getDetail().setBypass(false);
    }
  }

  /**
   * The active promotions of the day for the customer (fDiscActive) on the lines, each recorded in
   * saledisc when it applies: type 1 gives its discount to every line without one when the lines'
   * subtotal is within its minimum and maximum (0 = none), type 2 the discount of its line to the
   * lines of that item or item group, type 3 adds, for each qtybuy of its item (or group), qtyget
   * of the item it gives, free. Items excepted by a promotion get nothing of it.
   */
  public void applyPromotions() throws Exception {
    DataSet d = getDataSetDetail();
    List<String> ids = new ArrayList<>();
    String all = Lookup.string("SELECT string_agg(discid, ',') FROM fDiscActive(?) AS discid",
        getDataSetMaster().getString("custid"));
    for (String discid : all == null ? new String[0] : all.split(",")) {
      DiscTrans disc = new DiscTrans();
      disc.LoadID(discid);
      DataSet dm = disc.getDataSetMaster();
      DataSet dd = disc.getDataSetDetail(0);
      long type = dm.getLong("disctype");
      boolean applied = false;
      BigDecimal subtotal = BigDecimal.ZERO;
      for (int i = 0; i < d.getRowCount(); i++) {
        d.goToRow(i);
        subtotal = subtotal.add(d.getBigDecimal("subtotal"));
      }
      if (type == 1 && !(limit(dm, "mintrx") && subtotal.compareTo(dm.getBigDecimal("mintrx")) < 0)
          && !(limit(dm, "maxtrx") && subtotal.compareTo(dm.getBigDecimal("maxtrx")) > 0)) {
        for (int i = 0; i < d.getRowCount(); i++) {
          d.goToRow(i);
          if (empty(d.getString("discexp")) && !excepted(disc, d.getString("itemid"))) {
            applied = discount(d, dm.getString("discexp"));
          }
        }
      }
      int count = d.getRowCount();
      for (int j = 0; type != 1 && j < dd.getRowCount(); j++) {
        dd.goToRow(j);
        for (int i = 0; i < count; i++) {
          d.goToRow(i);
          String itemid = d.getString("itemid");
          if (type == 2 && of(dd, itemid) && !excepted(disc, itemid)) {
            applied = discount(d, dd.getString("discexp"));
          } else if (type == 3 && of(dd, itemid) && !empty(dd.getString("itemidget"))
              && d.getBigDecimal("qty").compareTo(dd.getBigDecimal("qtybuy")) >= 0) {
            BigDecimal times = d.getBigDecimal("qty").divide(dd.getBigDecimal("qtybuy"), 0, RoundingMode.DOWN);
            getDetail().New();
            d.setShort("saledno", (short) d.getRowCount());
            d.setString("whid", Reg.getInstance().getValueString("WHSALE"));
            d.setString("itemid", dd.getString("itemidget"));
            d.setBigDecimal("qty", times.multiply(dd.getBigDecimal("qtyget")));
            applied = discount(d, "100%");
          }
        }
      }
      if (applied) {
        ids.add(discid);
      }
    }
    for (String discid : ids) {
      getDetail(1).New();
      getDataSetDetail(1).setString("discid", discid);
      getDataSetDetail(1).post();
    }
  }

  private static boolean limit(DataSet m, String column) {
    return !m.isNull(column) && m.getBigDecimal(column).signum() > 0;
  }

  private static boolean empty(String s) {
    return s == null || s.isEmpty();
  }

  private static String itgrp(String itemid) {
    return String.valueOf(Lookup.string("SELECT itgrpid FROM item WHERE itemid=?", itemid));
  }

  /** The row (a promotion line or exception) names the item, or without an item its group. */
  private static boolean of(DataSet row, String itemid) {
    return itemid.equals(row.getString("itemid"))
        || empty(row.getString("itemid")) && itgrp(itemid).equals(row.getString("itgrpid"));
  }

  /** The line's item or its group is among the promotion's exceptions. */
  private static boolean excepted(DiscTrans disc, String itemid) {
    DataSet x = disc.getDataSetDetail(1);
    for (int i = 0; i < x.getRowCount(); i++) {
      x.goToRow(i);
      if (of(x, itemid)) {
        return true;
      }
    }
    return false;
  }

  /** The line gets the discount (priced again by the line's rules when it changes). */
  private static boolean discount(DataSet d, String discexp) {
    if (!discexp.equals(d.getString("discexp"))) {
      d.setString("discexp", discexp);
    }
    d.post();
    return true;
  }
}
