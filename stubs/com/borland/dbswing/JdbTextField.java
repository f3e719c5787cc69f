// Stand-in for Borland dbSwing (not served by any registry): a text field bound to a DataSet column;
// the typed text is written back on Enter and when the field loses the focus.
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;

public class JdbTextField extends javax.swing.JTextField {

  protected final DBDataBinder binder = new DBDataBinder(v -> setText(v == null ? "" : v.toString()));

  public JdbTextField() {
    addActionListener(e -> commit());
    addFocusListener(new java.awt.event.FocusAdapter() {
      @Override
      public void focusLost(java.awt.event.FocusEvent e) {
        commit();
      }
    });
  }

  private void commit() {
    String text = getText();
    binder.setValue(text == null || text.length() == 0 ? null : text);
  }

  public void setDataSet(DataSet dataSet) {
    binder.setDataSet(dataSet);
  }

  public DataSet getDataSet() {
    return binder.getDataSet();
  }

  public void setColumnName(String columnName) {
    binder.setColumnName(columnName);
  }
}
