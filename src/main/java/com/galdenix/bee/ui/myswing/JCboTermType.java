package com.galdenix.bee.ui.myswing;

import java.util.Arrays;

/**
 * Payment terms of a sale: C cash, R credit (receivable).
 */
public class JCboTermType extends BCboComboBox {

  public JCboTermType() {
    setListItems(Arrays.asList(new Object[][]{{"C", "Tunai"}, {"R", "Kredit"}}));
  }
}
