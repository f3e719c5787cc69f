package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

/**
 * Gives a new bill its number.
 */
public class SPBill_New extends BProcSimple {

  public SPBill_New() {
    super(BDM.getDefault(), "SPBill_New");
  }
}
