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
    private static Disc singleton;

    public Disc() {
        super(BDM.getDefault(), "disc", "discid");

        Column[] cols = {
            new Column("discid", "discid", 16),
            new Column("discname", "Nama", 16),
            new Column("disctype", "disctype", 5),
            new Column("bpgrpid", "bpgrpid", 16),
            new Column("discnote", "discnote", 16),
            new Column("dateenabled", "dateenabled", 11),
            new Column("datestart", "datestart", 13),
            new Column("dateend", "dateend", 13),
            new Column("timeenabled", "timeenabled", 11),
            new Column("timestart", "timestart", 14),
            new Column("timeend", "timeend", 14),
            new Column("sunday", "sunday", 11),
            new Column("monday", "monday", 11),
            new Column("tuesday", "tuesday", 11),
            new Column("wednesday", "wednesday", 11),
            new Column("thursday", "thursday", 11),
            new Column("friday", "friday", 11),
            new Column("saturday", "saturday", 11),
            new Column("discexp", "discexp", 16),
            new Column("mintrx", "mintrx", 10),
            new Column("maxtrx", "maxtrx", 10),
            new Column("active", "Aktif", 11),
            new Column("isvoid", "isvoid", 11),
            new Column("allrcvdtype", "allrcvdtype", 11),
            new Column("allday", "allday", 11)
        };

        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("allrcvdtype")).setResolvable(false);
        ((Column) hm.get("allday")).setResolvable(false);
        createDataSet(cols);

        setOrderBy("discid");
        initListener();
        dataset.open();
    }

    /**
     * Builds and loads the single shared instance on first use. A load failure is only logged, and
     * the instance is still returned.
     */
    public static synchronized Disc getInstance() {
        if (singleton == null) {
            singleton = new Disc();
            try {
                singleton.Load();
            } catch (Exception ex) {
                logger.error("Error Loading Disc", ex);
            }
        }
        return singleton;
    }

    @Override
    public void Load() throws Exception {
        super.Load();

    }

    @Override
    public void changed(DataSet ds, Column cln, Variant vrnt) {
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

    @Override
    public void validate(DataSet ds, Column cln, Variant vrnt) throws Exception,
            DataSetException {

    }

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
