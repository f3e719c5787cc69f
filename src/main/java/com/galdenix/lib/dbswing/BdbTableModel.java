/*
 * Keeps a list of the ordinals of the DataSet's visible columns, so a grid column index maps to a
 * DataSet column index. Reads fetch by ordinal and row without moving the cursor; writes move the
 * cursor to the edited row and set the value by column name. The list is taken at construction and
 * again only when updateColumns is called, so a caller can check isColumnsChanged after changing
 * visibility.
 */
package com.galdenix.lib.dbswing;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over the visible columns of a DataSet; an edited cell is written to that row.
 */
public class BdbTableModel extends AbstractTableModel {

  protected DataSet dataSet;
  /**
   * Maps a view column to a data column: with columns 0 and 2 visible, view column 1 is data
   * column 2.
   */
  private List<Integer> ordinals = new ArrayList<>();

  /**
   * Leaves dataSet null, so the grid shows no rows and no columns until dataSet is set and
   * updateColumns is called.
   */
  public BdbTableModel() {
  }

  public BdbTableModel(DataSet dataSet) {
    this.dataSet = dataSet;
    updateColumns();
  }

  public DataSet getDataSet() {
    return dataSet;
  }

  /** Takes the visible columns again (after a Column.setVisible). */
  public void updateColumns() {
    ordinals = visibleOrdinals();
    // Makes the JTable rebuild its columns from the new count and captions.
    fireTableStructureChanged();
  }

  /** Whether the data set's visible columns are other than those the model took. */
  public boolean isColumnsChanged() {
    return !ordinals.equals(visibleOrdinals());
  }

  private List<Integer> visibleOrdinals() {
    List<Integer> list = new ArrayList<>();
    if (dataSet != null) {
      Column[] cols = dataSet.getColumns();
      for (int i = 0; i < cols.length; i++) {
        // A column is taken when getVisible returns anything but 0.
        if (cols[i].getVisible() != 0) {
          list.add(i);
        }
      }
    }
    return list;
  }

  public Column getDataColumn(int columnIndex) {
    return dataSet.getColumns()[ordinals.get(columnIndex)];
  }

  public int getRowCount() {
    return dataSet == null ? 0 : dataSet.getRowCount();
  }

  public int getColumnCount() {
    return ordinals.size();
  }

  @Override
  public String getColumnName(int column) {
    return getDataColumn(column).getCaption();
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    // The class lets the JTable pick its renderer, such as a check box for BOOLEAN; other types
    // fall back to Object.
    switch (getDataColumn(columnIndex).getDataType()) {
      case Variant.BOOLEAN:
        return Boolean.class;
      case Variant.SHORT:
        return Short.class;
      case Variant.INT:
        return Integer.class;
      case Variant.LONG:
        return Long.class;
      case Variant.BIGDECIMAL:
        return java.math.BigDecimal.class;
      default:
        return Object.class;
    }
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    Variant v = new Variant();
    dataSet.getVariant(ordinals.get(columnIndex), rowIndex, v);
    return v.getObject();
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return getDataColumn(columnIndex).isEditable();
  }

  @Override
  public void setValueAt(Object value, int rowIndex, int columnIndex) {
    // A row being typed stays unposted while its cells are typed.
    if (rowIndex != dataSet.getRow()) {
      dataSet.goToRow(rowIndex);
    }
    // An empty string is stored as null, so clearing a cell empties the column instead of writing
    // "".
    Variant v = new Variant();
    v.setObject(value instanceof String && ((String) value).length() == 0 ? null : value);
    dataSet.setVariant(getDataColumn(columnIndex).getColumnName(), v);
  }
}
