// Stand-in for Borland DataExpress (not served by any registry).
package com.borland.dx.dataset;

public interface RowFilterListener extends java.util.EventListener {

  void filterRow(ReadRow row, RowFilterResponse response);
}
