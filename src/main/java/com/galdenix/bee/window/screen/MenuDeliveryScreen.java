package com.galdenix.bee.window.screen;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.FTransNoGet;
import java.util.List;

/**
 * Marks the ordered items of the bill that are still to be served as delivered: one delivery,
 * linked to the bill, with the lines and quantities it served.
 */
public class MenuDeliveryScreen extends BillScreen {

  private static final String OPEN_LINES = " FROM bill m JOIN billso bs ON bs.billno=m.billno"
      + " JOIN sod d ON d.sono=bs.sono WHERE (m.billno=? OR m.upbillno=?)"
      + " AND NOT coalesce(d.iscancel,false) AND d.qty>coalesce(d.qtydelivered,0)";

  public MenuDeliveryScreen() {
    super("KIRIM");
    addButton("KIRIM SEMUA", this::deliver);
  }

  @Override
  public String getScreenName() {
    return "MENUDELIVERY_SCREEN";
  }

  @Override
  public void reloadScreen() {
    showLines("SELECT d.sono AS \"SO\", d.itemdesc AS \"Menu\", d.qty AS \"Qty\","
        + " coalesce(d.qtydelivered,0) AS \"Terkirim\", d.sodnote AS \"Catatan\"" + OPEN_LINES
        + " ORDER BY d.sono, d.sodno", billno(), billno());
    summary.setText(table.getRowCount() + " menu belum dikirim");
  }

  /** Delivers every line still to be served; returns the delivery number, null when none. */
  public static String deliver(String billno) throws Exception {
    if (decimals("SELECT count(*)" + OPEN_LINES, billno, billno)[0].signum() == 0) {
      return null;
    }
    String delino = new FTransNoGet(BDM.getDefault(), "DELI").getNewNo();
    inTransaction(List.of(
        new Object[] {"INSERT INTO billdeli (billno, delino) VALUES (?, ?)", billno, delino},
        new Object[] {"INSERT INTO delid (delino, sono, sodno, itemdesc, qty) SELECT ?, d.sono, d.sodno,"
            + " d.itemdesc, d.qty-coalesce(d.qtydelivered,0)" + OPEN_LINES, delino, billno, billno},
        new Object[] {"UPDATE sod d SET qtydelivered=d.qty FROM delid x WHERE x.delino=?"
            + " AND x.sono=d.sono AND x.sodno=d.sodno", delino}));
    return delino;
  }

  private void deliver() {
    try {
      deliver(billno());
    } catch (Exception ex) {
      error(ex);
      return;
    }
    back();
  }
}
