// Stand-in for Borland DataExpress (not served by any registry): a cursor over the rows of a StorageDataSet,
// with its own filter and sort, editing (a changed or inserted row is held until post), and events.
package com.borland.dx.dataset;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TooManyListenersException;

public abstract class DataSet extends ReadWriteRow {

  StorageDataSet storage;
  List<RowData> visible = new ArrayList<>();
  int current;
  boolean opened;
  boolean eventsEnabled = true;
  RowFilterListener rowFilter;
  SortDescriptor sort;
  final List<DataChangeListener> dataChangeListeners = new ArrayList<>();
  final List<NavigationListener> navigationListeners = new ArrayList<>();

  private RowData pending;
  private Object[] pendingBefore;
  private boolean pendingInsert;
  private boolean emptied;

  @Override
  public Column[] getColumns() {
    // a view not yet given its storage has no columns
    return storage == null ? new Column[0] : storage.columns.toArray(new Column[0]);
  }

  public StorageDataSet getStorageDataSet() {
    return storage;
  }

  RowData currentRow() {
    return current >= 0 && current < visible.size() ? visible.get(current) : null;
  }

  @Override
  protected Object getValueAt(int ordinal) {
    RowData row = currentRow();
    return row == null || ordinal >= row.values.length ? null : row.values[ordinal];
  }

  @Override
  protected void putValue(int ordinal, Object value) {
    if (currentRow() == null) {
      insertRow(false);
    }
    RowData row = currentRow();
    Column column = storage.columns.get(ordinal);
    if (value instanceof java.math.BigDecimal && column.getScale() >= 0) {
      value = ((java.math.BigDecimal) value).setScale(column.getScale(), java.math.RoundingMode.HALF_UP);
    }
    Variant variant = new Variant(column.getDataType(), value);
    boolean calc = column.getCalcType() == CalcType.CALC;
    if (!calc) {
      for (ColumnChangeListener l : new ArrayList<>(storage.columnChangeListeners)) {
        try {
          l.validate(this, column, variant);
        } catch (RuntimeException ex) {
          throw ex;
        } catch (Exception ex) {
          throw new DataSetException(ex.getMessage());
        }
      }
    }
    if (pending != row) {
      post();
      pending = row;
      pendingBefore = row.values.clone();
      pendingInsert = false;
    }
    row.widen(storage.columns.size());
    row.values[ordinal] = variant.getObject();
    if (!calc) {
      // A column's change listeners are not entered again while they run for that column.
      if (storage.changing.add(column)) {
        try {
          for (ColumnChangeListener l : new ArrayList<>(storage.columnChangeListeners)) {
            l.changed(this, column, variant);
          }
        } finally {
          storage.changing.remove(column);
        }
      }
      storage.calc(row, false);
    }
    if (eventsEnabled) {
      for (DataChangeListener l : new ArrayList<>(dataChangeListeners)) {
        l.dataChanged(new DataChangeEvent(this, DataChangeEvent.ROW_CHANGED, current));
      }
    }
  }

  /** The value of a column in a visible row, without moving the cursor (read by grids). */
  public void getVariant(int ordinal, int row, Variant value) {
    RowData data = row >= 0 && row < visible.size() ? visible.get(row) : null;
    value.setObject(data == null || ordinal >= data.values.length ? null : data.values[ordinal]);
  }

  public boolean open() {
    if (opened) {
      return false;
    }
    opened = true;
    refilter();
    return true;
  }

  public void close() {
    post();
    opened = false;
  }

  public boolean isOpen() {
    return opened;
  }

  public int getRowCount() {
    return visible.size();
  }

  public int rowCount() {
    return visible.size();
  }

  public int getRow() {
    return current;
  }

  public boolean isEmpty() {
    return visible.isEmpty();
  }

  public boolean goToRow(int row) {
    if (row < 0 || row >= visible.size()) {
      return false;
    }
    if (row != current || pending != null) {
      post();
      if (row >= visible.size()) {
        return false;
      }
      current = row;
      fireNavigated();
    }
    return true;
  }

  public boolean first() {
    return goToRow(0);
  }

  public boolean last() {
    return goToRow(visible.size() - 1);
  }

  public boolean next() {
    return goToRow(current + 1);
  }

  public void enableDataSetEvents(boolean enable) {
    eventsEnabled = enable;
  }

  /** Starts a new row, held until post. */
  public void insertRow(boolean before) {
    post();
    RowData row = new RowData(storage.columns.size(), RowData.INSERTED);
    int at = visible.isEmpty() ? 0 : (before ? current : current + 1);
    storage.rows.add(row);
    visible.add(at, row);
    current = at;
    pending = row;
    pendingBefore = null;
    pendingInsert = true;
    storage.calc(row, false);
    fireDataChanged(new DataChangeEvent(this, DataChangeEvent.ROW_ADDED, at));
    fireNavigated();
  }

