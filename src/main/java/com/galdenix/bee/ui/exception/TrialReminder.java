package com.galdenix.bee.ui.exception;

import com.galdenix.bee.ui.UIMgr;
import com.galdenix.lib.object.TrialMessenger;

/**
 * Tells the user how many trial days are left.
 */
public class TrialReminder implements TrialMessenger {

  @Override
  public void showTrialMessage(int daysLeft) {
    UIMgr.showErrorDialog("Masa percobaan tinggal " + daysLeft + " hari");
  }
}
