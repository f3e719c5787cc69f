package com.galdenix.bee.confui;

/**
 * Sets up the logging; the slf4j binding on the class path needs nothing more.
 */
public enum LoggerInit {
  INSTANCE;

  public void initLogger() {
  }
}
