package com.galdenix.presto.plugin.bl;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;

/**
 * An item of the restaurant (table item), loaded by its id.
 */
public class ItemPResto extends BTable {

  public ItemPResto() {
    super(BDM.getDefault(), "item", "itemid");
    createDataSet(new Column[]{
      new Column("itemid", "Kode Item", Variant.STRING),
      new Column("itemdesc", "Nama Item", Variant.STRING),
      new Column("itgrpid", "Item Grup", Variant.STRING)
    });
    dataset.open();
  }
}
