/*
 * Each panel lists one bill type. A refresh event for that type reloads the list and drops the
 * search, while a SearchBill event of the type is kept as the filter and reloads it. load queries
 * the open, non-cancelled bills, hides the helper columns and publishes the selection again.
 * Selecting a row builds a HostInfo from the hidden columns and publishes it together with a
 * BillStatusEvent.
 */
package com.galdenix.bee.window.panel;

import com.galdenix.bee.window.dialog.SqlTableModel;
import com.galdenix.bee.window.event.BillStatusEvent;
import com.galdenix.bee.window.event.RefreshDeliveryEvent;
import com.galdenix.bee.window.event.RefreshReservationEvent;
import com.galdenix.bee.window.event.RefreshTakeAwayEvent;
import com.galdenix.hospitality.bl.data.BillInfo;
import com.galdenix.hospitality.bl.data.HostInfo;
import com.galdenix.hospitality.bl.data.SearchBill;
import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * The open bills of one type (DL delivery, TA take-away, RS reservation), filtered by the last
 * search of that type. Selecting a row publishes it as the current bill with its status, as
 * PanelCashNCarry does for cash and carry.
 */
public class BillListPanel extends JPanel {

  /**
   * Columns 0 to 6 are shown; columns 7 to 12 (status code, bpid, hostid, host code, host
   * description, host status) are read only by doNavigate. Each optional filter is bound twice as
   * (?='' OR col=?), so an empty value turns its test off: an srep of "" lists every server.
   */
  private static final String SQL = "SELECT b.billno AS \"Bill No\", s.srepname AS \"Pelayan\","
      + " b.bpname AS \"Nama\", b.bpphone AS \"Telp\", b.billdate AS \"Tanggal\","
      + " (CASE b.billstatus WHEN 'CHECKIN' THEN 'BARU' WHEN 'ORDER' THEN 'ORDER'"
      + " WHEN 'PRINTBILL' THEN 'CETAK BILL' ELSE 'SUDAH DIBAYAR' END) AS \"Status\","
      + " b.billnote AS \"Keterangan\", b.billstatus, b.bpid, b.hostid, h.hostcode, h.hostdesc,"
      + " h.hoststatuscode FROM bill b LEFT JOIN srep s ON s.srepid=b.srepid"
      + " LEFT JOIN host h ON h.hostid=b.hostid"
      + " WHERE b.billtype=? AND b.leavetime IS NULL AND coalesce(b.billstatus,'')<>'CANCEL'"
      + " AND upper(coalesce(b.bpname,'')) LIKE upper(?) AND (?='' OR b.srepid=?)"
      + " AND (?='' OR b.billstatus=?) ORDER BY b.billdate, b.billno";
  private final String billType;
  private final JTable table = new JTable();
  private SearchBill search;
  /**
   * A refresh clears the search, so the list goes back to every open bill of the type.
   */
  private final EventSubscriber<Object> refresh = e -> {
    search = null;
    load();
  };
  private final EventSubscriber<SearchBill> searchSubscriber;

  public BillListPanel(String billType) {
    super(new BorderLayout());
    this.billType = billType;
    searchSubscriber = e -> {
      // The match ignores case, so a search for "dl" also reaches the DL panel.
      if (billType.equalsIgnoreCase(e.getBilltype())) {
        search = e;
        load();
      }
    };
    table.setRowHeight(28);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getSelectionModel().addListSelectionListener(e -> {
      if (!e.getValueIsAdjusting()) {
        doNavigate();
      }
    });
    add(new JScrollPane(table), BorderLayout.CENTER);
    // Any type other than DL and TA, not only RS, listens for the reservation refresh.
    Class<?> event = "DL".equals(billType) ? RefreshDeliveryEvent.class
        : "TA".equals(billType) ? RefreshTakeAwayEvent.class : RefreshReservationEvent.class;
    EventBus.subscribe(event, refresh);
    EventBus.subscribe(SearchBill.class, searchSubscriber);
  }

  public void load() {
    String name = search == null || search.getBpname() == null ? "" : search.getBpname();
    String srep = search == null || search.getSrepid() == null ? "" : search.getSrepid();
    String status = search == null || search.getBillstatus() == null ? "" : search.getBillstatus();
    table.setModel(new SqlTableModel(SQL, billType, "%" + name + "%", srep, srep, status, status));
    // Columns are removed from the highest index down, because removing column 7 first would shift
    // the rest left and leave index 12 out of range.
    for (int i = 12; i >= 7; i--) {
      table.removeColumn(table.getColumnModel().getColumn(i));
    }
    // After a reload no row is selected, so this publishes the empty host and status N.
    doNavigate();
  }

  /** Publishes the selected bill, or no bill (status N) when nothing is selected. */
  private void doNavigate() {
    int row = table.getSelectedRow();
    javax.swing.table.TableModel m = table.getModel();
    if (row < 0) {
      EventBus.publish(new HostInfo("", billType));
      EventBus.publish(new BillStatusEvent("N"));
      return;
    }
    // Indexes into the model, where the hidden columns still exist. A bill without a host gets an
    // empty host code and the bill type as its description.
    HostInfo info = new HostInfo(
        m.getValueAt(row, 10) == null ? "" : (String) m.getValueAt(row, 10),
        m.getValueAt(row, 11) == null ? billType : (String) m.getValueAt(row, 11));
    // For a bill without a host, the host id passed is null.
    info.setHostId((Long) m.getValueAt(row, 9));
    info.setHostStatus((String) m.getValueAt(row, 12));
    info.setBillInfo(new BillInfo((String) m.getValueAt(row, 0), (String) m.getValueAt(row, 8)));
    EventBus.publish(info);
    EventBus.publish(new BillStatusEvent((String) m.getValueAt(row, 7)));
  }
}
