// Stand-in for Borland DataExpress (not served by any registry): the rows in memory, their columns and listeners,
// what changed since the last load or save, and loading from a JDBC result.
package com.borland.dx.dataset;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

public class StorageDataSet extends DataSet {

  final List<Column> columns = new ArrayList<>();
  final List<RowData> rows = new ArrayList<>();
  final List<RowData> deleted = new ArrayList<>();
  final List<ColumnChangeListener> columnChangeListeners = new ArrayList<>();
  final java.util.Set<Column> changing = new java.util.HashSet<>();
  final List<CalcFieldsListener> calcFieldsListeners = new ArrayList<>();
  final List<DataSet> views = new ArrayList<>();
  private String tableName;
  private int metaDataUpdate;

  public StorageDataSet() {
    storage = this;
  }

  public void setColumns(Column[] cols) {
    columns.clear();
    for (Column c : cols) {
      columns.add(c);
      if (c.storage == null) {
        c.storage = this;
      }
    }
  }

  /** A column was shown or hidden: this data set and its views tell their grids. */
  void columnsChanged() {
    fireDataChanged(new DataChangeEvent(this, DataChangeEvent.DATA_CHANGED, 0));
    for (DataSet view : views) {
      view.fireDataChanged(new DataChangeEvent(view, DataChangeEvent.DATA_CHANGED, 0));
    }
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public String getTableName() {
    return tableName;
  }

  public void setMetaDataUpdate(int metaDataUpdate) {
    this.metaDataUpdate = metaDataUpdate;
  }

  /** Marks a column as part of the key by which changed and deleted rows are found in the database. */
  public void setRowId(String columnName, boolean rowId) {
    getColumn(columnName).setRowId(rowId);
  }

  public void addColumnChangeListener(ColumnChangeListener listener) throws TooManyListenersException {
    columnChangeListeners.add(listener);
  }

  public void addCalcFieldsListener(CalcFieldsListener listener) throws TooManyListenersException {
    calcFieldsListeners.add(listener);
  }

  void calc(RowData row, boolean posted) {
    if (calcFieldsListeners.isEmpty()) {
      return;
    }
    row.widen(columns.size());
    DataRow calcRow = new DataRow(this);
    for (int i = 0; i < columns.size(); i++) {
      calcRow.putValue(i, row.values[i]);
    }
    for (CalcFieldsListener l : calcFieldsListeners) {
      l.calcFields(new RowReader(this, row), calcRow, posted);
    }
    for (int i = 0; i < columns.size(); i++) {
      if (columns.get(i).getCalcType() == CalcType.CALC) {
        row.values[i] = calcRow.getValueAt(i);
      }
    }
  }

  /** Rows were added, removed or changed: every view of this storage builds its visible rows again. */
  void rowsChanged(DataSet source) {
    if (source == null || source.rowFilter != null || source.sort != null || source != this) {
      refilterQuiet();
    }
    for (DataSet view : views) {
      if (view != source || view.rowFilter != null || view.sort != null) {
        view.refilter();
      }
    }
  }

  private void refilterQuiet() {
    boolean events = eventsEnabled;
    eventsEnabled = false;
    try {
      refilter();
    } finally {
      eventsEnabled = events;
    }
  }

  /** Replaces the rows with those of a JDBC result; columns it lacks are added with the result's types. */
  public void load(ResultSet rs) throws SQLException {
    ResultSetMetaData md = rs.getMetaData();
    int n = md.getColumnCount();
    int[] target = new int[n + 1];
    for (int i = 1; i <= n; i++) {
      String name = md.getColumnLabel(i);
      int j = findOrdinal(name);
      if (j < 0) {
        columns.add(new Column(name, name, variantType(md.getColumnType(i))));
        j = columns.size() - 1;
      }
      target[i] = j;
    }
    rows.clear();
    deleted.clear();
    while (rs.next()) {
      RowData row = new RowData(columns.size(), RowData.LOADED);
      for (int i = 1; i <= n; i++) {
        Column c = columns.get(target[i]);
        Object value = c.getDataType() == Variant.INPUTSTREAM ? rs.getBytes(i) : rs.getObject(i);
        row.values[target[i]] = Variant.convert(value, c.getDataType());
      }
      calc(row, true);
      rows.add(row);
    }
    current = 0;
    refilterQuiet();
    for (DataSet view : views) {
      view.refilter();
    }
    fireDataChanged(new DataChangeEvent(this, DataChangeEvent.DATA_CHANGED, 0));
    fireNavigated();
  }

  static int variantType(int sqlType) {
    switch (sqlType) {
      case Types.SMALLINT:
      case Types.TINYINT:
        return Variant.SHORT;
      case Types.INTEGER:
        return Variant.INT;
      case Types.BIGINT:
        return Variant.LONG;
      case Types.NUMERIC:
      case Types.DECIMAL:
      case Types.DOUBLE:
      case Types.FLOAT:
      case Types.REAL:
        return Variant.BIGDECIMAL;
      case Types.BOOLEAN:
      case Types.BIT:
        return Variant.BOOLEAN;
      case Types.DATE:
        return Variant.DATE;
      case Types.TIME:
        return Variant.TIME;
      case Types.TIMESTAMP:
      case Types.TIMESTAMP_WITH_TIMEZONE:
        return Variant.TIMESTAMP;
      case Types.BINARY:
      case Types.VARBINARY:
      case Types.LONGVARBINARY:
      case Types.BLOB:
        return Variant.INPUTSTREAM;
      default:
        return Variant.STRING;
    }
  }

  /** The rows added since the last load or save, as readable rows. */
  public List<ReadRow> getInsertedRows() {
    List<ReadRow> list = new ArrayList<>();
    for (RowData row : rows) {
      if (row.status == RowData.INSERTED) {
        list.add(new RowReader(this, row));
      }
    }
    return list;
  }

  /** The rows changed since the last load or save, with their values as loaded. */
  public List<ReadRow[]> getUpdatedRows() {
    List<ReadRow[]> list = new ArrayList<>();
    for (RowData row : rows) {
      if (row.status == RowData.UPDATED) {
        RowData before = new RowData(columns.size(), RowData.LOADED);
        before.values = row.original;
        list.add(new ReadRow[]{new RowReader(this, row), new RowReader(this, before)});
      }
    }
    return list;
  }

  /** The rows deleted since the last load or save, with their values as loaded. */
  public List<ReadRow> getDeletedRows() {
    List<ReadRow> list = new ArrayList<>();
    for (RowData row : deleted) {
      RowData before = new RowData(columns.size(), RowData.LOADED);
      before.values = row.original != null ? row.original : row.values;
      list.add(new RowReader(this, before));
    }
    return list;
  }

  /** Shows the rows deleted since the last load or save in the view. */
  public void getDeletedRows(DataSetView view) {
    StorageDataSet copy = new StorageDataSet();
    copy.setColumns(getColumns());
    for (RowData row : deleted) {
      RowData before = new RowData(columns.size(), RowData.LOADED);
      before.values = row.original != null ? row.original : row.values;
      copy.rows.add(before);
    }
    copy.open();
    view.setStorageDataSet(copy);
    view.open();
  }

  /** Every row counts as added, to be inserted again when changes are saved. */
  public void markAllInserted() {
    for (RowData row : rows) {
      row.status = RowData.INSERTED;
      row.original = null;
    }
  }

  /** After a save: every row counts as loaded again. */
  public void resetPendingStatus(boolean resolved) {
    if (!resolved) {
      return;
    }
    for (RowData row : rows) {
      row.status = RowData.LOADED;
      row.original = null;
    }
    deleted.clear();
  }
}
