/*
 * Provides a fixed lookup of three discount types, numbered 1 to 3, each with a description, built
 * in memory rather than loaded. getInstance creates it once and registers it with InstanceMgr.
 * doUpdate drops the cached instance, so the next call builds a new one.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscType extends BTable implements InstanceObserver {

    private static Logger logger = LoggerFactory.getLogger(DiscType.class);
    private static DiscType singleton = null;

    public DiscType() {
        super(BDM.getDefault(), "disctype", "type");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("type", "Tipe", Variant.LONG),
            new Column("keterangan", "Keterangan", Variant.STRING)
        };
        createDataSet(cols);
        initRow();
    }

    public static synchronized DiscType getInstance() {
        if (singleton == null) {
            singleton = new DiscType();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    private void initRow() {
        // If this open() call opened the dataset, it is closed and opened again, so the dataset
        // ends up open either way before rows are added.
        if (dataset.open()){
            dataset.close();
        }
        dataset.open();
        // One DataRow is reused for all three adds, and both fields are overwritten each time.
        DataRow row = new DataRow(dataset);
        row.setLong(0, 1);
        row.setString(1, "Semua Item (Diskon Bill)");
        dataset.addRow(row);
        row.setLong(0, 2);
        row.setString(1, "Spesifik Kategori/Item");
        dataset.addRow(row);
        row.setLong(0, 3);
        row.setString(1, "Buy - Get Promo");
        dataset.addRow(row);
    }

    public void doUpdate() {
        singleton = null;
    }

}
