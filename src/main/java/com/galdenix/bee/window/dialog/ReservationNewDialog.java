package com.galdenix.bee.window.dialog;

import com.borland.dx.dataset.DataSet;
import com.galdenix.lib.dx.BDM;
import java.awt.Frame;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * A new reservation: the guest, the date and, if one is chosen, the free table that is reserved
 * for it (the table then shows RESERVED until it is opened or the reservation cancelled).
 */
public class ReservationNewDialog extends NewBillDialog {

  private final JTextField txtDate = new JTextField();
  private final JComboBox<String> cboHost = new JComboBox<>();
  private final java.util.List<Long> hostIds = new java.util.ArrayList<>();

  public ReservationNewDialog(Frame parent, boolean modal) {
    super(parent, modal, "RESERVASI");
    addField("Tanggal (yyyy-mm-dd):", txtDate);
    addField("Meja:", cboHost);
  }

  @Override
  protected String getBillType() {
    return "RS";
  }

  @Override
  public void doNew(String serverId) {
    super.doNew(serverId);
    txtDate.setText(String.valueOf(new java.sql.Date(System.currentTimeMillis())));
    cboHost.removeAllItems();
    hostIds.clear();
    cboHost.addItem("-");
    hostIds.add(null);
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection().prepareStatement(
        "SELECT hostid, hostdesc FROM host WHERE active AND hoststatuscode='KSNG' ORDER BY hostcode");
        ResultSet rs = ps.executeQuery()) {
      while (rs.next()) {
        hostIds.add(rs.getLong(1));
        cboHost.addItem(rs.getString(2));
      }
    } catch (Exception ex) {
      throw new IllegalStateException(ex);
    }
  }

  @Override
  protected void beforeSave(DataSet bill) throws Exception {
    String text = txtDate.getText().trim();
    java.sql.Date date = java.sql.Date.valueOf(text);
    // A day the month does not have is refused as a month past 12 is, not rolled over.
    if (date.toLocalDate().getDayOfMonth() != Integer.parseInt(text.split("-")[2])) {
      throw new IllegalArgumentException();
    }
    bill.setDate("billdate", date);
    Long hostId = hostIds.get(Math.max(cboHost.getSelectedIndex(), 0));
    if (hostId != null) {
      bill.setLong("hostid", hostId);
    }
  }

  @Override
  protected void afterSave(DataSet bill) throws Exception {
    if (!bill.isNull("hostid")) {
      try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection()
          .prepareStatement("UPDATE host SET hoststatuscode='RESERVED' WHERE hostid=?")) {
        ps.setLong(1, bill.getLong("hostid"));
        ps.executeUpdate();
      }
    }
  }
}
