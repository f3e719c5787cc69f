/*
 * Calls the stored procedure spUsr_Remove keyed by usrid; execute sets the id, then runs the call.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

/**
 * Deletes a user.
 */
public class spUsr_Remove extends BProcSimple {

  public spUsr_Remove() {
    super(BDM.getDefault(), "spUsr_Remove", "usrid");
  }

  public void execute(String usrid) throws Exception {
    setID(usrid);
    execute();
  }
}
