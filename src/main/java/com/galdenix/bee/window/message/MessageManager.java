package com.galdenix.bee.window.message;

import java.awt.KeyboardFocusManager;
import javax.swing.JOptionPane;

/**
 * Message boxes of the POS, shown over the active window.
 */
public class MessageManager {

  public static void showMessageDialog(String title, String msg) {
    show(title, msg, JOptionPane.INFORMATION_MESSAGE);
  }

  public static void showWarningDialog(String title, String msg) {
    show(title, msg, JOptionPane.WARNING_MESSAGE);
  }

  /** The flag asks for a modal box; every box here is modal. */
  public static void showErrorDialog(String title, String msg, boolean modal) {
    show(title, msg, JOptionPane.ERROR_MESSAGE);
  }

  private static void show(String title, String msg, int type) {
    JOptionPane.showMessageDialog(
        KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), msg, title, type);
  }
}
