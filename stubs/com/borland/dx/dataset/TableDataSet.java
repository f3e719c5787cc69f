// Stand-in for Borland DataExpress (not served by any registry): a StorageDataSet for one table.
package com.borland.dx.dataset;

public class TableDataSet extends StorageDataSet {
}
