package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

/**
 * Cancels a dine-in bill; its table is freed.
 */
public class SPBill_Cancel extends BProcSimple {

  public SPBill_Cancel() {
    super(BDM.getDefault(), "SPBill_Cancel", "billno");
  }

  public void execute(String billno) throws Exception {
    setID(billno);
    execute();
  }
}
