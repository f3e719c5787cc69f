package com.galdenix.bee.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;

/**
 * Reaches the back office window and sets cursors and positions of its forms.
 */
public class ScreenManager {

  private static MyFrame mainFrame;

  public static synchronized MyFrame getMainFrame() {
    if (mainFrame == null) {
      mainFrame = new MyFrame();
    }
    return mainFrame;
  }

  /** The owner for dialogs. */
  public static Frame getParent() {
    return getMainFrame();
  }

  public static void setCursorThinking(Component c) {
    c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  public static void setCursorDefault(Component c) {
    c.setCursor(Cursor.getDefaultCursor());
  }

  /** Centres a form in its container. */
  public static void setCenter(Component c) {
    Dimension outer = c.getParent() != null ? c.getParent().getSize() : c.getToolkit().getScreenSize();
    c.setLocation(Math.max(0, (outer.width - c.getWidth()) / 2), Math.max(0, (outer.height - c.getHeight()) / 2));
  }
}
