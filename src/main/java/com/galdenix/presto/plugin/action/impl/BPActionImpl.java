/*
 * Overrides BPAction's handler so that firing it opens a new FrmBussinessPartnerPResto form inside
 * the main application frame.
 */
package com.galdenix.presto.plugin.action.impl;

import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.core.bee.action.master.BPAction;
import com.galdenix.presto.plugin.ui.FrmBussinessPartnerPResto;

import java.awt.event.ActionEvent;

public class BPActionImpl extends BPAction {
    public BPActionImpl() {
    }

    public void actionPerformed(ActionEvent e) {
        ScreenManager.getMainFrame().addInternalFrame(
                new FrmBussinessPartnerPResto());
    }
}
