package com.galdenix.presto.plugin.ui.myswing;

import com.galdenix.bee.ui.myswing.BKeyComboBox;
import com.galdenix.presto.plugin.bl.DiscType;

/**
 * The kinds of promotion (DiscType), keyed by number.
 */
public class JCboDiscType extends BKeyComboBox {

  public JCboDiscType() {
    setListDataSet(DiscType.getInstance().getDataSet());
    setListKeyName("type");
    setListDisplayName("keterangan");
  }

  public Long getKeyValue() {
    Object key = getKey();
    return key == null ? null : ((Number) key).longValue();
  }

  /** This combo has no right-click menu. */
  public void setEnableRightClickEvent(boolean enable) {
  }
}
