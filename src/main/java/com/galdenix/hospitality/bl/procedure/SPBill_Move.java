/*
 * Wraps a stored procedure that takes a bill number plus old and new host ids; SPBill_Merge reuses
 * this wiring under another procedure name.
 */
package com.galdenix.hospitality.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

/**
 * Moves a bill to a free table; the old table is freed.
 */
public class SPBill_Move extends BProcSimple {

  public SPBill_Move() {
    this("SPBill_Move");
  }

  /**
   * Both host id parameters are declared before initParams, so any subclass shares them.
   */
  protected SPBill_Move(String procedure) {
    super(BDM.getDefault(), procedure, "billno");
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
