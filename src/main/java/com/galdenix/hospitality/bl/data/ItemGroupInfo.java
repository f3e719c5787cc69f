package com.galdenix.hospitality.bl.data;

/**
 * An item group chosen on the order screen; the item list shows that group and its subgroups (or the favourites for "FAVORITE").
 */
public class ItemGroupInfo {

  private final String itemGroupId;

  public ItemGroupInfo(String itemGroupId) {
    this.itemGroupId = itemGroupId;
  }

  public String getItemGroupId() {
    return itemGroupId;
  }
}
