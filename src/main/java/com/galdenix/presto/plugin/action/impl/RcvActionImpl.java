/*
 * Overrides RcvAction's handler to open FrmRcvPResto through its no-argument constructor, as a new
 * internal frame.
 */
package com.galdenix.presto.plugin.action.impl;

import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.core.bee.action.cash.RcvAction;
import com.galdenix.presto.plugin.ui.FrmRcvPResto;

import java.awt.event.ActionEvent;

public class RcvActionImpl extends RcvAction {
    public RcvActionImpl() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ScreenManager.getMainFrame().addInternalFrame(new FrmRcvPResto());
    }
}
