package com.galdenix.bee.conf;

import com.galdenix.bee.bl.InstanceObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the cached lists, so that all of them can be dropped at once.
 */
public class InstanceMgr {

  private static InstanceMgr singleton;
  private final List<InstanceObserver> observers = new ArrayList<>();

  public static synchronized InstanceMgr getInstance() {
    if (singleton == null) {
      singleton = new InstanceMgr();
    }
    return singleton;
  }

  public synchronized void addObserver(InstanceObserver observer) {
    observers.add(observer);
  }
}
