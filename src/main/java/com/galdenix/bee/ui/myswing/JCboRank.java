package com.galdenix.bee.ui.myswing;

import java.util.Arrays;

/**
 * How many of the top ranked rows to show.
 */
public class JCboRank extends BCboComboBox {

  public JCboRank() {
    setclearable(false);
    setListItems(Arrays.asList(new Object[][]{{"1", "1"}, {"2", "2"}, {"3", "3"}, {"4", "4"}, {"5", "5"}, {"6", "6"}, {"7", "7"}, {"8", "8"}, {"9", "9"}, {"10", "10"}, {"20", "20"}, {"50", "50"}, {"100", "100"}}));
  }
}
