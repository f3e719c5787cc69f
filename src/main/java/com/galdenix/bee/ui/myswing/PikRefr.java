package com.galdenix.bee.ui.myswing;

/**
 * Referrer picker (table refr).
 */
public class PikRefr extends BPicker {

  public PikRefr() {
    super("SELECT refrid, refrname FROM refr ORDER BY refrid");
  }
}
