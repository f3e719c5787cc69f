/*
 * Accepts folders, plus files whose name ends in a dot and one of the given extensions, ignoring
 * letter case.
 */
package com.galdenix.lib.swing;

import java.io.File;

/**
 * A file chooser filter by file name extensions (any letter case); folders always pass.
 */
public class ExtensionFileFilter extends javax.swing.filechooser.FileFilter {

  private final String description;
  private final String[] extensions;

  public ExtensionFileFilter(String description, String[] extensions) {
    this.description = description;
    this.extensions = extensions;
  }

  @Override
  public boolean accept(File f) {
    if (f.isDirectory()) {
      return true;
    }
    String name = f.getName().toLowerCase();
    // Extensions are given without the dot, e.g. "txt" accepts "Report.TXT". An empty array lets
    // only folders through.
    for (String ext : extensions) {
      if (name.endsWith("." + ext.toLowerCase())) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String getDescription() {
    return description;
  }
}
