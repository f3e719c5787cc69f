// Stand-in for Borland DataExpress (not served by any registry): a free row with some or all columns of a data set.
package com.borland.dx.dataset;

public class DataRow extends ReadWriteRow {

  private final Column[] columns;
  private final Object[] values;

  public DataRow(DataSet dataSet) {
    this.columns = dataSet.getColumns();
    this.values = new Object[columns.length];
  }

  public DataRow(DataSet dataSet, String columnName) {
    this(dataSet, new String[]{columnName});
  }

  public DataRow(DataSet dataSet, String[] columnNames) {
    this.columns = new Column[columnNames.length];
    for (int i = 0; i < columnNames.length; i++) {
      columns[i] = dataSet.getColumn(columnNames[i]);
    }
    this.values = new Object[columns.length];
  }

  @Override
  public Column[] getColumns() {
    return columns;
  }

  @Override
  protected Object getValueAt(int ordinal) {
    return values[ordinal];
  }

  @Override
  protected void putValue(int ordinal, Object value) {
    values[ordinal] = value;
  }
}
