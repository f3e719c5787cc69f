package com.galdenix.bee.window.abstraction;

import com.galdenix.bee.window.event.BillTypeEvent;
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
    this.listener = listener;
  }

  public void publish(String billType) {
    if (listener != null) {
      listener.setBillType(billType);
    }
    EventBus.publish(new BillTypeEvent(billType));
  }
}
