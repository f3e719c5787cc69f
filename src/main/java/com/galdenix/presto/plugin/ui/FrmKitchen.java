/*
 * Kitchen master form built on FrmMasterAbstract over the shared Kitchen instance. It gives the
 * printer column a printer combo editor and checks the data before each save.
 */
package com.galdenix.presto.plugin.ui;

import com.galdenix.bee.ui.FrmMasterAbstract;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.ui.myswing.JCboPrinter;
import com.galdenix.lib.dbswing.BCellEditor;
import com.galdenix.presto.plugin.bl.Kitchen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrmKitchen extends FrmMasterAbstract {
    private static Logger classLogger = LoggerFactory.getLogger(FrmKitchen.class);
    
    public FrmKitchen() {
        super(Kitchen.getInstance(), "Kitchen | Master", "991001", 5);
        initTable();

    }

    private void initTable() {
        table.getDataSet().getColumn("printername").setItemEditor(new BCellEditor(new JCboPrinter()));
    }

    @Override
    public void doSave() {
        try {
            // validateData runs first, so an invalid kitchen skips super.doSave and is reported in
            // a dialog instead.
            Kitchen.getInstance().validateData();
            super.doSave();
        } catch (Exception ex) {
            UIMgr.showErrorDialog("Gagal Simpan Dapur", ex, this, logger);
        }
    }
    
    /**
     * Reloads the shared Kitchen data. Errors are only logged.
     */
    public void Refresh_CachedDataSet() {
        try {
            Kitchen.getInstance().Load();
        } catch (Exception ex) {
            classLogger.error("", ex);
        }
    }
    
}
