/*
 * Gives the new bill form the title DELIVERY and the bill type code DL.
 */
package com.galdenix.bee.window.dialog;

import java.awt.Frame;

/**
 * A new delivery bill.
 */
public class DeliveryNewDialog extends NewBillDialog {

  public DeliveryNewDialog(Frame parent, boolean modal) {
    super(parent, modal, "DELIVERY");
  }

  @Override
  protected String getBillType() {
    return "DL";
  }
}
