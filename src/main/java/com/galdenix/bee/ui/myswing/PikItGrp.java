/*
 * Lists item group codes with their names from the database, ordered by code.
 */
package com.galdenix.bee.ui.myswing;

/**
 * Item group picker.
 */
public class PikItGrp extends BPicker {

  public PikItGrp() {
    super("SELECT itgrpid, itgrpname FROM itgrp ORDER BY itgrpid");
  }
}
