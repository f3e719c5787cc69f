package com.galdenix.bee.window.action;

/**
 * The printed bills (sales) of a bill: a voided sale is kept as it stood, with its lines, its bill
 * link and its bill, in the *_void tables, then removed, and the bill is open for printing again.
 * A bill prints its lines, then its service charge, tax and total.
 */
public class BillPrintVoidPrintAction extends VoidPrintAction {

  @Override
  public String getListSQL() {
    return "SELECT s.saleno AS \"No\", s.saledate AS \"Tanggal\", s.total AS \"Total\""
        + " FROM billsale bs JOIN sale s ON s.saleno=bs.saleno WHERE bs.billno=? ORDER BY s.saleno";
  }

  @Override
  protected String[] getVoidSQL() {
    // A bill kept by the void of an earlier sale keeps the state it had then.
    return new String[] {"INSERT INTO sale_void SELECT * FROM sale WHERE saleno=?",
        "INSERT INTO saled_void SELECT * FROM saled WHERE saleno=?",
        "INSERT INTO billsale_void SELECT * FROM billsale WHERE saleno=?",
        "INSERT INTO bill_void SELECT * FROM bill WHERE billno IN (SELECT billno FROM billsale WHERE saleno=?)"
        + " ON CONFLICT DO NOTHING",
        "UPDATE host SET hoststatuscode='ORDER' WHERE hostid IN (SELECT b.hostid"
        + " FROM bill b JOIN billsale bs ON bs.billno=b.billno OR bs.billno=b.upbillno WHERE bs.saleno=?)",
        "UPDATE bill SET billstatus='ORDER' WHERE billno IN (SELECT billno FROM billsale WHERE saleno=?)"
        + " OR upbillno IN (SELECT billno FROM billsale WHERE saleno=?)",
        "DELETE FROM saledisc WHERE saleno=?", "DELETE FROM saled WHERE saleno=?",
        "DELETE FROM billsale WHERE saleno=?", "DELETE FROM sale WHERE saleno=?"};
  }

  @Override
  protected String getPrintSQL() {
    return "SELECT itemdesc, qty, subtotal FROM (SELECT 1 AS part, saledno, itemdesc, qty, subtotal FROM saled"
        + " WHERE saleno=? UNION ALL SELECT 2, 0, 'Service', NULL, scamt FROM sale WHERE saleno=?"
        + " UNION ALL SELECT 3, 0, 'Pajak', NULL, taxamt FROM sale WHERE saleno=?"
        + " UNION ALL SELECT 4, 0, 'TOTAL', NULL, total FROM sale WHERE saleno=?) x ORDER BY part, saledno";
  }
}
