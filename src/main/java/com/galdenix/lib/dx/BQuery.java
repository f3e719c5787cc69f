/*
 * Runs the sql text set by setSQL on the shared database and keeps its rows in one QueryDataSet,
 * which callers read through getDataSet. Each open discards the previous result and queries again.
 * A subclass can override getLoadOption to change the load option given to the query descriptor.
 * Listeners registered by property name get only what firePropertyChange sends.
 */
package com.galdenix.lib.dx;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A read-only list filled by a query.
 */
public class BQuery {

  protected BDM bdm;
  protected QueryDataSet dataset = new QueryDataSet();
  protected String basesql;
  protected String sql;
  private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

  public BQuery(BDM bdm) {
    this.bdm = bdm;
  }

  public void setBaseSQL(String basesql) {
    this.basesql = basesql;
  }

  public void setSQL(String sql) {
    this.sql = sql;
  }

  public int getLoadOption() {
    return 0;
  }

  /** Runs the query again. */
  public void open() throws Exception {
    // Closed first so the new query takes effect.
    if (dataset.isOpen()) {
      dataset.close();
    }
    dataset.setQuery(new QueryDescriptor(bdm.getDatabase(), sql, null, true, getLoadOption()));
    dataset.open();
  }

  public DataSet getDataSet() {
    return dataset;
  }

  public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
    pcs.addPropertyChangeListener(property, listener);
  }

  public void firePropertyChange(String property, Object oldValue, Object newValue) {
    pcs.firePropertyChange(property, oldValue, newValue);
  }
}
