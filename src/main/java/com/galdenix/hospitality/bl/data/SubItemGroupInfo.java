package com.galdenix.hospitality.bl.data;

/**
 * A subgroup chosen on the order screen; the item list shows that subgroup and the groups under it.
 */
public class SubItemGroupInfo {

  private final String itemGroupId;

  public SubItemGroupInfo(String itemGroupId) {
    this.itemGroupId = itemGroupId;
  }

  public String getItemGroupId() {
    return itemGroupId;
  }
}
