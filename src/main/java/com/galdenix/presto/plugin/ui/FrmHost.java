/*
 * Master-data screen for host records, shown as a table built from the Host class. init must run
 * before hostcode gets its editor, because it creates the filtered txtID field that the editor
 * wraps. On save, Validate throws a DataSetException for the first required field that is empty.
 * Only if it throws nothing does the inherited save run. Any exception from either step goes to an
 * error dialog.
 */
package com.galdenix.presto.plugin.ui;

import com.galdenix.bee.ui.FrmMasterAbstract;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.ui.myswing.PikItem;
import com.galdenix.bee.ui.myswing.TextIDDocumentFilter;
import com.galdenix.lib.dbswing.BCellEditor;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.presto.plugin.bl.Host;
import com.galdenix.presto.plugin.ui.myswing.JCboHostIcon;
import com.galdenix.presto.plugin.ui.myswing.JCboHostLocation;
import com.borland.dx.dataset.DataSetException;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DefaultCaret;

public class FrmHost extends FrmMasterAbstract {

    private JTextField txtID;
    private TextIDDocumentFilter txtIDDF;

    public FrmHost() {

        super(BTableProvider.createTable(Host.class), "Daftar Kamar",
        "991002");
        init();

        getTable().getDataSet().getColumn("hostcode").setItemEditor(new BCellEditor(txtID));
        getTable().getDataSet().getColumn("hostlocationid").setItemEditor(new BCellEditor(new JCboHostLocation()));
        getTable().getDataSet().getColumn("hostlocationid").setWidth(10);
        getTable().getDataSet().getColumn("itemid").setItemEditor(
                new BCellEditor(new PikItem()));
        getTable().getDataSet().getColumn("hosticon").setItemEditor(
                new BCellEditor(new JCboHostIcon()));
        setSize(750, 400);
    }

    private void init() {
        // When a row is appended, focus goes to the first column.
        getTable().setAppendFocusColumn(0);
        txtID = new JTextField();
        // The filter forces upper case and uses the hostcode column's precision as its length
        // limit.
        txtIDDF = new TextIDDocumentFilter(TextIDDocumentFilter.CASE_TYPE.CASE_UPPER, getTable().getDataSet().getColumn("hostcode").getPrecision());
        ((AbstractDocument) txtID.getDocument()).setDocumentFilter(txtIDDF);
        txtID.setCaret(new HostTextCaret());
    }

    @Override
    public void doSave() {
        try {
            Validate();
            super.doSave();
        } catch (Exception ex) {
            UIMgr.showErrorDialog("Gagal Simpan Kamar", ex, this, logger);
        }
    }

    /**
     * Values are trimmed, so a whitespace-only code, description or item fails. The exception
     * message becomes the detail in doSave's error dialog.
     */
    public void Validate() throws Exception {
        if (table.getDataSet().isNull("hostcode") || table.getDataSet().getString("hostcode").trim().length() == 0) {
            throw new DataSetException("Kode tidak boleh kosong !");
        }

        if (table.getDataSet().isNull("hostdesc") || table.getDataSet().getString("hostdesc").trim().length() == 0) {
            throw new DataSetException("Keterangan tidak boleh kosong !");
        }

        if (table.getDataSet().isNull("itemid") || table.getDataSet().getString("itemid").trim().
                length() == 0) {
            throw new DataSetException("Item tidak boleh kosong !");
        }
    }

    /**
     * Only passes moveDot through to DefaultCaret, so it behaves like the default caret.
     */
    class HostTextCaret extends DefaultCaret {
        @Override
        public void moveDot(int dot) {
            super.moveDot(dot);
        }
    }
}
