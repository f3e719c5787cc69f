/*
 * Shows every open, non-cancelled bill with its table in a list, and on PILIH turns the chosen row
 * into a HostInfo with its BillInfo. After closing, it announces the bill type, then the HostInfo,
 * then the bill status on the bus, so listeners switch view before they receive the bill.
 */
package com.galdenix.bee.window.dialog;

import com.galdenix.bee.window.abstraction.BillTypePublisher;
import com.galdenix.bee.window.event.BillStatusEvent;
import com.galdenix.hospitality.bl.data.BillInfo;
import com.galdenix.hospitality.bl.data.HostInfo;
import java.awt.Frame;
import org.bushe.swing.event.EventBus;

/**
 * The open bills of every type; the one picked becomes the current bill.
 */
public class BrowseBillDialog extends ListDialog<Object> {

  public BrowseBillDialog(Frame parent, boolean modal) {
    super(parent, modal, "BILL TERBUKA");
    addButton("CANCEL", this::doCancel);
    addButton("PILIH", this::pick);
  }

  @Override
  public void open() {
    table.setModel(new SqlTableModel("SELECT b.billno AS \"Bill\", b.billtype AS \"Tipe\","
        + " h.hostdesc AS \"Meja\", b.bpname AS \"Nama\", b.billstatus AS \"Status\","
        + " b.billdate AS \"Tanggal\", h.hostid, h.hostcode, h.hoststatuscode, b.bpid"
        + " FROM bill b LEFT JOIN host h ON h.hostid=b.hostid"
        + " WHERE b.leavetime IS NULL AND coalesce(b.billstatus,'')<>'CANCEL'"
        + " ORDER BY b.billdate, b.billno"));
    // The query has ten columns; removing the view columns from index 9 down to 6 keeps the lower
    // indices valid, and the model keeps the hidden values that pick reads.
    for (int i = 9; i >= 6; i--) {
      table.removeColumn(table.getColumnModel().getColumn(i));
    }
    super.open();
  }

  private void pick() {
    int row = table.getSelectedRow();
    if (row < 0) {
      return;
    }
    javax.swing.table.TableModel m = table.getModel();
    // A bill without a table gets an empty host code and its bill type as the description.
    HostInfo host = new HostInfo(m.getValueAt(row, 7) == null ? "" : (String) m.getValueAt(row, 7),
        m.getValueAt(row, 2) == null ? (String) m.getValueAt(row, 1) : (String) m.getValueAt(row, 2));
    host.setHostId((Long) m.getValueAt(row, 6));
    host.setHostStatus((String) m.getValueAt(row, 8));
    host.setBillInfo(new BillInfo((String) m.getValueAt(row, 0), (String) m.getValueAt(row, 9)));
    doOK();
    // The view of the bill's type comes up first, as its bill-type button brings it up.
    BillTypePublisher.getInstance().publish((String) m.getValueAt(row, 1));
    EventBus.publish(host);
    EventBus.publish(new BillStatusEvent((String) m.getValueAt(row, 4)));
  }
}
