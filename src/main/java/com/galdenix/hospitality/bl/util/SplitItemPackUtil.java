package com.galdenix.hospitality.bl.util;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.BTrans;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Splits a detail row in two. The current row keeps the remainder and a copied row takes the split
 * quantity.
 */
public class SplitItemPackUtil {

  /**
   * Shared by all calls. getDetailNumber closes it and runs a new query on each cache miss.
   */
  private static QueryDataSet qds = new QueryDataSet();

  private static String query = "SELECT max(sodno) AS sodno FROM sod WHERE sono=%s";

  /**
   * With qty 5 and qtyPacked 2, the current row keeps 3 and a packed row of 2 is added. The
   * current row's qty is set while events are on. The new row is added with bypass set and events
   * off.
   */
  public static void splitItemPack(BTrans trans, int detailNumber, BigDecimal qty, BigDecimal qtyPacked, String packedColumn) {
    DataSet ds = trans.getDataSetDetail(detailNumber);
    DataRow dr = new DataRow(ds);
    ds.copyTo(dr);

    ds.setBigDecimal("qty", qty.subtract(qtyPacked));
    dr.setBigDecimal("qty", qtyPacked);
    int bookmark = ds.getRow();
    trans.setBypass(true);
    trans.enableDataSetEvents(false);
    
    try {
      dr.setBoolean(packedColumn, true);
      ds.addRow(dr);
    } finally {
      trans.enableDataSetEvents(true);
      ds.goToRow(bookmark);
      trans.setBypass(false);
    }
  }

  /**
   * Works like splitItemPack, but the new row gets its own sodno and a "CANCEL: " note, and events
   * stay on: the new row is added with the whole line's quantity and then set to the cancelled one,
   * so the line's rules price it for its own quantity.
   */
  public static void splitItemCancel(BTable table, BigDecimal qty, BigDecimal qtyCanceled, String cancelColumn,
          HashMap<String, Short> map, String note) {
    DataSet ds = table.getDataSet();
    DataRow dr = new DataRow(ds);
    ds.copyTo(dr);

    int bookmark = ds.getRow();
    try {
      dr.setShort("sodno", getDetailNumber(dr.getString("sono"), map));
      ds.setBigDecimal("qty", qty.subtract(qtyCanceled));
      dr.setString("sodnote", "CANCEL: " + note);
      dr.setBoolean(cancelColumn, true);
      ds.addRow(dr);
      ds.last();
      ds.setBigDecimal("qty", qtyCanceled);
    } finally {
      ds.goToRow(bookmark);
    }
  }

  /**
   * map caches the last sodno per sono. The first use reads max(sodno)+1 from the database and
   * later uses increment it: max 4 gives 5, then 6. A failed query throws and caches nothing.
   */
  private static short getDetailNumber(String sono, HashMap<String, Short> map) {
    short retval = 0;
    if (map.containsKey(sono)) {
      Short get = map.get(sono);
      retval = ++get;
      map.put(sono, retval);
    } else {
      try {
        if (qds.isOpen()) {
          qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), String.format(query, BHelp.QuoteSingle(sono))));
        qds.open();
        retval = (short) (qds.getShort("sodno") + 1);
        map.put(sono, retval);
      } catch (Exception ex) {
        throw new IllegalStateException(ex);
      }
    }
    return retval;
  }
}
