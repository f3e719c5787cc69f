/*
 * Defines the saledisc table keyed by the pair saleno and discid and ordered by that same pair,
 * with a lazily loaded shared instance. Edits to discid fire a property change with the new value
 * and null as the old value, since validate records nothing.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaleDisc extends BTable implements ColumnChangeListener {

	private static Logger logger = LoggerFactory.getLogger(SaleDisc.class);
	private static SaleDisc singleton;

	public SaleDisc() {
		super(BDM.getDefault(), "saledisc", "saleno, discid");
		Column[] cols = new Column[]{
			new Column("saleno", "saleno", Variant.STRING),
			new Column("discid", "discid", Variant.STRING),};

		createDataSet(cols);
		// Listener registration failures are only logged, and construction carries on without
		// change notifications.
		try {
			dataset.addColumnChangeListener(this);
		} catch (DataSetException ex) {
			logger.error("DataSet Exception", ex);
		} catch (TooManyListenersException ex) {
			logger.error("TooManyListenerException", ex);
		}
		setOrderBy("saleno, discid");

		dataset.open();
	}

	public static synchronized SaleDisc getInstance() {
		if (singleton == null) {
			singleton = new SaleDisc();
			// A Load failure is logged and the unloaded instance stays cached, so later calls do
			// not retry.
			try {
				singleton.Load();
			} catch (Exception ex) {
				logger.error("Error Loading Host", ex);
			}
		}
		return singleton;
	}

	public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant newValue) {
		if (bypass) {
			return;
		}
		String colName = column.getColumnName();
		// The new value is read back from the dataset row rather than taken from newValue.
		if ("discid".equalsIgnoreCase(colName)) {
			firePropertyChange(colName, null, dataSet.getString("discid"));
		}
	}

	public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant newValue)
			throws Exception, DataSetException {
	}
}
