package com.galdenix.bee.ui.myswing;

/**
 * The item brands (table brand).
 */
public class JCboBrand extends BPicker {

  public JCboBrand() {
    super("SELECT brandid, brandname FROM brand ORDER BY brandid");
  }
}
