package com.galdenix.bee.bl;

import java.util.Arrays;

/**
 * The modules installed at this site, as the registry key MODUL lists them (comma separated).
 */
public class Modul {

  private static Modul singleton;

  public static synchronized Modul getInstance() {
    if (singleton == null) {
      singleton = new Modul();
    }
    return singleton;
  }

  public boolean isInstalled(String modul) {
    return Arrays.asList(Reg.getInstance().getValueString("MODUL").toUpperCase().split("\\s*,\\s*"))
        .contains(modul.toUpperCase());
  }
}
