// Stand-in for Borland DataExpress (not served by any registry): a JDBC connection, and saving the changed rows
// of data sets back to their tables (deletes, updates and inserts, found by the key columns).
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.CalcType;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Database {

  private ConnectionDescriptor descriptor;
  private Connection connection;

  public void setConnection(ConnectionDescriptor descriptor) {
    this.descriptor = descriptor;
  }

  public synchronized Connection getJdbcConnection() {
    try {
      if (connection == null || connection.isClosed()) {
        connection = DriverManager.getConnection(descriptor.getConnectionURL(), descriptor.getUserName(),
            descriptor.getPassword());
      }
      return connection;
    } catch (SQLException ex) {
      throw new DataSetException(ex.getMessage());
    }
  }

  public void saveChanges(DataSet dataSet) {
    saveChanges(new DataSet[]{dataSet}, true);
  }

  /** Saves the data sets in the order given; with doTransactions, all in one transaction. */
  public void saveChanges(DataSet[] dataSets, boolean doTransactions) {
    Connection con = getJdbcConnection();
    try {
      boolean auto = con.getAutoCommit();
      if (doTransactions) {
        con.setAutoCommit(false);
      }
      try {
        for (DataSet ds : dataSets) {
          ds.post();
        }
        for (int i = dataSets.length - 1; i >= 0; i--) {
          resolveDeletes(con, dataSets[i].getStorageDataSet());
        }
        for (DataSet ds : dataSets) {
          resolveUpdatesAndInserts(con, ds.getStorageDataSet());
        }
        if (doTransactions) {
          con.commit();
        }
      } catch (SQLException | RuntimeException ex) {
        if (doTransactions) {
          con.rollback();
        }
        throw ex;
      } finally {
        if (doTransactions) {
          con.setAutoCommit(auto);
        }
      }
      if (doTransactions) {
        for (DataSet ds : dataSets) {
          ds.getStorageDataSet().resetPendingStatus(true);
        }
      }
    } catch (SQLException ex) {
      throw new DataSetException(ex.getMessage());
    }
  }

  private static List<Column> stored(StorageDataSet ds) {
    List<Column> list = new ArrayList<>();
    for (Column c : ds.getColumns()) {
      if (c.isResolvable() && c.getCalcType() != CalcType.CALC) {
        list.add(c);
      }
    }
    return list;
  }

  private static List<Column> keys(StorageDataSet ds) {
    List<Column> list = new ArrayList<>();
    for (Column c : ds.getColumns()) {
      if (c.isRowId()) {
        list.add(c);
      }
    }
    return list.isEmpty() ? stored(ds) : list;
  }

  private static String where(List<Column> keys) {
    StringBuilder sb = new StringBuilder(" WHERE ");
    for (int i = 0; i < keys.size(); i++) {
      sb.append(i > 0 ? " AND " : "").append(keys.get(i).getColumnName()).append("=?");
    }
    return sb.toString();
  }

  private void resolveDeletes(Connection con, StorageDataSet ds) throws SQLException {
    List<Column> keys = keys(ds);
    for (ReadRow row : ds.getDeletedRows()) {
      try (PreparedStatement ps = con.prepareStatement("DELETE FROM " + ds.getTableName() + where(keys))) {
        bind(ps, 1, keys, row);
        ps.executeUpdate();
      }
    }
  }

  private void resolveUpdatesAndInserts(Connection con, StorageDataSet ds) throws SQLException {
    List<Column> keys = keys(ds);
    List<Column> cols = stored(ds);
    for (ReadRow[] pair : ds.getUpdatedRows()) {
      StringBuilder sql = new StringBuilder("UPDATE " + ds.getTableName() + " SET ");
      for (int i = 0; i < cols.size(); i++) {
        sql.append(i > 0 ? ", " : "").append(cols.get(i).getColumnName()).append("=?");
      }
      sql.append(where(keys));
      try (PreparedStatement ps = con.prepareStatement(sql.toString())) {
        int next = bind(ps, 1, cols, pair[0]);
        bind(ps, next, keys, pair[1]);
        ps.executeUpdate();
      }
    }
    for (ReadRow row : ds.getInsertedRows()) {
      List<Column> set = new ArrayList<>();
      for (Column c : cols) {
        if (!row.isNull(c.getColumnName())) {
          set.add(c);
        }
      }
      StringBuilder names = new StringBuilder();
      StringBuilder marks = new StringBuilder();
      for (int i = 0; i < set.size(); i++) {
        names.append(i > 0 ? ", " : "").append(set.get(i).getColumnName());
        marks.append(i > 0 ? ", " : "").append('?');
      }
      String sql = set.isEmpty() ? "INSERT INTO " + ds.getTableName() + " DEFAULT VALUES"
          : "INSERT INTO " + ds.getTableName() + " (" + names + ") VALUES (" + marks + ")";
      try (PreparedStatement ps = con.prepareStatement(sql)) {
        bind(ps, 1, set, row);
        ps.executeUpdate();
      }
    }
  }

  private static int bind(PreparedStatement ps, int index, List<Column> cols, ReadRow row) throws SQLException {
    for (Column c : cols) {
      String name = c.getColumnName();
      if (row.isNull(name)) {
        ps.setObject(index++, null);
      } else if (c.getDataType() == Variant.INPUTSTREAM) {
        InputStream in = row.getInputStream(name);
        ps.setBinaryStream(index++, in);
      } else {
        ps.setObject(index++, value(c.getDataType(), row, name));
      }
    }
    return index;
  }

  private static Object value(int type, ReadRow row, String name) {
    switch (type) {
      case Variant.SHORT:
        return row.getShort(name);
      case Variant.INT:
        return row.getInt(name);
      case Variant.LONG:
        return row.getLong(name);
      case Variant.BIGDECIMAL:
        return row.getBigDecimal(name);
      case Variant.BOOLEAN:
        return row.getBoolean(name);
      case Variant.DATE:
        return row.getDate(name);
      case Variant.TIME:
        return row.getTime(name);
      case Variant.TIMESTAMP:
        return row.getTimestamp(name);
      default:
        return row.getString(name);
    }
  }
}
