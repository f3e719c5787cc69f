package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.ItemList;
import com.galdenix.bee.bl.Lookup;

/**
 * The item list with the plugin's item data: the service charge of each item.
 */
public class ItemListPResto extends ItemList {

  private static ItemListPResto singleton;

  public static synchronized ItemListPResto getInstance() {
    if (singleton == null) {
      singleton = new ItemListPResto();
    }
    return singleton;
  }

  public String getSCID(String itemid) {
    return Lookup.string("SELECT scid FROM item WHERE itemid=?", itemid);
  }
}
