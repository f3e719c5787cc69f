package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

/**
 * Checks a bill out; its table is freed.
 */
public class SPBill_Close extends BProcSimple {

  public SPBill_Close() {
    super(BDM.getDefault(), "SPBill_Close", "billno");
  }

  public void execute(String billno) throws Exception {
    setID(billno);
    execute();
  }
}