  /** Adds a posted row with the values of the given row. */
  public void addRow(ReadRow values) {
    post();
    RowData row = new RowData(storage.columns.size(), RowData.INSERTED);
    storage.rows.add(row);
    visible.add(row);
    int keep = current;
    current = visible.size() - 1;
    values.copyTo(new RowWriter(row));
    storage.calc(row, true);
    storage.rowsChanged(this);
    current = Math.max(0, Math.min(keep, visible.size() - 1));
    fireDataChanged(new DataChangeEvent(this, DataChangeEvent.ROW_ADDED, visible.indexOf(row)));
  }

  /** Posts the row being edited or inserted: postRow listeners first; one of them may empty it. */
  public void post() {
    if (pending == null) {
      return;
    }
    RowData row = pending;
    DataChangeEvent event = new DataChangeEvent(this,
        pendingInsert ? DataChangeEvent.ROW_ADDED : DataChangeEvent.ROW_CHANGED, visible.indexOf(row));
    emptied = false;
    for (DataChangeListener l : new ArrayList<>(storage.dataChangeListeners)) {
      try {
        l.postRow(event);
      } catch (RuntimeException ex) {
        throw ex;
      } catch (Exception ex) {
        throw new DataSetException(ex.getMessage());
      }
      if (emptied || pending != row) {
        return;
      }
    }
    pending = null;
    if (!pendingInsert && row.status == RowData.LOADED) {
      row.original = pendingBefore;
      row.status = RowData.UPDATED;
    }
    storage.calc(row, true);
    storage.rowsChanged(this);
    current = Math.max(0, Math.min(visible.indexOf(row) < 0 ? current : visible.indexOf(row), visible.size() - 1));
    fireDataChanged(new DataChangeEvent(this, DataChangeEvent.ROW_CHANGED, current));
  }

  /** Drops the edits of the row being edited; a row being inserted goes. */
  public void cancel() {
    if (pending == null) {
      return;
    }
    RowData row = pending;
    pending = null;
    if (pendingInsert) {
      removeRow(row);
    } else {
      row.values = pendingBefore;
      fireDataChanged(new DataChangeEvent(this, DataChangeEvent.ROW_CHANGED, current));
    }
  }

  public void cancelOperation() {
    cancel();
  }

  /** Removes the current row; a stored row is deleted from the database when changes are saved. */
  public void deleteRow() {
    RowData row = currentRow();
    if (row == null) {
      return;
    }
    if (pending == row) {
      pending = null;
      if (row.status == RowData.LOADED && pendingBefore != null) {
        row.values = pendingBefore;
      }
    }
    if (row.status != RowData.INSERTED) {
      storage.deleted.add(row);
    }
    removeRow(row);
  }

  public void deleteAllRows() {
    post();
    while (!visible.isEmpty()) {
      current = 0;
      deleteRow();
    }
  }

  /** Removes the current row without deleting it from the database. */
  public void emptyRow() {
    RowData row = currentRow();
    if (row == null) {
      return;
    }
    if (pending == row) {
      pending = null;
      emptied = true;
    }
    removeRow(row);
  }

  public void emptyAllRows() {
    pending = null;
    storage.rows.clear();
    storage.rowsChanged(null);
    fireDataChanged(new DataChangeEvent(this, DataChangeEvent.DATA_CHANGED, 0));
  }

  private void removeRow(RowData row) {
    int at = visible.indexOf(row);
    storage.rows.remove(row);
    storage.rowsChanged(null);
    current = Math.max(0, Math.min(current, visible.size() - 1));
    fireDataChanged(new DataChangeEvent(this, DataChangeEvent.ROW_DELETED, at));
    fireNavigated();
  }

  /** Moves to the row whose values match those of the given row's columns. */
  public boolean locate(ReadRow values, int options) {
    post();
    // Only NEXT and CASE_INSENSITIVE are read from options, so PRIOR, FIRST and LAST have no
    // effect and the search always runs forward. In DataExpress, PRIOR searches backward from the
    // current row.
    int start = (options & Locate.NEXT) != 0 ? current + 1 : 0;
    for (int i = start; i < visible.size(); i++) {
      if (matches(visible.get(i), values, (options & Locate.CASE_INSENSITIVE) != 0)) {
        goToRow(i);
        return true;
      }
    }
    return false;
  }

  /** Finds the row whose values match, without moving, and copies it into result. */
  public boolean lookup(ReadRow values, DataRow result, int options) {
    for (RowData row : visible) {
      if (matches(row, values, (options & Locate.CASE_INSENSITIVE) != 0)) {
        new RowReader(storage, row).copyTo(result);
        return true;
      }
    }
    return false;
  }

