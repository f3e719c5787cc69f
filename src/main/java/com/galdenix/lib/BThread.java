package com.galdenix.lib;

/**
 * A list that loads itself in a thread of its own.
 */
public interface BThread extends Runnable {

  void loadingProcess();
}
