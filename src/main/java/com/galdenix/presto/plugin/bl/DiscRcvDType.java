/*
 * Holds one row per receive type for a discount, keyed by discid and rcvdtypeid. Each row has an
 * enb flag saying whether the discount applies to that type. The type name is a calculated column
 * filled from RcvDType. Edits to enb are reported as an "enb" property change, so an owner such as
 * DiscTrans can recompute its all-types flag.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscRcvDType extends BTable implements CalcFieldsListener, ColumnChangeListener {
    private static Logger logger = LoggerFactory.getLogger(DiscRcvDType.class);
    private static DiscRcvDType singleton;

    public DiscRcvDType() {
        super(BDM.getDefault(), "discrcvdtype", "discid, rcvdtypeid");
        Column[] cols = new Column[] {
            new Column("discid", "discid", Variant.STRING),
            new Column("rcvdtypeid", "rcvdtypeid", Variant.LONG),
            new Column("enb", "", Variant.BOOLEAN),
            new Column("rcvdtypename", "Keterangan", Variant.STRING)
        };

        // Only the enb checkbox and the type name are shown to the user.
        cols[0].setVisible(0);
        cols[1].setVisible(0);
        cols[2].setWidth(3);
        cols[3].setWidth(16);
        cols[3].setEditable(false);

        // The name column is neither written back nor stored; calcFields fills it.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column)hm.get("rcvdtypename")).setResolvable(false);
        JBSQL.setCalc((Column)hm.get("rcvdtypename"));

        this.createDataSet(cols);
        try {
            // Both listeners are this object; a failure is logged and the dataset is still opened.
            dataset.addCalcFieldsListener(this);
            dataset.addColumnChangeListener(this);
        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }
        dataset.open();
    }

	/**
	 * Accepts every value; no column is rejected here.
	 */
	@Override
	public void validate(DataSet dataSet, Column column, Variant variant)
			throws Exception, DataSetException {
	}

	@Override
	public void calcFields(ReadRow readRow, DataRow calcRow, boolean isPosted) {
		// rcvdtypeid is read as a long, matching its LONG column, before the name lookup.
		calcRow.setString("rcvdtypename", RcvDType.getInstance().getRcvDTypeName(readRow.getLong("rcvdtypeid")));		
	}

    /**
     * Does nothing while bypass is set, so bulk updates such as DiscTrans.setAllDiscRcvDType can
     * change many rows without one event per row. The event's old value is null and its new value
     * is the current row's enb.
     */
    public void changed(DataSet dataSet, Column column, Variant variant) {
        if (bypass) return;
        String colName = column.getColumnName();
        if ("enb".equalsIgnoreCase(colName)) {
            firePropertyChange(colName, null, dataSet.getBoolean("enb"));
        }
    }


}
