package com.galdenix.core.ui.touch;

import java.awt.Font;
import javax.swing.JLabel;

/**
 * A label sized for a touch screen.
 */
public class TouchLabel extends JLabel {

  public TouchLabel() {
    setFont(getFont().deriveFont(Font.BOLD, 14f));
  }
}
