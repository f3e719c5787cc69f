package com.galdenix.bee.ui.myswing;

/**
 * Item picker; setItGrpID narrows it to one item group.
 */
public class PikItem extends BPicker {

  private static final String SQL = "SELECT itemid, itemdesc FROM item";

  public PikItem() {
    super(SQL + " ORDER BY itemid");
  }

  public void setItGrpID(String itgrpid) {
    if (itgrpid == null) {
      load(SQL + " ORDER BY itemid");
    } else {
      load(SQL + " WHERE itgrpid=? ORDER BY itemid", itgrpid);
    }
  }

  /** The name of an item in the list. */
  public String getItemName(String itemid) {
    String shown = getDisplay(itemid);
    return shown == null ? null : shown.substring(itemid.length() + 3);
  }
}
