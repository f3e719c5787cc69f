// Stand-in for Borland DataExpress (not served by any registry): another cursor, filter and sort over a StorageDataSet's rows.
package com.borland.dx.dataset;

public class DataSetView extends DataSet {

  public void setStorageDataSet(StorageDataSet storageDataSet) {
    if (storage != null) {
      storage.views.remove(this);
    }
    storage = storageDataSet;
    storage.views.add(this);
    refilter();
  }

  @Override
  public boolean open() {
    boolean wasClosed = super.open();
    if (!storage.isOpen()) {
      storage.open();
    }
    return wasClosed;
  }
}