  private boolean matches(RowData row, ReadRow values, boolean ignoreCase) {
    Column[] cols = values.getColumns();
    for (int i = 0; i < cols.length; i++) {
      int j = storage.findOrdinal(cols[i].getColumnName());
      Object a = j < row.values.length ? row.values[j] : null;
      Object b = Variant.convert(values.getValueAt(i), storage.columns.get(j).getDataType());
      if (a == null || b == null) {
        if (a != b) {
          return false;
        }
      } else if (a instanceof String && ignoreCase) {
        if (!((String) a).equalsIgnoreCase((String) b)) {
          return false;
        }
      } else if (a instanceof java.math.BigDecimal) {
        if (((java.math.BigDecimal) a).compareTo((java.math.BigDecimal) b) != 0) {
          return false;
        }
      } else if (!a.equals(b)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Keeps only the last filter given, and a second call replaces the first without throwing.
   * DataExpress allows one RowFilterListener and throws TooManyListenersException when another is
   * added.
   */
  public void addRowFilterListener(RowFilterListener listener) throws TooManyListenersException {
    rowFilter = listener;
  }

  public void setSort(SortDescriptor sort) {
    this.sort = sort;
    refilter();
  }

  /** Builds the visible rows again from the storage, through the filter and the sort. */
  public void refilter() {
    RowData keep = currentRow();
    List<RowData> rows = new ArrayList<>();
    for (RowData row : storage.rows) {
      if (rowFilter == null || row == pending) {
        rows.add(row);
        continue;
      }
      RowFilterResponse response = new RowFilterResponse();
      rowFilter.filterRow(new RowReader(storage, row), response);
      if (response.added) {
        rows.add(row);
      }
    }
    if (sort != null) {
      rows.sort(comparator());
    }
    visible = rows;
    int at = keep == null ? -1 : visible.indexOf(keep);
    current = at >= 0 ? at : Math.max(0, Math.min(current, visible.size() - 1));
    fireDataChanged(new DataChangeEvent(this, DataChangeEvent.DATA_CHANGED, 0));
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private Comparator<RowData> comparator() {
    String[] keys = sort.getKeys();
    return (a, b) -> {
      for (int k = 0; k < keys.length; k++) {
        int i = storage.ordinal(keys[k]);
        Object x = i < a.values.length ? a.values[i] : null;
        Object y = i < b.values.length ? b.values[i] : null;
        int c;
        if (x == null || y == null) {
          c = x == null ? (y == null ? 0 : -1) : 1;
        } else if (x instanceof String && sort.isCaseInsensitive()) {
          c = ((String) x).compareToIgnoreCase((String) y);
        } else {
          c = ((Comparable) x).compareTo(y);
        }
        if (c != 0) {
          return sort.isDescending(k) ? -c : c;
        }
      }
      return 0;
    };
  }

  public void addDataChangeListener(DataChangeListener listener) throws TooManyListenersException {
    storage.dataChangeListeners.add(listener);
  }

  /** A listener of this view alone (the UI), told of every change. */
  public void addViewListener(DataChangeListener listener) {
    dataChangeListeners.add(listener);
  }

  public void addNavigationListener(NavigationListener listener) {
    navigationListeners.add(listener);
  }

  void fireDataChanged(DataChangeEvent event) {
    if (!eventsEnabled) {
      return;
    }
    List<DataChangeListener> all = new ArrayList<>(dataChangeListeners);
    if (event.getID() != DataChangeEvent.DATA_CHANGED) {
      all.addAll(storage.dataChangeListeners);
    }
    for (DataChangeListener l : all) {
      l.dataChanged(event);
    }
  }

  void fireNavigated() {
    if (!eventsEnabled) {
      return;
    }
    for (NavigationListener l : new ArrayList<>(navigationListeners)) {
      l.navigated(new NavigationEvent(this));
    }
  }

  /** Read access to a stored row. */
  static class RowReader extends ReadRow {

    private final StorageDataSet storage;
    private final RowData row;

    RowReader(StorageDataSet storage, RowData row) {
      this.storage = storage;
      this.row = row;
    }

    @Override
    public Column[] getColumns() {
      return storage.getColumns();
    }

    @Override
    protected Object getValueAt(int ordinal) {
      return ordinal < row.values.length ? row.values[ordinal] : null;
    }
  }

  /** Write access to a stored row, without events. */
  class RowWriter extends ReadWriteRow {

    private final RowData row;

    RowWriter(RowData row) {
      this.row = row;
    }

    @Override
    public Column[] getColumns() {
      return storage.getColumns();
    }

    @Override
    protected Object getValueAt(int ordinal) {
      return ordinal < row.values.length ? row.values[ordinal] : null;
    }

    @Override
    protected void putValue(int ordinal, Object value) {
      row.widen(storage.columns.size());
      row.values[ordinal] = Variant.convert(value, storage.columns.get(ordinal).getDataType());
    }
  }
}
