package com.galdenix.bee.ui.myswing;

import java.util.Arrays;

/**
 * Due state of a sale: 0 due, 1 not yet due; no choice filters nothing.
 */
public class jCboJatuhTempo extends BCboComboBox {

  public jCboJatuhTempo() {
    setclearable(false);
    setListItems(Arrays.asList(new Object[][]{{"J", "Sudah Jatuh Tempo"}, {"B", "Belum Jatuh Tempo"}}));
  }
}
