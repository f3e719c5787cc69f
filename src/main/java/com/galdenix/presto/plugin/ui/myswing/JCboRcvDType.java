/*
 * Combo box over the shared RcvDType data set, keyed by rcvdtypeid, with rcvdtypename as the text
 * shown.
 */
package com.galdenix.presto.plugin.ui.myswing;

import com.galdenix.bee.ui.myswing.BCboComboBox;
import com.galdenix.presto.plugin.bl.RcvDType;

/**
 * The payment types.
 */
public class JCboRcvDType extends BCboComboBox {

  public JCboRcvDType() {
    setListDataSet(RcvDType.getInstance().getDataSet());
    setListKeyName("rcvdtypeid");
    setListDisplayName("rcvdtypename");
  }
}
