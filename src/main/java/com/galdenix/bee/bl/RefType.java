package com.galdenix.bee.bl;

/**
 * The kinds of document a receipt line pays (table reftype).
 */
public class RefType {

  private static RefType singleton;

  public static synchronized RefType getInstance() {
    if (singleton == null) {
      singleton = new RefType();
    }
    return singleton;
  }

  public String getDesc(String reftype) {
    return Lookup.string("SELECT reftypedesc FROM reftype WHERE reftype=?", reftype);
  }
}
