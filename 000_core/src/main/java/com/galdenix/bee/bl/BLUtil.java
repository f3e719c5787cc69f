package com.galdenix.bee.bl;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.galdenix.lib.dx.BTrans;

/**
 * Helpers for the business tables.
 */
public class BLUtil {

  /** Columns are shown in the order of the array. */
  public static void setDataPreferredOrdinal(Column[] cols) {
    for (int i = 0; i < cols.length; i++) {
      cols[i].setPreferredOrdinal(i);
    }
  }

  /** Numbers the lines of the first detail 1, 2, 3 ... in the column. */
  public static void renumberDetail(BTrans trans, String column) {
    renumberDetail(trans, column, 0);
  }

  /** Numbers the lines of the detail of that index 1, 2, 3 ... in the column. */
  public static void renumberDetail(BTrans trans, String column, int detail) {
    DataSet ds = trans.getDataSetDetail(detail);
    ds.post();
    for (int i = 0; i < ds.getRowCount(); i++) {
      ds.goToRow(i);
      ds.setShort(column, (short) (i + 1));
    }
    ds.post();
  }
}
