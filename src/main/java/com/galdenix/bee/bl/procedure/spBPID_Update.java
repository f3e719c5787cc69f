/*
 * Calls the stored procedure spBPID_Update with two string input parameters, old and new id;
 * execute sets both parameters, then runs the call.
 */
package com.galdenix.bee.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

/**
 * Renames a business partner id everywhere.
 */
public class spBPID_Update extends BProcSimple {

  public spBPID_Update() {
    super(BDM.getDefault(), "spBPID_Update");
    paramAdd("oldbpid", Variant.STRING, PARAM_IN);
    paramAdd("newbpid", Variant.STRING, PARAM_IN);
    initParams();
  }

  public void execute(String oldBpid, String newBpid) throws Exception {
    paramSetString("oldbpid", oldBpid);
    paramSetString("newbpid", newBpid);
    execute();
  }
}
