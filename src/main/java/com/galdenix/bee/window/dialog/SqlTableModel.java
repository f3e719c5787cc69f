/*
 * Runs a query once, in the constructor, binding the given values to its placeholders in order,
 * and copies every row into a table model whose headers are the query's column labels. Any failure
 * is rethrown as an IllegalStateException, and no cell can be edited.
 */
package com.galdenix.bee.window.dialog;

import com.galdenix.lib.dx.BDM;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Vector;
import javax.swing.table.DefaultTableModel;

/**
 * The rows of a query with parameters, read-only, for the POS's list dialogs.
 */
public class SqlTableModel extends DefaultTableModel {

  public SqlTableModel(String sql, Object... params) {
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection()
        .prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) {
        // JDBC parameters are numbered from 1, so params[0] fills the first question mark.
        ps.setObject(i + 1, params[i]);
      }
      try (ResultSet rs = ps.executeQuery()) {
        ResultSetMetaData md = rs.getMetaData();
        Vector<String> names = new Vector<>();
        for (int i = 1; i <= md.getColumnCount(); i++) {
          // The label is used rather than the name so that an alias such as "Bill No" becomes the
          // header.
          names.add(md.getColumnLabel(i));
        }
        Vector<Vector<Object>> rows = new Vector<>();
        while (rs.next()) {
          Vector<Object> row = new Vector<>();
          for (int i = 1; i <= md.getColumnCount(); i++) {
            row.add(rs.getObject(i));
          }
          rows.add(row);
        }
        setDataVector(rows, names);
      }
    } catch (Exception ex) {
      throw new IllegalStateException(ex);
    }
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return false;
  }
}
