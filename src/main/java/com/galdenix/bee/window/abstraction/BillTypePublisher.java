/*
 * Broadcasts the POS bill type through two channels and signals list refreshes on the EventBus.
 * publish calls the single registered listener directly, then posts a BillTypeEvent, so the
 * listener has acted before bus subscribers run; refresh posts events only.
 */
package com.galdenix.bee.window.abstraction;

import com.galdenix.bee.window.event.BillTypeEvent;
import com.galdenix.bee.window.event.RefreshCashNCarryEvent;
import com.galdenix.bee.window.event.RefreshDeliveryEvent;
import com.galdenix.bee.window.event.RefreshDineInEvent;
import com.galdenix.bee.window.event.RefreshReservationEvent;
import com.galdenix.bee.window.event.RefreshTakeAwayEvent;
import org.bushe.swing.event.EventBus;

/**
 * Announces the chosen bill type: to its listener first, then as a BillTypeEvent.
 */
public class BillTypePublisher {

  private static BillTypePublisher instance;
  private BillTypeEventListener listener;

  public static synchronized BillTypePublisher getInstance() {
    if (instance == null) {
      instance = new BillTypePublisher();
    }
    return instance;
  }

  public void setBillTypeEventListener(BillTypeEventListener listener) {
    // Only one listener is held; a later call replaces the earlier one, and null turns it off.
    this.listener = listener;
  }

  public void publish(String billType) {
    if (listener != null) {
      listener.setBillType(billType);
    }
    EventBus.publish(new BillTypeEvent(billType));
  }

  /** Refreshes the main screen and the bill list of the type after a bill changed. */
  public static void refresh(String billType) {
    // The dine-in refresh goes out for every type; for example refresh("TA") posts
    // RefreshDineInEvent then RefreshTakeAwayEvent, while DI, null or any other code posts only
    // the first.
    EventBus.publish(new RefreshDineInEvent());
    if ("DL".equals(billType)) {
      EventBus.publish(new RefreshDeliveryEvent());
    } else if ("TA".equals(billType)) {
      EventBus.publish(new RefreshTakeAwayEvent());
    } else if ("RS".equals(billType)) {
      EventBus.publish(new RefreshReservationEvent());
    } else if ("CC".equals(billType)) {
      EventBus.publish(new RefreshCashNCarryEvent());
    }
  }
}
