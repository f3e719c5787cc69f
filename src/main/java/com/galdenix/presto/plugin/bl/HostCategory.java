/*
 * Keeps the host category table as one shared dataset with a hidden id and a visible description,
 * loaded on the first getInstance call. validateData checks that every row has a non-blank
 * description and afterwards puts the cursor back where it was.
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

public class HostCategory extends BTable {

  private static Logger logger = LoggerFactory.getLogger(HostCategory.class);
  private static HostCategory singleton;

  public HostCategory() {
    super(BDM.getDefault(), "hostcategory", "hostcategoryid");

    Column[] cols = new Column[]{
      new Column("hostcategoryid", "hostcategoryid", Variant.LONG),
      new Column("hostcategorydesc", "Keterangan", Variant.STRING)
    };

    // The name map lets width and visibility be set by column name, before createDataSet uses the
    // array.
    HashMap hm = JBSQL.ColumnsToHashMap(cols);
    ((Column) hm.get("hostcategoryid")).setVisible(0);
    ((Column) hm.get("hostcategorydesc")).setWidth(26);

    this.createDataSet(cols);
    dataset.open();
  }

  /**
   * The instance is lazily created under the class lock; a failed Load is logged and the instance
   * is returned anyway, without a retry.
   */
  public synchronized static HostCategory getInstance() {
    if (singleton == null) {
      singleton = new HostCategory();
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
   * Events are off while rows are visited, and finally restores events and the original row even
   * if a check throws. A description of only spaces counts as empty, and a dataset with no rows
   * passes.
   */
  public void validateData() throws Exception {
    int rowCount = dataset.getRowCount();
    int bookmark = dataset.getRow();

    try {
      dataset.enableDataSetEvents(false);

      for (int i = 0; i < rowCount; i++) {
        dataset.goToRow(i);

        if (dataset.isNull("hostcategorydesc") || dataset.getString("hostcategorydesc").trim().length() == 0) {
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
