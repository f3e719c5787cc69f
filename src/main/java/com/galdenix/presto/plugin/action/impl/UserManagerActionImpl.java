/*
 * Overrides UserManagerAction's handler so that each firing opens a fresh FrmUsrMgrPResto form
 * inside the main application frame.
 */
package com.galdenix.presto.plugin.action.impl;

import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.core.bee.action.system.UserManagerAction;
import com.galdenix.presto.plugin.ui.FrmUsrMgrPResto;

import java.awt.event.ActionEvent;

public class UserManagerActionImpl extends UserManagerAction {

    public UserManagerActionImpl() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ScreenManager.getMainFrame().addInternalFrame(
                new FrmUsrMgrPResto());
    }

}
