package com.galdenix.lib.i18n;

/**
 * A class that reads its texts from its own message files.
 */
public interface ResourceGetter {

  String getResourcesUI(String key);

  String getResourcesBL(String key);

  String getResourcesLib(String key);
}
