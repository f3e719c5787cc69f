/*
 * Maps table item keyed on itemid, with its description, group and first unit.
 */
package com.galdenix.bee.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;

/**
 * One item (table item), loaded by its id.
 */
public class Item extends BTable {

  public Item() {
    super(BDM.getDefault(), "item", "itemid");
    // The four fixed columns pass through addAdditionalColumn before createDataSet, so the final
    // column set can be wider than listed here.
    createDataSet(addAdditionalColumn(new Column[]{
      new Column("itemid", "Kode", Variant.STRING),
      new Column("itemdesc", "Keterangan", Variant.STRING),
      new Column("itgrpid", "Grup", Variant.STRING),
      new Column("unit1", "Unit", Variant.STRING)
    }));
  }
}
