package com.galdenix.bee.window.dialog;

import com.galdenix.bee.window.message.MessageManager;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.security.BAuthMgr;
import java.awt.Frame;
import java.sql.PreparedStatement;

/**
 * Asks the reason for moving or cancelling a bill, or voiding one of its documents; on OK the
 * reason is kept in the table reason and returned.
 */
public class ReasonDialog extends VirtualKeyboardDialog {

  private final String title;
  private String billno;
  private String reasonType;
  private String refno;

  public ReasonDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    this.title = title;
  }

  public void open(String billno, String reasonType) {
    open(billno, reasonType, null);
  }

  /** Asks the reason for the bill's document refno (none: the bill itself). */
  public void open(String billno, String reasonType, String refno) {
    this.billno = billno;
    this.reasonType = reasonType;
    this.refno = refno;
    setPrompt(title + " - " + (refno == null ? billno : refno));
    open();
  }

  @Override
  public void doOK() {
    if (!text.getText().trim().isEmpty()) {
      // A dialog opened without a reason type (the cash drawer's) keeps nothing.
      if (reasonType != null) {
        try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection().prepareStatement(
            "INSERT INTO reason (transtype, refno, billno, reason, crtby, crttime)"
            + " VALUES (?, ?, ?, ?, ?, localtimestamp)")) {
          ps.setString(1, reasonType);
          ps.setString(2, refno);
          ps.setString(3, billno);
          ps.setString(4, text.getText());
          ps.setString(5, BAuthMgr.getDefault().getUserID());
          ps.executeUpdate();
        } catch (Exception ex) {
          MessageManager.showErrorDialog("", BHelp.getExceptionDetail(ex), true);
          return;
        }
      }
      super.doOK();
    }
  }
}
