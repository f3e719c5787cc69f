package com.galdenix.bee.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JInternalFrame;

/**
 * The back office's main window and the cursor and placing of its forms.
 */
public class ScreenManager {

  private static MyFrame mainFrame;

  public static synchronized MyFrame getMainFrame() {
    if (mainFrame == null) {
      mainFrame = new MyFrame();
    }
    return mainFrame;
  }

  /** The parent of the dialogs opened from the forms. */
  public static Component getParent() {
    return getMainFrame();
  }

  public static void setCursorThinking(Component c) {
    c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  public static void setCursorDefault(Component c) {
    c.setCursor(Cursor.getDefaultCursor());
  }

  /** Places a form in the middle of the desktop (of the main window before it is shown). */
  public static void setCenter(JInternalFrame frame) {
    Dimension d = frame.getDesktopPane() != null ? frame.getDesktopPane().getSize() : getMainFrame().getSize();
    Dimension f = frame.getSize();
    frame.setLocation(Math.max(0, (d.width - f.width) / 2), Math.max(0, (d.height - f.height) / 2));
  }
}
