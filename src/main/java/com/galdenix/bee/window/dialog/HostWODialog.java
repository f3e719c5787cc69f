/*
 * Shows one shared list dialog with the order lines of a table's open bill, titled with the table,
 * its status and the bill number.
 */
package com.galdenix.bee.window.dialog;

import com.galdenix.hospitality.bl.data.HostInfo;
import java.awt.Frame;

/**
 * The selected table: its status, its open bill and the items ordered on it.
 */
public class HostWODialog extends ListDialog<Object> {

  private static HostWODialog instance;

  private HostWODialog(Frame parent, boolean modal) {
    super(parent, modal, "INFO MEJA");
    addButton("TUTUP", this::doCancel);
  }

  /**
   * Only the first call's parent and modal take effect; later calls return the same dialog.
   */
  public static synchronized HostWODialog getInstance(Frame parent, boolean modal) {
    if (instance == null) {
      instance = new HostWODialog(parent, modal);
    }
    return instance;
  }

  public void open(HostInfo hostInfo) {
    if (hostInfo == null) {
      return;
    }
    // A table without a bill gets no number in the title and a null bill number in the query.
    String billno = hostInfo.getBillInfo() == null ? null : hostInfo.getBillInfo().getBillNumber();
    titlePanel.setTitle(hostInfo.getHostDesc() + " - " + hostInfo.getHostStatus()
        + (billno == null ? "" : " - " + billno));
    table.setModel(new SqlTableModel("SELECT d.sono AS \"SO\", d.itemdesc AS \"Menu\","
        + " d.qty AS \"Qty\", d.qtydelivered AS \"Kirim\", d.sodnote AS \"Catatan\""
        + " FROM billso bs JOIN sod d ON d.sono=bs.sono WHERE bs.billno=? ORDER BY d.sono, d.sodno",
        billno));
    open();
  }
}
