package com.galdenix.presto.plugin.ui.myswing;

import com.galdenix.bee.ui.myswing.BPicker;

/**
 * The promotions (discounts) that are not void.
 */
public class JCboPromo extends BPicker {

  public JCboPromo() {
    super("SELECT discid, discname FROM disc WHERE NOT coalesce(isvoid, false) ORDER BY discid");
  }
}
