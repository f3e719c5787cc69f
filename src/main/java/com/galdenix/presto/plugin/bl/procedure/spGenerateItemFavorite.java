/*
 * Runs the spGenerateItemFavorite stored procedure over a date range passed in as two input
 * parameters.
 */
package com.galdenix.presto.plugin.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;
import com.borland.dx.dataset.Variant;

import java.sql.Date;

public class spGenerateItemFavorite extends BProcSimple {

  public spGenerateItemFavorite() {
    super(BDM.getDefault(), "spGenerateItemFavorite");
    paramAdd("startdate", Variant.DATE, PARAM_IN);
    paramAdd("enddate", Variant.DATE, PARAM_IN);
    initParams();
  }

  /**
   * Binds both dates by name before calling execute(), because the procedure reads them as inputs.
   */
  public void execute(Date startdate, Date enddate) throws Exception {
    paramSetDate("startdate", startdate);
    paramSetDate("enddate", enddate);
    execute();
  }

}
