package com.galdenix.core.windows.screen;

import java.util.Properties;

import javax.swing.JPanel;

/**
 * A named screen of the main container; reloadScreen refreshes its content and postView runs
 * each time it is shown.
 */
public abstract class Screen extends JPanel {

  public abstract String getScreenName();

  public void reloadScreen() {
  }

  public void postView() {
  }

  public void postView(Properties properties) {
    postView();
  }
}
