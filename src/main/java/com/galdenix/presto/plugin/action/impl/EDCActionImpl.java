/*
 * Overrides EDCAction's handler to open a fresh FrmEdc form as an internal frame of the main
 * screen.
 */
package com.galdenix.presto.plugin.action.impl;

import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.core.bee.action.master.EDCAction;
import com.galdenix.presto.plugin.ui.FrmEdc;

import java.awt.event.ActionEvent;

public class EDCActionImpl extends EDCAction {

    public EDCActionImpl() {
    }
    public void actionPerformed(ActionEvent e) {
        ScreenManager.getMainFrame().addInternalFrame(new FrmEdc());
    }
}
