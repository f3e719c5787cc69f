/*
 * Master screen for the shared HostCategory instance. Saving runs its validateData first and calls
 * the inherited save only if that throws nothing.
 */
package com.galdenix.presto.plugin.ui;

import com.galdenix.bee.ui.FrmMasterAbstract;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.presto.plugin.bl.HostCategory;

public class FrmHostCategory extends FrmMasterAbstract {

    public FrmHostCategory() {
        super(HostCategory.getInstance(), "Kategori Kamar | Master",
                "991003", 5);
    }

    public void Refresh_CachedDataSet() {
        try {
            HostCategory.getInstance().Load();
        } catch (Exception ex) {
            logger.error("", ex);
        }
    }

    @Override
    public void doSave() {
        try {
            HostCategory.getInstance().validateData();
            super.doSave();
        } catch (Exception ex) {
            UIMgr.showErrorDialog("Gagal Simpan Kategori Kamar", ex, this, logger);
        }
    }

    @Override
    public void initPanel(boolean enabled) {
        super.initPanel(enabled);
        // Runs after the inherited setup, so deleting stays disabled whatever enabled is.
        getTable().setEnableDeleteAction(false);
    }
}
