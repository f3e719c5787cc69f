package com.galdenix.bee.window.dialog;

import com.galdenix.bee.pluginloader.Plugin;

import javax.swing.JFrame;

/**
 * The registration dialog opened from the main view; like the start's, it accepts no code.
 */
public class DlgRegistrationPlugin extends com.galdenix.bee.ui.DlgRegistrationPlugin {

  public DlgRegistrationPlugin(JFrame owner, Plugin plugin) {
    super(owner, plugin);
  }
}
