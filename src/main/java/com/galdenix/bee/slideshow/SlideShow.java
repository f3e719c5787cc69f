package com.galdenix.bee.slideshow;

import com.galdenix.bee.confui.FileInfo;

import java.io.File;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Shows the pictures of the plugins path's slide folder on a label in turn, every five seconds;
 * repeated from the start while loop is set.
 */
public class SlideShow implements Runnable {

  private static final long DELAY = 5000;
  private final JLabel label;
  private final boolean loop;

  public SlideShow(JLabel label, boolean loop) {
    this.label = label;
    this.loop = loop;
  }

  @Override
  public void run() {
    File[] pictures = new File(FileInfo.getInstance().getPluginsPath(), "slide").listFiles(
        (dir, name) -> name.matches("(?i).*\\.(png|jpg|jpeg|gif)"));
    if (pictures == null || pictures.length == 0) {
      return;
    }
    Arrays.sort(pictures);
    try {
      do {
        for (File picture : pictures) {
          ImageIcon icon = new ImageIcon(picture.getPath());
          SwingUtilities.invokeLater(() -> label.setIcon(icon));
          Thread.sleep(DELAY);
        }
      } while (loop);
    } catch (InterruptedException ex) {
      Thread.currentThread().interrupt();
    }
  }
}
