package com.galdenix.bee.confui;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The local settings of this terminal: the database profile, the cashier code, the plugins path
 * and the devices. They are read from the file that the system property {@code bee.settings}
 * names, else from the settings shipped with the program.
 */
public class ConfMgr {

  public static final String SETTINGS_PROPERTY = "bee.settings";
  private static Config config;

  public static synchronized Config getConfig() {
    if (config == null) {
      config = new Config(System.getProperty(SETTINGS_PROPERTY));
    }
    return config;
  }

  static synchronized void setConfig(Config selected) {
    config = selected;
  }

  /** One settings file. */
  public static class Config {

    private final String file;
    private final Properties props = new Properties();

    Config(String file) {
      this.file = file;
      try (InputStream in = file != null ? new FileInputStream(file)
          : ConfMgr.class.getResourceAsStream("/bee.properties")) {
        props.load(in);
      } catch (IOException | NullPointerException ex) {
        throw new IllegalStateException("Cannot read the settings " + (file == null ? "bee.properties" : file), ex);
      }
    }

    /** The value of a setting, or "" when it is not set. */
    public String getValByTag(String tag) {
      return props.getProperty(tag, "").trim();
    }

    public void setValByTag(String tag, String value) {
      props.setProperty(tag, value);
    }

    /** The names of the settings, sorted. */
    public java.util.Set<String> getTags() {
      return new java.util.TreeSet<>(props.stringPropertyNames());
    }

    public String getKodeKasir() {
      return getValByTag("kodekasir");
    }

    /** Writes the settings back to their file; the shipped settings have none and are not written. */
    public void save() throws IOException {
      if (file == null) {
        throw new IOException("Settings file: start with -D" + SETTINGS_PROPERTY + "=<file>");
      }
      try (OutputStream out = new FileOutputStream(file)) {
        props.store(out, "Local settings");
      }
    }

    public String getFile() {
      return file;
    }
  }
}
