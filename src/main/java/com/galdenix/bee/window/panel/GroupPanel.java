/*
 * Runs the subclass's query on each init and hands the result to the touch list, naming the
 * columns itgrpid and itgrpname, so getSQL must return those columns. The constructor fixes the
 * grid's size. A failed query is only logged, and the data set is handed over all the same.
 */
package com.galdenix.bee.window.panel;

import com.borland.dx.dataset.DataSet;
import com.galdenix.core.ui.touch.TouchButton;
import com.galdenix.core.ui.touch.TouchListPanel;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BQuery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Buttons of the POS item groups (itgrp rows marked ispos) that one query gives.
 */
abstract class GroupPanel<T> extends TouchListPanel<T> {

  private static final Logger logger = LoggerFactory.getLogger(GroupPanel.class);
  private final BQuery query = new BQuery(BDM.getDefault());

  GroupPanel(int columns, int rows) {
    setMaximumColumn(columns);
    setMaximumRow(rows);
  }

  /** The groups: id and name. */
  protected abstract String getSQL();

  public void init() {
    query.setSQL(getSQL());
    try {
      query.open();
    } catch (Exception ex) {
      logger.error("Error Loading Item Group", ex);
    }
    setDataSet(query.getDataSet(), "itgrpid", "itgrpname", null, null);
  }

  @Override
  public TouchButton createTouchButton(DataSet record) {
    // A plain new button for each record.
    return new TouchButton();
  }
}
