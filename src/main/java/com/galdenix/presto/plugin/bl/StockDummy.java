/*
 * Keeps one shared table of item quantities keyed by itemid, where each row's item description is
 * looked up from ItemList rather than stored. getInstance creates the table on first use and loads
 * it. The constructor defines the columns, registers this object as the dataset's calc-fields
 * listener and then opens the dataset, so descriptions are computed as rows are read.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.BLUtil;
import com.galdenix.bee.bl.ItemList;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StockDummy extends BTable implements CalcFieldsListener {
  private static Logger logger = LoggerFactory.getLogger(StockDummy.class);
  /**
   * A failed load is only logged, so callers still get the instance, possibly empty. Later calls
   * do not retry the load, because singleton is already set.
   */
  public static synchronized StockDummy getInstance() {
    if (singleton == null) {
      singleton = new StockDummy();
      try {
        singleton.Load();
      } catch (Exception ex) {
        logger.error("Error Loading Stock", ex);
      }
    }
    return singleton;
  }

  public StockDummy() {
    super(BDM.getDefault(), "stockdummy", "itemid");
    Column[] cols = new Column[] {
        new Column("itemid", "Kode Item", Variant.STRING),
        new Column("itemdesc", "Nama Item", Variant.STRING),
        new Column("qty", "Qty", Variant.BIGDECIMAL),
    };
    cols[0].setWidth(8);
    cols[1].setEditable(false);
    cols[1].setWidth(14);
    cols[2].setWidth(5);
    HashMap hm = JBSQL.ColumnsToHashMap(cols);
    ((Column)hm.get("itemdesc")).setResolvable(false);
    JBSQL.setCalc((Column)hm.get("itemdesc"));
    BLUtil.setDataPreferredOrdinal(cols);
    this.createDataSet(cols);
    this.initListener();
    this.setOrderBy("itemid");
    this.dataset.open();
  }

  private static StockDummy singleton = null;

  public void Load() throws Exception {
    super.Load();
  }

  public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
    dataRow.setString("itemdesc", ItemList.getInstance().getItemDesc(readRow.getString("itemid")));
  }
  private void initListener() {
    try {
      this.dataset.addCalcFieldsListener(this);
    } catch (DataSetException ex) {
      logger.error("DataSet Exception", ex);
    } catch (TooManyListenersException ex) {
      logger.error("TooManyListenerException", ex);
    }
  }
}
