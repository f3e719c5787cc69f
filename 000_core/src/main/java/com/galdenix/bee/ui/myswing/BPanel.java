package com.galdenix.bee.ui.myswing;

import javax.swing.JInternalFrame;

/**
 * A form panel with a title, told when the frame that shows it closes.
 */
public abstract class BPanel extends javax.swing.JPanel {

  public abstract String getTitle();

  public abstract void setTitle(String title);

  /** Told when the frame that shows the panel closes. */
  public abstract void panelClosing(JInternalFrame iFrame);

}
