// Stand-in for Borland DataExpress (not served by any registry): one stored row with its resolve status.
package com.borland.dx.dataset;

class RowData {

  static final int LOADED = 0;
  static final int INSERTED = 1;
  static final int UPDATED = 2;

  Object[] values;
  /** The values as loaded, kept from the first edit of a loaded row; the update finds the row by them. */
  Object[] original;
  int status;

  RowData(int width, int status) {
    this.values = new Object[width];
    this.status = status;
  }

  void widen(int width) {
    if (values.length < width) {
      values = java.util.Arrays.copyOf(values, width);
      if (original != null) {
        original = java.util.Arrays.copyOf(original, width);
      }
    }
  }
}
