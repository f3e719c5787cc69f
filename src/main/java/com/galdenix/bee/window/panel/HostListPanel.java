/*
 * Shows a read-only table of bills of type DI that have no leave time, each joined to its host and
 * host location and sorted by host description. load builds the SQL, reopens qds and configures
 * its columns, then points dsv, the view the table is bound to, at the new storage. The
 * constructor loads once, and each RefreshDaftarKamarEvent published on the EventBus runs load
 * again.
 */
package com.galdenix.bee.window.panel;

import com.galdenix.bee.window.event.RefreshDaftarKamarEvent;
import com.galdenix.lib.dbswing.JBdbTable;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HostListPanel extends JPanel {
    
    private static Logger logger = LoggerFactory.getLogger(HostListPanel.class);
    /**
     * Query result whose storage dsv exposes to the table.
     */
    private QueryDataSet qds = new QueryDataSet();
    /**
     * The table binds to this view in initComponents, before any query has run, so a reload only
     * has to swap the storage underneath it.
     */
    private DataSetView dsv = new DataSetView();
    private DataRow dataRow;
    /**
     * Held in a field so the subscriber stays reachable, because EventBus.subscribe keeps a weak
     * reference by default.
     */
    private RefreshDaftarKamarSubscriber refreshDaftarKamarSubscriber;

    /**
     * initComponents runs first because it binds the table to dsv, which load then opens; a failed
     * load is only logged, and the panel still subscribes for later refreshes.
     */
    public HostListPanel() {
        initComponents();
        try {
            load();
        } catch (Exception ex) {
            logger.error("Error Loading Data", ex);
        }
        initListener();
    }

    private void initListener() {
        refreshDaftarKamarSubscriber = new RefreshDaftarKamarSubscriber();
        EventBus.subscribe(RefreshDaftarKamarEvent.class, refreshDaftarKamarSubscriber);
    }
    
    public void load() throws Exception {
        StringBuffer sql = new StringBuffer();
        // checkin joins billdate and arrivetime with one space into a single text column.
        sql.append("SELECT b.billno, h.hostdesc, l.hostlocationdesc, (b.billdate || ' ' || b.arrivetime) checkin, b.bpname, b.shipto, b.bpphone, b.pax, b.child, b.noid, s.srepname, b.billnote ")
                .append("FROM bill b ")
                .append("JOIN host h ON h.hostid=b.hostid ")
                .append("JOIN hostlocation l ON l.hostlocationid=h.hostlocationid ")
                .append("LEFT JOIN srep s ON s.srepid=b.srepid ");
        StringBuffer filter = new StringBuffer();
        JBSQL.ANDFilter(filter, "b.billtype='DI' ");
        JBSQL.ANDFilter(filter, "b.leavetime IS NULL ");
        // The two conditions are gathered in filter and attached to sql as its WHERE clause, ahead
        // of the ORDER BY.
        JBSQL.setWHERE(sql, filter);
        JBSQL.setORDERBY(sql, " h.hostdesc ");

        // Closing first lets a reload replace the query of a dataset that is already open.
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setMetaDataUpdate(0);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        // billno identifies each row, so every bill is told apart by its number.
        qds.setRowId("billno", true);
        dataRow = new DataRow(qds);
        // initTable must follow open, since the columns it configures exist only once the query
        // has produced them.
        initTable();
        if (dsv.isOpen()) {
            dsv.close();
        }
        // The view is closed and reattached to the new storage so the table, bound to dsv once,
        // shows the fresh rows.
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();
        
    }
    
    /**
     * Column names must match the aliases in load's SELECT; every displayed column gets a caption,
     * a fixed width and no editing.
     */
    public void initTable() {
        qds.getColumn("billno").setVisible(0);
        
        qds.getColumn("hostdesc").setCaption("Kamar");
        qds.getColumn("hostdesc").setEditable(false);
        qds.getColumn("hostdesc").setWidth(7);
        
        qds.getColumn("hostlocationdesc").setCaption("Lantai");
        qds.getColumn("hostlocationdesc").setEditable(false);
        qds.getColumn("hostlocationdesc").setWidth(5);
        
        qds.getColumn("checkin").setCaption("Checkin");
        qds.getColumn("checkin").setEditable(false);
        qds.getColumn("checkin").setWidth(10);
        
        qds.getColumn("bpname").setCaption("Nama");
        qds.getColumn("bpname").setEditable(false);
        qds.getColumn("bpname").setWidth(12);
        
        qds.getColumn("shipto").setCaption("Alamat");
        qds.getColumn("shipto").setEditable(false);
        qds.getColumn("shipto").setWidth(14);
        
        qds.getColumn("bpphone").setCaption("Telp");
        qds.getColumn("bpphone").setEditable(false);
        qds.getColumn("bpphone").setWidth(10);
        
        qds.getColumn("pax").setCaption("Dewasa");
        qds.getColumn("pax").setEditable(false);
        qds.getColumn("pax").setWidth(5);
        
        qds.getColumn("child").setCaption("Anak");
        qds.getColumn("child").setEditable(false);
        qds.getColumn("child").setWidth(4);
        
        qds.getColumn("noid").setCaption("KTP");
        qds.getColumn("noid").setEditable(false);
        qds.getColumn("noid").setWidth(8);
        
        qds.getColumn("srepname").setCaption("Pelayan");
        qds.getColumn("srepname").setEditable(false);
        qds.getColumn("srepname").setWidth(7);
        
        qds.getColumn("billnote").setCaption("Keterangan");
        qds.getColumn("billnote").setEditable(false);
        qds.getColumn("billnote").setWidth(10);
    }

    /**
     * The table gets 28-pixel rows and no popup menu; GroupLayout lets the scroll pane grow from
     * 375 by 275 to fill the panel, with a 13-pixel gap on the left and at the bottom.
     */
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jBdbTable1 = new JBdbTable();
        jBdbTable1.setDataSet(dsv);
        jBdbTable1.setPopupMenuEnabled(false);
        jBdbTable1.setRowHeight(28);
        jBdbTable1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jBdbTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jBdbTable1);
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(13, 13, 13)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)
                .addGap(13, 13, 13))
        );
    }

    private void jBdbTable1MouseClicked(MouseEvent evt) {
    }                            

    /**
     * Runs load on each RefreshDaftarKamarEvent; a failure is logged rather than thrown back to
     * the publisher.
     */
    private class RefreshDaftarKamarSubscriber implements EventSubscriber<RefreshDaftarKamarEvent> {

        @Override
        public void onEvent(RefreshDaftarKamarEvent event) {
            try {
                load();
            } catch (Exception ex) {
                logger.error("Error Loading Data", ex);
            }
        }
    }
    
    private JBdbTable jBdbTable1;
    private JScrollPane jScrollPane1;
    
}
