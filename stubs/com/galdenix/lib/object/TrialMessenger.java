// Stand-in for the licence library's trial messenger type, which ObjectData tells of the days left.
package com.galdenix.lib.object;

public interface TrialMessenger {

  void showTrialMessage(int daysLeft);
}
