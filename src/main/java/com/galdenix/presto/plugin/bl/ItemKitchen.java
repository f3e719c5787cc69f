/*
 * Keeps a per-item record of kitchen number plus pos, favorite and BOM-print flags as one shared
 * dataset, loaded on first use. getKitchenNo looks up the kitchen for an item id.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemKitchen extends BTable {

  private static Logger logger = LoggerFactory.getLogger(ItemKitchen.class);
  private static ItemKitchen singleton;

  public ItemKitchen() {
    super(BDM.getDefault(), "itemkitchen", "itemid");

    Column[] cols = new Column[]{
      new Column("itemid", "itemid", Variant.STRING),
      new Column("kitchenno", "kitchenno", Variant.STRING),
      new Column("ispos", "ispos", Variant.BOOLEAN),
      new Column("isfavorite", "isfavorite", Variant.BOOLEAN),
      new Column("isbomprint", "isbomprint", Variant.BOOLEAN)
    };

    this.createDataSet(cols);
    this.getDataSet().open();
  }

  /**
   * A load failure is logged and the instance returned anyway; it is not reloaded on later calls.
   */
  public synchronized static ItemKitchen getInstance() {
    if (null == singleton) {
      singleton = new ItemKitchen();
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
   * Searches itemid for itemId and returns that row's kitchenno.
   */
  public String getKitchenNo(String itemId) {
    return find("itemid", itemId, "kitchenno");
  }

}
