package com.galdenix.bee.confui;

import org.slf4j.LoggerFactory;

/**
 * Starts the log; it notes which settings file is in use.
 */
public enum LoggerInit {

  INSTANCE;

  public void initLogger() {
    String file = ConfMgr.getConfig().getFile();
    LoggerFactory.getLogger(LoggerInit.class).info("Settings: {}", file == null ? "bee.properties" : file);
  }
}
