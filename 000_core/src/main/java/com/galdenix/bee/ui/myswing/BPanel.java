package com.galdenix.bee.ui.myswing;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * A form panel, shown in an internal frame of its title.
 */
public abstract class BPanel extends javax.swing.JPanel {

  public abstract String getTitle();

  public abstract void setTitle(String title);

  /** Told when the frame that shows the panel closes. */
  public abstract void panelClosing(JInternalFrame iFrame);

  /** An internal frame showing this panel. */
  public JInternalFrame createFrame() {
    JInternalFrame frame = new JInternalFrame(getTitle(), true, true, true, true);
    frame.setContentPane(this);
    frame.addInternalFrameListener(new InternalFrameAdapter() {
      @Override
      public void internalFrameClosing(InternalFrameEvent e) {
        panelClosing(frame);
      }
    });
    frame.pack();
    return frame;
  }
}
