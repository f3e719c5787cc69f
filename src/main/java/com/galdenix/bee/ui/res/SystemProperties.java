package com.galdenix.bee.ui.res;

/**
 * The user interface's system settings; this installation has none beyond the defaults.
 */
public class SystemProperties {

  private static SystemProperties singleton;

  public static synchronized SystemProperties getDefault() {
    if (singleton == null) {
      singleton = new SystemProperties();
    }
    return singleton;
  }
}
