/*
 * Swing action that, on each firing, adds a fresh FrmRwtPenjualanPerItem form as an internal frame
 * of the main frame.
 */
package com.galdenix.presto.plugin.action;

import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.presto.plugin.ui.rpt.FrmRwtPenjualanPerItem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RiwayatPenjualanperItemAction extends AbstractAction{

    public RiwayatPenjualanperItemAction() {
    }

    public void actionPerformed(ActionEvent e){
        ScreenManager.getMainFrame().addInternalFrame(
                new FrmRwtPenjualanPerItem());
    }
}
