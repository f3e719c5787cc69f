/*
 * Shows a fixed 640 by 480 window with a centered label. run makes the window visible and starts a
 * looping SlideShow on a new thread to change that label's icon. Each call to run starts one more
 * thread.
 */
package com.galdenix.bee.slideshow;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The customer's window: the slide show.
 */
public class BillViewFrame extends JFrame {

  private final JLabel imageLabel = new JLabel("", SwingConstants.CENTER);

  public BillViewFrame() {
    super("Bill");
    getContentPane().add(imageLabel, BorderLayout.CENTER);
    setSize(640, 480);
  }

  public void run() {
    setVisible(true);
    new Thread(new SlideShow(imageLabel, true)).start();
  }
}
