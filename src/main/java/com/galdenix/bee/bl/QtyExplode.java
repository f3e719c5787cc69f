package com.galdenix.bee.bl;

import java.math.BigDecimal;

/**
 * A quantity in the item's first unit split into whole third and second units and the rest.
 */
public class QtyExplode {

  private final BigDecimal qty1;
  private final BigDecimal qty2;
  private final BigDecimal qty3;

  public QtyExplode(BigDecimal qty1, BigDecimal qty2, BigDecimal qty3) {
    this.qty1 = qty1;
    this.qty2 = qty2;
    this.qty3 = qty3;
  }

  public BigDecimal getQty1() {
    return qty1;
  }

  public BigDecimal getQty2() {
    return qty2;
  }

  public BigDecimal getQty3() {
    return qty3;
  }
}
