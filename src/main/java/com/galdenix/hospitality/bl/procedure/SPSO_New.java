package com.galdenix.hospitality.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

/**
 * Gives a new sales order its number and links it to its bill.
 */
public class SPSO_New extends BProcSimple {

  public SPSO_New() {
    super(BDM.getDefault(), "SPSO_New", "billno");
    paramAdd("genwo", Variant.BOOLEAN, PARAM_IN);
    initParams();
  }

  public void setBillNo(String billno) {
    setID(billno);
  }

  public void setGenWO(boolean genWO) {
    paramSetBoolean("genwo", genWO);
  }
}
