/*
 * Wraps the spDisc_Void stored procedure on the default data module, keyed by discid.
 */
package com.galdenix.presto.plugin.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

public class spDisc_Void extends BProcSimple {

  public spDisc_Void() {
    super(BDM.getDefault(), "spDisc_Void", "discid");
    initParams();
  }

}
