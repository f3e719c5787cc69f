// Stand-in for Borland DataExpress (not served by any registry): a row is shown only when the filter calls add().
package com.borland.dx.dataset;

public class RowFilterResponse {

  boolean added;

  public void add() {
    added = true;
  }
}
