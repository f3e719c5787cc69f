/*
 * Holds the branch list, read once into memory in branchid order, and looks up branch names in it.
 */
package com.galdenix.bee.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The branches, loaded once.
 */
public class Branch extends BTable {

  private static final Logger logger = LoggerFactory.getLogger(Branch.class);
  private static Branch singleton;

  public Branch() {
    super(BDM.getDefault(), "branch", "branchid");
    createDataSet(new Column[]{
      new Column("branchid", "Kode", Variant.STRING),
      new Column("branchname", "Nama", Variant.STRING)
    });
    setOrderBy("branchid");
  }

  /**
   * The first call creates and loads the list. If loading fails the error is only logged, and
   * later calls return the same unloaded instance without retrying.
   */
  public static synchronized Branch getInstance() {
    if (singleton == null) {
      singleton = new Branch();
      try {
        singleton.Load();
      } catch (Exception ex) {
        logger.error("Error Loading Branch", ex);
      }
    }
    return singleton;
  }

  public String getBranchName(String branchid) {
    return find("branchid", branchid, "branchname");
  }
}
