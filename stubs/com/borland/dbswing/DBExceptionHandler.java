// Stand-in for Borland dbswing's DBExceptionHandler (not served by any registry): shows an error met while editing a data set.
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class DBExceptionHandler {

  /** A message box beside the component; without a screen, the message goes to standard error. */
  public static void handleException(DataSet dataSet, Component component, Exception ex) {
    if (GraphicsEnvironment.isHeadless()) {
      System.err.println(ex.getMessage());
    } else {
      JOptionPane.showMessageDialog(component, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
  }
}
