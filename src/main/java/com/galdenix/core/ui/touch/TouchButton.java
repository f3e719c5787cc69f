package com.galdenix.core.ui.touch;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A button big enough for a finger on a touch screen, its text under its icon.
 */
public class TouchButton extends JButton {

  public TouchButton() {
    this(null);
  }

  public TouchButton(String text) {
    super(text);
    setMinimumSize(new Dimension(80, 50));
    setFocusable(false);
    setHorizontalTextPosition(SwingConstants.CENTER);
    setVerticalTextPosition(SwingConstants.BOTTOM);
  }
}
