package com.galdenix.bee.window.uicomp;

import com.galdenix.bee.bl.BPList;
import com.galdenix.bee.ui.myswing.PikCust;
import java.awt.Font;

/**
 * The customer picker of the touch dialogs, bound to a column; a choice fires "pickerkey" with
 * the customer id.
 */
public class BTouchPickerCust extends PikCust {

  private String lastKey;

  public BTouchPickerCust() {
    setFont(getFont().deriveFont(Font.BOLD, 14f));
    // Fired once the base combo has written the key to its column, so the choice is not undone.
    addPropertyChangeListener("keyValue", e -> {
      String key = getKeyValue();
      if (key != null && !key.equals(lastKey)) {
        String old = lastKey;
        lastKey = key;
        firePropertyChange("pickerkey", old, key);
      }
    });
  }

  /** The chosen customer's name. */
  public String getDescription() {
    return BPList.getInstance().getBPName(getKeyValue());
  }
}
