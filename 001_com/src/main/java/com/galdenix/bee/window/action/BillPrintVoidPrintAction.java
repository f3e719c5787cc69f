package com.galdenix.bee.window.action;

/**
 * The printed bills (sales) of a bill: a voided sale is removed and the bill is open for printing
 * again.
 */
public class BillPrintVoidPrintAction extends VoidPrintAction {

  @Override
  public String getListSQL() {
    return "SELECT s.saleno AS \"No\", s.saledate AS \"Tanggal\", s.total AS \"Total\""
        + " FROM billsale bs JOIN sale s ON s.saleno=bs.saleno WHERE bs.billno=? ORDER BY s.saleno";
  }

  @Override
  protected String[] getVoidSQL() {
    return new String[] {"UPDATE host SET hoststatuscode='ORDER' WHERE hostid IN (SELECT b.hostid"
        + " FROM bill b JOIN billsale bs ON bs.billno=b.billno OR bs.billno=b.upbillno WHERE bs.saleno=?)",
        "UPDATE bill SET billstatus='ORDER' WHERE billno IN (SELECT billno FROM billsale WHERE saleno=?)"
        + " OR upbillno IN (SELECT billno FROM billsale WHERE saleno=?)",
        "DELETE FROM saledisc WHERE saleno=?", "DELETE FROM saled WHERE saleno=?",
        "DELETE FROM billsale WHERE saleno=?", "DELETE FROM sale WHERE saleno=?"};
  }

  @Override
  protected String getPrintSQL() {
    return "SELECT itemdesc, qty, subtotal FROM saled WHERE saleno=? ORDER BY saledno";
  }
}
