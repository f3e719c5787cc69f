package com.galdenix.bee.ui;

import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/**
 * The back office window: forms open as internal frames on its desktop.
 */
public class MyFrame extends JFrame {

  private final JDesktopPane desktop = new JDesktopPane();

  public MyFrame() {
    super("Back Office");
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    setContentPane(desktop);
    setSize(1024, 700);
  }

  public void addInternalFrame(JInternalFrame frame) {
    if (!isVisible()) {
      setLocationRelativeTo(null);
      setVisible(true);
    }
    desktop.add(frame);
    // A form that has set its size keeps it; the others open at their packed size.
    if (frame.getWidth() == 0 && frame.getHeight() == 0) {
      frame.pack();
    }
    frame.setClosable(true);
    frame.setVisible(true);
    try {
      frame.setSelected(true);
    } catch (PropertyVetoException ex) {
    }
    toFront();
  }
}
