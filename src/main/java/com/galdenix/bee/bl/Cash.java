/*
 * Looks up a cash or bank account's description in table cash, querying on every call. The result
 * is null when the account is absent or the query fails.
 */
package com.galdenix.bee.bl;

/**
 * The cash and bank accounts (table cash).
 */
public class Cash {

  private static Cash singleton;

  public static synchronized Cash getInstance() {
    if (singleton == null) {
      singleton = new Cash();
    }
    return singleton;
  }

  public String getCashDesc(String cashid) {
    return Lookup.string("SELECT cashdesc FROM cash WHERE cashid=?", cashid);
  }
}
