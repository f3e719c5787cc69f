package com.galdenix.bee.bl;

/**
 * A cached list that drops itself when the data it holds has changed.
 */
public interface InstanceObserver {

  void doUpdate();
}
