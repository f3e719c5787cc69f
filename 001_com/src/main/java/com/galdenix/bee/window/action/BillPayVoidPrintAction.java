package com.galdenix.bee.window.action;

/**
 * The receipts of a bill (down payments and payments): a voided receipt is removed and the sales
 * it paid are unpaid again.
 */
public class BillPayVoidPrintAction extends VoidPrintAction {

  @Override
  public String getListSQL() {
    return "SELECT r.rcvno AS \"No\", r.rcvdate AS \"Tanggal\", sum(p.spaidamt) AS \"Jumlah\""
        + " FROM rcv r JOIN spaid p ON p.rcvno=r.rcvno WHERE ? IN (r.refno, p.refno)"
        + " GROUP BY r.rcvno ORDER BY r.rcvno";
  }

  @Override
  protected String[] getVoidSQL() {
    return new String[] {"UPDATE sale s SET paidamt=s.paidamt-p.spaidamt FROM spaid p WHERE p.rcvno=?"
        + " AND p.reftype='SALE' AND p.refno=s.saleno", "DELETE FROM salercvdtype WHERE saleno IN"
        + " (SELECT refno FROM spaid WHERE rcvno=? AND reftype='SALE')",
        "DELETE FROM rcvd WHERE rcvno=?", "DELETE FROM spaid WHERE rcvno=?",
        "DELETE FROM rcv WHERE rcvno=?"};
  }

  @Override
  protected String getPrintSQL() {
    return "SELECT rcvdmtd, rcvdamt, cashid FROM rcvd WHERE rcvno=? ORDER BY rcvdno";
  }
}
