package com.galdenix.presto.plugin.ui;

import com.galdenix.bee.bl.SRepList;
import com.galdenix.bee.ui.abstraction.SRepForm;

/**
 * The servers (sales reps, table srep): code and name; the shared server list loads again after
 * a save.
 */
public class FrmSRepPResto extends SRepForm {

  public FrmSRepPResto() {
    super(new SRepList(), "Pelayan", "101030");
  }

  @Override
  public void Refresh_CachedDataSet() {
    try {
      SRepList.getInstance().Load();
    } catch (Exception ex) {
      logger.error("", ex);
    }
  }
}
