/*
 * Keeps a list of room locations: a HostLocation table is loaded into a data-aware grid and an
 * image view, and a toolbar drives new, edit, save, cancel, delete and refresh against that one
 * dataset. A shared BdbState holds the edit mode, which is set to 1 by New, 2 by Edit and 0 after
 * save, cancel or delete; it is also handed to the toolbar. propertyChange watches that state and
 * enables the form in modes 1 and 2 and disables it otherwise. Every write path saves through the
 * table, reloads it and returns the state to 0.
 */
package com.galdenix.presto.plugin.ui;

import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.ui.myswing.BPanel;
import com.galdenix.bee.ui.myswing.BtnPreview;
import com.galdenix.bee.ui.myswing.JFormBackgroundPanel;
import com.galdenix.bee.ui.myswing.JFormLabel;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.dbswing.BdbState;
import com.galdenix.lib.dbswing.JBDBImage;
import com.galdenix.lib.dbswing.JBStatusbar;
import com.galdenix.lib.dbswing.JBToolbar;
import com.galdenix.lib.dbswing.JBToolbarEvent;
import com.galdenix.lib.dbswing.JBToolbarListener;
import com.galdenix.lib.dbswing.JBdbTable;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.lib.swing.ExtensionFileFilter;
import com.galdenix.presto.plugin.bl.HostLocation;
import com.borland.dx.dataset.DataSet;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileFilter;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens to its own BdbState, so any setState call in this class lands in propertyChange and
 * switches the form between editable and read-only.
 */
public class PanelHostLocation extends BPanel implements PropertyChangeListener {

    private static Logger logger = LoggerFactory.getLogger(PanelHostLocation.class);
    /**
     * Single table shared by the grid, the image view and every action below; its dataset is bound
     * to the widgets in initComponents.
     */
    private HostLocation hostLocation = (HostLocation) BTableProvider.createTable(
            HostLocation.class);
    private String title = "Lokasi Kamar";
    /**
     * Edit mode shared between this panel and the toolbar; the values 0, 1 and 2 are read back in
     * propertyChange.
     */
    private BdbState state = new BdbState();
    /**
     * Passed to the toolbar together with the default auth manager.
     */
    private static final String OBJID = "991004";
    private BtnPreview btnPreview1;
    private JBDBImage jBDBImage1;
    private JBStatusbar jBStatusbar1;
    private JBToolbar jBToolbar1;
    private JBdbTable jBdbTable1;
    private JFormBackgroundPanel jFormBackgroundPanel1;
    private JFormLabel jFormLabel1;
    private JScrollPane jScrollPane1;

