// Stand-in for Borland DataExpress (not served by any registry): validate runs before a value is stored, changed after.
package com.borland.dx.dataset;

public interface ColumnChangeListener extends java.util.EventListener {

  void changed(DataSet dataSet, Column column, Variant value);

  void validate(DataSet dataSet, Column column, Variant value) throws Exception, DataSetException;
}
