package com.galdenix.presto.plugin.ui.myswing;

import com.galdenix.bee.ui.myswing.BCboComboBox;
import com.galdenix.presto.plugin.bl.HostIcon;

/**
 * The icons a room may have on the table map.
 */
public class JCboHostIcon extends BCboComboBox {

  public JCboHostIcon() {
    setListDataSet(HostIcon.getInstance().getDataSet());
    setListKeyName("icon");
    setListDisplayName("keterangan");
  }
}
