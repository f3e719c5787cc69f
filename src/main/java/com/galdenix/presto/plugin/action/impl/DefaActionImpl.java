/*
 * Overrides DefaAction's handler so that each firing adds a new FrmAccDefaPResto form to the main
 * frame.
 */
package com.galdenix.presto.plugin.action.impl;

import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.core.bee.action.system.DefaAction;
import com.galdenix.presto.plugin.ui.FrmAccDefaPResto;

import java.awt.event.ActionEvent;

public class DefaActionImpl extends DefaAction{

    public DefaActionImpl() {
    }

    public void actionPerformed(ActionEvent e){
        ScreenManager.getMainFrame().addInternalFrame(
                new FrmAccDefaPResto());
    }

}
