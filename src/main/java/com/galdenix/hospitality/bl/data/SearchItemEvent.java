package com.galdenix.hospitality.bl.data;

/**
 * An item found by the menu search; the item list shows that item alone.
 */
public class SearchItemEvent {

  private final String itemID;

  public SearchItemEvent(String itemID) {
    this.itemID = itemID;
  }

  public String getItemID() {
    return itemID;
  }
}
