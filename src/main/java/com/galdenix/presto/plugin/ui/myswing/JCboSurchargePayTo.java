/*
 * Combo box with two fixed pairs of code and label: CUST for the customer, CMP for the company.
 */
package com.galdenix.presto.plugin.ui.myswing;

import com.galdenix.bee.ui.myswing.BCboComboBox;

import java.util.Arrays;

/**
 * Who bears an EDC surcharge (edc.surcpayto).
 */
public class JCboSurchargePayTo extends BCboComboBox {

  public JCboSurchargePayTo() {
    setListItems(Arrays.asList(new Object[][]{{"CUST", "Customer"}, {"CMP", "Perusahaan"}}));
  }
}
