package com.galdenix.bee.window.dialog;

import java.awt.Frame;

/**
 * Picks the table whose open bill a bill is merged under.
 */
public class BillMergeDialog extends BillMoveDialog {

  public BillMergeDialog(Frame parent, boolean modal) {
    super(parent, modal);
  }

  @Override
  protected String getTitleText() {
    return "GABUNG KE MEJA";
  }

  /** The tables offered: those in use with an open dine-in bill that is not itself merged. */
  @Override
  protected String getHostFilter() {
    return "EXISTS (SELECT 1 FROM bill b WHERE b.hostid=h.hostid AND b.leavetime IS NULL"
        + " AND b.upbillno IS NULL AND b.billtype='DI' AND coalesce(b.billstatus,'')<>'CANCEL')";
  }
}
