package com.galdenix.bee.window.action;

/**
 * The deliveries of a bill's orders: a voided delivery is removed from the order lines' delivered
 * quantities.
 */
public class DeliVoidPrintAction extends VoidPrintAction {

  @Override
  public String getListSQL() {
    return "SELECT bd.delino AS \"No\" FROM billdeli bd WHERE bd.billno=? ORDER BY bd.delino";
  }

  @Override
  protected String[] getVoidSQL() {
    return new String[] {"UPDATE sod d SET qtydelivered=coalesce(d.qtydelivered,0)-x.qty"
        + " FROM delid x WHERE x.delino=? AND x.sono=d.sono AND x.sodno=d.sodno",
        "DELETE FROM delid WHERE delino=?", "DELETE FROM billdeli WHERE delino=?"};
  }

  @Override
  protected String getPrintSQL() {
    return "SELECT itemdesc, qty, sono FROM delid WHERE delino=? ORDER BY sono, sodno";
  }
}
