// Stand-in for Borland dbSwing (not served by any registry): a check box bound to a boolean DataSet column.
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;

public class JdbCheckBox extends javax.swing.JCheckBox {

  private final DBDataBinder binder = new DBDataBinder(v -> setSelected(Boolean.TRUE.equals(v)));

  public JdbCheckBox() {
    addItemListener(e -> {
      if (!binder.isUpdating()) {
        binder.setValue(isSelected());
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
