package com.galdenix.bee.bl;

import java.math.BigDecimal;

/**
 * Gives a document's exchange and fiscal rates to its lines.
 */
public interface CurrencyRateGetter {

  BigDecimal getExcRate();

  BigDecimal getFisRate();
}
