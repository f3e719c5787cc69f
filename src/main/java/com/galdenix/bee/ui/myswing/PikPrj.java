package com.galdenix.bee.ui.myswing;

/**
 * Project picker (table prj).
 */
public class PikPrj extends BPicker {

  public PikPrj() {
    super("SELECT prjid, prjname FROM prj ORDER BY prjid");
  }
}
