package com.galdenix.bee.confui;

/**
 * The database profiles of this terminal. The settings file holds one profile.
 */
public class Configurator {

  private static Configurator singleton;

  public static synchronized Configurator getInstance() {
    if (singleton == null) {
      singleton = new Configurator();
    }
    return singleton;
  }

  public String[] getProfileList() {
    return new String[]{"default"};
  }

  public ConfMgr.Config getConfigByProfile(String profile) {
    return ConfMgr.getConfig();
  }

  public void setSelectedConfig(ConfMgr.Config config) {
    ConfMgr.setConfig(config);
  }
}
