package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.Variant;

/**
 * The invoices of a bill: detail of BillTrans, keyed by billno and saleno.
 */
public class BillInvoiceList extends BTable {

  public BillInvoiceList() {
    super(BDM.getDefault(), "billsale", "billno, saleno");
    createDataSet(new Column[]{
      new Column("billno", "billno", Variant.STRING),
      new Column("saleno", "saleno", Variant.STRING)
    });
    dataset.open();
  }
}
