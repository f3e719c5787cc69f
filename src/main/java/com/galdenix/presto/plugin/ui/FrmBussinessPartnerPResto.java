package com.galdenix.presto.plugin.ui;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.BPAcc;
import com.galdenix.bee.ui.FrmMasterAbstract;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.FTransNoGet;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.presto.plugin.bl.BP;
import com.galdenix.presto.plugin.bl.BPListPResto;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The business partners (BP), with their tax flags and the service-charge flag. A new partner
 * whose code stays "AUTO" is numbered (counter "BP"). Save, rename (spBPID_Update) and delete
 * (spBP_Remove) keep the sales list BPListPResto in step.
 */
public class FrmBussinessPartnerPResto extends FrmMasterAbstract {

  private final BP bp;
  private String savedId;

  public FrmBussinessPartnerPResto() {
    super(BTableProvider.createTable(BP.class), "Relasi", "101010");
    bp = (BP) table;
    reload(null);
    JButton btnRename = new JButton("Ganti Kode");
    btnRename.addActionListener(e -> {
      if (bp.getDataSet().getRowCount() > 0) {
        doRename(JOptionPane.showInputDialog(this, "Kode baru", bp.getString("bpid")));
      }
    });
    JPanel buttons = new JPanel();
    buttons.add(btnRename);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  @Override
  public void doSave() {
    DataSet ds = bp.getDataSet();
    try {
      ds.post();
      if ("AUTO".equalsIgnoreCase(ds.getString("bpid"))) {
        ds.setString("bpid", new FTransNoGet(BDM.getDefault(), "BP").getNewNo());
      }
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal Simpan Data !", ex, this, logger);
      return;
    }
    savedId = ds.getString("bpid");
    super.doSave();
  }

  /** The saved partner goes into the sales list, with its accounts. */
  @Override
  public void Refresh_CachedDataSet() {
    if (locate(savedId)) {
      BPListPResto.getInstance().addOrUpdateRow(bp, accounts(savedId));
    }
  }

  @Override
  public void doDelete() {
    String bpid = bp.getString("bpid");
    if (bpid == null || UIMgr.YesNo("Hapus relasi " + bpid + " ?") != JOptionPane.YES_OPTION) {
      return;
    }
    try {
      bp.delete();
      forget(bpid);
      reload(null);
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal hapus data", ex, this, logger);
    }
  }

  /** The current partner gets the new code, everywhere it is used. */
  public void doRename(String newId) {
    String oldId = bp.getString("bpid");
    if (newId == null || newId.trim().length() == 0 || newId.trim().equals(oldId)) {
      return;
    }
    try {
      bp.BPID_Update(newId.trim());
      forget(oldId);
      reload(newId.trim());
      BPListPResto.getInstance().addOrUpdateRow(bp, accounts(newId.trim()));
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal ganti kode", ex, this, logger);
    }
  }

  /** The sales list drops the partner, and its last answer too (which may be that partner). */
  private static void forget(String bpid) {
    BPListPResto.getInstance().deleteRow(bpid);
    BPListPResto.getInstance().resetLastResult();
  }

  private BPAcc accounts(String bpid) {
    BPAcc acc = new BPAcc();
    try {
      acc.LoadID(bpid);
    } catch (Exception ex) {
      logger.error("", ex);
    }
    return acc;
  }

  private void reload(String bpid) {
    try {
      bp.Load();
      state.setState(0);
      locate(bpid);
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal Refresh Data !", ex, this, logger);
    }
  }

  private boolean locate(String bpid) {
    DataSet ds = bp.getDataSet();
    for (int i = 0; bpid != null && i < ds.getRowCount(); i++) {
      ds.goToRow(i);
      if (bpid.equals(ds.getString("bpid"))) {
        return true;
      }
    }
    return false;
  }
}
