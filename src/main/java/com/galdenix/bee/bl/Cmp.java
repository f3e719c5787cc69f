/*
 * Holds the company record from table cmp, read once, and gives its name and currency.
 */
package com.galdenix.bee.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The company that uses the program (table cmp, one row), loaded once.
 */
public class Cmp extends BTable {

  private static final Logger logger = LoggerFactory.getLogger(Cmp.class);
  private static Cmp singleton;

  public Cmp() {
    super(BDM.getDefault(), "cmp", "cmpid");
    createDataSet(new Column[]{
      new Column("cmpid", "Kode", Variant.STRING),
      new Column("cmpname", "Nama", Variant.STRING),
      new Column("crcid", "Mata Uang", Variant.STRING)
    });
  }

  /**
   * Created and loaded on the first call. A load error is only logged and never retried, since
   * later calls return the same instance.
   */
  public static synchronized Cmp getInstance() {
    if (singleton == null) {
      singleton = new Cmp();
      try {
        singleton.Load();
      } catch (Exception ex) {
        logger.error("Error Loading Cmp", ex);
      }
    }
    return singleton;
  }

  /**
   * Reads the current row of the loaded dataset, so it relies on cmp holding a single row.
   */
  public String getCmpName() {
    return getString("cmpname");
  }

  public String getCrcID() {
    return getString("crcid");
  }
}
