package com.galdenix.hospitality.bl.data;

/**
 * A menu item chosen on the order screen.
 */
public class ItemInfo {

  private final String itemId;
  private final String itemDesc;

  public ItemInfo(String itemId, String itemDesc) {
    this.itemId = itemId;
    this.itemDesc = itemDesc;
  }

  public String getItemId() {
    return itemId;
  }

  public String getItemDesc() {
    return itemDesc;
  }
}
