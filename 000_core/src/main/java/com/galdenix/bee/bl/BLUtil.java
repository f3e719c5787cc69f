package com.galdenix.bee.bl;

import com.borland.dx.dataset.Column;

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
}
