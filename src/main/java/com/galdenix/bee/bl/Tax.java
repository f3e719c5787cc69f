package com.galdenix.bee.bl;

/**
 * The taxes (table tax): each tax id has its rate as an expression such as "10%".
 */
public class Tax {

  private static Tax singleton;

  public static synchronized Tax getInstance() {
    if (singleton == null) {
      singleton = new Tax();
    }
    return singleton;
  }

  public String getTaxExp(String taxid) {
    return Lookup.string("SELECT taxexp FROM tax WHERE taxid=?", taxid);
  }
}
