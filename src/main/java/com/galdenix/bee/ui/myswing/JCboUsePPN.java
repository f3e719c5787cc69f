package com.galdenix.bee.ui.myswing;

import java.util.Arrays;

/**
 * Yes / no / (empty: all) filter of the sales with tax.
 */
public class JCboUsePPN extends BCboComboBox {

  public JCboUsePPN() {
    setListItems(Arrays.asList(new Object[][]{{"true", "Ya"}, {"false", "Tidak"}}));
  }
}
