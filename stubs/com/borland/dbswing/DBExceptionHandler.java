// Stand-in for Borland dbSwing (not served by any registry): shows a data error to the user.
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;

public class DBExceptionHandler {

  public static void handleException(DataSet dataSet, java.awt.Component component, Exception ex) {
    if (java.awt.GraphicsEnvironment.isHeadless()) {
      System.err.println(ex.getMessage());
      return;
    }
    javax.swing.JOptionPane.showMessageDialog(component, ex.getMessage(), "Error",
        javax.swing.JOptionPane.ERROR_MESSAGE);
    if (component != null) {
      component.requestFocus();
    }
  }
}
