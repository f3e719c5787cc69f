/*
 * Holds one shared FrameView for the program: getDefault lazily creates the single instance under
 * the class lock, and the view is null until setMainFrameView stores it.
 */
package com.galdenix.bee.window;

import org.jdesktop.application.FrameView;

/**
 * Knows the main view of the program.
 */
public class FrameViewManager {

  private static FrameViewManager singleton;
  private FrameView mainFrameView;

  public static synchronized FrameViewManager getDefault() {
    if (singleton == null) {
      singleton = new FrameViewManager();
    }
    return singleton;
  }

  public FrameView getMainFrameView() {
    return mainFrameView;
  }

  public void setMainFrameView(FrameView mainFrameView) {
    this.mainFrameView = mainFrameView;
  }
}
