/*
 * Supplies a fixed in-memory list of three host icon choices, each a key with a display label,
 * built in the constructor rather than loaded through Load. getInstance registers the instance as
 * an InstanceMgr observer, and doUpdate clears the singleton so the next getInstance builds a
 * fresh list.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HostIcon extends BTable implements InstanceObserver {

  private static Logger logger = LoggerFactory.getLogger(HostIcon.class);
  private static HostIcon singleton = null;

  public HostIcon() {
    super(BDM.getDefault(), "hosticon", "icon");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = new Column[]{
      new Column("icon", "Icon", Variant.STRING),
      new Column("keterangan", "Keterangan", Variant.STRING)
    };

    this.createDataSet(cols);
    initRow();
  }

  public synchronized static HostIcon getInstance() {
    if (singleton == null) {
      singleton = new HostIcon();
      InstanceMgr.getInstance().addObserver(singleton);
    }
    return singleton;
  }

  /**
   * The dataset is opened before rows are added. A single DataRow is refilled for each addRow
   * call, with position 0 holding the icon key and position 1 the label.
   */
  private void initRow() {
    if(dataset.open()){
      dataset.close();
    }
    dataset.open();
    DataRow row = new DataRow(dataset);
    row.setString(0, "standard");
    row.setString(1, "Standard");
    dataset.addRow(row);
    row.setString(0, "twin");
    row.setString(1, "Twin");
    dataset.addRow(row);
    row.setString(0, "queen");
    row.setString(1, "Queen");
    dataset.addRow(row);
  }

  /**
   * Only the static reference is cleared, so any caller still holding the old instance keeps using
   * it.
   */
  @Override
  public void doUpdate() {
    singleton = null;
  }

}
