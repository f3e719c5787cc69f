// Stand-in for Borland dbSwing (not served by any registry): a text area bound to a DataSet column;
// the text is written back when the area loses the focus.
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;

public class JdbTextArea extends javax.swing.JTextArea {

  private final DBDataBinder binder = new DBDataBinder(v -> setText(v == null ? "" : v.toString()));

  public JdbTextArea() {
    addFocusListener(new java.awt.event.FocusAdapter() {
      @Override
      public void focusLost(java.awt.event.FocusEvent e) {
        binder.setValue(getText().length() == 0 ? null : getText());
      }
    });
  }

  public void setDataSet(DataSet dataSet) {
    binder.setDataSet(dataSet);
  }

  public void setColumnName(String columnName) {
    binder.setColumnName(columnName);
  }
}
