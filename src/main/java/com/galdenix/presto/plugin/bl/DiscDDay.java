/*
 * Keeps a table of the seven weekdays, each with an on/off flag, a day key and a display name, and
 * shares one instance of it. getInstance creates that instance on first use and registers it with
 * InstanceMgr. A later doUpdate call drops it, so the next getInstance builds a fresh table with
 * every day switched on again. Callers read and set a day's flag by its key, and editing a flag
 * fires a property change.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscDDay extends BTable
        implements InstanceObserver, ColumnChangeListener {

    private static Logger logger = LoggerFactory.getLogger(DiscDDay.class);
    private static DiscDDay singleton;

    public DiscDDay() {
        // The key column is day, which holds the lowercase English weekday name that setEnb and
        // getEnb search for.
        super(BDM.getDefault(), "discdday", "day");

        // initRow fills these columns by position: 0 is enb, 1 is day and 2 is note.
        Column[] cols = {
            new Column("enb", "", Variant.BOOLEAN),
            new Column("day", "Hari", Variant.STRING),
            new Column("note", "Hari", Variant.STRING)
        };

        cols[0].setWidth(3);
        // The key is hidden and note cannot be edited, so users only see the display name and
        // change the flag.
        cols[1].setVisible(0);
        cols[2].setWidth(10);
        cols[2].setEditable(false);

        createDataSet(cols);

        try {
            dataset.addColumnChangeListener(this);
        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }

        initRow();
    }

    /**
     * Synchronized, so concurrent first calls create and register one instance only.
     */
    public static synchronized DiscDDay getInstance() {
        if (singleton == null) {
            singleton = new DiscDDay();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * Adds seven rows, Sunday first, each with its flag on. The same DataRow is refilled for each
     * day before addRow.
     */
    private void initRow() {
        if (dataset.open()) {
            dataset.close();
        }
        dataset.open();

        DataRow dr = new DataRow(dataset);
        dr.setBoolean(0, true);
        dr.setString(1, "sunday");
        dr.setString(2, "Minggu");
        dataset.addRow(dr);

        dr.setBoolean(0, true);
        dr.setString(1, "monday");
        dr.setString(2, "Senin");
        dataset.addRow(dr);

        dr.setBoolean(0, true);
        dr.setString(1, "tuesday");
        dr.setString(2, "Selasa");
        dataset.addRow(dr);

        dr.setBoolean(0, true);
        dr.setString(1, "wednesday");
        dr.setString(2, "Rabu");
        dataset.addRow(dr);

        dr.setBoolean(0, true);
        dr.setString(1, "thursday");
        dr.setString(2, "Kamis");
        dataset.addRow(dr);

        dr.setBoolean(0, true);
        dr.setString(1, "friday");
        dr.setString(2, "Jumat");
        dataset.addRow(dr);

        dr.setBoolean(0, true);
        dr.setString(1, "saturday");
        dr.setString(2, "Sabtu");
        dataset.addRow(dr);
    }

    /**
     * Moves the cursor to the first row with that day key and sets its flag, which fires changed;
     * an unknown day changes nothing.
     */
    public void setEnb(String day, boolean enb) {
        DataRow dr = new DataRow(dataset, "day");
        dr.setString("day", day);
        if (dataset.locate(dr, Locate.FIRST)) {
            dataset.setBoolean("enb", enb);
        }
    }

    /**
     * Uses lookup, which reads the matching row into dr2 instead of moving the cursor; an unknown
     * day reports false.
     */
    public boolean getEnb(String day) {
        DataRow dr = new DataRow(dataset, "day");
        DataRow dr2 = new DataRow(dataset);
        dr.setString("day", day);
        if (dataset.lookup(dr, dr2, Locate.FIRST)) {
            return dr2.getBoolean("enb");
        } else {
            return false;
        }
    }

    @Override
    public void doUpdate() {
        // Only drops the shared reference; the next getInstance creates and registers a new table.
        singleton = null;
    }

    @Override
    public void changed(DataSet ds, com.borland.dx.dataset.Column cln,
            Variant vrnt) {
        if (bypass) {
            return;
        }
        String colname = cln.getColumnName();
        if ("enb".equalsIgnoreCase(colname)) {
            // The old value is passed as null, and the new value is read from the dataset's
            // current row.
            this.firePropertyChange(colname, null,
                    ds.getBoolean("enb"));
        }
    }

    /**
     * Every edit is accepted, because no checks are made here.
     */
    @Override
    public void validate(DataSet ds, com.borland.dx.dataset.Column cln,
            Variant vrnt)
            throws Exception,
            DataSetException {
    }
}
