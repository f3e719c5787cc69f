/*
 * Combo box with four fixed choices, each a pair of the stored code and the label shown, such as
 * SALE with its description.
 */
package com.galdenix.presto.plugin.ui.myswing;

import com.galdenix.bee.ui.myswing.BCboComboBox;

import java.util.Arrays;

/**
 * The kinds of payment type (rcvdtype.rcvtype).
 */
public class JCboRcvType extends BCboComboBox {

  public JCboRcvType() {
    setListItems(Arrays.asList(new Object[][]{
      {"SALE", "SALE - Penjualan"}, {"RCV", "RCV - Penerimaan"}, {"VOUC", "VOUC - Voucher"},
      {"FOC", "FOC - Free Of Charge"}}));
  }
}
