package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

/**
 * The POS terminal's heartbeat while the table map is shown.
 */
public class spHostLock extends BProcSimple {

  public spHostLock() {
    super(BDM.getDefault(), "spHostLock", "tag");
  }

  public void execute(String tag) throws Exception {
    setID(tag);
    execute();
  }
}
