/*
 * Lists the POS subgroups under the main group last published as an ItemGroupInfo, and reloads its
 * contents on each such event.
 */
package com.galdenix.bee.window.panel;

import com.galdenix.hospitality.bl.data.ItemGroupInfo;
import com.galdenix.hospitality.bl.data.SubItemGroupInfo;
import com.galdenix.lib.BHelp;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * The subgroups of the main group chosen; a choice shows its items.
 */
public class SubItemGroupPanel extends GroupPanel<SubItemGroupInfo> {

  private String itemGroupId;
  private final EventSubscriber<ItemGroupInfo> groupSubscriber = e -> {
    // The id is stored before init and generateContent because getSQL reads it to build the query.
    itemGroupId = e.getItemGroupId();
    init();
    generateContent();
  };

  public SubItemGroupPanel() {
    super(1, 8);
    EventBus.subscribe(ItemGroupInfo.class, groupSubscriber);
  }

  @Override
  protected String getSQL() {
    // BHelp.QuoteSingle quotes the parent id before it goes into the SQL.
    return "SELECT itgrpid, itgrpname FROM itgrp WHERE ispos AND upitgrpid="
        + BHelp.QuoteSingle(itemGroupId) + " ORDER BY itgrpidx, itgrpname";
  }

  @Override
  public SubItemGroupInfo createEventService(Object... args) {
    return new SubItemGroupInfo((String) args[0]);
  }
}
