package com.galdenix.lib.dx;

import com.borland.dx.dataset.CalcType;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One database table in memory: its columns, its rows as loaded, and saving the changes back by
 * the key columns.
 */
public class BTable {

  protected BDM bdm;
  protected TableDataSet dataset;
  protected boolean bypass;
  protected String orderBy;
  private final String tableName;
  private final String[] keyColumns;
  private String transCode;
  private String lastFilter;
  private Object[] lastParams;
  private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

  public BTable(BDM bdm, String tableName, String keyColumns) {
    this.bdm = bdm;
    this.tableName = tableName;
    this.keyColumns = keyColumns.split("\\s*,\\s*");
  }

  public void createDataSet(com.borland.dx.dataset.Column[] cols) {
    dataset = new TableDataSet();
    dataset.setColumns(cols);
    dataset.setTableName(tableName);
    for (String key : keyColumns) {
      dataset.setRowId(key.trim(), true);
    }
  }

  /** The site's own extra columns for this table; this installation has none. */
  public Column[] addAdditionalColumn(Column[] cols) {
    return cols;
  }

  public DataSet getDataSet() {
    return dataset;
  }

  public String getTableName() {
    return tableName;
  }

  public void setOrderBy(String orderBy) {
    this.orderBy = orderBy;
  }

  public void setTransCode(String transCode) {
    this.transCode = transCode;
  }

  public void setBypass(boolean bypass) {
    this.bypass = bypass;
  }

  public void Load() throws Exception {
    Load(null, orderBy);
  }

  public void Load(String filter) throws Exception {
    Load(filter, orderBy);
  }

  public void Load(String filter, String orderBy) throws Exception {
    load(filter, orderBy, new Object[0]);
  }

  /** Loads the rows whose first key column holds the id. */
  public void LoadID(String id) throws Exception {
    load(keyColumns[0] + "=?", orderBy, new Object[]{id});
  }

  private void load(String filter, String order, Object[] params) throws SQLException {
    StringBuilder cols = new StringBuilder();
    for (com.borland.dx.dataset.Column c : dataset.getColumns()) {
      if (c.isResolvable() && c.getCalcType() != CalcType.CALC) {
        cols.append(cols.length() > 0 ? ", " : "").append(c.getColumnName());
      }
    }
    StringBuffer sql = new StringBuffer("SELECT " + cols + " FROM " + tableName);
    JBSQL.setWHERE(sql, filter == null ? null : new StringBuffer(filter));
    JBSQL.setORDERBY(sql, order);
    try (PreparedStatement ps = bdm.getDatabase().getJdbcConnection().prepareStatement(sql.toString())) {
      for (int i = 0; i < params.length; i++) {
        ps.setObject(i + 1, params[i]);
      }
      try (ResultSet rs = ps.executeQuery()) {
        dataset.open();
        dataset.load(rs);
      }
    }
    lastFilter = filter;
    lastParams = params;
  }

  /** Starts a new row. */
  public void New() {
    dataset.open();
    dataset.insertRow(false);
  }

  /**
   * Saves the inserted, changed and deleted rows (a key "AUTO" gets the next number of the
   * transaction code, when one is set), then loads the table again as it was last
   * loaded, so that values the database fills in are seen.
   */
  public void saveChanges() throws Exception {
    dataset.post();
    for (int i = 0; transCode != null && i < dataset.getRowCount(); i++) {
      dataset.goToRow(i);
      if ("AUTO".equalsIgnoreCase(dataset.getString(keyColumns[0]))) {
        dataset.setString(keyColumns[0], new FTransNoGet(bdm, transCode).getNewNo());
        dataset.post();
      }
    }
    bdm.getDatabase().saveChanges(dataset);
    refreshAfterSave();
  }

  void refreshAfterSave() throws SQLException {
    if (lastParams != null) {
      load(lastFilter, orderBy, lastParams);
    }
  }

  void markAllInserted() {
    dataset.markAllInserted();
  }

  List<String> keyColumns() {
    List<String> list = new ArrayList<>();
    for (String k : keyColumns) {
      list.add(k);
    }
    return list;
  }

  /** The value of resultColumn in the first row whose keyColumn holds keyValue, or null. */
  public String find(String keyColumn, String keyValue, String resultColumn) {
    Variant v = new Variant(Variant.STRING);
    v.setString(keyValue);
    return find(keyColumn, v, resultColumn);
  }

  public String find(String keyColumn, Variant keyValue, String resultColumn) {
    if (dataset == null || keyValue.isNull()) {
      return null;
    }
    DataRow key = new DataRow(dataset, keyColumn);
    key.setVariant(keyColumn, keyValue);
    DataRow result = new DataRow(dataset, resultColumn);
    if (dataset.lookup(key, result, com.borland.dx.dataset.Locate.FIRST)) {
      return result.isNull(resultColumn) ? null : result.getString(resultColumn);
    }
    return null;
  }

  public String getString(String column) {
    return dataset.getString(column);
  }

  public void setString(String column, String value) {
    dataset.setString(column, value);
  }

  public BigDecimal getBigDecimal(String column) {
    return dataset.getBigDecimal(column);
  }

  public void setBigDecimal(String column, BigDecimal value) {
    dataset.setBigDecimal(column, value);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    pcs.addPropertyChangeListener(listener);
  }

  public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
    pcs.addPropertyChangeListener(property, listener);
  }

  public void firePropertyChange(String property, Object oldValue, Object newValue) {
    pcs.firePropertyChange(property, oldValue, newValue);
  }

  /** A table's own rule before a column changes; true when the column is one it handles. */
  protected boolean handleValidate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
    return false;
  }

  /** A table's own rule after a column changed; true when the column is one it handles. */
  protected boolean handleColumnChanged(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
    return false;
  }
}
