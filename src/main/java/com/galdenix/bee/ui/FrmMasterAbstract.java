package com.galdenix.bee.ui;

import com.galdenix.lib.dbswing.BdbState;
import com.galdenix.lib.dbswing.JBToolbar;
import com.galdenix.lib.dbswing.JBToolbarEvent;
import com.galdenix.lib.dbswing.JBToolbarListener;
import com.galdenix.lib.dbswing.JBdbTable;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.security.BAuthMgr;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A master list form: a toolbar over a grid of one table. Baru appends a row, Ubah allows editing,
 * Hapus deletes the current row, Simpan saves the changes, Batal and Refresh load the table again.
 */
public abstract class FrmMasterAbstract extends JInternalFrame implements PropertyChangeListener {

  protected Logger logger = LoggerFactory.getLogger(getClass());
  protected BTable table;
  protected BdbState state = new BdbState();
  private final JBToolbar toolbar = new JBToolbar();
  private final JBdbTable grid = new JBdbTable();

  public FrmMasterAbstract(BTable table, String title, String objid) {
    super(title, true, true, true, true);
    this.table = table;
    try {
      table.Load();
    } catch (Exception ex) {
      logger.error("", ex);
    }
    grid.setDataSet(table.getDataSet());
    toolbar.setObjid(objid);
    toolbar.setAuthMgr(BAuthMgr.getDefault());
    toolbar.setState(state);
    toolbar.setEnableOpen(false);
    toolbar.setEnableVoid(false);
    toolbar.setEnablePrint(false);
    toolbar.addJBToolbarListener(new JBToolbarListener() {
      public void toolbarNewPerformed(JBToolbarEvent evt) {
        table.New();
        state.setState(1);
      }

      public void toolbarOpenPerformed(JBToolbarEvent evt) {
      }

      public void toolbarEditPerformed(JBToolbarEvent evt) {
        state.setState(2);
      }

      public void toolbarSavePerformed(JBToolbarEvent evt) {
        doSave();
      }

      public void toolbarCancelPerformed(JBToolbarEvent evt) {
        table.getDataSet().cancel();
        doRefresh();
      }

      public void toolbarDeletePerformed(JBToolbarEvent evt) {
        doDelete();
      }

      public void toolbarVoidPerformed(JBToolbarEvent evt) {
      }

      public void toolbarPrintPerformed(JBToolbarEvent evt) {
      }

      public void toolbarRefreshPerformed(JBToolbarEvent evt) {
        doRefresh();
      }
    });
    state.addPropertyChangeListener("state", this);
    getContentPane().add(toolbar, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(grid), BorderLayout.CENTER);
    // The toolbar's Hapus follows the grid's delete action as the form sets it for editing.
    initPanel(true);
    toolbar.setEnableDelete(grid.isEnableDeleteAction());
    initPanel(false);
  }

  /** The form does not use the last argument. */
  public FrmMasterAbstract(BTable table, String title, String objid, int n) {
    this(table, title, objid);
  }

  public JBdbTable getTable() {
    return grid;
  }

  /** Saves the changes of the table; on success the form goes back to view. */
  public void doSave() {
    try {
      if (grid.isEditing()) {
        grid.getCellEditor().stopCellEditing();
      }
      table.saveChanges();
      state.setState(0);
      Refresh_CachedDataSet();
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal Simpan Data !", ex, this, logger);
    }
  }

  /** Deletes the current row (saved with Simpan), where the grid allows it. */
  public void doDelete() {
    int rows = table.getDataSet().getRowCount();
    initPanel(true);
    grid.deleteRow();
    if (table.getDataSet().getRowCount() < rows) {
      state.setState(2);
    } else {
      initPanel(state.getState() != 0);
    }
  }

  private void doRefresh() {
    try {
      table.Load();
      state.setState(0);
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal Refresh Data !", ex, this, logger);
    }
  }

  /** The other tables that keep a copy of this one load again; none by default. */
  public void Refresh_CachedDataSet() {
  }

  /** Editing, appending and deleting rows are allowed only while the form edits. */
  public void initPanel(boolean enabled) {
    grid.setEditable(enabled);
    grid.setEnabledAppendRow(enabled);
    grid.setEnableDeleteAction(enabled);
  }

  public void propertyChange(PropertyChangeEvent evt) {
    if ("state".equals(evt.getPropertyName())) {
      initPanel(state.getState() != 0);
    }
  }
}
