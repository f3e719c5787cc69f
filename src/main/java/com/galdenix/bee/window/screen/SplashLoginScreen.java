/*
 * First screen of the application: a picture on the left, a login form on the right and a
 * ShutdownPanel along the bottom. login(), run by the LOGIN button or by Enter in the password
 * field, checks the credentials with BAuthMgr. On success it publishes a LoginServiceEvent and a
 * UserInfo carrying the user's sales rep id, opens a POS session for the configured cashier code,
 * and shows the dine-in screen if it is registered. An exception at any step is logged and shown
 * in a dialog, and the steps already done are not undone.
 */
package com.galdenix.bee.window.screen;

import com.galdenix.bee.bl.ActivePossesMgr;
import com.galdenix.bee.bl.Lookup;
import com.galdenix.bee.confui.ConfMgr;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.window.MainContainer;
import com.galdenix.bee.window.event.PossesEvent;
import com.galdenix.bee.window.migpanel.ShutdownPanel;
import com.galdenix.core.ui.touch.TouchButton;
import com.galdenix.core.services.listener.LoginServiceEvent;
import com.galdenix.hospitality.bl.data.UserInfo;
import com.galdenix.core.windows.screen.Screen;
import com.galdenix.lib.security.BAuthMgr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The first screen: the slide show picture, the login of a user, and the bottom bar. A login
 * opens the terminal's POS session and goes on to the dine-in screen when there is one.
 */
public class SplashLoginScreen extends Screen {

  public static final String NEXT_SCREEN = DineInScreen.SCREEN_NAME;
  private static final Logger logger = LoggerFactory.getLogger(SplashLoginScreen.class);
  private final JLabel imageLabel = new JLabel("", SwingConstants.CENTER);
  private final JTextField userField = new JTextField(12);
  private final JPasswordField passwordField = new JPasswordField(12);
  private final TouchButton loginButton = new TouchButton("LOGIN");

  public SplashLoginScreen() {
    setName("LOGIN_SCREEN");
    setLayout(new BorderLayout());
    // Reserves room for the picture, which other code sets through getImageLabel.
    imageLabel.setPreferredSize(new Dimension(800, 560));
    JPanel login = new JPanel(new MigLayout("wrap 2", "[right][fill]"));
    JLabel title = new JLabel("LOGIN");
    title.setFont(title.getFont().deriveFont(Font.BOLD, 20f));
    login.add(title, "span 2, center");
    login.add(new JLabel("User ID"));
    login.add(userField);
    login.add(new JLabel("Password"));
    login.add(passwordField);
    login.add(loginButton, "span 2, growx");
    add(imageLabel, BorderLayout.CENTER);
    add(login, BorderLayout.EAST);
    add(new ShutdownPanel(), BorderLayout.SOUTH);
    loginButton.addActionListener(e -> login());
    // A JPasswordField fires its action on Enter, so pressing Enter also logs in.
    passwordField.addActionListener(e -> login());
  }

  @Override
  public String getScreenName() {
    return "LOGIN_SCREEN";
  }

  public JLabel getImageLabel() {
    return imageLabel;
  }

  @Override
  public void postView() {
    // Focus returns to the user field each time the screen is shown.
    userField.requestFocusInWindow();
  }

  private void login() {
    String usrid = userField.getText().trim();
    String passwd = new String(passwordField.getPassword());
    // The field is cleared before the check, so it is empty after success, a wrong password or an
    // exception alike.
    passwordField.setText("");
    try {
      // When the credentials are rejected, an error is shown and the screen stays put; nothing is
      // published.
      if (!BAuthMgr.getDefault().login(usrid, passwd)) {
        UIMgr.showErrorDialog("User ID atau password salah !");
        return;
      }
      EventBus.publish(new LoginServiceEvent(true));
      // the user serves new bills as the sales rep of the user's employee id
      EventBus.publish(new UserInfo(usrid, Lookup.string(
          "SELECT s.srepid FROM usr u JOIN srep s ON s.srepid=u.empid WHERE u.usrid=?", usrid)));
      String posid = ConfMgr.getConfig().getKodeKasir();
      // If no cashier code is set, no session opens and no PossesEvent is published, but the code
      // below still moves on to the next screen.
      if (posid.isEmpty()) {
        UIMgr.showErrorDialog("Lokal Setting untuk Kasir belum di set !");
      } else {
        ActivePossesMgr.getInstance().open(posid, usrid);
        EventBus.publish(new PossesEvent("OPEN"));
      }
      if (MainContainer.getDefault().getView(NEXT_SCREEN) != null) {
        MainContainer.getDefault().showView(NEXT_SCREEN);
      }
    } catch (Exception ex) {
      // The full stack trace goes to the log, while the dialog shows only the exception message.
      logger.error("Login", ex);
      UIMgr.showErrorDialog("Login gagal: " + ex.getMessage());
    }
  }
}
