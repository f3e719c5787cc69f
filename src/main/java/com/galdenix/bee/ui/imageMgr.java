package com.galdenix.bee.ui;

import com.galdenix.bee.confui.FileInfo;

import java.io.File;

/**
 * The company logo the reports print: report/logo.png under the plugins path.
 */
public class imageMgr {

  private static imageMgr singleton;

  public static synchronized imageMgr getInstance() {
    if (singleton == null) {
      singleton = new imageMgr();
    }
    return singleton;
  }

  public File getFile() {
    FileInfo f = FileInfo.getInstance();
    return new File(f.getPluginsPath() + f.getFileSeparator() + "report" + f.getFileSeparator() + "logo.png");
  }
}
