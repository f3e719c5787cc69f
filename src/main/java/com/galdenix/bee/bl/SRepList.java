/*
 * Keeps the srep table as a data set with two columns, keyed by srepid and ordered by name.
 * getInstance builds and loads it on first use and returns that shared instance afterwards.
 * getSRepName looks up a name through find on the loaded rows.
 */
package com.galdenix.bee.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The servers (sales reps), loaded once.
 */
public class SRepList extends BTable {

  private static final Logger logger = LoggerFactory.getLogger(SRepList.class);
  private static SRepList singleton;

  public SRepList() {
    super(BDM.getDefault(), "srep", "srepid");
    createDataSet(new Column[]{
      new Column("srepid", "Kode", Variant.STRING),
      new Column("srepname", "Nama", Variant.STRING)
    });
    setOrderBy("srepname");
  }

  public static synchronized SRepList getInstance() {
    if (singleton == null) {
      singleton = new SRepList();
      try {
        // A load failure is only logged, and the instance is still returned and kept, so it is not
        // loaded again.
        singleton.Load();
      } catch (Exception ex) {
        logger.error("Error Loading SRepList", ex);
      }
    }
    return singleton;
  }

  public String getSRepName(String srepid) {
    return find("srepid", srepid, "srepname");
  }
}
