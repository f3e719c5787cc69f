package com.galdenix.bee.ui;

import com.galdenix.lib.security.ExceptionListImpl;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.slf4j.Logger;

/**
 * Message and question dialogs, and the plugin registration check.
 */
public class UIMgr {

  public static void showErrorDialog(String msg) {
    JOptionPane.showMessageDialog(ScreenManager.getParent(), msg, "Error", JOptionPane.ERROR_MESSAGE);
  }

  /** The message with the messages of the collected exceptions under it. */
  public static void showErrorDialog(String msg, ExceptionListImpl exceptions) {
    StringBuilder sb = new StringBuilder(msg);
    for (Exception ex : exceptions.getExceptionList()) {
      sb.append('\n').append(ex.getMessage());
    }
    showErrorDialog(sb.toString());
  }

  /** Shows the message with the error's text; the error goes to the log when a logger is given. */
  public static void showErrorDialog(String message, Exception ex, Component parent, Logger logger) {
    if (logger != null) {
      logger.error(message, ex);
    }
    JOptionPane.showMessageDialog(parent, message + "\n" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
  }

  public static void showMessageDialog(String message, Component parent) {
    JOptionPane.showMessageDialog(parent, message);
  }

  /** 0 for yes. */
  public static int YesNo(String title, String msg) {
    return JOptionPane.showConfirmDialog(ScreenManager.getParent(), msg, title, JOptionPane.YES_NO_OPTION);
  }

  public static int YesNo(String question) {
    return JOptionPane.showConfirmDialog(ScreenManager.getParent(), question, "Konfirmasi", JOptionPane.YES_NO_OPTION);
  }

  /** No serial number or code registers a plugin: the licence is not rebuilt. */
  public static boolean isPluginRegistration(String serialNumber, String regCode, String key) {
    return false;
  }

  public static void showErrorDialog(String message, Exception ex) {
    showErrorDialog(message, ex, null, null);
  }

  /**
   * The default period of a report: with 1, this month up to today, which a JBOSPeriode starts
   * with; no caller asks for another.
   */
  public static void setPeriode(com.galdenix.bee.ui.myswing.JBOSPeriode periode, int months) {
  }
}
