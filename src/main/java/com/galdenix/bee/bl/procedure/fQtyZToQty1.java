package com.galdenix.bee.bl.procedure;

import com.galdenix.bee.bl.ItemList;

import java.math.BigDecimal;

/**
 * A quantity in any unit of an item as a quantity of its first unit.
 */
public class fQtyZToQty1 {

  private static fQtyZToQty1 singleton;

  public static synchronized fQtyZToQty1 getInstance() {
    if (singleton == null) {
      singleton = new fQtyZToQty1();
    }
    return singleton;
  }

  public BigDecimal getQty1(String itemid, BigDecimal qty, String unit) {
    return ItemList.getInstance().getQtyZToQty1(itemid, qty, unit);
  }
}
