/*
 * Panel drawn as an antialiased rounded box, filled with its background colour and outlined in its
 * foreground colour, underneath its children.
 */
package com.galdenix.core.ui.panel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * A panel painted as a rounded box in its background colour.
 */
public class RoundedPanel extends JPanel {

  private static final int ARC = 20;

  public RoundedPanel() {
    // The panel is not opaque, so the corners outside the arc show the parent through them.
    setOpaque(false);
  }

  @Override
  protected void paintComponent(Graphics g) {
    // Draws on a copy so the hint and colours do not leak into the caller's Graphics; the copy is
    // disposed afterwards.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setColor(getBackground());
    // Subtracting one from width and height keeps the outline's right and bottom edges inside the
    // panel.
    g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
    g2.setColor(getForeground());
    g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
    g2.dispose();
    super.paintComponent(g);
  }
}
