package com.galdenix.bee.ui.abstraction;

import com.galdenix.bee.ui.FrmMasterAbstract;
import com.galdenix.lib.dx.BTable;

/**
 * The back office's item form; the installed ItemFormFactory supplies it.
 */
public abstract class ItemForm extends FrmMasterAbstract {

  public ItemForm(BTable table, String title, String objid) {
    super(table, title, objid);
  }
}
