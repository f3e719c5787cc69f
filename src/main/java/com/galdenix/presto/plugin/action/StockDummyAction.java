/*
 * Swing action that opens a new stock dummy form as an internal frame of the main window each time
 * it fires.
 */
package com.galdenix.presto.plugin.action;

import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.presto.plugin.ui.FrmStockDummy;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class StockDummyAction extends AbstractAction {
  public StockDummyAction() {
  }

  public void actionPerformed(ActionEvent e) {
    ScreenManager.getMainFrame().addInternalFrame(new FrmStockDummy());
  }

}
