package com.galdenix.core.ui.factory;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons by file name, from the icons folder of the resources; null when there is none.
 */
public class IconFactory {

  public static Icon getIcon(String name) {
    URL url = IconFactory.class.getResource("/icons/" + name);
    return url == null ? null : new ImageIcon(url);
  }
}
