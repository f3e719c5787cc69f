/*
 * Maintains a tree of item groups in an internal frame. It has a tree over the group data set, a
 * panel bound to the current row's code, name and POS flag, and a toolbar whose events route into
 * doNew, doEdit, doSave, doDelete, doCancel and doRefresh. Those methods act on the itGrp table
 * and move the shared BdbState between 0 and 1, and each change of that state reaches
 * propertyChange, which enables the panel and toggles the delete and edit buttons. The constructor
 * runs init, which builds the components before it relabels them, wires the toolbar and state, and
 * loads data. Saves and deletes are refused when they would leave no group with code "*".
 */
package com.galdenix.presto.plugin.ui;

import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.ui.FrmItGrp;
import com.galdenix.bee.ui.FrmItGrpImport;
import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.ui.myswing.BTextIDField;
import com.galdenix.bee.ui.myswing.InternalFrameTrans;
import com.galdenix.bee.ui.myswing.TextIDDocumentFilter;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.dbswing.BdbState;
import com.galdenix.lib.dbswing.JBDBTree;
import com.galdenix.lib.dbswing.JBToolbar;
import com.galdenix.lib.dbswing.JBToolbarEvent;
import com.galdenix.lib.dbswing.JBToolbarListener;
import com.galdenix.lib.dbswing.JBToolbarXLSListener;
import com.galdenix.lib.dbswing.util.BTextUtil;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.presto.plugin.bl.ItGrp;
import com.borland.dbswing.JdbCheckBox;
import com.borland.dbswing.JdbTextField;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.TableDataSet;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.text.AbstractDocument;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrmItGrpPResto extends InternalFrameTrans implements PropertyChangeListener, ResourceGetter {
    private static Logger logger = LoggerFactory.getLogger(FrmItGrp.class);

    /**
     * The form's own group table, created through BTableProvider. Every bound field, the tree and
     * the do* methods read and write its data set.
     */
    private ItGrp itGrp = (ItGrp) BTableProvider.createTable(ItGrp.class);
    /**
     * F3 and F4 are bound in initShortcut: F3 expands the whole tree and F4 collapses its first
     * node.
     */
    private KeyStroke KF3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false);
    private KeyStroke KF4 = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false);

    /**
     * Reused by doValidateDelete as the target view for the table's deleted rows. It holds no rows
     * until that call fills it.
     */
    private DataSetView dsv = new DataSetView();
    private LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Form mode shared with the toolbar. 0 is browsing, set by doSave, doDelete, doCancel and
     * init. 1 is set by doNew and doEdit, and propertyChange treats 1 and 2 as editing.
     */
    private BdbState state = new BdbState();
    private JBDBTree jBDBTree1;
    private JBToolbar jBToolbar1;
    private JLabel jLabel1;
    private JLabel jLabel2;

    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JdbCheckBox jdbCheckBox2;
    private BTextIDField txtItGrpID;
    private JdbTextField txtItGrpName;

    /** Creates new form FrmItGrpPResto */
    public FrmItGrpPResto() {
        init();
    }

    /**
     * Binds the keys at the root pane with WHEN_IN_FOCUSED_WINDOW, so they work while focus is on
     * any component of this frame, not only the tree.
     */
    private void initShortcut() {
        Action actF3 = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jBDBTree1.expandAll();
            }
        };
        Action actF4 = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jBDBTree1.collapseFirstNode();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KF3, "F3");
        getRootPane().getActionMap().put("F3", actF3);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KF4, "F4");
        getRootPane().getActionMap().put("F4", actF4);
    }

    public JBDBTree getJBDBTRee() {
        return jBDBTree1;
    }

    /**
     * The group with itgrpid "*" must always exist. If a lookup finds no such row in
     * the pending data, the edit is cancelled, the table is reloaded from storage and the save is
     * rejected.
     */
    public void doValidateSave() throws Exception {
        // The lookup runs over the data set's current rows and matches only the itgrpid column.
        // For example, if the "*" row's code was edited to "ALL", no row matches and the save is
        // refused.
        DataSet ds = itGrp.getDataSet();

        DataRow readRow = new DataRow(ds, "itgrpid");
        DataRow dataRow = new DataRow(ds);
        readRow.setString("itgrpid", "*");
        if (!ds.lookup(readRow, dataRow, Locate.FIRST)) {
            // Reverts the current edit and reloads from storage before throwing, so the form
            // already shows stored data when doSave reports the error.
            itGrp.getDataSet().cancelOperation();
            itGrp.Load();
            throw new Exception(getResourcesUI("ex.delbintang"));
        }

    }

    /**
     * Refuses a delete that would remove the "*" group. getDeletedRows fills dsv with rows marked
     * deleted but not yet saved, so this must run after deleteRow and before saveChanges, as
     * doDelete does. A match reverts and reloads the same way doValidateSave does.
     */
    public void doValidateDelete() throws Exception {
        ((TableDataSet) itGrp.getDataSet()).getDeletedRows(dsv);
        DataRow readRow = new DataRow(dsv, "itgrpid");
        DataRow dataRow = new DataRow(dsv);
        readRow.setString("itgrpid", "*");
        if (dsv.lookup(readRow, dataRow, Locate.FIRST)) {
            itGrp.getDataSet().cancelOperation();
            itGrp.Load();
            throw new Exception(getResourcesUI("ex.delbintang"));
        }
    }

    /**
     * Enables or disables every control in the edit panel together. It is called only from
     * propertyChange.
     */
    private void initPanel(boolean enabled) {
        BUtil.setEnabledPanel(jPanel1, enabled);

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jBToolbar1 = new JBToolbar();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        txtItGrpName = new JdbTextField();
        txtItGrpID = new BTextIDField();
        jdbCheckBox2 = new JdbCheckBox();
        jScrollPane1 = new JScrollPane();
        jBDBTree1 = new JBDBTree();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Item Grup 1 | Master");
        addInternalFrameListener(new InternalFrameListener() {

            public void internalFrameActivated(InternalFrameEvent evt) {
            }

            public void internalFrameClosed(InternalFrameEvent evt) {
            }

            public void internalFrameClosing(InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
            }

            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }

            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }

            public void internalFrameIconified(InternalFrameEvent evt) {
            }

            public void internalFrameOpened(InternalFrameEvent evt) {
            }
        });

        // Open, print and void stay off. XLS is on and routed to jBToolbar1ToolbarXLSPerformed,
        // which opens an import frame.
        jBToolbar1.setEnableOpen(false);
        jBToolbar1.setEnablePrint(false);
        jBToolbar1.setEnableVoid(false);
        jBToolbar1.setEnableXLS(true);
        jBToolbar1.addJBToolbarXLSListener(new JBToolbarXLSListener() {

            public void toolbarXLSPerformed(JBToolbarEvent evt) {
                jBToolbar1ToolbarXLSPerformed(evt);
            }
        });
        jBToolbar1.addJBToolbarListener(new JBToolbarListener() {

            public void toolbarNewPerformed(JBToolbarEvent evt) {
                jBToolbar1ToolbarNewPerformed(evt);
            }

            public void toolbarOpenPerformed(JBToolbarEvent evt) {
            }

            public void toolbarEditPerformed(JBToolbarEvent evt) {
                jBToolbar1ToolbarEditPerformed(evt);
            }

            public void toolbarSavePerformed(JBToolbarEvent evt) {
                jBToolbar1ToolbarSavePerformed(evt);
            }

            public void toolbarCancelPerformed(JBToolbarEvent evt) {
                jBToolbar1ToolbarCancelPerformed(evt);
            }

            public void toolbarDeletePerformed(JBToolbarEvent evt) {
                jBToolbar1ToolbarDeletePerformed(evt);
            }

            public void toolbarVoidPerformed(JBToolbarEvent evt) {
            }

            public void toolbarPrintPerformed(JBToolbarEvent evt) {
            }

            public void toolbarRefreshPerformed(JBToolbarEvent evt) {
                jBToolbar1ToolbarRefreshPerformed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel1.setText("Kode:");

        jLabel2.setText("Nama Grup:");

        // Each bound control reads and writes one column of the current row of itGrp's data set:
        // itgrpid, itgrpname and ispos.
        txtItGrpName.setText("ItGrpName");
        txtItGrpName.setColumnName("itgrpname");
        txtItGrpName.setDataSet(itGrp.getDataSet());

        txtItGrpID.setText("ItGrpID");
        txtItGrpID.setColumnName("itgrpid");
        txtItGrpID.setDataSet(itGrp.getDataSet());

        jdbCheckBox2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jdbCheckBox2.setText("Tampil di POS");
        jdbCheckBox2.setColumnName("ispos");
        jdbCheckBox2.setDataSet(itGrp.getDataSet());
        jdbCheckBox2.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jLabel1)
                .add(GroupLayout.TRAILING, jLabel2))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jdbCheckBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
                .add(txtItGrpID, GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
                .add(txtItGrpName, GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE))
                .addContainerGap())
                );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel1)
                .add(txtItGrpID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(txtItGrpName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jdbCheckBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

        // The tree builds its hierarchy from these columns. Each row's upitgrpid names its
        // parent's itgrpid, itgrplvl gives the level, and itgrpname is the label.
        jBDBTree1.setColumnNameDesc("itgrpname");
        jBDBTree1.setColumnNameID("itgrpid");
        jBDBTree1.setColumnNameLevel("itgrplvl");
        jBDBTree1.setColumnNameParentID("upitgrpid");
        jBDBTree1.setDataSet(itGrp.getDataSet());
        jScrollPane1.setViewportView(jBDBTree1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(jBToolbar1, GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE)
                .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(jBToolbar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                );

        pack();
    }
  

    private void jBToolbar1ToolbarEditPerformed(JBToolbarEvent evt) {
        doEdit();
    }

    private void jBToolbar1ToolbarCancelPerformed(JBToolbarEvent evt) {
        doCancel();
    }

    /**
     * Opens FrmItGrpImport as a separate internal frame in the main frame. Nothing in this form is
     * reloaded by this call.
     */
    private void jBToolbar1ToolbarXLSPerformed(JBToolbarEvent evt) {
        ScreenManager.getMainFrame().addInternalFrame(new FrmItGrpImport());
    }

    private void formInternalFrameClosing(InternalFrameEvent evt) {
        // When the REFRESHONCLOSE registry value reads true, closing reloads this table and the
        // ItGrp instance through doRefresh.
        if (Reg.getInstance().getValueBooleanDefaultTrue("REFRESHONCLOSE")) {
            doRefresh();
        }
    }

    private void jBToolbar1ToolbarDeletePerformed(JBToolbarEvent evt) {
        doDelete();
    }

    private void jBToolbar1ToolbarRefreshPerformed(JBToolbarEvent evt) {
        doRefresh();
    }

    private void jBToolbar1ToolbarSavePerformed(JBToolbarEvent evt) {
        doSave();
    }

    private void jBToolbar1ToolbarNewPerformed(JBToolbarEvent evt) {
        doNew();
    }

    /**
     * Starts a new group row through itGrp.doNew, moves focus to the name field and sets state 1,
     * which enables the panel. The cursor is restored in finally even if doNew throws, and that
     * exception reaches the caller because nothing here catches it.
     */
    public void doNew() {
        try {
            ScreenManager.setCursorThinking(this);
            itGrp.doNew();

            txtItGrpName.requestFocus();
            state.setState(1);
        } finally {
            ScreenManager.setCursorDefault(this);
        }

    }

    /**
     * Reloads the form's table and ItGrp.getInstance(), then expands the tree. A load failure is
     * only logged and leaves the state unchanged.
     */
    public void doRefresh() {
        try {
            ScreenManager.setCursorThinking(this);
            itGrp.Load();
            ItGrp.getInstance().Load();
            jBDBTree1.expandAll();
        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            ScreenManager.setCursorDefault(this);
        }
    }

    /**
     * Checks run in order: doValidateSave, then itGrp.validate_data, then saveChanges, and the
     * first exception skips the rest. After a failure the state stays at 1, so the panel remains
     * editable, although a doValidateSave failure has already reverted and reloaded the data.
     */
    public void doSave() {

        try {
            ScreenManager.setCursorThinking(this);
            doValidateSave();
            itGrp.validate_data();
            itGrp.saveChanges();
            UIMgr.showMessageDialog(l.getMessageUI(null, "ok.save"),
                    this);
            state.setState(0);
        } catch (Exception e) {
            UIMgr.showErrorDialog(l.getMessageUI(null, "ex.save"),
                    e, this, logger);
        } finally {
            ScreenManager.setCursorDefault(this);
        }
    }

    /**
     * The row is deleted before validation because doValidateDelete inspects deleted rows. On
     * rejection, by doValidateDelete or by the database (a group with sub-groups), the data set is
     * reverted and reloaded, so no refused delete stays pending.
     */
    public void doDelete() {

        try {
            ScreenManager.setCursorThinking(this);
            itGrp.getDataSet().deleteRow();
            doValidateDelete();
            itGrp.saveChanges();
            UIMgr.showMessageDialog(l.getMessageUI(null, "ok.del"),
                    this);
            state.setState(0);
        } catch (Exception e) {
            // doCancel also returns the state to 0 and expands the tree, so after a refused delete
            // the form is back in browse mode.
            doCancel();
            UIMgr.showErrorDialog(l.getMessageUI(null, "ex.del"),
                    e, this, logger);
        } finally {
            ScreenManager.setCursorDefault(this);
        }
    }

    /**
     * Makes no data-set call. State 1 only enables the panel and turns off delete and edit through
     * propertyChange.
     */
    public void doEdit() {
        state.setState(1);
    }

    /**
     * Reverts the pending operation, reloads from storage and returns to state 0. Failures are
     * only logged, and if Load throws, the state is left as it was.
     */
    public void doCancel() {
        try {
            ScreenManager.setCursorThinking(this);
            itGrp.getDataSet().cancelOperation();
            itGrp.Load();
            jBDBTree1.expandAll();
            state.setState(0);
        } catch (Exception ex) {
            logger.error("", ex);
        } finally {
            ScreenManager.setCursorDefault(this);
        }
    }

    /**
     * Open, void and print do nothing here. Their toolbar buttons are kept off in initComponents
     * and propertyChange.
     */
    public void doOpen() {
    }

    public void doVoid() {
    }

    public void doPrint() {
    }

    /**
     * Replaces the fixed title and label texts set in initComponents with localized ones, so it
     * must run after initComponents.
     */
    private void initLang() {
        this.setTitle(this.getResourcesUI("title"));
        jLabel1.setText(this.getResourcesUI("jLabel1.text"));
        jLabel2.setText(this.getResourcesUI("jLabel2.text"));
    }

    /**
     * All three resource lookups pass FrmItGrp.class as the key class, so this form reads that
     * form's resource texts.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(FrmItGrp.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(FrmItGrp.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(FrmItGrp.class, key);
    }

    /**
     * Runs on each change of the state property. States 1 and 2 enable the panel and disable
     * delete and edit, and any other value, such as 0, does the reverse. Save-draft, print-mode,
     * print, open and void are switched off on every change, whatever the state.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (state.getState() == 1
                || state.getState() == 2) {
            initPanel(true);

            jBToolbar1.setEnableDelete(false);
            jBToolbar1.setEnableEdit(false);
        } else {
            initPanel(false);
            jBToolbar1.setEnableDelete(true);
            jBToolbar1.setEnableEdit(true);
        }
        jBToolbar1.setEnableSaveDraft(false);
        jBToolbar1.setEnableChoosePrintMode(false);
        jBToolbar1.setEnableSaveDraft(false);
        jBToolbar1.setEnablePrint(false);
        jBToolbar1.setEnableOpen(false);
        jBToolbar1.setEnableVoid(false);
    }

    private void initListener() {
        state.addPropertyChangeListener("state", this);
    }

    /**
     * Going through the shared state object means the listener fires, so the panel and toolbar
     * follow the new value.
     */
    public void setTransState(int state) {
        this.state.setState(state);

    }

    public void doEdit(String transNo) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Order matters. Components must exist before initLang relabels them and before the toolbar,
     * state and listener are wired. The listener is registered before state 0 is set, so that
     * change can reach propertyChange.
     */
    private void init() {
        initComponents();
        initLang();
        // The toolbar receives an object id and the default auth manager, and it shares this
        // form's state object.
        jBToolbar1.setObjid("135002");
        jBToolbar1.setAuthMgr(BAuthMgr.getDefault());
        jBToolbar1.setState(state);
        initListener();
        state.setState(0);
        ScreenManager.setCenter(this);
        try {
            // Load failures are only logged, so the frame still opens.
            itGrp.Load();
            ItGrp.getInstance().Load();
        } catch (Exception ex) {
            logger.error("", ex);
        }
        initShortcut();
        jBDBTree1.expandAll();
        ((TextIDDocumentFilter) ((AbstractDocument) txtItGrpID.getDocument()).getDocumentFilter()).setLengthLimit(10);
        BTextUtil.setTextFieldCaret(txtItGrpName);
    }
}
