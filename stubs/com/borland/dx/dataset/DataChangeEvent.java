// Stand-in for Borland DataExpress (not served by any registry).
package com.borland.dx.dataset;

public class DataChangeEvent extends java.util.EventObject {

  public static final int DATA_CHANGED = 0;
  public static final int ROW_ADDED = 1;
  public static final int ROW_DELETED = 2;
  public static final int ROW_CHANGED = 3;

  private final int id;
  private final int row;

  public DataChangeEvent(Object source, int id, int row) {
    super(source);
    this.id = id;
    this.row = row;
  }

  public int getID() {
    return id;
  }
}
