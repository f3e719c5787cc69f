/*
 * Reads a currency's exchange rate or fiscal rate from table crc on each call, with no caching.
 */
package com.galdenix.bee.bl;

import java.math.BigDecimal;

/**
 * The currencies (table crc) with their exchange and fiscal rates.
 */
public class Crc {

  private static Crc singleton;

  public static synchronized Crc getInstance() {
    if (singleton == null) {
      singleton = new Crc();
    }
    return singleton;
  }

  /**
   * Null for an unknown currency or a failed query, so callers must check before doing arithmetic.
   */
  public BigDecimal getExcRate(String crcid) {
    return Lookup.decimal("SELECT excrate FROM crc WHERE crcid=?", crcid);
  }

  public BigDecimal getFisRate(String crcid) {
    return Lookup.decimal("SELECT fisrate FROM crc WHERE crcid=?", crcid);
  }
}
