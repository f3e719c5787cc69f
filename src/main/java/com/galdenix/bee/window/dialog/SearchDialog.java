/*
 * Collects a name, a server code and a status for one bill type and, on OK, publishes them as a
 * SearchBill event, which the bill list panel of that type takes as its filter. Use open(billType)
 * so that the event carries a type.
 */
package com.galdenix.bee.window.dialog;

import com.galdenix.hospitality.bl.data.SearchBill;
import java.awt.Frame;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import org.bushe.swing.event.EventBus;

/**
 * The search of the bill list of one type: by customer name, server and status.
 */
public class SearchDialog extends FormDialog<Object> {

  /**
   * The leading empty string stands for any status, because an empty filter matches every bill.
   */
  private static final String[] STATUS = {"", "CHECKIN", "ORDER", "PRINTBILL", "PAYBILL", "CANCEL"};
  private final JTextField txtName = new JTextField(20);
  private final JTextField txtServer = new JTextField(20);
  private final JComboBox<String> cboStatus = new JComboBox<>(STATUS);
  private String billType;

  public SearchDialog(Frame parent, boolean modal) {
    super(parent, modal, "CARI BILL");
    addField("Nama:", txtName);
    addField("Pelayan (kode):", txtServer);
    addField("Status:", cboStatus);
  }

  public void open(String billType) {
    this.billType = billType;
    open();
  }

  @Override
  public void doOK() {
    // The fields are read after the dialog is confirmed, so the event carries what was entered.
    super.doOK();
    EventBus.publish(new SearchBill(billType, txtName.getText().trim(), txtServer.getText().trim(),
        (String) cboStatus.getSelectedItem()));
  }
}
