package com.galdenix.hospitality.bl.services;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.Column;
import com.galdenix.presto.plugin.bl.services.BTSMaster;

import java.util.TooManyListenersException;

/**
 * Header of a sales order (table so: sono, sodate, sonote) or a sale (table sale: saleno, saledate,
 * salenote): customer, currency and rates, tax and service-charge flags, branch and the totals of
 * its lines; a sale also its POS session and terminal. Edits go to the BTSMaster rules.
 */
public class SalesHeader extends BTSMaster implements com.borland.dx.dataset.ColumnChangeListener {

  /** prefix "so" or "sale" names the table and its number, date and note columns. */
  public SalesHeader(String prefix) {
    super(BDM.getDefault(), prefix, prefix + "no");
    Column[] cols = {
      new Column(prefix + "no", "No", Variant.STRING),
      new Column(prefix + "date", "Tanggal", Variant.DATE),
      new Column("custid", "Pelanggan", Variant.STRING),
      new Column("srepid", "Pelayan", Variant.STRING),
      new Column("billto", "Tagih Ke", Variant.STRING),
      new Column("shipto", "Kirim Ke", Variant.STRING),
      new Column("crcid", "Mata Uang", Variant.STRING),
      new Column("excrate", "Kurs", Variant.BIGDECIMAL),
      new Column("fisrate", "Kurs Pajak", Variant.BIGDECIMAL),
      new Column("istaxed", "Pajak", Variant.BOOLEAN),
      new Column("taxinc", "Termasuk Pajak", Variant.BOOLEAN),
      new Column("issc", "Service Charge", Variant.BOOLEAN),
      new Column("termtype", "Termin", Variant.STRING),
      new Column("duedays", "Jatuh Tempo", Variant.SHORT),
      new Column("discexp", "Diskon", Variant.STRING),
      new Column("freight", "Ongkos Kirim", Variant.BIGDECIMAL),
      new Column("subtotal", "Subtotal", Variant.BIGDECIMAL),
      new Column("basesubtotal", "basesubtotal", Variant.BIGDECIMAL),
      new Column("scamt", "Service Charge", Variant.BIGDECIMAL),
      new Column("taxamt", "Pajak", Variant.BIGDECIMAL),
      new Column("basftaxamt", "basftaxamt", Variant.BIGDECIMAL),
      new Column("basetaxamt", "basetaxamt", Variant.BIGDECIMAL),
      new Column("total", "Total", Variant.BIGDECIMAL),
      new Column(prefix + "note", "Catatan", Variant.STRING),
      new Column("_xt", "_xt", Variant.BOOLEAN),
      new Column("discamt", "Diskon", Variant.BIGDECIMAL),
      new Column("branchid", "Cabang", Variant.STRING)
    };
    if ("sale".equals(prefix)) {
      // a sale made at the POS: its session and terminal
      cols = java.util.Arrays.copyOf(cols, cols.length + 2);
      cols[cols.length - 2] = new Column("possesno", "Sesi POS", Variant.STRING);
      cols[cols.length - 1] = new Column("posid", "POS", Variant.STRING);
    }
    createDataSet(cols);
    try {
      dataset.addColumnChangeListener(this);
    } catch (TooManyListenersException ex) {
      throw new DataSetException(ex.getMessage());
    }
    dataset.open();
  }

  public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
    if (!bypass) {
      handleColumnChanged(dataSet, column, variant);
    }
  }

  public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
    if (!bypass) {
      handleValidate(dataSet, column, variant);
    }
  }
}
