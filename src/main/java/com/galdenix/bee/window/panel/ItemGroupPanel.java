package com.galdenix.bee.window.panel;

import com.galdenix.hospitality.bl.data.ItemGroupInfo;

/**
 * The main item groups of the POS, with the favourites first; a choice shows its items.
 */
public class ItemGroupPanel extends GroupPanel<ItemGroupInfo> {

  public ItemGroupPanel() {
    super(6, 2);
  }

  @Override
  protected String getSQL() {
    return "SELECT 'FAVORITE' AS itgrpid, 'FAVORIT' AS itgrpname, -1 AS itgrpidx UNION ALL"
        + " SELECT itgrpid, itgrpname, itgrpidx FROM itgrp WHERE ispos AND upitgrpid='*'"
        + " ORDER BY itgrpidx, itgrpname";
  }

  @Override
  public ItemGroupInfo createEventService(Object... args) {
    return new ItemGroupInfo((String) args[0]);
  }
}
