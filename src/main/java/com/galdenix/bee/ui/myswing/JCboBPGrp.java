package com.galdenix.bee.ui.myswing;

/**
 * The business partner groups, membership (table bpgrp).
 */
public class JCboBPGrp extends BPicker {

  public JCboBPGrp() {
    super("SELECT bpgrpid, bpgrpdesc FROM bpgrp ORDER BY bpgrpid");
  }
}
