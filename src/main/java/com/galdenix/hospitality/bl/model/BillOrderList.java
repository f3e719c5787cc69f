package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.Variant;

/**
 * The orders of a bill: detail of BillTrans, keyed by billno and sono.
 */
public class BillOrderList extends BTable {

  public BillOrderList() {
    super(BDM.getDefault(), "billso", "billno, sono");
    createDataSet(new Column[]{
      new Column("billno", "billno", Variant.STRING),
      new Column("sono", "sono", Variant.STRING)
    });
    dataset.open();
  }
}
