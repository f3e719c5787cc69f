/*
 * Base for the screens that work on the selected bill. The constructor builds a title bar, a table
 * of bill lines in the middle, and a lower area that holds a summary, a form and a row of buttons.
 * It also subscribes to HostInfo events so that hostInfo follows the selected host. Subclasses add
 * their own buttons and implement getScreenName and reloadScreen; reloadScreen normally calls
 * showLines with a query keyed on billno(). The static helpers inTransaction and decimals run SQL
 * on the JDBC connection from BDM. back() shows the dine-in screen and refreshes the list for the
 * bill's type.
 */
package com.galdenix.bee.window.screen;

import com.galdenix.bee.window.MainContainer;
import com.galdenix.bee.window.dialog.SqlTableModel;
import com.galdenix.bee.window.abstraction.BillTypePublisher;
import com.galdenix.bee.window.message.MessageManager;
import com.galdenix.core.ui.panel.TitlePanel;
import com.galdenix.core.ui.touch.TouchButton;
import com.galdenix.core.windows.screen.Screen;
import com.galdenix.hospitality.bl.data.HostInfo;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import java.awt.BorderLayout;
import java.awt.Font;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * A screen of the selected bill: its lines in a table, a summary and the screen's buttons, with
 * KEMBALI back to the main screen.
 */
abstract class BillScreen extends Screen {

  protected final TitlePanel titlePanel = new TitlePanel();
  protected final JTable table = new JTable();
  protected final JLabel summary = new JLabel();
  protected final JPanel buttons = new JPanel();
  protected final JPanel form = new JPanel();
  /**
   * Holds the last HostInfo published on the EventBus and stays null until one arrives, which is
   * why billno, postView and back all check for null.
   */
  protected HostInfo hostInfo;
  /**
   * Kept in a field because EventBus.subscribe holds subscribers weakly by default, so a lambda
   * with no other reference could be garbage collected and stop receiving events.
   */
  private final EventSubscriber<HostInfo> hostSubscriber = e -> hostInfo = e;

  BillScreen(String title) {
    setLayout(new BorderLayout(6, 6));
    titlePanel.setTitle(title);
    table.setRowHeight(28);
    summary.setFont(summary.getFont().deriveFont(Font.BOLD, 18f));
    JPanel south = new JPanel(new BorderLayout());
    south.add(summary, BorderLayout.NORTH);
    south.add(form, BorderLayout.CENTER);
    south.add(buttons, BorderLayout.SOUTH);
    add(titlePanel, BorderLayout.NORTH);
    add(new JScrollPane(table), BorderLayout.CENTER);
    add(south, BorderLayout.SOUTH);
    // The buttons panel keeps JPanel's default FlowLayout, so KEMBALI sits leftmost and the
    // buttons a subclass adds in its own constructor follow it.
    addButton("KEMBALI", this::back);
    EventBus.subscribe(HostInfo.class, hostSubscriber);
  }

  protected void addButton(String text, Runnable r) {
    TouchButton b = new TouchButton(text);
    b.addActionListener(e -> r.run());
    buttons.add(b);
  }

  /**
   * Returns null when there is no host or the host has no bill; callers then bind null as a query
   * parameter, and the title shows the text "null".
   */
  protected String billno() {
    return hostInfo == null || hostInfo.getBillInfo() == null ? null
        : hostInfo.getBillInfo().getBillNumber();
  }

  @Override
  public void postView() {
    // Example: "SPLIT_BILL_SCREEN" loses "_SCREEN" and its underscores become spaces, giving
    // "SPLIT BILL - " followed by the host description, " - " and the bill number.
    titlePanel.setTitle(getScreenName().replace("_SCREEN", "").replace('_', ' ') + " - "
        + (hostInfo == null ? "" : hostInfo.getHostDesc()) + " - " + billno());
    reloadScreen();
  }

  protected void showLines(String sql, Object... params) {
    // Each call installs a fresh model built from the query, so rows from an earlier bill never
    // remain.
    table.setModel(new SqlTableModel(sql, params));
  }

  /** Runs the statements (each with its own parameters) in one database transaction. */
  protected static void inTransaction(List<Object[]> statements) throws Exception {
    // Each Object[] holds the SQL at index 0 and its parameters after it, so st[i] binds to
    // placeholder i. An empty list just commits.
    Connection con = BDM.getDefault().getDatabase().getJdbcConnection();
    // The previous auto-commit mode is restored in finally, so the connection goes back to its
    // earlier behaviour whether the statements commit or fail.
    boolean auto = con.getAutoCommit();
    con.setAutoCommit(false);
    try {
      for (Object[] st : statements) {
        try (PreparedStatement ps = con.prepareStatement((String) st[0])) {
          for (int i = 1; i < st.length; i++) {
            ps.setObject(i, st[i]);
          }
          ps.executeUpdate();
        }
      }
      con.commit();
    } catch (Exception ex) {
      // The rollback undoes every statement already run in this batch, and the exception is then
      // rethrown to the caller.
      con.rollback();
      throw ex;
    } finally {
      con.setAutoCommit(auto);
    }
  }

  /** The numbers of the first row of a query, rounded to whole units. */
  protected static java.math.BigDecimal[] decimals(String sql, Object... params) {
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection()
        .prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) {
        ps.setObject(i + 1, params[i]);
      }
      try (java.sql.ResultSet rs = ps.executeQuery()) {
        // The result of next() is not checked, so a query with no row, or a null column, fails
        // while the values are read and surfaces as IllegalStateException.
        rs.next();
        java.math.BigDecimal[] values = new java.math.BigDecimal[rs.getMetaData().getColumnCount()];
        for (int i = 0; i < values.length; i++) {
          // HALF_UP at scale 0 rounds to whole units: 12.5 becomes 13, 12.49 becomes 12 and -2.5
          // becomes -3.
          values[i] = rs.getBigDecimal(i + 1).setScale(0, java.math.RoundingMode.HALF_UP);
        }
        return values;
      }
    } catch (Exception ex) {
      // Any SQL or conversion error is wrapped in an unchecked exception, so callers need no
      // throws clause.
      throw new IllegalStateException(ex);
    }
  }

  protected void error(Exception ex) {
    MessageManager.showErrorDialog("", BHelp.getExceptionDetail(ex), true);
  }

  protected void back() {
    // Switches screens only when the dine-in screen is registered with the container; the refresh
    // below runs in either case.
    if (MainContainer.getDefault().getView(DineInScreen.SCREEN_NAME) != null) {
      MainContainer.getDefault().showView(DineInScreen.SCREEN_NAME);
    }
    // Passes the current bill's type, or null when there is no host or no bill.
    BillTypePublisher.refresh(hostInfo == null || hostInfo.getBillInfo() == null ? null
        : hostInfo.getBillInfo().getBillType());
  }
}
