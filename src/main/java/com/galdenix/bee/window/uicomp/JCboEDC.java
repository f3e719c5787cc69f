/*
 * Picker listing the EDC machines by id and name, sorted by id.
 */
package com.galdenix.bee.window.uicomp;

import com.galdenix.bee.ui.myswing.BPicker;

/**
 * The EDC (card) machines.
 */
public class JCboEDC extends BPicker {

  public JCboEDC() {
    super("SELECT edcid, edcname FROM edc ORDER BY edcid");
  }
}
