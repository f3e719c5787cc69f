package com.galdenix.bee.window.screen;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.ActivePossesMgr;
import com.galdenix.bee.bl.Lookup;
import com.galdenix.bee.window.action.BillPrintVoidPrintAction;
import com.galdenix.bee.window.message.MessageManager;
import com.galdenix.bee.confui.ConfMgr;
import com.galdenix.hospitality.bl.services.SaleTrans;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.stream.Stream;

/**
 * Prints the bill: the orders of the bill (and of the bills merged under it) become a sale with
 * their service charge and tax and the promotions of the day, linked to the bill; the table shows BILL. A bill already printed
 * is printed again.
 */
public class BillPrintScreen extends BillScreen {

  private static final String LINES = "SELECT d.itemdesc AS \"Menu\", sum(d.qty) AS \"Qty\","
      + " sum(d.subtotal) AS \"Subtotal\" FROM bill m JOIN billso bs ON bs.billno=m.billno"
      + " JOIN sod d ON d.sono=bs.sono WHERE (m.billno=? OR m.upbillno=?)"
      + " AND NOT coalesce(d.iscancel,false) GROUP BY d.itemdesc ORDER BY d.itemdesc";
  private static final String SUMS = "SELECT coalesce(sum(s.subtotal),0), coalesce(sum(s.scamt),0),"
      + " coalesce(sum(s.taxamt),0), coalesce(sum(s.total),0), count(*) FROM billsale bs"
      + " JOIN sale s ON s.saleno=bs.saleno WHERE bs.billno=?";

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
    // Once printed, the figures of the bill's sales; before that, those of the sale printing
    // makes (not saved).
    BigDecimal[] sums = decimals(SUMS, billno());
    if (sums[4].signum() == 0 && billno() != null) {
      try {
        DataSet m = sale(billno(), null).getDataSetMaster();
        sums = Stream.of("subtotal", "scamt", "taxamt", "total").map(c -> m.getBigDecimal(c)
            .setScale(0, RoundingMode.HALF_UP)).toArray(BigDecimal[]::new);
      } catch (Exception ex) {
        throw new IllegalStateException(ex);
      }
    }
    summary.setText(String.format("Subtotal %s   Service %s   Pajak %s   TOTAL %s", sums[0].toPlainString(),
        sums[1].toPlainString(), sums[2].toPlainString(), sums[3].toPlainString()));
  }

  /** The bill's order lines (of the bills merged under it too) that no sale of it holds yet. */
  static final String UNSOLD = " FROM bill m JOIN billso bs ON bs.billno=m.billno"
      + " JOIN sod d ON d.sono=bs.sono WHERE (m.billno=? OR m.upbillno=?)"
      + " AND NOT coalesce(d.iscancel,false) AND NOT EXISTS (SELECT 1 FROM billsale xs"
      + " JOIN saled x ON x.saleno=xs.saleno WHERE xs.billno=? AND x.sono=d.sono AND x.sodno=d.sodno)";

  /** The columns of a sale line, as its order line d has them. */
  static final String LINE = "SELECT d.sono, d.sodno, d.srepid, d.whid, d.itemid, d.itemdesc, d.pid, d.qty,"
      + " d.unit, d.conv, d.qtyx, d.cost, d.listprice, d.baseprice, d.discexp, d.discamt, d.disc2amt, d.taxid,"
      + " d.taxamt, d.subtotal, d.deptid, d.prjid, d.taxableamt, d.totaltaxamt,"
      + " coalesce(d.totaldiscamt,0) AS totaldiscamt, d.totaldisc2amt, d.basesubtotal, d.basetotaltaxamt,"
      + " d.basftotaltaxamt, d.ispacked, d.scid, d.scamt, d.scableamt, d.totalscamt";

  /** The bill's sale, made now from its orders unless it was printed before. */
  public static String createSale(String billno) throws Exception {
    String saleno = Lookup.string("SELECT min(saleno) FROM billsale WHERE billno=?", billno);
    return saleno != null ? saleno : createSale(billno, null);
  }

  /**
   * A new sale (SaleTrans) of the bill's unsold order lines, or of those of them named
   * "sono/sodno", as priced on the orders, with the active promotions of the day, in the current
   * POS session, with its totals, not saved.
   */
  static SaleTrans sale(String billno, String[] lines) throws Exception {
    SaleTrans sale = new SaleTrans();
    sale.New();
    DataSet m = sale.getDataSetMaster();
    m.setString("custid", Lookup.string("SELECT bpid FROM bill WHERE billno=?", billno));
    m.setString("srepid", Lookup.string("SELECT srepid FROM bill WHERE billno=?", billno));
    String possesno = ActivePossesMgr.getInstance().getCurrentActivePosses();
    m.setString("possesno", possesno);
    m.setString("posid", Lookup.string("SELECT posid FROM posses WHERE possesno=?", possesno));
    m.setString("branchid", ConfMgr.getConfig().getValByTag("kodecabang"));
    sale.copyLines(LINE + UNSOLD
        + " AND (?::text[] IS NULL OR d.sono||'/'||d.sodno = ANY(?::text[])) ORDER BY d.sono, d.sodno",
        billno, billno, billno, lines, lines);
    sale.applyPromotions();
    sale.sumMaster();
    return sale;
  }

  /** That sale saved; once every line is sold the bill is printed (its table shows BILL). */
  public static String createSale(String billno, String[] lines) throws Exception {
    SaleTrans sale = sale(billno, lines);
    sale.Save();
    String saleno = sale.getDataSetMaster().getString("saleno");
    inTransaction(List.of(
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
