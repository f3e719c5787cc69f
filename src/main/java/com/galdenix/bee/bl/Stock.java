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

  /** The item's cost in the warehouse; 0 while it has no stock there. */
  public BigDecimal getCost(String itemid, String whid) {
    BigDecimal cost = Lookup.decimal("SELECT cost FROM stock WHERE itemid=? AND whid=? ORDER BY pid LIMIT 1", itemid, whid);
    return cost == null ? BigDecimal.ZERO : cost;
  }

  public BigDecimal getQty(String itemid, String pid, String whid) {
    return Lookup.decimal("SELECT sum(qty) FROM stock WHERE itemid=? AND whid=? AND (? IS NULL OR pid=?)",
        itemid, whid, pid, pid);
  }
}
