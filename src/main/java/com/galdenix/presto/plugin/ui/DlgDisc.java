/*
 * A single modal dialog lists the promotions in table disc whose isvoid is not true, ordered by
 * discid, and lets the user pick one. getInstance builds it once and then returns the same dialog.
 * Each time it is shown, setVisible clears the last choice and reruns the query into the grid.
 * choose records the discid of the current row, or null, and hides the dialog. Because the dialog
 * is modal, a caller reads getSelectedID after setVisible(true) returns.
 */
package com.galdenix.presto.plugin.ui;

import com.galdenix.bee.ui.UIMgr;
import com.galdenix.lib.dbswing.JBdbTable;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BQuery;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the promotions that are not void; Pilih (or a double click) chooses one, Batal none.
 */
public class DlgDisc extends JDialog {

  /**
   * Built on the first getInstance call; that method is synchronized so two threads cannot each
   * build one.
   */
  private static DlgDisc singleton;
  private final BQuery list = new BQuery(BDM.getDefault());
  private final JBdbTable grid = new JBdbTable();
  private String selectedID;

  public static synchronized DlgDisc getInstance() {
    if (singleton == null) {
      singleton = new DlgDisc();
    }
    return singleton;
  }

  private DlgDisc() {
    setTitle("Daftar Promo");
    setModal(true);
    // coalesce treats a null isvoid as false, so rows with no isvoid value are listed as well.
    list.setSQL("SELECT discid, discname, active FROM disc WHERE NOT coalesce(isvoid, false) ORDER BY discid");
    grid.setDataSet(list.getDataSet());
    grid.setEditable(false);
    grid.setPopupMenuEnabled(false);
    grid.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent e) {
        if (e.getClickCount() == 2) {
          choose(true);
        }
      }
    });
    JButton btnOK = new JButton("Pilih");
    btnOK.addActionListener(e -> choose(true));
    JButton btnCancel = new JButton("Batal");
    btnCancel.addActionListener(e -> choose(false));
    JPanel buttons = new JPanel();
    buttons.add(btnOK);
    buttons.add(btnCancel);
    getContentPane().add(new JScrollPane(grid), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setSize(480, 360);
  }

  private void choose(boolean ok) {
    // With Batal, or with no rows, the choice is null; otherwise it is the discid of the data
    // set's current row.
    selectedID = ok && grid.getDataSet().getRowCount() > 0 ? grid.getDataSet().getString("discid") : null;
    setVisible(false);
  }

  /** Shown, the list is read again. */
  @Override
  public void setVisible(boolean visible) {
    if (visible) {
      // Cleared first, so closing the window without Pilih or Batal returns null instead of an
      // earlier choice.
      selectedID = null;
      try {
        list.open();
        grid.updateModel();
      } catch (Exception ex) {
        // A failed query is reported, and the dialog still opens with whatever rows the grid held.
        UIMgr.showErrorDialog("Gagal Buka Data !\n" + ex.getMessage());
      }
      setLocationRelativeTo(getOwner());
    }
    super.setVisible(visible);
  }

  /** The discid chosen, or null. */
  public String getSelectedID() {
    return selectedID;
  }
}
