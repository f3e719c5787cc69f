/*
 * Builds SQL text by appending to StringBuffers that the caller owns. Filter helpers add
 * conditions joined by AND to one filter buffer and skip any input left empty. setWHERE,
 * setGROUPBY, setORDERBY and setLIMIT then append their clauses to the statement, so callers must
 * call them in the order the clauses take in SQL.
 */
package com.galdenix.lib.dx;

import com.borland.dx.dataset.CalcType;
import com.galdenix.lib.BHelp;

import java.util.HashMap;

/**
 * Helpers that build SQL text and set up columns.
 */
public class JBSQL {

  /**
   * Keys are the column names as given, and a duplicate name keeps the last column. The map is
   * raw, so callers cast each value back to a column.
   */
  public static HashMap ColumnsToHashMap(com.borland.dx.dataset.Column[] cols) {
    HashMap<String, com.borland.dx.dataset.Column> map = new HashMap<>();
    for (com.borland.dx.dataset.Column c : cols) {
      map.put(c.getColumnName(), c);
    }
    return map;
  }

  /** A calculated column is filled by the table's CalcFieldsListener, never loaded or saved. */
  public static void setCalc(com.borland.dx.dataset.Column column) {
    column.setCalcType(CalcType.CALC);
    column.setResolvable(false);
  }

  /**
   * A null value matches every row through '%'. Otherwise the match ignores case and works by
   * prefix, e.g. value "ab" gives UPPER(col) LIKE over AB%.
   */
  public static String filterUpperLike(String column, String value) {
    return "UPPER(" + column + ") LIKE " + BHelp.QuoteSingle(value == null ? "%" : value.toUpperCase() + "%");
  }

  public static void ANDFilter(StringBuffer filter, String condition) {
    // Only a filter that already holds text gets the joiner, so "a=1" then "b=2" gives "a=1 AND
    // b=2" with no leading AND.
    if (filter.length() > 0) {
      filter.append(" AND ");
    }
    filter.append(condition);
  }

  public static void setWHERE(StringBuffer sql, StringBuffer filter) {
    // A null or empty filter adds nothing, so no bare WHERE is left.
    if (filter != null && filter.length() > 0) {
      sql.append(" WHERE ").append(filter);
    }
  }

  public static void setORDERBY(StringBuffer sql, String orderBy) {
    if (orderBy != null && orderBy.length() > 0) {
      sql.append(" ORDER BY ").append(orderBy);
    }
  }

  public static void setGROUPBY(StringBuffer sql, String groupBy) {
    if (groupBy != null && groupBy.length() > 0) {
      sql.append(" GROUP BY ").append(groupBy);
    }
  }

  /** key = the combo's key, when a key is chosen. */
  public static void ANDFilterCombo(StringBuffer filter, String column, com.galdenix.bee.ui.myswing.BCboComboBox combo) {
    String key = combo.getKeyValue();
    if (key != null && key.length() > 0) {
      ANDFilter(filter, column + "=" + BHelp.QuoteSingle(key));
    }
  }

  public static void ANDFilterPicker(StringBuffer filter, String column, com.galdenix.bee.ui.myswing.BCboComboBox picker) {
    ANDFilterCombo(filter, column, picker);
  }

  /** expr = true or false, as the combo's key says; nothing when it has none. */
  public static void ANDFilterComboBoolean(StringBuffer filter, String expr, com.galdenix.bee.ui.myswing.BCboComboBox combo) {
    String key = combo.getKeyValue();
    if (key != null && key.length() > 0) {
      // parseBoolean is true only for "true" in any case, so any other key, such as "1", filters
      // on false.
      ANDFilter(filter, expr + "=" + Boolean.parseBoolean(key));
    }
  }

  /** column within the period's dates (either end left open when not set). */
  public static void ANDFilterPeriode(StringBuffer filter, String column, com.galdenix.bee.ui.myswing.JBOSPeriode periode) {
    // Both bounds are inclusive, and with neither date set no condition is added.
    if (periode.getStartDate() != null) {
      ANDFilter(filter, column + ">=" + QuoteDate(periode.getStartDate()));
    }
    if (periode.getEndDate() != null) {
      ANDFilter(filter, column + "<=" + QuoteDate(periode.getEndDate()));
    }
  }

  public static String QuoteDate(java.util.Date date) {
    return BHelp.QuoteDate(date);
  }

  public static void setLIMIT(StringBuffer sql, String limit) {
    if (limit != null && limit.length() > 0) {
      // The text is trimmed and parsed as an int, e.g. " 20 " gives LIMIT 20, and text that is not
      // a number throws NumberFormatException.
      sql.append(" LIMIT ").append(Integer.parseInt(limit.trim()));
    }
  }
}
