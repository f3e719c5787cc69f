/*
 * Wraps the stored procedure SPBill_Merge_Void; execute sets the bill number as its key, then runs
 * it.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

/**
 * Undoes the merge of a bill.
 */
public class SPBill_Merge_Void extends BProcSimple {

  public SPBill_Merge_Void() {
    super(BDM.getDefault(), "SPBill_Merge_Void", "billno");
  }

  public void execute(String billno) throws Exception {
    setID(billno);
    execute();
  }
}
