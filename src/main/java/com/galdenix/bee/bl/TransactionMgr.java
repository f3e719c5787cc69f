package com.galdenix.bee.bl;

import com.borland.dx.dataset.DataSet;
import com.galdenix.lib.dx.BDM;

/**
 * Saves the changes of data sets in one database transaction.
 */
public class TransactionMgr {

  private BDM bdm;

  public void setBDM(BDM bdm) {
    this.bdm = bdm;
  }

  public void saveDataSets(DataSet... dataSets) throws Exception {
    bdm.getDatabase().saveChanges(dataSets, true);
  }
}
