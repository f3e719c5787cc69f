/*
 * One shared modal dialog asks for a user and password; showAuth stores the menu and right, clears
 * the fields and the earlier result, then opens it. OK, or Enter in the password field, looks the
 * user up and passes only when an enabled account matches and BAuthMgr grants the right.
 */
package com.galdenix.bee.window.dialog;

import com.galdenix.bee.window.message.MessageManager;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.security.BAuthMgr;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A supervisor's authorisation: a user and password that hold the right asked for. The user id
 * is kept when they do, null otherwise.
 */
public class DlgAuth extends FormDialog<Object> {

  private static DlgAuth instance;
  private final JTextField txtUser = new JTextField(16);
  private final JPasswordField txtPassword = new JPasswordField(16);
  private String menuId;
  private String right;
  /**
   * Stays null after a cancel or until a check passes.
   */
  private String selectedID;

  private DlgAuth() {
    super(null, true, "OTORISASI");
    addField("User:", txtUser);
    addField("Password:", txtPassword);
    txtPassword.addActionListener(e -> doOK());
  }

  public static synchronized DlgAuth getInstance() {
    if (instance == null) {
      instance = new DlgAuth();
    }
    return instance;
  }

  public void showAuth(String menuId, String right) {
    this.menuId = menuId;
    this.right = right;
    selectedID = null;
    txtUser.setText("");
    txtPassword.setText("");
    open();
  }

  @Override
  public void doOK() {
    String usrid = txtUser.getText().trim();
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection().prepareStatement(
        "SELECT usrid FROM usr WHERE usrid=? AND passwd=? AND NOT coalesce(disabled,false)")) {
      ps.setString(1, usrid);
      ps.setString(2, new String(txtPassword.getPassword()));
      try (ResultSet rs = ps.executeQuery()) {
        // Both must hold; otherwise the password is cleared, a warning shows and the dialog stays
        // open for another try.
        if (rs.next() && BAuthMgr.getDefault().getAuth(menuId, right)) {
          selectedID = rs.getString(1);
          super.doOK();
          return;
        }
      }
    } catch (Exception ex) {
      // A database error is rethrown unchecked instead of shown as a warning.
      throw new IllegalStateException(ex);
    }
    txtPassword.setText("");
    MessageManager.showWarningDialog("Otorisasi", "User atau password salah !");
  }

  public String getSelectedID() {
    return selectedID;
  }
}
