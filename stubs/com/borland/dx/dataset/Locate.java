// Stand-in for Borland DataExpress (not served by any registry): the search options of locate and lookup.
package com.borland.dx.dataset;

public interface Locate {

  int CASE_INSENSITIVE = 0x1;
  int NEXT = 0x2;
  int PRIOR = 0x8;
  int FIRST = 0x20;
  int LAST = 0x40;
}
