package com.galdenix.lib;

import com.galdenix.lib.dbswing.JBdbTable;

import java.awt.Component;
import java.awt.Container;

/**
 * Swing helpers.
 */
public class BUtil {

  /** Enables or disables the fields of a panel and of its inner panels; a grid stays selectable and only its editing follows. */
  public static void setEnabledPanel(Container panel, boolean enabled) {
    for (Component c : panel.getComponents()) {
      if (c instanceof JBdbTable) {
        ((JBdbTable) c).setEditable(enabled);
      } else if (c instanceof javax.swing.JPanel || c instanceof javax.swing.JScrollPane
          || c instanceof javax.swing.JViewport) {
        setEnabledPanel((Container) c, enabled);
      } else {
        c.setEnabled(enabled);
      }
    }
  }
}
