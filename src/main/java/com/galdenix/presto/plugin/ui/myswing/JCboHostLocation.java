/*
 * Combo box over the shared HostLocation data set, keyed by hostlocationid and showing
 * hostlocationdesc for each location.
 */
package com.galdenix.presto.plugin.ui.myswing;

import com.galdenix.bee.ui.myswing.BCboComboBox;
import com.galdenix.presto.plugin.bl.HostLocation;

/**
 * The room locations (floors).
 */
public class JCboHostLocation extends BCboComboBox {

  public JCboHostLocation() {
    setListDataSet(HostLocation.getInstance().getDataSet());
    setListKeyName("hostlocationid");
    setListDisplayName("hostlocationdesc");
  }
}
