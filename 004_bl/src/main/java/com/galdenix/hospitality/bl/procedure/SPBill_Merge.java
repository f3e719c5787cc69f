package com.galdenix.hospitality.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

/**
 * Merges a bill under the open bill of another table.
 */
public class SPBill_Merge extends BProcSimple {

  public SPBill_Merge() {
    super(BDM.getDefault(), "SPBill_Merge", "billno");
    paramAdd("hostidold", Variant.LONG, PARAM_IN);
    paramAdd("hostidnew", Variant.LONG, PARAM_IN);
    initParams();
  }

  public void execute(String billno, Long hostIdOld, Long hostIdNew) throws Exception {
    setID(billno);
    paramSetLong("hostidold", hostIdOld);
    paramSetLong("hostidnew", hostIdNew);
    execute();
  }
}
