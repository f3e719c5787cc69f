package com.galdenix.core.ui.touch;

import java.awt.Dimension;
import java.awt.Font;
import javax.swing.JButton;

/**
 * A small square button for a touch screen (+, -, C).
 */
public class TouchLittleButton extends JButton {

  public TouchLittleButton() {
    setFont(getFont().deriveFont(Font.BOLD, 14f));
    setFocusable(false);
    setPreferredSize(new Dimension(48, 40));
  }
}
