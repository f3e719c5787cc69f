/*
 * Master-data screen for EDC machine records, shown as a table built from the Edc class. The
 * constructor creates a transaction manager bound to the default BDM, localizes the title and sets
 * a cell editor on each edited column. doSave first runs validateData on the current row and only
 * then hands the whole dataset to that manager. Refresh_CachedDataSet reloads the shared Edc
 * instance, and failures there are only logged.
 */
package com.galdenix.presto.plugin.ui;

import com.galdenix.bee.bl.Modul;
import com.galdenix.bee.bl.TransactionMgr;
import com.galdenix.bee.ui.FrmMasterAbstract;
import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.ui.myswing.JCboCashBank;
import com.galdenix.bee.ui.myswing.PikAcc;
import com.galdenix.lib.dbswing.BCellEditor;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.presto.plugin.bl.Edc;
import com.galdenix.presto.plugin.ui.myswing.JCboSurchargePayTo;

import javax.swing.GroupLayout;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrmEdc extends FrmMasterAbstract implements ResourceGetter {

    private static Logger classLogger = LoggerFactory.
            getLogger(FrmEdc.class);
    private LocaleInstance l = LocaleInstance.getInstance();
    private EdcTransactionMgr transMgr;

    public FrmEdc() {
        // initLang later replaces this fixed title with the localized "title" resource.
        super(BTableProvider.createTable(Edc.class), "Mesin EDC | Master",
                "140202", 20);
        transMgr = new EdcTransactionMgr();
        // doSave calls saveDataSets through this manager, so it must be bound to a BDM before any
        // save.
        transMgr.setBDM(BDM.getDefault());
        initLang();
        initTable();
        setSize(900, 360);
    }

    private void initTable() {
        // The cash/bank combo edits cashid, and the column caption comes from the "col.cashid"
        // resource.
        table.getDataSet().getColumn("cashid").setItemEditor(new BCellEditor(new JCboCashBank()));
        table.getDataSet().getColumn("cashid").setCaption(getResourcesUI("col.cashid"));
        table.getDataSet().getColumn("edcnote").setItemEditor(new BCellEditor(new JTextField()));
        // Both surcharge account columns use an account picker, and validateData requires both
        // when the ACC module is installed.
        table.getDataSet().getColumn("surcacc").setItemEditor(new BCellEditor(new PikAcc()));
        
        table.getDataSet().getColumn("surcacc2").setItemEditor(new BCellEditor(new PikAcc()));

        table.getDataSet().getColumn("surcpayto").setItemEditor(new BCellEditor(
                new JCboSurchargePayTo()));

        // Hides edctype from the grid, so users never edit it on this screen.
        table.getDataSet().getColumn("edctype").setVisible(0);
    
    }

    /**
     * Errors are logged and not rethrown, so the caller cannot tell whether the reload succeeded.
     */
    public void Refresh_CachedDataSet() {
        try {
            Edc.getInstance().Load();
        } catch (Exception ex) {
            classLogger.error("", ex);
        }
    }

    private void initComponents() {

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 756, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 322, Short.MAX_VALUE));

        pack();
    }

    @Override
    public void doSave() {
        // If validation fails, validateData has already shown its own dialog, and nothing is
        // saved.
        if(validateData()){
            try {
                // The finally block restores the cursor whether the save succeeds or throws.
                ScreenManager.setCursorThinking(this);
                transMgr.saveDataSets(getTable().getDataSet());

                UIMgr.showMessageDialog(
                        l.getMessageUI(null, "ok.save"), this);
                // The form state is reset to 0 only after a successful save; on failure it keeps
                // its current value.
                state.setState(0);
            } catch (Exception ex) {
                UIMgr.showErrorDialog(
                        l.getMessageUI(null, "ex.save"), ex, this, null);
            } finally {
                ScreenManager.setCursorDefault(this);
            }
        }
    }
    
    /**
     * Checks only the current row, in this order, and stops at the first missing field after
     * showing its message. edcid and cashid are not trimmed, so a value of one space passes those
     * two checks, while the fields from edcname onward are trimmed first.
     */
    private boolean validateData() {
        if(getTable().getDataSet().isNull("edcid") || 
                getTable().getDataSet().getString("edcid").length()<1){
                            UIMgr.showErrorDialog(getResourcesUI(
                                "ex.edcid"));
                        return false;
        }
        
        if(getTable().getDataSet().isNull("cashid") || 
                getTable().getDataSet().getString("cashid").length()<1){
                            UIMgr.showErrorDialog(getResourcesUI(
                                "ex.cashid"));
                        return false;
        }
        
        if(getTable().getDataSet().isNull("edcname") || 
                getTable().getDataSet().getString("edcname").trim().length()<1){
                            UIMgr.showErrorDialog(getResourcesUI(
                                "ex.edcname"));
                        return false;
        }
        
        if(getTable().getDataSet().isNull("surcexp") || 
                getTable().getDataSet().getString("surcexp").trim().length()<1){
                            UIMgr.showErrorDialog("Masukkan Surcharge !");
                        return false;
        }
        
        // surcharge accounts are only required when the accounting module is installed
        if(Modul.getInstance().isInstalled("ACC") && (getTable().getDataSet().isNull("surcacc") || 
                getTable().getDataSet().getString("surcacc").trim().length()<1)){
                            UIMgr.showErrorDialog("Masukkan Akun Biaya Surcharge !");
                        return false;
        }
        if(Modul.getInstance().isInstalled("ACC") && (getTable().getDataSet().isNull("surcacc2") || 
                getTable().getDataSet().getString("surcacc2").trim().length()<1)){
                            UIMgr.showErrorDialog("Masukkan Akun Pendapatan Surcharge !");
                        return false;
        }
        
        // surcpayto is required whether or not the ACC module is installed.
        if(getTable().getDataSet().isNull("surcpayto") || 
                getTable().getDataSet().getString("surcpayto").trim().length()<1){
                            UIMgr.showErrorDialog("Masukkan Beban Surcharge !");
                        return false;
        }
        
        return true;
    }
    
    private void initLang() {
        setTitle(getResourcesUI("title"));
    }

    /**
     * These lookups are keyed on this class; initLang and validateData use the UI variant.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    /**
     * Adds no members, so saves use TransactionMgr's inherited behaviour.
     */
    class EdcTransactionMgr extends TransactionMgr {

    }



}
