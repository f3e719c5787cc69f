/*
 * Master form over the UsrPresto table. The constructor loads the rows and adds a Password button;
 * once confirmed, it writes the typed text into the current row's passwd column and sets state 2,
 * so Simpan saves it. doSave posts the edit and runs validate_data before the inherited save, and
 * stops on any error. doDelete asks for confirmation, removes the user by usrid, then reloads and
 * resets state to 0.
 */
package com.galdenix.presto.plugin.ui;

import com.galdenix.bee.ui.FrmMasterAbstract;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.presto.plugin.bl.UsrPresto;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * The users (UsrPresto): id, name, employee, disabled and "Tampil di POS"; the password is set
 * with its own button. Save checks the current row; Hapus removes the user through spUsr_Remove.
 */
public class FrmUsrMgrPResto extends FrmMasterAbstract {

  private final UsrPresto usr;

  public FrmUsrMgrPResto() {
    super(new UsrPresto(), "User", "901020");
    // table is read back as UsrPresto so that its own delete and validate_data are reachable.
    usr = (UsrPresto) table;
    reload();
    JButton btnPasswd = new JButton("Password");
    btnPasswd.addActionListener(e -> {
      JPasswordField field = new JPasswordField();
      // The row-count check keeps the dialog from opening when no user is loaded.
      if (usr.getDataSet().getRowCount() > 0 && JOptionPane.showConfirmDialog(this, field, "Password "
          + usr.getString("usrid"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
        setPassword(new String(field.getPassword()));
      }
    });
    JPanel buttons = new JPanel();
    buttons.add(btnPasswd);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  /** The current user gets the password (saved with Simpan). */
  public void setPassword(String passwd) {
    usr.getDataSet().setString("passwd", passwd);
    state.setState(2);
  }

  @Override
  public void doSave() {
    try {
      // post comes first so that validate_data sees the values just typed into the row.
      usr.getDataSet().post();
      usr.validate_data();
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal Simpan User", ex, this, logger);
      return;
    }
    super.doSave();
  }

  @Override
  public void doDelete() {
    String usrid = usr.getString("usrid");
    if (usrid == null || UIMgr.YesNo("Hapus user " + usrid + " ?") != JOptionPane.YES_OPTION) {
      return;
    }
    try {
      usr.delete(usrid);
      reload();
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal hapus data", ex, this, logger);
    }
  }

  private void reload() {
    try {
      usr.Load();
      state.setState(0);
    } catch (Exception ex) {
      logger.error("", ex);
    }
  }

  @Override
  public void Refresh_CachedDataSet() {
    usr.doUpdate();
  }
}
