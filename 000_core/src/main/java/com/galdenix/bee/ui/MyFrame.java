package com.galdenix.bee.ui;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/**
 * The back office's main window: a desktop that shows the forms.
 */
public class MyFrame extends JFrame {

  private final JDesktopPane desktop = new JDesktopPane();

  public MyFrame() {
    setContentPane(desktop);
    setSize(1024, 700);
  }

  public void addInternalFrame(JInternalFrame frame) {
    desktop.add(frame);
    frame.setVisible(true);
    try {
      frame.setSelected(true);
    } catch (java.beans.PropertyVetoException ex) {
      // the form refused the focus; it is shown all the same
    }
  }
}
