// Stand-in for Borland DataExpress (not served by any registry): postRow runs before a row is posted, dataChanged after a change.
package com.borland.dx.dataset;

public interface DataChangeListener extends java.util.EventListener {

  void dataChanged(DataChangeEvent event);

  void postRow(DataChangeEvent event) throws Exception;
}
