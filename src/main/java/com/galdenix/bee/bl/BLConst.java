package com.galdenix.bee.bl;

import java.math.BigDecimal;

/**
 * Constants of the business layer.
 */
public class BLConst {

  public static final BigDecimal HUNDRED = new BigDecimal(100);

  /** The product this build is, as the licence check names it. */
  public static String getPRODUK() {
    return "BEEHOTEL";
  }
}
