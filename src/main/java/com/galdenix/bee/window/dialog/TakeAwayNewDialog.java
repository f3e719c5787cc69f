/*
 * Creates bills of type TA through NewBillDialog, under the title TAKE AWAY.
 */
package com.galdenix.bee.window.dialog;

import java.awt.Frame;

/**
 * A new take-away bill.
 */
public class TakeAwayNewDialog extends NewBillDialog {

  public TakeAwayNewDialog(Frame parent, boolean modal) {
    super(parent, modal, "TAKE AWAY");
  }

  @Override
  protected String getBillType() {
    return "TA";
  }
}
