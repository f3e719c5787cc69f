package com.galdenix.bee.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.slf4j.Logger;

/**
 * Message and question dialogs.
 */
public class UIMgr {

  /** Shows the message with the error's text; the error goes to the log when a logger is given. */
  public static void showErrorDialog(String message, Exception ex, Component parent, Logger logger) {
    if (logger != null) {
      logger.error(message, ex);
    }
    JOptionPane.showMessageDialog(parent, message + "\n" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
  }

  public static void showErrorDialog(String message) {
    JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
  }

  public static void showMessageDialog(String message, Component parent) {
    JOptionPane.showMessageDialog(parent, message);
  }

  public static int YesNo(String question) {
    return JOptionPane.showConfirmDialog(null, question, "Konfirmasi", JOptionPane.YES_NO_OPTION);
  }
}
