/*
 * Holds a plugin's name, description, version and key as plain mutable properties. All four start
 * as null, and the setters do not check their input. DlgRegistrationPlugin uses the description in
 * its title and shows the version beside the text it is given.
 */
package com.galdenix.bee.pluginloader;

/**
 * A plugin as the registration knows it.
 */
public class Plugin {

  private String name;
  private String description;
  private String version;
  private String key;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }
}
