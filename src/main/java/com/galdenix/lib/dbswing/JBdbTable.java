/*
 * Keeps a single-selection JTable and a DataSet's cursor moving together in both directions, and
 * adds appending and deleting rows through keys and a right-click menu. Clicking a row moves the
 * DataSet; the DataSet's navigation and view events move the selection back, and the syncing flag
 * stops the echo. Cells are read through a BdbTableModel. A column's own item editor overrides
 * JTable's type-based one, and a BCellEditor also changes what the cell shows, except while
 * prepareEditor runs.
 */
package com.galdenix.lib.dbswing;

import com.borland.dbswing.DBExceptionHandler;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.galdenix.lib.dbswing.listener.PreDeleteRowInterceptor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A grid over a DataSet: the selected row is the DataSet's current row; Ctrl+Insert (or the
 * popup menu) appends a row, Ctrl+Delete deletes the current one when allowed. A column's item
 * editor (Column.setItemEditor) edits its cells.
 */
public class JBdbTable extends JTable {

  private DataSet dataSet;
  private boolean enableDeleteAction = true;
  private boolean enabledAppendRow = true;
  private boolean popupMenuEnabled = true;
  private int appendFocusColumn = -1;
  private PreDeleteRowInterceptor preDeleteRowInterceptor;
  /**
   * True while selectCurrent changes the selection, so the selection listener does not send the
   * DataSet back to the row it is already moving to.
   */
  private boolean syncing;
  private boolean editable = true;
  /**
   * True only inside prepareEditor, so getValueAt hands the editor the stored key instead of its
   * description.
   */
  private boolean preparingEditor;

