package com.galdenix.bee.bl;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BTrans;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Helpers for the business tables.
 */
public class BLUtil {

  /** Rounding half up (the old rounding mode 4) at 16 significant digits, for rates and amounts. */
  public static final MathContext MC_FOUR = new MathContext(16, RoundingMode.HALF_UP);

  /** Columns are shown in the order of the array. */
  public static void setDataPreferredOrdinal(Column[] cols) {
    for (int i = 0; i < cols.length; i++) {
      cols[i].setPreferredOrdinal(i);
    }
  }

  /** Amount columns hold four decimals. */
  public static void setBigDecimalScale(Column[] cols) {
    for (Column c : cols) {
      if (c.getDataType() == Variant.BIGDECIMAL) {
        c.setScale(4);
      }
    }
  }

  /** Numbers the lines of the first detail 1, 2, 3 ... in the given column. */
  public static void renumberDetail(BTrans trans, String column) {
    renumberDetail(trans, column, 0);
  }

  public static void renumberDetail(BTrans trans, String column, int detailIndex) {
    DataSet ds = trans.getDataSetDetail(detailIndex);
    for (int i = 0; i < ds.getRowCount(); i++) {
      ds.goToRow(i);
      ds.setShort(column, (short) (i + 1));
    }
    ds.post();
  }

  /** An amount rounded to two decimals. */
  public static BigDecimal setScaling(BigDecimal value) {
    return value.setScale(2, RoundingMode.HALF_UP);
  }

  /** A tax amount rounded to two decimals. */
  public static BigDecimal setScalingTax(BigDecimal value) {
    return value.setScale(2, RoundingMode.HALF_UP);
  }

  /** A tax amount in the base currency rounded to two decimals. */
  public static BigDecimal setScalingBaseTax(BigDecimal value) {
    return value.setScale(2, RoundingMode.HALF_UP);
  }
}
