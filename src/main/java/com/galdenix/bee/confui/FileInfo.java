package com.galdenix.bee.confui;

import java.io.File;

/**
 * Where the program's files are: the plugins path of the settings.
 */
public class FileInfo {

  private static FileInfo singleton;

  public static synchronized FileInfo getInstance() {
    if (singleton == null) {
      singleton = new FileInfo();
    }
    return singleton;
  }

  public String getPluginsPath() {
    return ConfMgr.getConfig().getValByTag("plugins.path");
  }

  public String getFileSeparator() {
    return File.separator;
  }
}
