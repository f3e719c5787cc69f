/*
 * Defines the disc table's columns, marks allrcvdtype and allday as not written back to the
 * database, then builds the dataset, sets discid ordering, registers itself for column changes and
 * opens it. getInstance lazily creates one shared instance and loads it. After that, edits to
 * allrcvdtype or allday are announced as property change events. validate accepts every value, so
 * no column edit is ever vetoed here.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Discount header table keyed and ordered by discid. Its weekday flag columns are named sunday to
 * saturday.
 */
public class Disc extends BTable
        implements ColumnChangeListener {

    private static Logger logger = LoggerFactory.getLogger(Disc.class);
    /**
     * Assigned only inside getInstance. The public constructor still builds independent tables
     * that never touch this field.
     */
    private static Disc singleton;

    public Disc() {
        super(BDM.getDefault(), "disc", "discid");

        Column[] cols = {
            new Column("discid", "discid", Variant.STRING),
            new Column("discname", "Nama", Variant.STRING),
            new Column("disctype", "disctype", Variant.LONG),
            new Column("bpgrpid", "bpgrpid", Variant.STRING),
            new Column("discnote", "discnote", Variant.STRING),
            new Column("dateenabled", "dateenabled", Variant.BOOLEAN),
            new Column("datestart", "datestart", Variant.DATE),
            new Column("dateend", "dateend", Variant.DATE),
            new Column("timeenabled", "timeenabled", Variant.BOOLEAN),
            new Column("timestart", "timestart", Variant.TIME),
            new Column("timeend", "timeend", Variant.TIME),
            new Column("sunday", "sunday", Variant.BOOLEAN),
            new Column("monday", "monday", Variant.BOOLEAN),
            new Column("tuesday", "tuesday", Variant.BOOLEAN),
            new Column("wednesday", "wednesday", Variant.BOOLEAN),
            new Column("thursday", "thursday", Variant.BOOLEAN),
            new Column("friday", "friday", Variant.BOOLEAN),
            new Column("saturday", "saturday", Variant.BOOLEAN),
            new Column("discexp", "discexp", Variant.STRING),
            new Column("mintrx", "mintrx", Variant.BIGDECIMAL),
            new Column("maxtrx", "maxtrx", Variant.BIGDECIMAL),
            new Column("active", "Aktif", Variant.BOOLEAN),
            new Column("isvoid", "isvoid", Variant.BOOLEAN),
            new Column("allrcvdtype", "allrcvdtype", Variant.BOOLEAN),
            new Column("allday", "allday", Variant.BOOLEAN)
        };

        // The name-to-column map serves only to flag the two columns below before the dataset is
        // created from the array.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("allrcvdtype")).setResolvable(false);
        ((Column) hm.get("allday")).setResolvable(false);
        // Created after the resolvable flags are set, so the dataset is built with them.
        createDataSet(cols);

        setOrderBy("discid");
        // The listener is attached before the dataset opens.
        initListener();
        dataset.open();
    }

    /**
     * Builds and loads the single shared instance on first use. A load failure is only logged, and
     * the instance is still returned.
     */
    public static synchronized Disc getInstance() {
        // The method is synchronized, so concurrent first callers cannot build two instances.
        if (singleton == null) {
            singleton = new Disc();
            try {
                // Load runs once, right after construction. Later calls return the same instance
                // without reloading.
                singleton.Load();
            } catch (Exception ex) {
                logger.error("Error Loading Disc", ex);
            }
        }
        return singleton;
    }

    @Override
    public void Load() throws Exception {
        // Adds nothing to the inherited load.
        super.Load();

    }

    @Override
    public void changed(DataSet ds, Column cln, Variant vrnt) {
        // While the inherited bypass flag is set, no property events are fired.
        if (bypass) {
            return;
        }
        String colname = cln.getColumnName();
        if ("allrcvdtype".equalsIgnoreCase(colname)) {
            // No old value is tracked, so null is passed as the previous value. Listeners get the
            // new flag from the dataset.
            this.firePropertyChange(colname, null,
                    ds.getBoolean("allrcvdtype"));
        } else if ("allday".equalsIgnoreCase(colname)) {
            this.firePropertyChange(colname, null,
                    ds.getBoolean("allday"));
        }
    }

    /**
     * Left empty, so any value is accepted for every column.
     */
    @Override
    public void validate(DataSet ds, Column cln, Variant vrnt) throws Exception,
            DataSetException {

    }

    /**
     * Registration errors are only logged. The table still works, but changed is never called and
     * no property events are fired.
     */
    private void initListener() {
        try {
            dataset.addColumnChangeListener(this);
        } catch (TooManyListenersException ex) {
            logger.error("", ex);
        } catch (DataSetException ex) {
            logger.error("", ex);
        }

    }
}
