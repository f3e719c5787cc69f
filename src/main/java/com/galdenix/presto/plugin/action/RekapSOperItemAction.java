/*
 * Swing action that opens a new FrmRptRekapSOperItem form inside the main application frame each
 * time it fires.
 */
package com.galdenix.presto.plugin.action;

import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.presto.plugin.ui.rpt.FrmRptRekapSOperItem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RekapSOperItemAction extends AbstractAction {
    public RekapSOperItemAction() {
    }

    public void actionPerformed(ActionEvent e) {
        ScreenManager.getMainFrame().addInternalFrame(
                new FrmRptRekapSOperItem());
    }
}
