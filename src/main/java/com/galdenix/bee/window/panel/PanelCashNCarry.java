/*
 * Lists the bills of type CC dated on the active posses date, with srepname, the summed sale total
 * and a readable status, and republishes the selected row as a HostInfo plus a BillStatusEvent.
 * Data flows from load's query into qds, whose storage backs dsv, the view bound to the table, and
 * each navigation on dsv calls doNavigate. Three EventBus subscribers drive this: a refresh event
 * clears the filters, reloads and republishes; a CC SearchBill stores the name, srepid and status
 * filters and reloads; a CC BillTypeEvent only republishes. The filter fields are the state these
 * paths share with load.
 */
package com.galdenix.bee.window.panel;

import com.galdenix.bee.bl.ActivePossesMgr;
import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.window.event.BillStatusEvent;
import com.galdenix.bee.window.event.BillTypeEvent;
import com.galdenix.bee.window.event.RefreshCashNCarryEvent;
import com.galdenix.hospitality.bl.data.BillInfo;
import com.galdenix.hospitality.bl.data.HostInfo;
import com.galdenix.hospitality.bl.data.SearchBill;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dbswing.JBdbTable;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.sql.Date;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PanelCashNCarry extends JPanel implements NavigationListener {

    private static Logger logger = LoggerFactory.getLogger(PanelCashNCarry.class);
    private QueryDataSet qds = new QueryDataSet();
    private DataSetView dsv = new DataSetView();
    /**
     * Subscribers are kept in fields because EventBus holds weak references by default.
     */
    private RefreshCashNCarrySubscriber refreshCashNCarrySubcriber;
    private BillTypeSubscriber billTypeSubscriber;
    private SearchBillSubscriber searchBillSubscriber;
    /**
     * Search filters from the last CC SearchBill; null or empty means no filter.
     */
    private String bpname, srepid, billstatus;

    /**
     * The first load runs with all three filters null, so it shows every CC bill of the posses
     * date.
     */
    public PanelCashNCarry() {
        initComponents();
        try {
            load();
        } catch (Exception ex) {
            logger.error("Error Loading Data", ex);
        }
        initListener();
    }

    private void initListener() {
        refreshCashNCarrySubcriber = new RefreshCashNCarrySubscriber();
        billTypeSubscriber = new BillTypeSubscriber();
        searchBillSubscriber = new SearchBillSubscriber();
        EventBus.subscribe(RefreshCashNCarryEvent.class, refreshCashNCarrySubcriber);
        EventBus.subscribe(BillTypeEvent.class, billTypeSubscriber);
        EventBus.subscribe(SearchBill.class, searchBillSubscriber);
        // The panel listens to its own view, so every cursor move republishes the current bill.
        dsv.addNavigationListener(this);
    }

    private void load() throws Exception {

        String possesno = ActivePossesMgr.getInstance().getCurrentActivePosses();
        Posses posses = Posses.getInstance();
        Date possesdate = BHelp.getCurrentDate_SQL();
        posses.LoadID(possesno);
        // The initial current date is replaced by the possesdate of the posses loaded by the
        // active number, and only bills with that billdate are listed.
        possesdate = posses.getDataSet().getDate("possesdate");

        StringBuffer sql = new StringBuffer();
        // The left joins keep a bill that has no srep or no sales, in which case SUM gives null;
        // billdate is in the GROUP BY so the query can be ordered by it.
        sql.append("SELECT b.billno, s.srepname, SUM(sale.total) as total, (CASE WHEN b.billstatus='CHECKIN' THEN 'BARU' WHEN b.billstatus='PRINTBILL' THEN 'CETAK BILL' WHEN b.billstatus='CANCEL' THEN 'BATAL' WHEN b.billstatus='ORDER' THEN 'ORDER' ELSE 'SUDAH DIBAYAR' END) as status, b.billstatus, b.bpid, b.billnote ")
                .append("FROM bill b ")
                .append("LEFT JOIN srep s ON b.srepid=s.srepid ")
                .append("LEFT JOIN billsale bs ON bs.billno=b.billno ")
                .append("LEFT JOIN sale ON sale.saleno=bs.saleno ");
        // Status labels: CHECKIN = BARU, PRINTBILL = CETAK BILL, CANCEL = BATAL,
        // ORDER = ORDER, any other status = SUDAH DIBAYAR
        StringBuffer filter = new StringBuffer();
        JBSQL.ANDFilter(filter, "b.billtype='CC' ");
        // java.sql.Date.toString writes the date as yyyy-mm-dd inside the literal.
        JBSQL.ANDFilter(filter, "b.billdate='" + possesdate + "' ");

        if (bpname != null && bpname.length() > 0) {
            // Doubling single quotes keeps the value inside the literal: Tom's becomes Tom''s and
            // is matched case-insensitively anywhere in bpname.
            JBSQL.ANDFilter(filter, "UPPER(b.bpname) LIKE UPPER('%" + bpname.replace("'", "''") + "%') ");
        }

        if (srepid != null && srepid.length() > 0) {
            // srepid must match s.srepid exactly, unlike the partial name match above.
            JBSQL.ANDFilter(filter, "s.srepid='" + srepid.replace("'", "''") + "' ");
        }

        if (billstatus != null && billstatus.length() > 0) {
            JBSQL.ANDFilter(filter, "b.billstatus='" + billstatus.replace("'", "''") + "' ");
        }

        JBSQL.setWHERE(sql, filter);
        JBSQL.setGROUPBY(sql, " b.billno, s.srepname, b.billstatus, b.bpid, b.billdate, b.billnote ");
        JBSQL.setORDERBY(sql, " b.billdate desc, b.billno desc ");

        if (qds.isOpen()) {
            qds.close();
        }
        qds.setMetaDataUpdate(0);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        qds.setRowId("billno", true);
        // initTable works by position, so it must follow open and rely on the SELECT order.
        initTable();
        if (dsv.isOpen()) {
            dsv.close();
        }
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();
    }

    /**
     * Positions follow the SELECT list: 0 billno, 1 srepname, 2 total, 3 status, 4 billstatus, 5
     * bpid, 6 billnote; 4 and 5 are the raw values doNavigate reads and get no caption.
     */
    public void initTable() {
        qds.getColumn(0).setCaption("Bill No");
        qds.getColumn(0).setEditable(false);
        qds.getColumn(0).setWidth(8);

        qds.getColumn(1).setCaption("Pelayan");
        qds.getColumn(1).setEditable(false);
        qds.getColumn(1).setWidth(10);

        qds.getColumn(2).setCaption("Total");
        qds.getColumn(2).setEditable(false);
        qds.getColumn(2).setWidth(10);

        qds.getColumn(3).setCaption("Status");
        qds.getColumn(3).setEditable(false);
        qds.getColumn(3).setWidth(14);

        qds.getColumn(4).setVisible(0);
        qds.getColumn(5).setVisible(0);

        qds.getColumn(6).setCaption("Keterangan");
        qds.getColumn(6).setEditable(false);
        qds.getColumn(6).setWidth(14);
    }

    /**
     * Clears any search filter before reloading, then republishes so listeners see the row under
     * the cursor after the reload.
     */
    private class RefreshCashNCarrySubscriber implements EventSubscriber<RefreshCashNCarryEvent> {

        @Override
        public void onEvent(RefreshCashNCarryEvent event) {
            try {
                resetFilter();
                load();
                doNavigate();
            } catch (Exception ex) {
                logger.error("Error Loading Data", ex);
            }
        }
    }

    @Override
    public void navigated(NavigationEvent ne) {
        doNavigate();
    }

    /**
     * A HostInfo labelled Cash n Carry is published in both branches; with a bill it carries the
     * billno and bpid plus the row's raw billstatus, otherwise it carries no bill and the status
     * is N.
     */
    public void doNavigate() {
        HostInfo info = new HostInfo("", "Cash n Carry");
        // An empty billno string counts as no selection.
        if (dsv.getString("billno").length() > 0) {
            BillInfo billInfo = new BillInfo(dsv.getString("billno"), dsv.getString("bpid"));
            info.setBillInfo(billInfo);
            EventBus.publish(info);
            EventBus.publish(new BillStatusEvent(dsv.getString("billstatus")));
        } else {
            EventBus.publish(info);
            EventBus.publish(new BillStatusEvent("N"));
        }
    }

    private class BillTypeSubscriber implements EventSubscriber<BillTypeEvent> {

        @Override
        public void onEvent(BillTypeEvent t) {
            // Only bill type CC makes this panel publish its current selection again.
            if (t.getBillType().equals("CC")) {
                doNavigate();
            }
        }
    }

    private class SearchBillSubscriber implements EventSubscriber<SearchBill> {

        @Override
        public void onEvent(SearchBill e) {

            // equalsIgnoreCase also accepts lower-case cc; other bill types leave the filters
            // untouched. All three filters are replaced, so a null field in the event clears that
            // filter.
            if ("CC".equalsIgnoreCase(e.getBilltype())) {

                try {
                    bpname = e.getBpname();
                    srepid = e.getSrepid();
                    billstatus = e.getBillstatus();

                    load();
                } catch (Exception ex) {
                    logger.error("Error Loading Data", ex);
                }
            }
        }
    }

    /**
     * After this, the next load shows every CC bill of the posses date.
     */
    public void resetFilter() {
        bpname = null;
        srepid = null;
        billstatus = null;
    }

    /**
     * The table is bound to dsv before any load and uses 28-pixel rows; GroupLayout puts a
     * container gap on the left and top of the scroll pane and 13 pixels on the right and bottom.
     */
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jBdbTable1 = new JBdbTable();
        jBdbTable1.setDataSet(dsv);
        jBdbTable1.setPopupMenuEnabled(false);
        jBdbTable1.setRowHeight(28);
        jScrollPane1.setViewportView(jBdbTable1);
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
                        .addGap(13, 13, 13))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)
                        .addGap(13, 13, 13))
        );
    }

    private JBdbTable jBdbTable1;
    private JScrollPane jScrollPane1;
}
