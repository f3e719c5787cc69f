/*
 * Reads a partner's bill-to and ship-to addresses straight from table bpaddress on each call;
 * nothing is cached.
 */
package com.galdenix.bee.bl;

/**
 * The business partners' addresses (table bpaddress).
 */
public class BPAddressList {

  private static BPAddressList singleton;

  public static synchronized BPAddressList getInstance() {
    if (singleton == null) {
      singleton = new BPAddressList();
    }
    return singleton;
  }

  /**
   * Null when the partner has no row or the query fails, as Lookup returns.
   */
  public String getBillTo(String bpid) {
    return Lookup.string("SELECT billto FROM bpaddress WHERE bpid=?", bpid);
  }

  public String getShipTo(String bpid) {
    return Lookup.string("SELECT shipto FROM bpaddress WHERE bpid=?", bpid);
  }
}
