package com.galdenix.bee.window.screen;

import java.math.BigDecimal;
import javax.swing.ListSelectionModel;

/**
 * Splits a bill: the order lines chosen become a sale of their own, and each sale is paid on its
 * own (in cash, less the down payments left).
 */
public class SplitBillScreen extends BillScreen {

  public SplitBillScreen() {
    super("SPLIT BILL");
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    addButton("BUAT BILL", this::split);
    addButton("BAYAR", this::pay);
  }

  @Override
  public String getScreenName() {
    return "SPLIT_BILL_SCREEN";
  }

  @Override
  public void reloadScreen() {
    showLines("SELECT d.sono||'/'||d.sodno AS \"Baris\", d.itemdesc AS \"Menu\", d.qty AS \"Qty\","
        + " d.subtotal AS \"Subtotal\", x.saleno AS \"Bill\", EXISTS (SELECT 1 FROM spaid p"
        + " WHERE p.reftype='SALE' AND p.refno=x.saleno) AS \"Lunas\" FROM bill m"
        + " JOIN billso bs ON bs.billno=m.billno JOIN sod d ON d.sono=bs.sono"
        + " LEFT JOIN (SELECT sd.saleno, sd.sono, sd.sodno FROM billsale xs JOIN saled sd"
        + " ON sd.saleno=xs.saleno WHERE xs.billno=?) x ON x.sono=d.sono AND x.sodno=d.sodno"
        + " WHERE (m.billno=? OR m.upbillno=?) AND NOT coalesce(d.iscancel,false)"
        + " ORDER BY d.sono, d.sodno", billno(), billno(), billno());
    summary.setText("SISA BAYAR " + BillPayScreen.due(billno(), null)[2].toPlainString());
  }

  private void split() {
    int[] rows = table.getSelectedRows();
    String[] lines = new String[rows.length];
    for (int i = 0; i < rows.length; i++) {
      lines[i] = (String) table.getValueAt(rows[i], 0);
    }
    try {
      if (lines.length > 0) {
        BillPrintScreen.createSale(billno(), lines);
      }
    } catch (Exception ex) {
      error(ex);
    }
    reloadScreen();
  }

  private void pay() {
    int row = table.getSelectedRow();
    String saleno = row < 0 ? null : (String) table.getValueAt(row, 4);
    try {
      if (saleno != null) {
        BigDecimal left = BillPayScreen.due(billno(), saleno)[2];
        BillPayScreen.saveReceipt(billno(), saleno, left, BigDecimal.ZERO, null);
      }
    } catch (Exception ex) {
      error(ex);
    }
    reloadScreen();
  }
}
