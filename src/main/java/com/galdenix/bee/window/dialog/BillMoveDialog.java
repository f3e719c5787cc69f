/*
 * Lists active tables other than the bill's current one as a five-column grid of buttons, filtered
 * by an SQL condition that subclasses replace through getHostFilter. setOldHost must be called
 * before open, which rebuilds the buttons from the database each time; pressing a table stores a
 * BillMoveData for the move and closes through doOK.
 */
package com.galdenix.bee.window.dialog;

import com.galdenix.core.ui.panel.TitlePanel;
import com.galdenix.core.ui.touch.TouchLittleButton;
import com.galdenix.core.windows.dialog.TouchDialog;
import com.galdenix.hospitality.bl.data.BillMoveData;
import com.galdenix.hospitality.bl.data.HostInfo;
import com.galdenix.lib.dx.BDM;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Picks the free table a bill moves to.
 */
public class BillMoveDialog extends TouchDialog<BillMoveData> {

  private final TitlePanel titlePanel = new TitlePanel();
  private final JPanel buttons = new JPanel(new GridLayout(0, 5, 4, 4));
  private HostInfo oldHost;

  public BillMoveDialog(Frame parent, boolean modal) {
    super(parent, modal);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // getTitleText is called from the constructor, so an override runs before the subclass's own
    // fields are set and should return a constant.
    titlePanel.setTitle(getTitleText());
    TouchLittleButton cancel = new TouchLittleButton();
    cancel.setText("CANCEL");
    cancel.setPreferredSize(new Dimension(120, 48));
    cancel.addActionListener(e -> doCancel());
    JPanel south = new JPanel();
    south.add(cancel);
    getContentPane().add(titlePanel, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(buttons), BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
  }

  protected String getTitleText() {
    return "PINDAH KE MEJA";
  }

  /** The tables offered: those that are free. */
  protected String getHostFilter() {
    return "h.hoststatuscode='KSNG'";
  }

  public void setOldHost(HostInfo oldHost) {
    this.oldHost = oldHost;
  }

  @Override
  public void open() {
    // Clearing first keeps buttons from an earlier open from piling up.
    buttons.removeAll();
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection().prepareStatement(
        "SELECT h.hostid, h.hostcode, h.hostdesc FROM host h WHERE h.active AND h.hostid<>? AND "
        + getHostFilter() + " ORDER BY h.hostlocationid, h.hostcode")) {
      ps.setObject(1, oldHost.getHostId());
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          Long id = rs.getLong(1);
          String code = rs.getString(2);
          String desc = rs.getString(3);
          TouchLittleButton b = new TouchLittleButton();
          b.setText(desc);
          b.setPreferredSize(new Dimension(120, 60));
          b.addActionListener(e -> {
            // The return value carries the bill number, the old table id and the new table's id,
            // code and description.
            setReturnValue(new BillMoveData(oldHost.getBillInfo().getBillNumber(),
                oldHost.getHostId(), id, code, desc));
            doOK();
          });
          buttons.add(b);
        }
      }
    } catch (Exception ex) {
      // A database failure stops open before the dialog is shown.
      throw new IllegalStateException(ex);
    }
    super.open();
  }
}
