// Stand-in for Borland DataExpress (not served by any registry): a StorageDataSet filled by a query when opened.
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.StorageDataSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class QueryDataSet extends StorageDataSet {

  private QueryDescriptor query;
  private boolean executed;

  public void setQuery(QueryDescriptor query) {
    this.query = query;
    executed = false;
  }

  @Override
  public boolean open() {
    boolean opened = super.open();
    // Runs the query on first open whatever executeOnOpen was, since this stub's QueryDescriptor
    // drops that flag; DataExpress honours it.
    if (!executed && query != null) {
      executeQuery();
    }
    return opened;
  }

  public void executeQuery() {
    try (Statement st = query.getDatabase().getJdbcConnection().createStatement();
         ResultSet rs = st.executeQuery(query.getQueryString())) {
      load(rs);
      executed = true;
    } catch (SQLException ex) {
      throw new DataSetException(ex.getMessage());
    }
  }

  public void refresh() {
    executeQuery();
  }

  public void saveChanges() {
    query.getDatabase().saveChanges(this);
  }
}
