/*
 * Service-charge master form over a table created from SC. The accsc column is edited through an
 * account picker, and a listener on accsc asks for confirmation whenever the account moves away
 * from the default ACCSC. doSave runs Validate first, so a row missing its code, name, account or
 * percentage never reaches the base save.
 */
package com.galdenix.presto.plugin.ui;

import com.galdenix.bee.ui.FrmMasterAbstract;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.ui.myswing.SPikAcc;
import com.galdenix.lib.dbswing.BCellEditor;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.presto.plugin.bl.SC;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

public class FrmSC extends FrmMasterAbstract implements PropertyChangeListener {

    private SPikAcc pikAcc;
    private static final String ACCSC = "210018";

    public FrmSC() {
        super(BTableProvider.createTable(SC.class), "Service Charge",
                "991010");
        init();
    }

    private void initTable() {
        getTable().getDataSet().getColumn("accsc").setItemEditor(
                new BCellEditor(pikAcc));
    }

    /**
     * Example: picking an account other than ACCSC brings up a prompt, and any answer but Yes
     * writes ACCSC back. If that write raises the event again, the value now equals ACCSC, so no
     * second prompt follows. A null accsc is skipped.
     */
    private void pikAccChange() {
        if (table.getDataSet().getString("accsc") != null && !table.getDataSet().getString("accsc").equalsIgnoreCase(ACCSC)) {
            if (UIMgr.YesNo("Yakin ganti akun default?") != JOptionPane.YES_OPTION) {
                table.getDataSet().setString("accsc", ACCSC);
            }
        }
    }

    private void init() {
        pikAcc = new SPikAcc();
        initTable();

        table.addPropertyChangeListener("accsc", this);

    }

    /**
     * Handles accsc first, then always passes the event to the superclass so its own handling
     * still runs.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equalsIgnoreCase("accsc")) {
            pikAccChange();
        }
        super.propertyChange(evt);
    }    

    /**
     * Checks stop at the first failure, in order: code, name, account, percentage. Name and
     * percentage are trimmed, so spaces alone fail, while code and account are checked untrimmed.
     */
    public void Validate() throws Exception {
        if (table.getDataSet().isNull("scid") || table.getDataSet().getString(
                "scid").length() == 0) {
            throw new Exception("Masukkan Kode Service Charge !");
        }
        if (table.getDataSet().isNull("scname") || table.getDataSet().getString(
                "scname").trim().length() == 0) {
            throw new Exception("Masukkan Nama Service Charge !");
        }
        if (table.getDataSet().isNull("accsc") || table.getDataSet().getString(
                "accsc").length() == 0) {
            throw new Exception("Masukkan Akun Service Charge !");
        }
        if (table.getDataSet().isNull("scexp") || table.getDataSet().getString(
                "scexp").trim().length() == 0) {
            throw new Exception("Masukkan Persentase !");
        }
    }

    @Override
    public void doSave() {
        try {
            Validate();
            super.doSave();
        } catch (Exception ex) {
            UIMgr.showErrorDialog("Gagal Simpan Service Charge", ex, this, logger);
        }
    }
    
}
