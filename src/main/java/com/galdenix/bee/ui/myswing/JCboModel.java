package com.galdenix.bee.ui.myswing;

/**
 * The item models (table model).
 */
public class JCboModel extends BPicker {

  public JCboModel() {
    super("SELECT modelid, modelname FROM model ORDER BY modelid");
  }
}
