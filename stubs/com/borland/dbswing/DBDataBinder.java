// Stand-in for Borland dbSwing (not served by any registry): binds a component to one column of a DataSet's
// current row; the component is refreshed on navigation and data changes, and its edits are written back.
package com.borland.dbswing;

import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

public class DBDataBinder {

  private final java.util.function.Consumer<Object> show;
  private DataSet dataSet;
  private String columnName;
  private boolean updating;

  public DBDataBinder(java.util.function.Consumer<Object> show) {
    this.show = show;
  }

  public DataSet getDataSet() {
    return dataSet;
  }

  public void setDataSet(DataSet dataSet) {
    this.dataSet = dataSet;
    if (dataSet != null) {
      dataSet.addViewListener(new DataChangeListener() {
        public void dataChanged(DataChangeEvent event) {
          refresh();
        }

        public void postRow(DataChangeEvent event) {
        }
      });
      dataSet.addNavigationListener(e -> refresh());
    }
    refresh();
  }

  public String getColumnName() {
    return columnName;
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
    refresh();
  }

  boolean isBound() {
    return dataSet != null && columnName != null && dataSet.hasColumn(columnName) != null;
  }

  /** The column's value in the current row, or null. */
  public Object getValue() {
    if (!isBound() || dataSet.getRowCount() == 0) {
      return null;
    }
    Variant v = new Variant();
    dataSet.getVariant(columnName, v);
    return v.getObject();
  }

  /** Writes an edit back to the current row, unless it came from a refresh or leaves the value as it is. */
  public void setValue(Object value) {
    if (updating || !isBound() || java.util.Objects.equals(value, getValue())) {
      return;
    }
    updating = true;
    try {
      Variant v = new Variant();
      v.setObject(value);
      dataSet.setVariant(columnName, v);
    } finally {
      updating = false;
    }
  }

  public void refresh() {
    if (updating || !isBound()) {
      return;
    }
    updating = true;
    try {
      show.accept(getValue());
    } finally {
      updating = false;
    }
  }

  public boolean isUpdating() {
    return updating;
  }
}
