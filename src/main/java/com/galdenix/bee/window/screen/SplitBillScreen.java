package com.galdenix.bee.window.screen;

import com.galdenix.bee.bl.Lookup;
import com.galdenix.hospitality.bl.services.SaleTrans;
import java.math.BigDecimal;
import javax.swing.ListSelectionModel;

/**
 * Splits a printed bill: the lines chosen move out of their unpaid sale into a sale of their own,
 * and each sale is paid on its own (in cash, less the down payments left).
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
        split(billno(), lines);
      }
    } catch (Exception ex) {
      error(ex);
    }
    reloadScreen();
  }

  /**
   * The lines named "sono/sodno" leave the bill's unpaid sales that hold them, each priced again
   * (SaleTrans, with the promotions of the day) on the lines it keeps, for a new sale of their
   * own; none when no such line is chosen or a sale would keep no line.
   */
  static String split(String billno, String[] lines) throws Exception {
    String from = Lookup.string("SELECT string_agg(DISTINCT x.saleno, ',') FROM billsale xs JOIN saled x"
        + " ON x.saleno=xs.saleno WHERE xs.billno=? AND x.sono||'/'||x.sodno = ANY(?::text[])"
        + " AND NOT EXISTS (SELECT 1 FROM spaid p WHERE p.reftype='SALE' AND p.refno=x.saleno)", billno, lines);
    if (from == null || Lookup.string("SELECT s FROM unnest(?::text[]) s WHERE NOT EXISTS (SELECT 1"
        + " FROM saled y WHERE y.saleno=s AND NOT y.sono||'/'||y.sodno = ANY(?::text[]))",
        from.split(","), lines) != null) {
      return null;
    }
    for (String saleno : from.split(",")) {
      SaleTrans sale = new SaleTrans();
      sale.setLoadAsInserted(true);
      sale.LoadID(saleno);
      sale.getDataSetDetail(0).emptyAllRows();
      sale.getDataSetDetail(1).emptyAllRows();
      sale.copyLines(BillPrintScreen.LINE + " FROM sod d WHERE EXISTS (SELECT 1 FROM saled x WHERE x.saleno=?"
          + " AND x.sono=d.sono AND x.sodno=d.sodno) AND NOT d.sono||'/'||d.sodno = ANY(?::text[])"
          + " ORDER BY d.sono, d.sodno", saleno, lines);
      sale.applyPromotions();
      sale.setStringCascade("saleno", saleno);
      sale.Save();
    }
    return BillPrintScreen.createSale(billno, lines);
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
