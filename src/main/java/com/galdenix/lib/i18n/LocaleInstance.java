package com.galdenix.lib.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of a class, from the properties file of the class's name beside it (the common texts,
 * owner null, beside this class). A missing text shows as its key.
 */
public class LocaleInstance {

  private static LocaleInstance singleton;

  public static synchronized LocaleInstance getInstance() {
    if (singleton == null) {
      singleton = new LocaleInstance();
    }
    return singleton;
  }

  private String getMessage(Class<?> owner, String key) {
    try {
      return ResourceBundle.getBundle(owner == null ? LocaleInstance.class.getName() : owner.getName()).getString(key);
    } catch (MissingResourceException ex) {
      return key;
    }
  }

  public String getMessageUI(Class<?> owner, String key) {
    return getMessage(owner, key);
  }

  public String getMessageBL(Class<?> owner, String key) {
    return getMessage(owner, key);
  }

  public String getMessageLib(Class<?> owner, String key) {
    return getMessage(owner, key);
  }
}
