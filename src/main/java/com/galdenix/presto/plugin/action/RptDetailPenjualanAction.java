/*
 * Swing action that opens a new FrmRptDetailPenjualan form as an internal frame of the main screen
 * each time it fires.
 */
package com.galdenix.presto.plugin.action;

import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.presto.plugin.ui.rpt.FrmRptDetailPenjualan;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RptDetailPenjualanAction extends AbstractAction {

    public RptDetailPenjualanAction() {
    }

    public void actionPerformed(ActionEvent e){
        ScreenManager.getMainFrame().addInternalFrame(
                new FrmRptDetailPenjualan());
    }
}
