package com.galdenix.presto.plugin.ui.myswing;

import com.galdenix.bee.ui.myswing.BPicker;

/**
 * The rooms / tables (table host).
 */
public class JCboHost extends BPicker {

  public JCboHost() {
    super("SELECT hostid, hostdesc FROM host ORDER BY hostdesc");
  }
}
