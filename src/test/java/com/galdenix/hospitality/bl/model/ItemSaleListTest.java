/*
 * Checks that the item sale list, once subscribed and loaded, narrows its rows to one group when
 * an ItemGroupInfo event is published and to one item when a SearchItemEvent is published. The
 * helper publishes on the EventBus, waits on the Swing event queue, then collects the itemid of
 * every row, so each assertion sees the list after the event was handled.
 */
package com.galdenix.hospitality.bl.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.BlFixture;
import com.galdenix.hospitality.bl.data.ItemGroupInfo;
import com.galdenix.hospitality.bl.data.SearchItemEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;

class ItemSaleListTest {

  /**
   * invokeAndWait returns only after the events queued ahead of its empty task have run, so any
   * work the publish put on the Swing event thread is done before the rows are read.
   */
  private static List<String> shown(ItemSaleList list, Object event) throws Exception {
    EventBus.publish(event);
    SwingUtilities.invokeAndWait(() -> { });
    DataSet ds = list.getDataSet();
    List<String> ids = new ArrayList<>();
    for (int i = 0; i < ds.getRowCount(); i++) {
      ds.goToRow(i);
      ids.add(ds.getString("itemid"));
    }
    return ids;
  }

  @Test
  void menuShowsTheChosenGroupOrTheSearchedItem() throws Exception {
    BlFixture.load();
    // The ON CONFLICT clauses let the test rerun on a database that already holds these rows; the
    // upsert forces ispos true on both items.
    BlFixture.exec("INSERT INTO itgrp (itgrpid, itgrpname, ispos) VALUES ('MKN', 'Makanan', true)"
        + " ON CONFLICT DO NOTHING",
        "INSERT INTO itemkitchen (itemid, ispos) VALUES ('BLA', true), ('BLB', true)"
        + " ON CONFLICT (itemid) DO UPDATE SET ispos = true");
    ItemSaleList list = new ItemSaleList();
    // Subscribed before anything is published, so both events below reach this list.
    list.subscribeItemGroupInfo();
    list.Load();
    assertEquals(List.of("BLA"), shown(list, new ItemGroupInfo("MKN")));
    assertEquals(List.of("BLB"), shown(list, new SearchItemEvent("BLB")));
  }
}
