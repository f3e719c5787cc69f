package com.galdenix.lib;

import java.util.Arrays;

/**
 * A fixed list of names, such as the columns a table watches.
 */
public class BArrayString {

  private final String[] values;

  public BArrayString(String[] values) {
    this.values = values;
  }

  public boolean contains(String value) {
    return Arrays.asList(values).contains(value);
  }

  public boolean isExist(String value) {
    for (String v : values) {
      if (v.equalsIgnoreCase(value)) {
        return true;
      }
    }
    return false;
  }
}
