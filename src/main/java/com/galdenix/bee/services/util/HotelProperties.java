package com.galdenix.bee.services.util;

import com.galdenix.bee.confui.ConfMgr;

/**
 * The hotel settings of this terminal, from the local settings file.
 */
public class HotelProperties {

  public static String getProperty(String key) {
    return ConfMgr.getConfig().getValByTag(key);
  }
}
