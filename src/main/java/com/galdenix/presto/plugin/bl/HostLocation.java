/*
 * Keeps the host location table as one shared dataset ordered by description. Each row holds an
 * id, a description, a background image read as an input stream, and a dimension string, and only
 * the description is shown. getInstance creates and loads the instance once. validateData checks
 * every row for a non-blank description and restores the cursor afterwards.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HostLocation extends BTable {

  private static Logger logger = LoggerFactory.getLogger(HostLocation.class);
  private static HostLocation singleton;

  public HostLocation() {
    super(BDM.getDefault(), "hostlocation", "hostlocationid");

    Column[] cols = new Column[]{
      new Column("hostlocationid", "hostlocationid", Variant.LONG),
      new Column("hostlocationdesc", "Keterangan", Variant.STRING),
      new Column("hostlocationimage", "Background", Variant.INPUTSTREAM),
      new Column("dimension", "Dimension", Variant.STRING)
    };

    // Columns are configured by name through the map; only hostlocationdesc stays visible, at
    // width 24.
    HashMap hm = JBSQL.ColumnsToHashMap(cols);
    ((Column) hm.get("hostlocationdesc")).setWidth(24);
    ((Column) hm.get("hostlocationid")).setVisible(0);
    ((Column) hm.get("hostlocationimage")).setVisible(0);
    ((Column) hm.get("dimension")).setVisible(0);

    this.createDataSet(cols);
    this.setOrderBy("hostlocationdesc");
    this.getDataSet().open();
  }

  /**
   * A load failure is logged rather than thrown, so the returned instance may hold no rows, and it
   * is not reloaded later.
   */
  public synchronized static HostLocation getInstance() {
    if (singleton == null) {
      singleton = new HostLocation();
      try {
        singleton.Load();
      }
      catch (Exception ex) {
        logger.error("Error Loading Data", ex);
      }
    }

    return singleton;
  }

  /**
   * Walks rows 0 to rowCount-1 and throws a DataSetException at the first row whose description is
   * null or only whitespace. Finally moves back to the row that was current before the call,
   * including when a check throws.
   */
  public void validateData() throws Exception {
    int rowCount = this.getDataSet().getRowCount();
    int bookmark = this.getDataSet().getRow();

    try {

      for (int i = 0; i < rowCount; i++) {
        this.getDataSet().goToRow(i);

        if (this.getDataSet().isNull("hostlocationdesc") ||
            this.getDataSet().getString("hostlocationdesc").trim().length() == 0) {
          throw new DataSetException(
              "Keterangan tidak boleh kosong !");
        }
      }
    }
    finally {
      this.getDataSet().enableDataSetEvents(true);
      this.getDataSet().goToRow(bookmark);
    }
  }
}
