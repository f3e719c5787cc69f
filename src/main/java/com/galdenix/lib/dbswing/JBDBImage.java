/*
 * The binder's callback receives the column's value for the current row; a byte array becomes an
 * Image through ImageIcon, anything else clears it, and either way the panel repaints.
 * paintComponent scales the image uniformly by the smaller of the width and height ratios, which
 * keeps its aspect ratio, and draws it from the top-left corner.
 */
package com.galdenix.lib.dbswing;

import com.borland.dbswing.DBDataBinder;
import com.borland.dx.dataset.DataSet;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Shows the image held in a binary column of the DataSet's current row, fitted to the panel.
 */
public class JBDBImage extends JPanel {

  private Image image;
  private final DBDataBinder binder = new DBDataBinder(v -> {
    image = v instanceof byte[] ? new ImageIcon((byte[]) v).getImage() : null;
    repaint();
  });

  public JBDBImage() {
    setBorder(javax.swing.BorderFactory.createEtchedBorder());
  }

  public void setDataSet(DataSet dataSet) {
    binder.setDataSet(dataSet);
  }

  public void setColumnName(String columnName) {
    binder.setColumnName(columnName);
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (image != null && image.getWidth(null) > 0) {
      double scale = Math.min((double) getWidth() / image.getWidth(null), (double) getHeight() / image.getHeight(null));
      g.drawImage(image, 0, 0, (int) (image.getWidth(null) * scale), (int) (image.getHeight(null) * scale), this);
    }
  }
}
