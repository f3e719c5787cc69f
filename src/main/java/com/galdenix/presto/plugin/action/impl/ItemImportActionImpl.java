/*
 * Overrides ItemImportAction's handler to open a new FrmItemImport form inside the main
 * application frame on each firing.
 */
package com.galdenix.presto.plugin.action.impl;

import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.core.bee.action.master.impor.ItemImportAction;
import com.galdenix.presto.plugin.ui.FrmItemImport;

import java.awt.event.ActionEvent;

public class ItemImportActionImpl extends ItemImportAction{

    public ItemImportActionImpl() {
    }

    public void actionPerformed(ActionEvent e) {
        ScreenManager.getMainFrame().addInternalFrame(new FrmItemImport());
    }
}
