package com.galdenix.bee.window.dialog;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.window.message.MessageManager;
import com.galdenix.hospitality.bl.services.BillTrans;
import com.galdenix.lib.BHelp;
import java.awt.Frame;
import javax.swing.JTextField;

/**
 * A new bill of a type without a table (delivery, take-away) or booked ahead (reservation): the
 * guest's name, phone, address, number of guests and a note. OK saves the bill and returns it.
 */
public abstract class NewBillDialog extends FormDialog<Object> {

  private final BillTrans billTrans = new BillTrans();
  private final JTextField txtName = new JTextField(24);
  private final JTextField txtPhone = new JTextField(24);
  private final JTextField txtAddress = new JTextField(24);
  private final JTextField txtPax = new JTextField(24);
  private final JTextField txtNote = new JTextField(24);

  protected NewBillDialog(Frame parent, boolean modal, String title) {
    super(parent, modal, title);
    addField("Nama:", txtName);
    addField("Handphone:", txtPhone);
    addField("Alamat:", txtAddress);
    addField("Dewasa:", txtPax);
    addField("Keterangan:", txtNote);
  }

  protected abstract String getBillType();

  public void doNew(String serverId) {
    billTrans.New();
    DataSet ds = billTrans.getDataSetMaster();
    ds.setString("billtype", getBillType());
    ds.setString("billstatus", "CHECKIN");
    if (serverId != null) {
      ds.setString("srepid", serverId);
    }
    for (JTextField f : new JTextField[] {txtName, txtPhone, txtAddress, txtNote}) {
      f.setText("");
    }
    txtPax.setText("1");
  }

  /** Checks and writes what the type adds to the bill before it is saved. */
  protected void beforeSave(DataSet bill) throws Exception {
  }

  /** Runs after the bill is saved, in the same try. */
  protected void afterSave(DataSet bill) throws Exception {
  }

  @Override
  public void doOK() {
    DataSet ds = billTrans.getDataSetMaster();
    try {
      if (txtName.getText().trim().isEmpty()) {
        throw new IllegalArgumentException("Masukkan Nama!");
      }
      ds.setString("bpname", txtName.getText().trim());
      ds.setString("bpphone", txtPhone.getText().trim());
      ds.setString("shipto", txtAddress.getText().trim());
      ds.setString("billnote", txtNote.getText().trim());
      ds.setShort("pax", Short.parseShort(txtPax.getText().trim()));
      beforeSave(ds);
      billTrans.Save();
      afterSave(billTrans.getDataSetMaster());
      super.doOK();
    } catch (Exception ex) {
      MessageManager.showErrorDialog("", BHelp.getExceptionDetail(ex), true);
    }
  }

  public String getBillNumber() {
    return billTrans.getDataSetMaster().getString("billno");
  }

  @Override
  public Object getReturnValue() {
    return billTrans;
  }
}
