package com.galdenix.bee.window.screen;

import com.galdenix.bee.bl.Lookup;
import com.galdenix.bee.window.action.BillPrintVoidPrintAction;
import com.galdenix.bee.window.message.MessageManager;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.FTransNoGet;
import java.math.BigDecimal;
import java.util.List;

/**
 * Prints the bill: the orders of the bill (and of the bills merged under it) become a sale with
 * their service charge and tax, linked to the bill; the table shows BILL. A bill already printed
 * is printed again.
 */
public class BillPrintScreen extends BillScreen {

  private static final String LINES = "SELECT d.itemdesc AS \"Menu\", sum(d.qty) AS \"Qty\","
      + " sum(d.subtotal) AS \"Subtotal\" FROM bill m JOIN billso bs ON bs.billno=m.billno"
      + " JOIN sod d ON d.sono=bs.sono WHERE (m.billno=? OR m.upbillno=?)"
      + " AND NOT coalesce(d.iscancel,false) GROUP BY d.itemdesc ORDER BY d.itemdesc";
  private static final String SUMS = "SELECT coalesce(sum(d.subtotal),0), coalesce(sum(d.totalscamt),0),"
      + " coalesce(sum(d.totaltaxamt),0) FROM bill m JOIN billso bs ON bs.billno=m.billno"
      + " JOIN sod d ON d.sono=bs.sono WHERE (m.billno=? OR m.upbillno=?)"
      + " AND NOT coalesce(d.iscancel,false)";

  public BillPrintScreen() {
    super("CETAK BILL");
    addButton("CETAK BILL", this::print);
  }

  @Override
  public String getScreenName() {
    return "BILLPRINT_SCREEN";
  }

  @Override
  public void reloadScreen() {
    showLines(LINES, billno(), billno());
    BigDecimal[] sums = sums(billno());
    summary.setText(String.format("Subtotal %s   Service %s   Pajak %s   TOTAL %s", sums[0].toPlainString(),
        sums[1].toPlainString(), sums[2].toPlainString(), sums[0].add(sums[1]).add(sums[2]).toPlainString()));
  }

  private static BigDecimal[] sums(String billno) {
    return decimals(SUMS, billno, billno);
  }

  /** The bill's order lines (of the bills merged under it too) that no sale of it holds yet. */
  static final String UNSOLD = " FROM bill m JOIN billso bs ON bs.billno=m.billno"
      + " JOIN sod d ON d.sono=bs.sono WHERE (m.billno=? OR m.upbillno=?)"
      + " AND NOT coalesce(d.iscancel,false) AND NOT EXISTS (SELECT 1 FROM billsale xs"
      + " JOIN saled x ON x.saleno=xs.saleno WHERE xs.billno=? AND x.sono=d.sono AND x.sodno=d.sodno)";

  /** The bill's sale, made now from its orders unless it was printed before. */
  public static String createSale(String billno) throws Exception {
    String saleno = Lookup.string("SELECT min(saleno) FROM billsale WHERE billno=?", billno);
    return saleno != null ? saleno : createSale(billno, null);
  }

  /**
   * A new sale of the bill's unsold order lines, or of those of them named "sono/sodno"; once
   * every line is sold the bill is printed (its table shows BILL).
   */
  public static String createSale(String billno, String[] lines) throws Exception {
    String chosen = UNSOLD + " AND (?::text[] IS NULL OR d.sono||'/'||d.sodno = ANY(?::text[]))";
    String saleno = new FTransNoGet(BDM.getDefault(), "SALE").getNewNo();
    inTransaction(List.of(
        new Object[] {"INSERT INTO sale (saleno, saledate, custid, srepid, subtotal, scamt, taxamt, total)"
            + " SELECT ?, current_date, (SELECT bpid FROM bill WHERE billno=?),"
            + " (SELECT srepid FROM bill WHERE billno=?), coalesce(sum(d.subtotal),0),"
            + " coalesce(sum(d.totalscamt),0), coalesce(sum(d.totaltaxamt),0),"
            + " coalesce(sum(d.subtotal+coalesce(d.totalscamt,0)+coalesce(d.totaltaxamt,0)),0)" + chosen,
            saleno, billno, billno, billno, billno, billno, lines, lines},
        new Object[] {"INSERT INTO saled (saleno, saledno, itemid, itemdesc, qty, unit, listprice,"
            + " baseprice, discexp, discamt, scamt, taxid, taxamt, subtotal, sono, sodno)"
            + " SELECT ?, (row_number() OVER (ORDER BY d.sono, d.sodno))::smallint, d.itemid, d.itemdesc,"
            + " d.qty, d.unit, d.listprice, d.baseprice, d.discexp, d.discamt, d.scamt, d.taxid,"
            + " d.taxamt, d.subtotal, d.sono, d.sodno" + chosen, saleno, billno, billno, billno, lines, lines},
        new Object[] {"INSERT INTO billsale (billno, saleno) VALUES (?, ?)", billno, saleno},
        new Object[] {"UPDATE bill SET billtotal=(SELECT sum(s.total) FROM billsale bs JOIN sale s"
            + " ON s.saleno=bs.saleno WHERE bs.billno=?) WHERE billno=?", billno, billno},
        new Object[] {"UPDATE bill SET billstatus='PRINTBILL' WHERE (billno=? OR upbillno=?)"
            + " AND NOT EXISTS (SELECT 1" + UNSOLD + ")", billno, billno, billno, billno, billno},
        new Object[] {"UPDATE host SET hoststatuscode='BILL' WHERE hostid IN (SELECT hostid FROM bill"
            + " WHERE billno=? OR upbillno=?) AND NOT EXISTS (SELECT 1" + UNSOLD + ")",
            billno, billno, billno, billno, billno}));
    return saleno;
  }

  private void print() {
    if (billno() == null) {
      return;
    }
    String saleno;
    try {
      saleno = createSale(billno());
    } catch (Exception ex) {
      error(ex);
      return;
    }
    try {
      new BillPrintVoidPrintAction().doPrint(saleno);
    } catch (Exception ex) {
      MessageManager.showWarningDialog("Cetak Bill", "Bill " + saleno + " tersimpan, cetak gagal: "
          + ex.getMessage());
    }
    back();
  }
}
