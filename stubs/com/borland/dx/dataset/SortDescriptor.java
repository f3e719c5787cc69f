// Stand-in for Borland DataExpress (not served by any registry): the columns a view is sorted by.
package com.borland.dx.dataset;

public class SortDescriptor {

  private final String[] keys;
  private final boolean[] descending;
  private final boolean caseInsensitive;

  public SortDescriptor(String indexName, String[] keys, boolean[] descending, boolean caseInsensitive,
      boolean unique, String locale) {
    this.keys = keys;
    this.descending = descending;
    this.caseInsensitive = caseInsensitive;
  }

  public SortDescriptor(String[] keys) {
    this("", keys, null, false, false, null);
  }

  public String[] getKeys() {
    return keys;
  }

  public boolean isDescending(int i) {
    return descending != null && i < descending.length && descending[i];
  }

  public boolean isCaseInsensitive() {
    return caseInsensitive;
  }
}
