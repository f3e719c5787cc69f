// Stand-in for Borland DataExpress (not served by any registry).
package com.borland.dx.dataset;

public interface CalcFieldsListener extends java.util.EventListener {

  void calcFields(ReadRow changedRow, DataRow calcRow, boolean isPosted);
}
