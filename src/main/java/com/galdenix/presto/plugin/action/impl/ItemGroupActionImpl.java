/*
 * Overrides ItemGroupAction's handler so that firing it adds a newly created FrmItGrpPResto form
 * to the main frame.
 */
package com.galdenix.presto.plugin.action.impl;

import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.core.bee.action.master.ItemGroupAction;
import com.galdenix.presto.plugin.ui.FrmItGrpPResto;

import java.awt.event.ActionEvent;

public class ItemGroupActionImpl extends ItemGroupAction {

    public ItemGroupActionImpl() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ScreenManager.getMainFrame().addInternalFrame(new FrmItGrpPResto());
    }
    
}
