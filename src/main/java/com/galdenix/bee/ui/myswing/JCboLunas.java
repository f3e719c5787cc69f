package com.galdenix.bee.ui.myswing;

import java.util.Arrays;

/**
 * Paid state of a sale: 0 paid in full, 1 still owing; no choice filters nothing.
 */
public class JCboLunas extends BCboComboBox {

  public JCboLunas() {
    setclearable(false);
    setListItems(Arrays.asList(new Object[][]{{"L", "Lunas"}, {"B", "Belum Lunas"}}));
  }
}
