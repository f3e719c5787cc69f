package com.galdenix.bee.bl;

import java.math.BigDecimal;

/**
 * Constants of the business layer.
 */
public class BLConst {

  public static final BigDecimal HUNDRED = new BigDecimal(100);

  /** The product edition, from the registry key PRODUK (empty when not set). */
  public static String getPRODUK() {
    String produk = Reg.getInstance().getValueString("PRODUK");
    return produk == null ? "" : produk;
  }
}
