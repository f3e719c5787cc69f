/*
 * Wraps the database procedure spStockDummySinkron, which takes one string input, bpid;
 * execute(bpid) stores that value in the parameter before running the call.
 */
package com.galdenix.presto.plugin.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;
import com.borland.dx.dataset.Variant;

public class spStockDummySinkron extends BProcSimple {

  public spStockDummySinkron() {
    super(BDM.getDefault(), "spStockDummySinkron");
    this.paramAdd("bpid", Variant.STRING, PARAM_IN);
    this.initParams();
  }

  public void execute(String bpid) throws Exception {
       this.paramSetString("bpid", bpid);
       this.execute();
     }
}
