/*
 * Keeps the host table as one shared, ordered-by-description dataset of twelve columns and fills
 * in defaults for new rows. getInstance builds and loads the instance on first use. The
 * constructor registers the instance as a data-change and column-change listener on its own
 * dataset. As a result, entering a non-blank host code posts the row through changed, and postRow
 * then empties any row posted without a code. dataChanged and New apply the same defaults, and
 * validateData scans every row for a blank code, description or item.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.BLUtil;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Host extends BTable
    implements DataChangeListener, ColumnChangeListener {

  private static Logger logger = LoggerFactory.getLogger(Host.class);
  private static Host singleton;

  public Host() {

    super(BDM.getDefault(), "host", "hostid");

    Column[] cols = new Column[]{
      new Column("hostcode", "Kode", Variant.STRING),
      new Column("hostid", "hostid", Variant.LONG),
      new Column("hoststatuscode", "hoststatuscode", Variant.STRING),
      new Column("hostcategoryid", "hostcategoryid", Variant.LONG),
      new Column("hostdesc", "Keterangan", Variant.STRING),
      new Column("hostlocationid", "Lokasi", Variant.LONG),
      new Column("hostcapacity", "hostcapacity", Variant.SHORT),
      new Column("hostcoordinate", "hostcoordinate", Variant.STRING),
      new Column("itemid", "Item", Variant.STRING),
      new Column("active", "Aktif", Variant.BOOLEAN),
      new Column("hostbound", "hostbound", Variant.STRING),
      new Column("hosticon", "Icon", Variant.STRING)
    };

    // These indexes follow the array order above: 1, 2, 3, 6 and 7 (hostid, hoststatuscode,
    // hostcategoryid, hostcapacity, hostcoordinate) are hidden, and 0, 4, 8 and 9 get widths, so
    // reordering the array changes which columns these calls touch.
    cols[0].setWidth(8);
    cols[1].setVisible(0);
    cols[2].setVisible(0);
    cols[3].setVisible(0);
    cols[6].setVisible(0);
    cols[7].setVisible(0);
    cols[4].setWidth(16);
    cols[8].setWidth(12);
    cols[9].setWidth(5);

    // The name map is used here to reach hostbound, and all column settings are made before
    // createDataSet builds the dataset from the array.
    HashMap hm = JBSQL.ColumnsToHashMap(cols);
    BLUtil.setDataPreferredOrdinal(cols);
    ((Column) hm.get("hostbound")).setVisible(0);

    // The listeners can only be attached once createDataSet has made the dataset, and the dataset
    // is opened last.
    this.createDataSet(cols);
    this.setOrderBy("hostdesc");
    this.initListener();
    dataset.open();
  }

  /**
   * A failed Load is only logged, so callers still get a non-null instance, possibly with no rows,
   * and because singleton is already set the load is not tried again.
   */
  public synchronized static Host getInstance() {
    if (singleton == null) {
      singleton = new Host();
      try {
        singleton.Load();
      }
      catch (Exception ex) {
        logger.error("Error Loading Host", ex);
      }
    }

    return singleton;
  }

  /**
   * The base class adds the row first, then defaults are set: status KSNG, category 1, capacity
   * 1000, coordinate "100,100" and active true.
   */
  public void New() {
    super.New();
    dataset.setString("hoststatuscode", "KSNG");
    dataset.setLong("hostcategoryid", 1l);
    dataset.setShort("hostcapacity", (short) 1000);
    dataset.setString("hostcoordinate", "100,100");
    dataset.setBoolean("active", true);
  }

  public void Load() throws Exception {
    super.Load();
  }

  /**
   * The id is wrapped in a LONG Variant to match hostid's column type, and find returns hostdesc
   * of the matching row; a null hostId fails on unboxing before any search.
   */
  public String getHostName(Long hostId) {
    Variant val = new Variant(Variant.LONG);
    val.setLong(hostId);

    return find("hostid", val, "hostdesc");
  }

  @Override
  public void postRow(DataChangeEvent dce) throws Exception {

    // A row posted with a null or zero-length code is emptied rather than kept; a code of only
    // spaces passes here but is caught later by validateData.
    if (this.getDataSet().isNull("hostcode") ||
        this.getDataSet().getString("hostcode").length() == 0) {
      this.getDataSet().emptyRow();
    }
  }

  @Override
  public void dataChanged(DataChangeEvent dce) {

    // For a newly added row with no host code, fills the same defaults as New().
    if (dce.getID() == DataChangeEvent.ROW_ADDED) {
      if (dataset.isNull("hostcode")) {
        dataset.setString("hoststatuscode", "KSNG");
        dataset.setLong("hostcategoryid", 1l);
        dataset.setShort("hostcapacity", (short) 1000);
        dataset.setString("hostcoordinate", "100,100");
        dataset.setBoolean("active", true);
      }
    }
  }

  @Override
  public void changed(DataSet ds, Column column, Variant variant) {
    // The row is posted as soon as a non-blank code is entered, which in turn runs postRow; a null
    // or whitespace-only code leaves the row in edit.
    if ("hostcode".equals(column.getColumnName())) {
      if (!variant.isNull() && variant.getString().trim().length() > 0) {
        ds.post();
      }
    }
  }

  @Override
  public void validate(DataSet ds, Column column, Variant vrnt) throws Exception,
      DataSetException {
  }

  /**
   * Registration failures are logged and not thrown, so the table still works, just without
   * auto-posting and defaults.
   */
  private void initListener() {
    try {
      this.dataset.addDataChangeListener(this);
      this.dataset.addColumnChangeListener(this);
    }
    catch (TooManyListenersException ex) {
      logger.error("", ex);
    }
    catch (DataSetException ex) {
      logger.error("", ex);
    }
  }

  /**
   * Events are switched off so moving across rows does not fire this class's listeners, and the
   * finally block restores events and the caller's current row even when a check throws. Per row
   * the checks run in order (code, description, item), and the first failing row stops the scan;
   * an empty dataset passes.
   */
  public void validateData() throws Exception {
    int rowCount = dataset.getRowCount();
    int bookmark = dataset.getRow();

    try {
      dataset.enableDataSetEvents(false);

      for (int i = 0; i < rowCount; i++) {
        dataset.goToRow(i);

        if (dataset.isNull("hostcode") || dataset.getString("hostcode").trim().length() == 0) {
          throw new DataSetException("Kode tidak boleh kosong !");
        } else if (dataset.isNull("hostdesc") ||
                   dataset.getString("hostdesc").trim().length() == 0) {
          throw new DataSetException("Keterangan tidak boleh kosong !");
        } else if (dataset.isNull("itemid") ||
                   dataset.getString("itemid").trim().length() == 0) {
          throw new DataSetException("Item tidak boleh kosong !");
        }
      }
    }
    finally {
      dataset.enableDataSetEvents(true);
      dataset.goToRow(bookmark);
    }

  }

}
