package com.galdenix.presto.plugin.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.Item;
import com.galdenix.lib.dx.Column;

/**
 * One item as the plugin's forms load it by its id, with the plugin's item data: the POS text,
 * the service charge, and whether it is sold and active.
 */
public class ItemPResto extends Item {

  @Override
  public Column[] addAdditionalColumn(Column[] cols) {
    Column[] all = java.util.Arrays.copyOf(cols, cols.length + 4);
    all[cols.length] = new Column("itemdesc2", "Teks POS", Variant.STRING);
    all[cols.length + 1] = new Column("scid", "Service Charge", Variant.STRING);
    all[cols.length + 2] = new Column("issale", "Dijual", Variant.BOOLEAN);
    all[cols.length + 3] = new Column("active", "Aktif", Variant.BOOLEAN);
    return all;
  }

  /** A new item is sold and active. */
  @Override
  public void New() {
    super.New();
    getDataSet().setBoolean("issale", true);
    getDataSet().setBoolean("active", true);
  }
}
