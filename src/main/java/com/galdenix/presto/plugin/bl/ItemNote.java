/*
 * Holds item notes in one dataset keyed by item id and note number, shared through a lazily built
 * singleton. The constructor defines the columns, adjusts their display settings by name, then
 * creates and opens the dataset. Nothing here clears the singleton once it exists. Kitchen numbers
 * come from ItemKitchen, not from this table.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemNote extends BTable {

  private static Logger logger = LoggerFactory.getLogger(ItemNote.class);
  private static ItemNote singleton;

  public ItemNote() {
    // Composite key: each item can have several notes, told apart by dno.
    super(BDM.getDefault(), "itemnote", "itemid, dno");

    Column[] cols = new Column[]{
      new Column("itemid", "Kode Item", Variant.STRING),
      new Column("dno", "No", Variant.LONG),
      new Column("note", "Note", Variant.STRING)
    };

    // The map is keyed by column name, so width, editability and visibility can be set by name
    // before the dataset is built from cols.
    HashMap hm = JBSQL.ColumnsToHashMap(cols);

    ((Column) hm.get("itemid")).setWidth(7);
    ((Column) hm.get("itemid")).setEditable(false);
    ((Column) hm.get("dno")).setVisible(0);
    ((Column) hm.get("note")).setWidth(35);
    
    this.createDataSet(cols);
    dataset.open();
  }
  
  /**
   * Starts a new note already tied to itemId.
   */
  public void New(String itemId) {
    this.New();
    // New runs first, so itemid is written into the freshly added row.
    this.getDataSet().setString("itemid", itemId);
  }

  /**
   * Lazily created and loaded once. A load failure is only logged.
   */
  public synchronized static ItemNote getInstance() {
    if (null == singleton) {
      singleton = new ItemNote();
      try {
        singleton.Load();
      }
      catch (Exception ex) {
        logger.error("Error Loading Data", ex);
      }
    }

    return singleton;
  }

  public String getKitchenNo(String itemId) {
    // Delegates entirely to ItemKitchen's shared instance, without reading any note rows.
    return ItemKitchen.getInstance().getKitchenNo(itemId);
  }

}