    /**
     * Components are built before the data loads and the listener is attached, because the toolbar
     * and grid fields stay null until initComponents runs. Any exception is only printed, leaving
     * a partly set up panel.
     */
    public PanelHostLocation() {

        try {
            initComponents();

            hostLocation.Load();
            initTable();
            initListener();
            
            this.jBToolbar1.setAuthMgr(BAuthMgr.getDefault());
            this.jBToolbar1.setObjid(OBJID);
            this.jBToolbar1.setState(this.state);
            // The listener is registered before this call, so setting mode 0 here can reach
            // propertyChange and open the panel with the form disabled.
            state.setState(0);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        
    }
    
    private void initListener() {
        state.addPropertyChangeListener("state", this);
    }
    
    private void initTable() {
        DataSet ds = hostLocation.getDataSet();
        int columnCount = ds.getColumnCount();
        for(int i = 0; i < columnCount; i++) {
        }
    }
    
    /**
     * Adds a new row through the table, then mode 1 enables the form so the user can fill it in.
     */
    private void doNew() {
        hostLocation.New();
        state.setState(1);
    }
    
    /**
     * The grid's own delete action is switched off whether the form is enabled or not, so rows are
     * only removed through the toolbar's delete.
     */
    private void initPanel(boolean enabled) {
        BUtil.setEnabledPanel(this.jFormBackgroundPanel1, enabled);
        this.jBdbTable1.setEnableDeleteAction(false);
    }

    /**
     * Validation runs before the save, so invalid data is never written; on any failure the state
     * is left unchanged and the form stays editable for correction.
     */
    private void doSave() {
        try {
            hostLocation.validateData();
            hostLocation.saveChanges();
            HostLocation.getInstance().Load();
            refresh();
            UIMgr.showMessageDialog("Saved, OK !", this);
            state.setState(0);
        } catch (Exception e) {
            //kondisi untuk menampilkan pesan error, jika pesan mengandung pk_ maka tampilkan error duplikat kode
            if (BHelp.getExceptionDetail(e).indexOf("pk_") > 0) {
                UIMgr.showErrorDialog("Error Simpan Data, Kode Duplikat !", e, this, logger);
            } else if (BHelp.getExceptionDetail(e).indexOf("null") > 0) {
                UIMgr.showErrorDialog("Error Simpan Data, Kode Tidak Boleh Kosong !", e, this, logger);
            } else {
                UIMgr.showErrorDialog("Error Simpan Data !", e, this, logger);
            }
        }
    }
    
    /**
     * Discards the pending insert or edit on the dataset, reloads, and returns to mode 0, which
     * disables the form.
     */
    private void doCancel() {
        hostLocation.getDataSet().cancelOperation();
        refresh();
        state.setState(0);
    }

    /**
     * Deletes the current row and saves at once; no confirmation is asked. On failure the mode is
     * not reset.
     */
    private void doVoid() {
        try {
            hostLocation.getDataSet().deleteRow();
            hostLocation.saveChanges();
            HostLocation.getInstance().Load();
            refresh();
            UIMgr.showMessageDialog("Deleted, OK !", this);
            state.setState(0);
        } catch (Exception e) {
            UIMgr.showErrorDialog("Gagal Hapus Data !\n" + BHelp.getExceptionDetail(e), e, this, logger);
        } finally {
            // Runs after success too, so a successful delete reloads the table twice.
            refresh();
        }
    }
    
    /**
     * Only changes the mode; editing works because propertyChange then enables the form over the
     * already bound dataset.
     */
    private void doEdit() {
        state.setState(2);
    }
    
    /**
     * Load errors are only logged, with no dialog, so callers such as doSave still go on to report
     * success.
     */
    private void refresh() {
        try {
            hostLocation.Load();
        } catch (Exception ex) {
            logger.error("Error Loading Data", ex);
        }
    }

    /**
     * Builds the toolbar, the table, the image panel and their layout.
     */
    private void initComponents() {

        jBToolbar1 = new com.galdenix.lib.dbswing.JBToolbar();
        jBStatusbar1 = new com.galdenix.lib.dbswing.JBStatusbar();
        jFormLabel1 = new com.galdenix.bee.ui.myswing.JFormLabel();
        jFormBackgroundPanel1 = new com.galdenix.bee.ui.myswing.JFormBackgroundPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jBdbTable1 = new com.galdenix.lib.dbswing.JBdbTable();
        jBDBImage1 = new com.galdenix.lib.dbswing.JBDBImage();
        btnPreview1 = new com.galdenix.bee.ui.myswing.BtnPreview();

        // Open, print and void are disabled on the toolbar; removing rows uses the delete button,
        // wired to doVoid below.
        jBToolbar1.setEnableEdit(true);
        jBToolbar1.setEnableOpen(false);
        jBToolbar1.setEnablePrint(false);
        jBToolbar1.setEnableVoid(false);
        // Each toolbar event is forwarded to a handler method; open and print do nothing here.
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
                jBToolbar1ToolbarVoidPerformed(evt);
            }
            public void toolbarPrintPerformed(JBToolbarEvent evt) {
            }
            public void toolbarRefreshPerformed(JBToolbarEvent evt) {
                jBToolbar1ToolbarRefreshPerformed(evt);
            }
        });

        jFormLabel1.setText("LOKASI KAMAR");

        jBdbTable1.setDataSet(hostLocation.getDataSet());
        // Matches initPanel, which turns this off again on every mode change.
        jBdbTable1.setEnableDeleteAction(false);
        jScrollPane1.setViewportView(jBdbTable1);

        // The image view follows the current row of the same dataset and shows the column that the
        // Browse button writes to.
        jBDBImage1.setColumnName("hostlocationimage");
        jBDBImage1.setDataSet(hostLocation.getDataSet());

        GroupLayout jBDBImage1Layout = new GroupLayout(jBDBImage1);
        jBDBImage1.setLayout(jBDBImage1Layout);
        jBDBImage1Layout.setHorizontalGroup(
            jBDBImage1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jBDBImage1Layout.setVerticalGroup(
            jBDBImage1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        btnPreview1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/browse.png")));
        btnPreview1.setText("Browse");
        btnPreview1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        btnPreview1.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnPreview1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPreview1ActionPerformed(evt);
            }
        });

        GroupLayout jFormBackgroundPanel1Layout = new GroupLayout(jFormBackgroundPanel1);
        jFormBackgroundPanel1.setLayout(jFormBackgroundPanel1Layout);
        // Across: the grid is fixed at 273 pixels, and a gap of up to 298 pixels pushes the Browse
        // button right while the image takes the remaining width.
        jFormBackgroundPanel1Layout.setHorizontalGroup(
            jFormBackgroundPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jFormBackgroundPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 273, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jFormBackgroundPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jFormBackgroundPanel1Layout.createSequentialGroup()
                        .addGap(0, 298, Short.MAX_VALUE)
                        .addComponent(btnPreview1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jBDBImage1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Down: the grid fills the height with a preferred size of 399, and the image sits under
        // the button and takes the rest.
        jFormBackgroundPanel1Layout.setVerticalGroup(
            jFormBackgroundPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jFormBackgroundPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jFormBackgroundPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE)
                    .addGroup(jFormBackgroundPanel1Layout.createSequentialGroup()
                        .addComponent(btnPreview1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jBDBImage1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jBToolbar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jBStatusbar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jFormBackgroundPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jFormLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The toolbar is held at 25 pixels and the form panel absorbs all spare height between the
        // title and the status bar.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jBToolbar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jFormLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jFormBackgroundPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jBStatusbar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    /**
     * Lets the user pick one image file and stores its bytes in the current row's image column;
     * nothing is saved until doSave.
     */
    private void btnPreview1ActionPerformed(ActionEvent evt) {
        JFileChooser jfc = new JFileChooser();
        FileFilter filter = new ExtensionFileFilter("Image (*.png, *.jpg, *.jpeg, *.gif)",
                new String[]{"PNG", "JPG", "JPEG", "GIF"});
        jfc.setFileFilter(filter);
        // Turning off the accept-all filter leaves the image filter as the only choice in the
        // dialog.
        jfc.setAcceptAllFileFilterUsed(false);
        jfc.setDialogType(JFileChooser.OPEN_DIALOG);

        int rv = jfc.showOpenDialog(ScreenManager.getParent());

        if (rv == JFileChooser.APPROVE_OPTION) {
            try {
                // The stream is handed to the dataset and this method does not close it.
                InputStream inputStream = new BufferedInputStream(new FileInputStream(jfc.getSelectedFile()));
                // A BufferedInputStream supports mark, so the stream is marked at its start with
                // an unlimited read limit and can be reset to the beginning later.
                if (inputStream.markSupported()) {
                    inputStream.mark(Integer.MAX_VALUE);
                }
                // Writes into whatever row is current; cancel or save decides what happens to it.
                hostLocation.getDataSet().setBinaryStream("hostlocationimage", inputStream);
            } catch (FileNotFoundException ex) {
                UIMgr.showErrorDialog("Gagal Buka Gambar !", ex, this, logger);
            } catch (IOException ex) {
                UIMgr.showErrorDialog("Gagal Buka Gambar !", ex, this, logger);
            }
        }
    }

    private void jBToolbar1ToolbarNewPerformed(JBToolbarEvent evt) {
        doNew();
    }

    private void jBToolbar1ToolbarSavePerformed(JBToolbarEvent evt) {
        doSave();
    }

    private void jBToolbar1ToolbarVoidPerformed(JBToolbarEvent evt) {
    }

    private void jBToolbar1ToolbarCancelPerformed(JBToolbarEvent evt) {
        doCancel();
    }

    private void jBToolbar1ToolbarEditPerformed(JBToolbarEvent evt) {
        doEdit();
    }

    private void jBToolbar1ToolbarRefreshPerformed(JBToolbarEvent evt) {
        refresh();
    }

    /**
     * The toolbar's delete event is routed to doVoid, which removes and saves the row.
     */
    private void jBToolbar1ToolbarDeletePerformed(JBToolbarEvent evt) {
        doVoid();
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void panelClosing(JInternalFrame iFrame) {
    }

    /**
     * Only the "state" property is handled, compared without case. For example, doEdit sets 2 and
     * enables the form, while 0 or any other value disables it.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if ("state".equalsIgnoreCase(propertyName)) {
            int currentState =  state.getState();
            switch (currentState) {
                case 2:
                case 1:
                    initPanel(true);
                    break;
                default:
                    initPanel(false);
                    break;
            }
        }
    }

}
