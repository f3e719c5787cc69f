// Stand-in for Borland DataExpress (not served by any registry): how a column gets its value.
package com.borland.dx.dataset;

public interface CalcType {

  int NO_CALC = 0;
  int CALC = 1;
}
