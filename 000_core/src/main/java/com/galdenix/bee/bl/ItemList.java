package com.galdenix.bee.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The items with their descriptions and units, loaded once.
 */
public class ItemList extends BTable {

  private static final Logger logger = LoggerFactory.getLogger(ItemList.class);
  private static ItemList singleton;

  public ItemList() {
    super(BDM.getDefault(), "item", "itemid");
    createDataSet(new Column[]{
      new Column("itemid", "Kode", Variant.STRING),
      new Column("itemdesc", "Keterangan", Variant.STRING),
      new Column("itgrpid", "Grup", Variant.STRING),
      new Column("unit1", "Unit 1", Variant.STRING),
      new Column("unit2", "Unit 2", Variant.STRING),
      new Column("conv2", "Konversi 2", Variant.BIGDECIMAL),
      new Column("unit3", "Unit 3", Variant.STRING),
      new Column("conv3", "Konversi 3", Variant.BIGDECIMAL)
    });
    setOrderBy("itemid");
  }

  public static synchronized ItemList getInstance() {
    if (singleton == null) {
      singleton = new ItemList();
      try {
        singleton.Load();
      } catch (Exception ex) {
        logger.error("Error Loading ItemList", ex);
      }
    }
    return singleton;
  }

  public String getItemDesc(String itemid) {
    return find("itemid", itemid, "itemdesc");
  }
}
