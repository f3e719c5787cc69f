package com.galdenix.lib;

import com.galdenix.bee.bl.BLConst;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Small helpers for dates, SQL text and discount expressions.
 */
public class BHelp {

  public static Timestamp getCurrentDateTime() {
    return new Timestamp(System.currentTimeMillis());
  }

  public static Date getCurrentDate_SQL() {
    return Date.valueOf(java.time.LocalDate.now());
  }

  public static Time getCurrentTime() {
    return Time.valueOf(java.time.LocalTime.now().withNano(0));
  }

  /** A text as a quoted SQL literal; null gives NULL. */
  public static String QuoteSingle(String s) {
    return s == null ? "NULL" : "'" + s.replace("'", "''") + "'";
  }

  /** A date as a quoted SQL literal 'yyyy-MM-dd'; null gives NULL. */
  public static String QuoteDate(java.util.Date d) {
    return d == null ? "NULL" : "'" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(d) + "'";
  }

  /** The message of the error and of each error that caused it. */
  public static String getExceptionDetail(Exception ex) {
    StringBuilder sb = new StringBuilder();
    for (Throwable t = ex; t != null; t = t.getCause()) {
      if (sb.length() > 0) {
        sb.append('\n');
      }
      sb.append(t.getMessage() == null ? t.toString() : t.getMessage());
    }
    return sb.toString();
  }

  /**
   * The discount an expression gives on an amount. The expression is a chain of steps separated by
   * '+': "10%" takes ten percent of what is left, "5000" takes a fixed amount. "10%+5%" on 100
   * gives 10 + 4.5 = 14.5. An empty expression gives zero.
   */
  public static BigDecimal EvalDiscExp(BigDecimal base, String expr) {
    BigDecimal left = base;
    BigDecimal disc = BigDecimal.ZERO;
    if (expr == null || expr.trim().length() == 0) {
      return disc;
    }
    for (String step : expr.split("\\+")) {
      step = step.trim();
      if (step.length() == 0) {
        continue;
      }
      BigDecimal d;
      if (step.endsWith("%")) {
        d = left.multiply(new BigDecimal(step.substring(0, step.length() - 1).trim()))
            .divide(BLConst.HUNDRED, java.math.MathContext.DECIMAL64);
      } else {
        d = new BigDecimal(step);
      }
      disc = disc.add(d);
      left = left.subtract(d);
    }
    return disc;
  }
}
