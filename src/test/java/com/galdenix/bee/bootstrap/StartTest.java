/*
 * Drives the program as Boot starts it, in four ordered tests that share one running instance and
 * one database. The first refuses the licence and checks that no main view is made. The second
 * publishes a RegistrationEvent and waits for the main frame with its login screen. The third logs
 * in with a wrong and then a right password. The fourth checks that logout clears the chosen
 * table. Windows are found by polling Window.getWindows and walking their component trees. Message
 * boxes are answered from the test thread through invokeAndWait. The Order annotations matter,
 * since each test starts from the state the one before it left.
 */
package com.galdenix.bee.bootstrap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.bee.confui.ConfMgr;
import com.galdenix.bee.bl.ActivePossesMgr;
import com.galdenix.bee.ui.DlgRegistrationPlugin;
import com.galdenix.bee.window.FrameViewManager;
import com.galdenix.bee.window.MainContainer;
import com.galdenix.bee.window.event.PossesEvent;
import com.galdenix.bee.window.event.RegistrationEvent;
import com.galdenix.core.ui.touch.TouchButton;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.security.BAuthMgr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The program started as Boot starts it: the licence check, then behind it the login screen. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest {

  /**
   * Static, so that it outlives the new test instance JUnit makes for each method; it fills only
   * after test 3 subscribes.
   */
  private static final List<PossesEvent> possesEvents = new ArrayList<>();
  /**
   * EventBus.subscribe keeps a weak reference, so the subscriber is held in a static field to stay
   * reachable.
   */
  private static final EventSubscriber<PossesEvent> possesSubscriber = possesEvents::add;

  @Test
  @Order(1)
  void licenceRefusesEveryCodeAndTheMainViewDoesNotLoad() throws Exception {
    // Boot.main returns while the UI goes on starting, so every step after it polls for the window
    // it expects.
    Boot.main(new String[0]);
    // The box is matched by its message text; answer then clicks it away.
    Window trialOver = waitFor(w -> pane(w) != null && String.valueOf(pane(w).getMessage()).contains("habis"));
    answer(trialOver);

    Window registration = waitFor(w -> w instanceof DlgRegistrationPlugin);
    // In component-tree order, field 0 takes the serial and field 1 the code.
    List<JTextField> fields = find((Container) registration, JTextField.class);
    SwingUtilities.invokeAndWait(() -> {
      fields.get(0).setText("SN-0001");
      fields.get(1).setText("KODE-0001");
      // Setting the pane's value stands for pressing OK, which makes the dialog check the code
      // just entered.
      pane(registration).setValue(JOptionPane.OK_OPTION);
    });
    Window refused = waitFor(w -> pane(w) != null && String.valueOf(pane(w).getMessage()).contains("Registrasi gagal"));
    answer(refused);
    // Waits until the refusal box is gone and the registration pane's value is unset again, that
    // is, until the dialog is back and ready for a new answer.
    waitFor(w -> w == registration && !refused.isShowing() && pane(w).getValue() == JOptionPane.UNINITIALIZED_VALUE);
    SwingUtilities.invokeAndWait(() -> pane(registration).setValue(JOptionPane.CANCEL_OPTION));
    // The empty task runs after those the cancel queued, so the asserts below see their result.
    SwingUtilities.invokeAndWait(() -> { });

    assertFalse(registration.isShowing());
    // A refused licence must leave no main frame view behind.
    assertNull(FrameViewManager.getDefault().getMainFrameView());
  }

  @Test
  @Order(2)
  void behindTheCheckTheMainViewShowsTheLoginScreen() throws Exception {
    // The configured pole display device is a file here; deleting it first means any text read at
    // the end was written by this start.
    Path pole = Path.of(ConfMgr.getConfig().getValByTag("poledisplay.device"));
    Files.deleteIfExists(pole);
    // Publishing the event lets the start go on past the licence check.
    EventBus.publish(new RegistrationEvent());
    waitFor(w -> FrameViewManager.getDefault().getMainFrameView() != null
        && FrameViewManager.getDefault().getMainFrameView().getFrame() == w && w.isShowing());
    // The frame shows before the welcome message is written: let the event end first.
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals("LOGIN_SCREEN", MainContainer.getDefault().getCurrentView());
    assertTrue(Files.readString(pole).contains("SELAMAT DATANG"));
  }

  @Test
  @Order(3)
  void loginRefusesAWrongPasswordAndOpensThePosSessionForAGoodOne() throws Exception {
    // Subscribed only now, so only the sessions opened from here on are collected.
    EventBus.subscribe(PossesEvent.class, possesSubscriber);
    Container login = MainContainer.getDefault().getView("LOGIN_SCREEN");
    // JPasswordField extends JTextField, so the user field is the first text field that is not a
    // password field.
    JTextField user = find(login, JTextField.class).stream().filter(f -> !(f instanceof JPasswordField)).findFirst().get();
    JPasswordField password = find(login, JPasswordField.class).get(0);
    TouchButton button = find(login, TouchButton.class).stream().filter(b -> "LOGIN".equals(b.getText())).findFirst().get();

    SwingUtilities.invokeAndWait(() -> {
      user.setText("ADMIN");
      password.setText("salah");
    });
    // invokeLater is used because the click shows a modal box, and invokeAndWait would not return
    // until that box closed.
    SwingUtilities.invokeLater(button::doClick);
    JOptionPane wrong = pane(waitFor(w -> pane(w) != null && String.valueOf(pane(w).getMessage()).contains("password salah")));
    SwingUtilities.invokeAndWait(() -> wrong.setValue(JOptionPane.OK_OPTION));
    // A refused login leaves no user signed in and opens no POS session.
    assertNull(BAuthMgr.getDefault().getUserID());
    assertTrue(possesEvents.isEmpty());

    SwingUtilities.invokeAndWait(() -> password.setText("admin"));
    // The right password shows no box, so the click can run with invokeAndWait and be checked
    // right after it.
    SwingUtilities.invokeAndWait(button::doClick);
    assertEquals("ADMIN", BAuthMgr.getDefault().getUserID());
    // The session number the manager now holds must belong to a posses row on POS01 with no close
    // time.
    String possesno = ActivePossesMgr.getInstance().getCurrentActivePosses();
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection().prepareStatement(
        "SELECT posid, usrid FROM posses WHERE possesno=? AND closetime IS NULL")) {
      ps.setString(1, possesno);
      try (ResultSet rs = ps.executeQuery()) {
        assertTrue(rs.next());
        assertEquals("POS01", rs.getString(1));
      }
    }
    // The first event collected is the opening of that session.
    assertEquals("OPEN", possesEvents.get(0).getPossesStatus());
  }

  /**
   * Answers the first JOptionPane inside a dialog, or null for any other window or for a dialog
   * without one.
   */
  private static JOptionPane pane(Window w) {
    List<JOptionPane> panes = w instanceof JDialog ? find((Container) w, JOptionPane.class) : List.of();
    return panes.isEmpty() ? null : panes.get(0);
  }

  /**
   * Depth-first walk: each component is listed before the components inside it.
   */
  private static <T> List<T> find(Container root, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component c : root.getComponents()) {
      if (type.isInstance(c)) {
        found.add(type.cast(c));
      }
      if (c instanceof Container) {
        found.addAll(find((Container) c, type));
      }
    }
    return found;
  }

  /** Answers OK until the message box closes: a box resets its answer once, when it is first shown. */
  private static void answer(Window box) throws Exception {
    JOptionPane p = pane(box);
    // Tries up to 100 times, 100 ms apart, about ten seconds. It stops as soon as the box is
    // hidden, and does not fail if the box is still showing after the last try.
    for (int i = 0; i < 100 && box.isShowing(); i++) {
      SwingUtilities.invokeAndWait(() -> {
        if (p.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
          p.setValue(JOptionPane.OK_OPTION);
        }
      });
      Thread.sleep(100);
    }
  }

  private static Window waitFor(Predicate<Window> wanted) throws InterruptedException {
    // Polls up to 300 times, 100 ms apart, about thirty seconds, then fails with an
    // AssertionError.
    for (int i = 0; i < 300; i++) {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && wanted.test(w)) {
          return w;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("No such window");
  }

  @Test
  @Order(4)
  void logoutLeavesNoTableSelectedForTheNextUser() throws Exception {
    // nanoTime modulo 100000 gives a suffix of up to five digits, so codes from repeated runs
    // seldom clash.
    String code = "SL" + System.nanoTime() % 100000;
    // The table gets the smallest hostlocationid so that it sits on a location and gets a button
    // on the dine-in screen.
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection().prepareStatement(
        "INSERT INTO host (hostcode, hostdesc, hoststatuscode, active, hostlocationid, hostcoordinate)"
        + " SELECT ?, ?, 'KSNG', true, min(hostlocationid), '0,0' FROM hostlocation")) {
      ps.setString(1, code);
      ps.setString(2, code);
      ps.executeUpdate();
    }
    Container login = MainContainer.getDefault().getView("LOGIN_SCREEN");
    Container dineIn = MainContainer.getDefault().getView("DINEIN_SCREEN");
    // Refreshing first makes the new table's button exist before it is clicked.
    SwingUtilities.invokeAndWait(() -> button(dineIn, "[F5] REFRESH").doClick());
    SwingUtilities.invokeAndWait(() -> button(dineIn, code).doClick());
    // Choosing the free table enables check-in; logout must clear that choice.
    assertTrue(button(dineIn, "[F1] CHECK IN").isEnabled());
    SwingUtilities.invokeAndWait(() -> button(dineIn, "LOGOUT").doClick());
    // the user ID stays on the login screen: its password again
    SwingUtilities.invokeAndWait(() -> {
      find(login, JPasswordField.class).get(0).setText("admin");
      button(login, "LOGIN").doClick();
    });
    SwingUtilities.invokeAndWait(() -> button(dineIn, "[F5] REFRESH").doClick());
    // After logging in again and refreshing, check-in is disabled, so no table stayed chosen.
    assertFalse(button(dineIn, "[F1] CHECK IN").isEnabled());
  }

  /**
   * Takes the first button with exactly this text; get throws if there is none, which fails the
   * test.
   */
  private static javax.swing.AbstractButton button(Container c, String text) {
    return find(c, javax.swing.AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
  }
}
