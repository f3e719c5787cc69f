package com.galdenix.bee.bl;

import java.math.BigDecimal;

/**
 * Stock on hand and cost per item and warehouse (table stock).
 */
public class Stock {

  private static Stock singleton;

  public static synchronized Stock getInstance() {
    if (singleton == null) {
      singleton = new Stock();
    }
    return singleton;
  }

  public BigDecimal getCost(String itemid, String whid) {
    return Lookup.decimal("SELECT cost FROM stock WHERE itemid=? AND whid=? ORDER BY pid LIMIT 1", itemid, whid);
  }

  public BigDecimal getQty(String itemid, String pid, String whid) {
    return Lookup.decimal("SELECT sum(qty) FROM stock WHERE itemid=? AND whid=? AND (? IS NULL OR pid=?)",
        itemid, whid, pid, pid);
  }
}
