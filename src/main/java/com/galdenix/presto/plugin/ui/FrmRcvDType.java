/*
 * Master form for payment-type rows from the shared RcvDType instance, with a combo editor for
 * rcvtype and its own table model. Rows whose rcvtype is SALE, RCV, VOUC or FOC, in any letter
 * case, cannot be deleted. doDelete guards the toolbar path, and TablePreDeleteRowInterceptor
 * guards deletes started in the table.
 */
package com.galdenix.presto.plugin.ui;

import com.galdenix.bee.ui.FrmMasterAbstract;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.lib.dbswing.BCellEditor;
import com.galdenix.lib.dbswing.listener.PreDeleteRowInterceptor;
import com.galdenix.presto.plugin.bl.RcvDType;
import com.galdenix.presto.plugin.bl.RcvDTypeTableModel;
import com.galdenix.presto.plugin.ui.myswing.JCboRcvType;

public class FrmRcvDType extends FrmMasterAbstract {

    public FrmRcvDType() {
        super(RcvDType.getInstance(), "Daftar Tipe Pembayaran", "991002");
        initTable();
    }

    private void initTable() {
        getTable().setPreDeleteRowInterceptor(new TablePreDeleteRowInterceptor());
        table.getDataSet().getColumn("rcvtype").setItemEditor(new BCellEditor(new JCboRcvType()));
        getTable().setModel(new RcvDTypeTableModel(table.getDataSet()));
    }

    @Override
    public void doDelete() {
        // A null rcvtype matches none of the four codes, so such a row can be deleted.
        String rcvtype = table.getDataSet().getString("rcvtype");
        if ("SALE".equalsIgnoreCase(rcvtype)
                || "RCV".equalsIgnoreCase(rcvtype)
                || "VOUC".equalsIgnoreCase(rcvtype)
                || "FOC".equalsIgnoreCase(rcvtype)) {
            UIMgr.showErrorDialog("Tipe pembayaran ini tidak boleh dihapus !");
        } else {
            super.doDelete();
        }
        
    }

    @Override
    public void doSave() {
        try {
            RcvDType.getInstance().validateData();
            super.doSave();
            // Reloads after saving so the shared instance holds the stored rows. The reload is
            // skipped if validateData or super.doSave throws.
            RcvDType.getInstance().Load();
        } catch (Exception ex) {
            UIMgr.showErrorDialog("Gagal Simpan Tipe Pembayaran", ex, this, logger);
        }
    }
    
    private class TablePreDeleteRowInterceptor implements PreDeleteRowInterceptor {

        /**
         * Returns false, refusing the delete, for the same four codes that doDelete protects.
         */
        public boolean isDeleteAllowed() {
            String rcvtype = table.getDataSet().getString("rcvtype");
            if ("SALE".equalsIgnoreCase(rcvtype)
                    || "RCV".equalsIgnoreCase(rcvtype)
                    || "VOUC".equalsIgnoreCase(rcvtype)
                    || "FOC".equalsIgnoreCase(rcvtype)) {
                return false;
            } else {
                return true;
            }
        }
    }
    
}
