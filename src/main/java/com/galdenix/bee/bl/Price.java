package com.galdenix.bee.bl;

import java.math.BigDecimal;

/**
 * A price found for an item: the list price and its discount expression ("" for none).
 */
public class Price {

  private final BigDecimal listPrice;
  private final String discExp;

  public Price(BigDecimal listPrice, String discExp) {
    this.listPrice = listPrice;
    this.discExp = discExp;
  }

  public BigDecimal getListPrice() {
    return listPrice;
  }

  public String getDiscExp() {
    return discExp;
  }
}
