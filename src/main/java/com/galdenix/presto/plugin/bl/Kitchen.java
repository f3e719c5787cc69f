/*
 * Keeps the kitchen table as one shared dataset of code, name and printer, ordered by name and
 * loaded on the first getInstance call. validateData checks every row for a non-blank code and
 * name, leaving the cursor where it was.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Kitchen extends BTable {

  private static Logger logger = LoggerFactory.getLogger(Kitchen.class);
  private static Kitchen singleton;

  public Kitchen() {
    super(BDM.getDefault(), "kitchen", "kitchenno");

    Column[] cols = new Column[]{
      new Column("kitchenno", "Kode", Variant.STRING),
      new Column("kitchenname", "Keterangan", Variant.STRING),
      new Column("printername", "Printer", Variant.STRING)
    };

    // Widths follow array order: kitchenno 8, kitchenname 20, printername 14.
    cols[0].setWidth(8);
    cols[1].setWidth(20);
    cols[2].setWidth(14);

    // The order is set before createDataSet, so the loaded rows come sorted by kitchenname.
    this.setOrderBy("kitchenname");
    this.createDataSet(cols);
    dataset.open();
  }

  /**
   * Created lazily under the class lock; a failed Load is logged, not thrown.
   */
  public synchronized static Kitchen getInstance() {
    if (null == singleton) {
      singleton = new Kitchen();
      try {
        singleton.Load();
      }
      catch (Exception ex) {
        logger.error("Error Loading Kitchen", ex);
      }
    }
    return singleton;
  }

  /**
   * With events off, each row is checked for a blank code first and then a blank name, and the
   * first failure throws. Finally restores events and the original row even when a check throws.
   */
  public void validateData() throws Exception {
    int rowCount = dataset.getRowCount();
    int bookmark = dataset.getRow();

    try {
      dataset.enableDataSetEvents(false);

      for (int i = 0; i < rowCount; i++) {
        dataset.goToRow(i);

        if (dataset.isNull("kitchenno") || dataset.getString("kitchenno").trim().length() == 0) {
          throw new DataSetException("Kode tidak boleh kosong !");
        }
        else if (dataset.isNull("kitchenname") ||
                 dataset.getString("kitchenname").trim().length() == 0) {
          throw new DataSetException("Keterangan tidak boleh kosong !");
        }

      }
    }
    finally {
      dataset.enableDataSetEvents(true);
      dataset.goToRow(bookmark);
    }
  }
}
