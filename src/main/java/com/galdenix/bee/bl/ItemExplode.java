package com.galdenix.bee.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;

/**
 * Rows in memory of an item quantity split by unit: itemid, qty, unit, price.
 */
public class ItemExplode extends BTable {

  public ItemExplode() {
    super(BDM.getDefault(), "itemexplode", "itemid, unit");
    createDataSet(new Column[]{
      new Column("itemid", "itemid", Variant.STRING),
      new Column("qty", "qty", Variant.BIGDECIMAL),
      new Column("unit", "unit", Variant.STRING),
      new Column("price", "price", Variant.BIGDECIMAL)
    });
    dataset.open();
  }
}
