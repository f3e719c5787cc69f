package com.galdenix.presto.plugin.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

import java.sql.Date;

public class spGenerateItemFavorite extends BProcSimple {

  public spGenerateItemFavorite() {
    super(BDM.getDefault(), "spGenerateItemFavorite");
    // parameter type 13 is date
    paramAdd("startdate", 13, PARAM_IN);
    paramAdd("enddate", 13, PARAM_IN);
    initParams();
  }

  /**
   * Sets both date parameters, then runs. No check is made that startdate precedes enddate.
   */
  public void execute(Date startdate, Date enddate) throws Exception {
    paramSetDate("startdate", startdate);
    paramSetDate("enddate", enddate);
    execute();
  }

}
