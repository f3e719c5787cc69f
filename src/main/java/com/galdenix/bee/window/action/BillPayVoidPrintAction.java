package com.galdenix.bee.window.action;

/**
 * The receipts of a bill (down payments and payments): a voided receipt is removed, the sales it
 * paid are unpaid again and a paid bill is printed again (its table shows BILL), to be paid again.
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
    return new String[] {"UPDATE host SET hoststatuscode='BILL' WHERE hostid IN (SELECT b.hostid FROM bill b"
        + " JOIN rcv r ON r.refno IN (b.billno, b.upbillno) WHERE r.rcvno=? AND b.billstatus='PAYBILL'"
        + " AND b.leavetime IS NULL)", "UPDATE bill SET billstatus='PRINTBILL', paystatus=NULL"
        + " WHERE billstatus='PAYBILL' AND ? IN (SELECT rcvno FROM rcv WHERE refno IN (billno, upbillno))",
        "UPDATE sale s SET paidamt=s.paidamt-p.spaidamt FROM spaid p WHERE p.rcvno=?"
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
