package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.Variant;

/**
 * The deliverys of a bill: detail of BillTrans, keyed by billno and delino.
 */
public class BillDeliveryList extends BTable {

  public BillDeliveryList() {
    super(BDM.getDefault(), "billdeli", "billno, delino");
    createDataSet(new Column[]{
      new Column("billno", "billno", Variant.STRING),
      new Column("delino", "delino", Variant.STRING)
    });
    dataset.open();
  }
}
