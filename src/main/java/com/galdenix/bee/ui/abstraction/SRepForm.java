package com.galdenix.bee.ui.abstraction;

import com.galdenix.bee.ui.FrmMasterAbstract;
import com.galdenix.lib.dx.BTable;

/**
 * The back office's sales-rep (server) form; the installed SRepFormFactory supplies it.
 */
public abstract class SRepForm extends FrmMasterAbstract {

  public SRepForm(BTable table, String title, String objid) {
    super(table, title, objid);
  }
}