  public JBdbTable() {
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setSurrendersFocusOnKeystroke(true);
    // Swing's JTable client property: an edit in progress is stopped, and its value stored, when
    // focus leaves the table.
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    getSelectionModel().addListSelectionListener(e -> {
      int row = getSelectedRow();
      // Example: the DataSet is on row 1 and row 3 is clicked. goToRow(3) fires navigation, and
      // selectCurrent finds row 3 already selected and does nothing. Adjusting events are skipped,
      // so a drag moves the DataSet once, when it settles.
      if (!syncing && !e.getValueIsAdjusting() && dataSet != null && row >= 0 && row != dataSet.getRow()) {
        dataSet.goToRow(row);
      }
    });
    action(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, KeyEvent.CTRL_DOWN_MASK), "appendRow", this::appendRow);
    action(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_DOWN_MASK), "deleteRow", this::deleteRow);
    addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mousePressed(java.awt.event.MouseEvent e) {
        // Which mouse event is the popup trigger differs between platforms, so both press and
        // release are checked.
        popup(e);
      }

      @Override
      public void mouseReleased(java.awt.event.MouseEvent e) {
        popup(e);
      }
    });
  }

  private void action(KeyStroke key, String name, Runnable run) {
    // This input map keeps the keys working while a cell editor inside the table has the focus.
    getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, name);
    getActionMap().put(name, new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        run.run();
      }
    });
  }

  private void popup(java.awt.event.MouseEvent e) {
    if (!e.isPopupTrigger() || !popupMenuEnabled || !isEnabled()) {
      return;
    }
    // The menu is built on each trigger, so its items show the current append and delete flags.
    JPopupMenu menu = new JPopupMenu();
    JMenuItem add = menu.add("Tambah Baris");
    add.setEnabled(enabledAppendRow);
    add.addActionListener(a -> appendRow());
    JMenuItem del = menu.add("Hapus Baris");
    del.setEnabled(enableDeleteAction);
    del.addActionListener(a -> deleteRow());
    menu.show(this, e.getX(), e.getY());
  }

  public void setDataSet(DataSet dataSet) {
    this.dataSet = dataSet;
    setModel(new BdbTableModel(dataSet));
    dataSet.addViewListener(new DataChangeListener() {
      public void dataChanged(DataChangeEvent event) {
        // Skipped while a cell is being edited, so refreshes do not run under an open editor.
        if (getModel() instanceof BdbTableModel && !isEditing()) {
          BdbTableModel model = (BdbTableModel) getModel();
          // a view given its storage only now brings its columns; a column shown or hidden changes them
          if (model.isColumnsChanged()) {
            model.updateColumns();
            sizeColumns();
          } else {
            model.fireTableDataChanged();
          }
          selectCurrent();
        }
      }

      public void postRow(DataChangeEvent event) {
      }
    });
    dataSet.addNavigationListener(e -> selectCurrent());
  }

  @Override
  public void setModel(TableModel model) {
    super.setModel(model);
    // JTable's constructor also calls this with its own default model, which this test passes
    // over.
    if (model instanceof BdbTableModel && ((BdbTableModel) model).getDataSet() != null) {
      dataSet = ((BdbTableModel) model).getDataSet();
      sizeColumns();
    }
  }

  /** Columns that fit spread over the grid's width; the others keep their widths (sizeColumns) and scroll. */
  @Override
  public boolean getScrollableTracksViewportWidth() {
    // Example: columns wanting 600 pixels in an 800-pixel viewport stretch to fill it; columns
    // wanting 900 keep their widths and the grid scrolls sideways.
    return getParent() != null && getPreferredSize().width < getParent().getWidth();
  }

  private void sizeColumns() {
    BdbTableModel m = (BdbTableModel) getModel();
    for (int i = 0; i < m.getColumnCount() && i < getColumnModel().getColumnCount(); i++) {
      // the data column's width in characters (else the default), and at least its caption's
      TableColumn column = getColumnModel().getColumn(i);
      // Eight pixels per character: a width of 10 gives 80, and a caption 95 pixels wide raises
      // that to 99.
      int w = m.getDataColumn(i).getWidth() > 0 ? m.getDataColumn(i).getWidth() * 8 : column.getPreferredWidth();
      int caption = getTableHeader().getDefaultRenderer()
          .getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, i).getPreferredSize().width;
      column.setPreferredWidth(Math.max(w, caption + 4));
    }
  }

  private void selectCurrent() {
    int row = dataSet.getRow();
    // A DataSet row beyond the grid's rows, such as one not yet refreshed into the model, is not
    // selected.
    if (row >= 0 && row < getRowCount() && row != getSelectedRow()) {
      syncing = true;
      try {
        setRowSelectionInterval(row, row);
        scrollRectToVisible(getCellRect(row, 0, true));
      } finally {
        syncing = false;
      }
    }
  }

  public DataSet getDataSet() {
    return dataSet;
  }

  /** A value the data set refuses is reported, as dbSwing's grid does, and not kept. */
  @Override
  public void setValueAt(Object value, int row, int column) {
    try {
      super.setValueAt(value, row, column);
    } catch (DataSetException ex) {
      DBExceptionHandler.handleException(dataSet, this, ex);
    }
  }

  @Override
  public TableCellEditor getCellEditor(int row, int column) {
    if (getModel() instanceof BdbTableModel) {
      // The view column is converted to its model column, so a moved column still finds its own
      // editor.
      TableCellEditor editor = ((BdbTableModel) getModel()).getDataColumn(convertColumnIndexToModel(column))
          .getItemEditor();
      if (editor != null) {
        return editor;
      }
    }
    return super.getCellEditor(row, column);
  }

  /** A cell edited by a combo shows the description of its key; its editor gets the key. */
  @Override
  public Object getValueAt(int row, int column) {
    Object value = super.getValueAt(row, column);
    if (!preparingEditor && getModel() instanceof BdbTableModel) {
      TableCellEditor editor = ((BdbTableModel) getModel()).getDataColumn(convertColumnIndexToModel(column))
          .getItemEditor();
      if (editor instanceof BCellEditor) {
        return ((BCellEditor) editor).getDisplay(value);
      }
    }
    return value;
  }

  @Override
  public java.awt.Component prepareEditor(TableCellEditor editor, int row, int column) {
    preparingEditor = true;
    try {
      return super.prepareEditor(editor, row, column);
    } finally {
      preparingEditor = false;
    }
  }

  /** Takes the DataSet's visible columns again. */
  public void updateModel() {
    ((BdbTableModel) getModel()).updateColumns();
    sizeColumns();
  }

  private void appendRow() {
    if (!enabledAppendRow || !isEnabled() || dataSet == null) {
      return;
    }
    // A pending edit is stored into the current row before the new row is inserted.
    if (isEditing()) {
      getCellEditor().stopCellEditing();
    }
    dataSet.open();
    dataSet.insertRow(false);
    if (appendFocusColumn >= 0) {
      // A negative column, the default, starts no edit; otherwise editing starts at the DataSet's
      // current row in that view column.
      editCellAt(dataSet.getRow(), appendFocusColumn);
    }
  }

  /** Deletes the current row when the delete action is on and the interceptor allows it. */
  public void deleteRow() {
    if (!enableDeleteAction || !isEnabled() || dataSet == null || dataSet.getRowCount() == 0) {
      return;
    }
    if (isEditing()) {
      // The pending edit is dropped rather than stored, since its row is about to be deleted.
      getCellEditor().cancelCellEditing();
    }
    // No interceptor means deleting is allowed.
    if (preDeleteRowInterceptor == null || preDeleteRowInterceptor.isDeleteAllowed()) {
      dataSet.deleteRow();
    }
  }

  /** Whether the cells may be edited (the form's edit state). */
  public void setEditable(boolean editable) {
    // Only cell editing checks this flag; appendRow and deleteRow go by their own flags and
    // isEnabled.
    this.editable = editable;
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return editable && super.isCellEditable(row, column);
  }

  public boolean isEnableDeleteAction() {
    return enableDeleteAction;
  }

  /**
   * Governs both Ctrl+Delete and the popup's delete item.
   */
  public void setEnableDeleteAction(boolean enableDeleteAction) {
    this.enableDeleteAction = enableDeleteAction;
  }

  /**
   * Governs both Ctrl+Insert and the popup's append item.
   */
  public void setEnabledAppendRow(boolean enabledAppendRow) {
    this.enabledAppendRow = enabledAppendRow;
  }

  public void setPopupMenuEnabled(boolean popupMenuEnabled) {
    this.popupMenuEnabled = popupMenuEnabled;
  }

  public void setAppendFocusColumn(int appendFocusColumn) {
    this.appendFocusColumn = appendFocusColumn;
  }

  public void setPreDeleteRowInterceptor(PreDeleteRowInterceptor preDeleteRowInterceptor) {
    this.preDeleteRowInterceptor = preDeleteRowInterceptor;
  }
}
