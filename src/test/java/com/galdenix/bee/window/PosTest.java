/*
 * Exercises the POS screens and dialogs directly, without Boot. Each test builds the dialogs or
 * screens it needs, drives them on the event thread, and checks the rows they save through
 * BlFixture.q. The BeforeAll method inserts items, prices, a service charge and a taxed customer,
 * then opens a session on POS01 for ADMIN. Screens learn the current bill from HostInfo events
 * published on the bus. The helpers make tables, orders and cash-and-carry bills, walk component
 * trees, answer message boxes and reason dialogs, and read report text. All tests share one
 * database and one session, so codes built from nanoTime keep their tables apart.
 */
package com.galdenix.bee.window;

import static com.galdenix.bee.bl.BlFixture.q;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.ActivePossesMgr;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.ui.myswing.BCboComboBox;
import com.galdenix.bee.ui.myswing.JCboCash;
import com.galdenix.bee.window.event.AfterSaveRcvEvent;
import com.galdenix.bee.window.panel.ActionPanel;
import com.galdenix.hospitality.bl.procedure.fSumDP;
import com.galdenix.bee.window.dialog.BillMoveDialog;
import com.galdenix.bee.window.dialog.CheckInDialog;
import com.galdenix.bee.window.dialog.DPDialog;
import com.galdenix.bee.window.dialog.DeliveryNewDialog;
import com.galdenix.bee.window.dialog.ReasonDialog;
import com.galdenix.bee.window.dialog.ReservationNewDialog;
import com.galdenix.bee.window.dialog.BrowseBillDialog;
import com.galdenix.core.services.listener.LoginServiceEvent;
import com.galdenix.bee.window.myswing.JCboCrByr;
import com.galdenix.bee.window.panel.BillListPanel;
import com.galdenix.bee.window.panel.POSEntryPanel;
import com.galdenix.hospitality.bl.data.BillInfo;
import com.galdenix.hospitality.bl.data.BillMoveData;
import com.galdenix.hospitality.bl.data.HostInfo;
import com.galdenix.hospitality.bl.data.ItemInfo;
import com.galdenix.hospitality.bl.data.SearchBill;
import com.galdenix.bee.window.action.BillPayVoidPrintAction;
import com.galdenix.bee.window.action.BillPrintVoidPrintAction;
import com.galdenix.bee.window.dialog.VoidPrintUtilDialog;
import com.galdenix.bee.window.screen.SplitBillScreen;
import com.galdenix.bee.window.screen.BillPayScreen;
import com.galdenix.bee.window.screen.BillPrintScreen;
import com.galdenix.bee.window.screen.MenuDeliveryScreen;
import com.galdenix.hospitality.bl.procedure.BillSaleCounter;
import com.galdenix.bee.window.uicomp.JCboEDC;
import com.galdenix.hospitality.bl.model.Edc;
import com.galdenix.hospitality.bl.model.Host;
import com.galdenix.hospitality.bl.procedure.SPBill_Merge;
import com.galdenix.hospitality.bl.procedure.SPSO_New;
import com.galdenix.hospitality.bl.services.SOTrans;
import com.galdenix.hospitality.bl.services.BillTrans;
import com.galdenix.bee.ui.myswing.JCboLunas;
import com.galdenix.bee.ui.myswing.JCbokasirPOS;
import com.galdenix.lib.dbswing.JBDatePicker;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.presto.plugin.ui.rpt.FrmLaporanRingkasanPenjualan;
import com.galdenix.presto.plugin.ui.rpt.FrmRptDetailPenjualan;
import com.galdenix.presto.plugin.ui.rpt.FrmRptDetilJualGroupItem;
import com.galdenix.presto.plugin.ui.rpt.FrmRptRekapPenjualanPerFaktur;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.math.BigDecimal;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The POS's save paths: check-in with and without a down payment, a move, an order, a delivery. */
class PosTest {

  /** A table on no location, so that no table map shows it. */
  static long table(String code) throws Exception {
    // The table's item is PT-MEJA, inserted in rows(); q hands back the new hostid from RETURNING,
    // parsed to long.
    return Long.parseLong(q("INSERT INTO host (hostcode, hostdesc, hoststatuscode, itemid, active)"
        + " VALUES (?, ?, 'KSNG', 'PT-MEJA', true) RETURNING hostid", code, "Meja " + code));
  }

  /**
   * Depth-first, as in StartTest: a component is listed before the components inside it.
   */
  static <T> List<T> find(Container c, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof Container) {
        found.addAll(find((Container) child, type));
      }
    }
    return found;
  }

  /** Runs the step on the event thread and answers the message box it shows, if any. */
  static void answering(Runnable step) throws Exception {
    // invokeLater keeps the test thread free, since a step that shows a modal box does not return
    // until the box closes.
    SwingUtilities.invokeLater(step);
    // Looks for a box for up to 50 tries of 100 ms; only the first box found is answered, then the
    // method returns.
    for (int i = 0; i < 50; i++) {
      Thread.sleep(100);
      for (Window w : Window.getWindows()) {
        // Only windows still showing are searched, so boxes answered earlier are skipped.
        List<JOptionPane> panes = w.isShowing() ? find(w, JOptionPane.class) : List.of();
        if (!panes.isEmpty()) {
          // a box resets its answer once, when it is first shown: answer until it closes
          for (int j = 0; j < 50 && w.isShowing(); j++) {
            SwingUtilities.invokeAndWait(() -> {
              if (panes.get(0).getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                panes.get(0).setValue(JOptionPane.OK_OPTION);
              }
            });
            Thread.sleep(50);
          }
          // The empty task waits for the rest of the step, queued after the box, before returning.
          SwingUtilities.invokeAndWait(() -> { });
          return;
        }
      }
    }
    // No box appeared: this still waits for the step to finish on the event thread before the
    // caller checks its result.
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** EventBus delivers on the event thread. */
  static void publish(Object event) throws Exception {
    // Waiting here means every subscriber has run before the caller's next assertion.
    SwingUtilities.invokeAndWait(() -> EventBus.publish(event));
  }

  @BeforeAll
  static void rows() throws Exception {
    try (Statement st = BDM.getDefault().getDatabase().getJdbcConnection().createStatement()) {
      // ON CONFLICT DO NOTHING lets every run insert the same keys; PT-MEJA, priced by the hour,
      // is the table item.
      st.execute("INSERT INTO item (itemid, itemdesc, unit1, issale, active, _xt) VALUES"
          + " ('PT-MEJA', 'Meja', 'JAM', true, true, true), ('PT-NG', 'Nasi Goreng', 'PRS', true, true,"
          + " false) ON CONFLICT DO NOTHING");
      st.execute("INSERT INTO prc (itemid, unit, prclvlid, price) VALUES ('PT-NG', 'PRS', '1', 25000)"
          + " ON CONFLICT DO NOTHING");
      // an item with tax and service charge, for a customer who pays both
      st.execute("INSERT INTO sc (scid, scname, scexp) VALUES ('PT-SC', 'Service', '5%') ON CONFLICT DO NOTHING");
      st.execute("INSERT INTO item (itemid, itemdesc, unit1, issale, active, saletaxid, scid) VALUES"
          + " ('PT-SATE', 'Sate', 'PRS', true, true, 'PPN', 'PT-SC') ON CONFLICT DO NOTHING");
      st.execute("INSERT INTO prc (itemid, unit, prclvlid, price) VALUES ('PT-SATE', 'PRS', '1', 20000)"
          + " ON CONFLICT DO NOTHING");
      st.execute("INSERT INTO item (itemid, itemdesc, unit1, issale, active, saletaxid, scid) VALUES"
          + " ('PT-NB', 'Nasi Bakar', 'PRS', true, true, 'PPN', 'PT-SC') ON CONFLICT DO NOTHING");
      // PT-NB carries a 20% discount in its price, so a 20000 portion becomes 16000 in the tests
      // below.
      st.execute("INSERT INTO prc (itemid, unit, prclvlid, price, discexp) VALUES ('PT-NB', 'PRS', '1', 20000,"
          + " '20%') ON CONFLICT DO NOTHING");
      // PT-TAX is taxed and pays service charge, so tax and service show on its bills.
      st.execute("INSERT INTO bp (bpid, bpname, saleistaxed, issc) VALUES ('PT-TAX', 'Pajak', true, true)"
          + " ON CONFLICT DO NOTHING");
    }
    // All saves below belong to this POS01 session; the promotion test opens one on PT-POS and
    // reopens this one at its end.
    ActivePossesMgr.getInstance().open("POS01", "ADMIN");
    System.setProperty("bcon.date", "2026-01-01");
  }

  /** An order of the bill, one line an item ("2*PT-SATE" is two of them), saved as the order screen saves it. */
  private static SOTrans order(String billno, String custid, String... items) throws Exception {
    // Built as the order screen saves it: a new master, one detail line per item, then Save with
    // an SPSO_New that names the bill.
    SOTrans order = new SOTrans();
    order.New();
    if (custid != null) {
      order.getDataSetMaster().setString("custid", custid);
    }
    for (int i = 0; i < items.length; i++) {
      order.getDetail().New();
      // Lines are numbered from 1 in sodno, and each item string goes unchanged into itemid.
      order.getDataSetDetail().setShort("sodno", (short) (i + 1));
      order.getDataSetDetail().setString("itemid", items[i]);
    }
    SPSO_New spNew = new SPSO_New();
    // The bill number given to SPSO_New ties the saved order to that bill.
    spNew.setBillNo(billno);
    order.setspNew(spNew);
    order.Save();
    return order;
  }

  /** Check-in as ActionPanel runs it: the check-in dialog, then the down payment. */
  private BillTrans checkIn(long hostId, BigDecimal dp) throws Exception {
    return checkIn(hostId, dp, "UMUM");
  }

  private BillTrans checkIn(long hostId, BigDecimal dp, String bpid) throws Exception {
    // The dialog is never shown: doNew prepares a new bill for the table with server S01, and
    // getReturnValue gives the BillTrans it edits.
    CheckInDialog checkIn = new CheckInDialog(null, true);
    checkIn.doNew(hostId, "S01");
    BillTrans bill = (BillTrans) checkIn.getReturnValue();
    DataSet m = bill.getDataSetMaster();
    m.setString("bpid", bpid);
    m.setString("bpname", "Budi");
    m.setString("bpphone", "0812");
    m.setString("shipto", "Jl Merdeka");
    // doOK runs on the event thread, as a button press would.
    SwingUtilities.invokeAndWait(checkIn::doOK);
    assertFalse(checkIn.isCanceled());
    DPDialog dpDialog = new DPDialog(null, true);
    dpDialog.setBillTrans(bill);
    // false marks this as the check-in's down payment, not one added later.
    dpDialog.setTambahDP(false);
    if (dp == null) {
      // Skipping saves the bill and its table order without a receipt, as the first test checks.
      SwingUtilities.invokeAndWait(dpDialog::doSkip);
    } else {
      // The payment method is set to CASH before the amount goes into the bill's dpamt.
      SwingUtilities.invokeAndWait(() -> find(dpDialog.getContentPane(), JCboCrByr.class).get(0)
          .setKeyValue("CASH"));
      m.setBigDecimal("dpamt", dp);
      // doOK may show a box after saving; answering clicks it away.
      answering(dpDialog::doOK);
    }
    assertFalse(dpDialog.isCanceled());
    return (BillTrans) dpDialog.getReturnValue();
  }

  @Test
  void checkInSavesBillDownPaymentAndTableOrderOrWithSkipNoReceipt() throws Exception {
    // The nanoTime suffix gives each run its own table code.
    long host = table("PC" + System.nanoTime() % 100000);
    // the hosts are read once; a new one is read with the list again
    Host.getInstance().Load();
    String billno = checkIn(host, new BigDecimal("100000")).getDataSetMaster().getString("billno");
    // The bill keeps the guest name, type DI, server S01 and status ORDER.
    assertEquals("Budi|DI|S01|ORDER", q("SELECT bpname||'|'||billtype||'|'||srepid||'|'||billstatus"
        + " FROM bill WHERE billno=?", billno));
    // The table's item becomes the single line of the bill's order.
    assertEquals("PT-MEJA", q("SELECT d.itemid FROM billso b JOIN sod d ON d.sono=b.sono"
        + " WHERE b.billno=?", billno));
    // compareTo ignores scale, so 100000 equals the stored 100000.0000.
    assertEquals(0, new BigDecimal("100000").compareTo(new BigDecimal(q("SELECT sum(p.spaidamt)"
        + " FROM rcv r JOIN spaid p ON p.rcvno=r.rcvno WHERE r.refno=?", billno))));
    assertEquals("ORDER", q("SELECT hoststatuscode FROM host WHERE hostid=?", host));

    long other = table("PS" + System.nanoTime() % 100000);
    Host.getInstance().Load();
    String skipped = checkIn(other, null).getDataSetMaster().getString("billno");
    // Skip still saves the table's order but writes no receipt.
    assertEquals("1", q("SELECT count(*) FROM billso WHERE billno=?", skipped));
    assertEquals("0", q("SELECT count(*) FROM rcv WHERE refno=?", skipped));
  }

  @Test
  void aDownPaymentSavedBeforeTheTableOrderFailedIsNotSavedAgainWhenSaveIsPressedAgain() throws Exception {
    // an order typed in by hand holds the number the counter gives next: the table's order fails until it is gone
    String next = q("SELECT prefix||lpad((lastno+1)::text, 6, '0') FROM transno WHERE transcode='SO'");
    q("INSERT INTO so (sono) VALUES (?)", next);
    long host = table("PF" + System.nanoTime() % 100000);
    Host.getInstance().Load();
    CheckInDialog checkIn = new CheckInDialog(null, true);
    checkIn.doNew(host, "S01");
    BillTrans bill = (BillTrans) checkIn.getReturnValue();
    bill.getDataSetMaster().setString("bpid", "UMUM");
    DPDialog dpDialog = new DPDialog(null, true);
    dpDialog.setBillTrans(bill);
    dpDialog.setTambahDP(false);
    SwingUtilities.invokeAndWait(() -> find(dpDialog.getContentPane(), JCboCrByr.class).get(0).setKeyValue("CASH"));
    bill.getDataSetMaster().setBigDecimal("dpamt", new BigDecimal("50000"));
    // First OK: the order hits the number already taken and fails, so the dialog reports itself
    // cancelled.
    answering(dpDialog::doOK);
    assertTrue(dpDialog.isCanceled());
    // Freeing the number lets the second OK save the order.
    q("DELETE FROM so WHERE sono=?", next);
    answering(dpDialog::doOK);
    assertFalse(dpDialog.isCanceled());
    // One receipt and one order: the second OK did not save the down payment again.
    assertEquals("1|1", q("SELECT (SELECT count(*) FROM rcv WHERE refno=?)||'|'||(SELECT count(*) FROM billso"
        + " WHERE billno=?)", dpDialog.getBillNumber(), dpDialog.getBillNumber()));
  }

  @Test
  void moveDialogOffersFreeTablesAndReturnsTheChoice() throws Exception {
    long from = table("PM" + System.nanoTime() % 100000);
    String code = "PN" + System.nanoTime() % 100000;
    long to = table(code);
    BillMoveDialog dialog = new BillMoveDialog(null, true);
    // Only the old table's id and a bill number are given to the dialog.
    HostInfo old = new HostInfo("PM", "Meja PM");
    old.setHostId(from);
    old.setBillInfo(new BillInfo("BL-PM", null));
    dialog.setOldHost(old);
    // open shows a modal dialog, so it starts with invokeLater while the test polls until it
    // shows.
    SwingUtilities.invokeLater(dialog::open);
    for (int i = 0; i < 50 && !dialog.isShowing(); i++) {
      Thread.sleep(100);
    }
    List<AbstractButton> buttons = find(dialog.getContentPane(), AbstractButton.class);
    // The free target table is offered as a button carrying its hostdesc, which is Meja plus the
    // code.
    SwingUtilities.invokeAndWait(() -> buttons.stream().filter(b -> b.getText().equals("Meja " + code))
        .findFirst().get().doClick());
    // The choice carries the bill number and both host ids: the old table and the one clicked.
    BillMoveData data = dialog.getReturnValue();
    assertFalse(dialog.isCanceled());
    assertEquals("BL-PM", data.getBillNumber());
    assertEquals(from, data.getOldHostId());
    assertEquals(to, data.getNewHostId());
  }

  /** The order entry in a frame, on a new cash-and-carry bill of that customer. */
  static POSEntryPanel cashAndCarryEntry(JFrame frame, String custid) throws Exception {
    // The panel goes into a shown frame so that its components are live when events reach it.
    POSEntryPanel entry = new POSEntryPanel();
    SwingUtilities.invokeAndWait(() -> {
      frame.add(entry);
      frame.pack();
      frame.setVisible(true);
    });
    // A BillInfo numbered AUTO, of type CC, inside a HostInfo with an empty code, is what the
    // panel is given for a new cash-and-carry bill.
    BillInfo cc = new BillInfo("AUTO", custid);
    cc.setBillType("CC");
    HostInfo host = new HostInfo("", "Cash n Carry");
    host.setBillInfo(cc);
    publish(host);
    return entry;
  }

  /** A cash-and-carry bill of that customer with the item ordered at the order entry, then the buttons pressed. */
  static String cashAndCarryBill(String custid, ItemInfo item, String... buttons) throws Exception {
    JFrame frame = new JFrame();
    POSEntryPanel entry = cashAndCarryEntry(frame, custid);
    // Viewing, the item event and the clicks run as one event-thread task, so nothing else runs
    // between them.
    SwingUtilities.invokeAndWait(() -> {
      entry.doView();
      EventBus.publish(item);
      for (String b : buttons) {
        click(entry, b);
      }
    });
    // save may show a box; answering clicks it away.
    answering(entry::save);
    frame.dispose();
    // The new bill is read back as the highest CC bill number.
    return q("SELECT max(billno) FROM bill WHERE billtype='CC'");
  }

  @Test
  void orderEntrySavesTheOrderOfTheSelectedBillAndANewCashAndCarryBillFirst() throws Exception {
    JFrame frame = new JFrame();
    POSEntryPanel entry = cashAndCarryEntry(frame, "UMUM");
    SwingUtilities.invokeAndWait(() -> {
      entry.doView();
      // Two events for the same item give two lines of 25000, so the query expects 2 lines and
      // 50000.
      EventBus.publish(new ItemInfo("PT-NG", "Nasi Goreng"));
      EventBus.publish(new ItemInfo("PT-NG", "Nasi Goreng"));
    });
    String before = q("SELECT count(*) FROM bill");
    answering(entry::save);
    frame.dispose();
    // Saving made exactly one bill, the cash-and-carry bill, besides the order.
    assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(q("SELECT count(*) FROM bill")));
    String billno = q("SELECT max(billno) FROM bill WHERE billtype='CC'");
    assertEquals("2|50000", q("SELECT count(*)||'|'||round(sum(d.subtotal)) FROM billso b"
        + " JOIN sod d ON d.sono=b.sono WHERE b.billno=?", billno));
  }

  /** A private field of a report frame (or of a class it extends). */
  static Object field(Object o, String name) throws Exception {
    // Walks up the class chain; a name found nowhere ends in a NullPointerException once the chain
    // passes Object.
    for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
      for (java.lang.reflect.Field f : c.getDeclaredFields()) {
        if (f.getName().equals(name)) {
          f.setAccessible(true);
          return f.get(o);
        }
      }
    }
  }

  @Test
  void printedBillGetsTheDayPromotionAndIsPaidInCashAndByCardWithSurchargeLessItsDownPayment()
      throws Exception {
    // This run's shift code, so that the session summary below covers only this session.
    String shift = "PT" + System.nanoTime() % 100000;
    try (Statement st = BDM.getDefault().getDatabase().getJdbcConnection().createStatement()) {
      // The EDC takes a 2% surcharge paid by the customer; the update resets both values left by
      // earlier runs.
      st.execute("INSERT INTO edc (edcid, edcname, cashid, surcexp, surcpayto) VALUES ('PT-EDC', 'BCA',"
          + " 'KAS', '2%', 'CUST') ON CONFLICT (edcid) DO UPDATE SET surcexp='2%', surcpayto='CUST'");
      st.execute("INSERT INTO pos (posid, posname, cashid) VALUES ('PT-POS', 'Kasir PT', 'KAS')"
          + " ON CONFLICT DO NOTHING");
      // Any session left open on PT-POS is closed before a new one opens.
      st.execute("UPDATE posses SET closetime=now() WHERE posid='PT-POS'");
      // a promotion on all items, every day
      st.execute("INSERT INTO disc (discid, discname, disctype, discexp, sunday, monday, tuesday,"
          + " wednesday, thursday, friday, saturday) VALUES ('PT-DISC', 'Promo PT', 1, '10%', true, true,"
          + " true, true, true, true, true) ON CONFLICT (discid) DO UPDATE SET active=true");
    }
    // Both EDC lists are loaded again so that they see PT-EDC.
    Edc.getInstance().Load();
    com.galdenix.presto.plugin.bl.Edc.getInstance().Load();
    // Opening on PT-POS makes it the current session for the sale and the payment.
    String possesno = ActivePossesMgr.getInstance().open("PT-POS", "ADMIN");
    q("UPDATE posses SET shift=? WHERE possesno=?", shift, possesno);
    long host = table("PP" + System.nanoTime() % 100000);
    Host.getInstance().Load();
    // Check-in with a down payment of 10000.
    String billno = checkIn(host, new BigDecimal("10000")).getDataSetMaster().getString("billno");
    // Two Nasi Goreng at 25000, 50000 before the promotion.
    order(billno, null, "2*PT-NG");

    // The promotion is switched off in finally, so later tests do not see it even if createSale
    // throws.
    String saleno;
    try {
      saleno = BillPrintScreen.createSale(billno);
    } finally {
      q("UPDATE disc SET active=false WHERE discid='PT-DISC' RETURNING discid");
    }
    // printed again, the bill keeps its one sale
    assertEquals(saleno, BillPrintScreen.createSale(billno));
    // 50000 less the 10% promotion gives discamt 5000 and total 45000, in this session and on
    // PT-POS.
    assertEquals("45000.0000|5000.0000|" + possesno + "|PT-POS|PST", q("SELECT total||'|'||discamt||'|'"
        + "||possesno||'|'||posid||'|'||branchid FROM sale WHERE saleno=?", saleno));
    // Each line carries the 10%: the table line at 0, two Nasi Goreng at 45000.
    assertEquals("PT-MEJA:1.0000:10%:0.0000 PT-NG:2.0000:10%:45000.0000", q("SELECT string_agg(itemid||':'"
        + "||qty||':'||discexp||':'||subtotal, ' ' ORDER BY saledno) FROM saled WHERE saleno=?", saleno));
    // The promotion applied is recorded against the sale.
    assertEquals("PT-DISC", q("SELECT string_agg(discid, ' ') FROM saledisc WHERE saleno=?", saleno));
    assertEquals(billno, q("SELECT billno FROM billsale WHERE saleno=?", saleno));
    // Printing moves the table to BILL and the bill to PRINTBILL.
    assertEquals("BILL|PRINTBILL", q("SELECT h.hoststatuscode||'|'||b.billstatus FROM bill b"
        + " JOIN host h ON h.hostid=b.hostid WHERE b.billno=?", billno));

    BillPayScreen pay = new BillPayScreen();
    HostInfo info = new HostInfo("PP", "Meja PP");
    info.setHostId(host);
    info.setBillInfo(new BillInfo(billno, "UMUM"));
    publish(info);
    SwingUtilities.invokeAndWait(pay::reloadScreen);
    List<JTextField> fields = find(pay, JTextField.class);
    // The amount due is 45000 less the 10000 down payment: 35000.
    assertEquals("35000", fields.get(0).getText());
    SwingUtilities.invokeAndWait(() -> {
      // 15000 in cash and 20000 by card, together the 35000 due.
      fields.get(0).setText("15000");
      fields.get(1).setText("20000");
      find(pay, JCboEDC.class).get(0).setKeyValue("PT-EDC");
      find(pay, AbstractButton.class).stream().filter(b -> "BAYAR".equals(b.getText())).findFirst()
          .get().doClick();
    });
    String rcvno = q("SELECT max(rcvno) FROM rcv WHERE refno=?", billno);
    // The card part adds the customer's 2% surcharge, 2% of 20000 = 400, and the down payment is
    // taken off as -10000.
    assertEquals("SALE:45000.0000 DP:-10000.0000 SURC:400.0000", q("SELECT string_agg(reftype||':'"
        + "||spaidamt, ' ' ORDER BY spaidno) FROM spaid WHERE rcvno=?", rcvno));
    assertEquals("IDR", q("SELECT crcid FROM rcv WHERE rcvno=?", rcvno));
    // Both payments go to KAS, the card through the EDC's cash account.
    assertEquals("CASH:KAS:15000.0000 CRC:KAS:20000.0000", q("SELECT string_agg(rcvdmtd||':'||cashid"
        + "||':'||rcvdamt, ' ' ORDER BY rcvdno) FROM rcvd WHERE rcvno=?", rcvno));
    // The sale's paidamt is the full 45000, with the down payment counted; salercvdtype records it
    // under a SALE payment type.
    assertEquals("45000.0000|SALE:45000.0000", q("SELECT s.paidamt||'|'||t.rcvtype||':'||r.amount FROM sale s"
        + " JOIN salercvdtype r ON r.saleno=s.saleno JOIN rcvdtype t ON t.rcvdtypeid=r.rcvdtypeid"
        + " WHERE s.saleno=?", saleno));
    assertEquals("PAID|PAYBILL", q("SELECT h.hoststatuscode||'|'||b.billstatus FROM bill b"
        + " JOIN host h ON h.hostid=b.hostid WHERE b.billno=?", billno));

    // R6, the session summary: the sale, its promotion and nothing on credit
    FrmLaporanRingkasanPenjualan r6 = new FrmLaporanRingkasanPenjualan();
    ((JCbokasirPOS) field(r6, "jCbokasirPOS1")).setKeyValue("PT-POS");
    ((JTextField) field(r6, "txtShift")).setText(shift);
    ((JBDatePicker) field(r6, "jBDatePicker2")).setDate(java.sql.Date.valueOf(q("SELECT possesdate FROM posses"
        + " WHERE possesno=?", possesno)));
    // validasi and printRingkasanPenjualan are private, so they are called through reflection.
    java.lang.reflect.Method check = r6.getClass().getDeclaredMethod("validasi");
    check.setAccessible(true);
    assertEquals(true, check.invoke(r6));
    java.lang.reflect.Method print = r6.getClass().getDeclaredMethod("printRingkasanPenjualan", boolean.class);
    print.setAccessible(true);
    print.invoke(r6, true);
    String text = "";
    // The summary shows in a dialog titled POSSES_MSTSUM; its text area is read and the dialog
    // disposed.
    for (Window w : Window.getWindows()) {
      if (w instanceof JDialog && w.isShowing() && "POSSES_MSTSUM".equals(((JDialog) w).getTitle())) {
        text = ((JTextArea) ((JScrollPane) ((JDialog) w).getContentPane().getComponent(0)).getViewport()
            .getView()).getText();
        w.dispose();
      }
    }
    assertTrue(text.contains("Promo PT") && text.contains("45,000") && text.contains("KREDIT  0"), text);
    // R1, the sales recap: the sale among those paid in full
    FrmRptRekapPenjualanPerFaktur r1 = new FrmRptRekapPenjualanPerFaktur();
    ((JCboLunas) field(r1, "jCboLunas1")).setKeyValue("L");
    // The report covers the sale's own date, so the paid sale must be listed.
    String r1text = reportText(r1, q("SELECT saledate FROM sale WHERE saleno=?", saleno));
    assertTrue(r1text.contains(saleno), r1text);

    // a voided payment puts the bill back to printed, to be paid again
    VoidPrintUtilDialog voids = new VoidPrintUtilDialog(null, true);
    // The pay action lists the bill's receipts for the table and bill given to open.
    voids.setAction(new BillPayVoidPrintAction());
    SwingUtilities.invokeLater(() -> voids.open("rcv", host, billno));
    for (int i = 0; i < 50 && !voids.isShowing(); i++) {
      Thread.sleep(100);
    }
    JTable receipts = find(voids.getContentPane(), JTable.class).get(0);
    // Row 1 must hold the payment receipt, as the next assertion checks.
    SwingUtilities.invokeAndWait(() -> receipts.setRowSelectionInterval(1, 1));
    assertEquals(rcvno, receipts.getValueAt(1, 0));
    // VOID shows a box, so it runs through answering.
    answering(() -> click(voids.getContentPane(), "VOID"));
    SwingUtilities.invokeAndWait(() -> click(voids.getContentPane(), "TUTUP"));
    assertFalse(voids.isCanceled());
    // The void puts the table and bill back to printed and resets the sale's paidamt to 0.
    assertEquals("BILL|PRINTBILL|0.0000", q("SELECT h.hoststatuscode||'|'||b.billstatus||'|'||s.paidamt"
        + " FROM bill b JOIN host h ON h.hostid=b.hostid, sale s WHERE b.billno=? AND s.saleno=?", billno, saleno));
    // The reloaded screen pays the bill again with its default amounts.
    SwingUtilities.invokeAndWait(() -> {
      pay.reloadScreen();
      click(pay, "BAYAR");
    });
    assertEquals("PAID|PAYBILL", q("SELECT h.hoststatuscode||'|'||b.billstatus FROM bill b"
        + " JOIN host h ON h.hostid=b.hostid WHERE b.billno=?", billno));
    // POS01 is made the current session again for the tests that follow.
    ActivePossesMgr.getInstance().open("POS01", "ADMIN");
  }

  /** The texts of the report that the form prepares for one day, each between bars. */
  static String reportText(Object form, String day) throws Exception {
    ((JBDatePicker) field(field(form, "jBOSPeriode1"), "start")).setDate(java.sql.Date.valueOf(day));
    ((JBDatePicker) field(field(form, "jBOSPeriode1"), "end")).setDate(java.sql.Date.valueOf(day));
    // prepareReport is private and fills the form's private jasperPrint field, read back with
    // field.
    java.lang.reflect.Method prepare = form.getClass().getDeclaredMethod("prepareReport");
    prepare.setAccessible(true);
    prepare.invoke(form);
    StringBuilder text = new StringBuilder();
    // Every page's texts are joined, each followed by a bar, so a value can be matched between
    // bars.
    for (net.sf.jasperreports.engine.JRPrintPage page : ((net.sf.jasperreports.engine.JasperPrint)
        field(form, "jasperPrint")).getPages()) {
      texts(page.getElements(), text);
    }
    return text.toString();
  }

  /**
   * Frames are searched too, since the texts inside them are not elements of the page itself.
   */
  static void texts(List<net.sf.jasperreports.engine.JRPrintElement> elements, StringBuilder sb) {
    for (net.sf.jasperreports.engine.JRPrintElement e : elements) {
      if (e instanceof net.sf.jasperreports.engine.JRPrintText) {
        sb.append(((net.sf.jasperreports.engine.JRPrintText) e).getFullText()).append('|');
      } else if (e instanceof net.sf.jasperreports.engine.JRPrintFrame) {
        texts(((net.sf.jasperreports.engine.JRPrintFrame) e).getElements(), sb);
      }
    }
  }

  @Test
  void splitBillMovesTheLinesChosenOutOfThePrintedSaleAndEachSaleIsPaidOnItsOwn() throws Exception {
    long host = table("PX" + System.nanoTime() % 100000);
    Host.getInstance().Load();
    // The bill is for PT-TAX, so service charge and tax apply.
    String billno = checkIn(host, null, "PT-TAX").getDataSetMaster().getString("billno");
    SOTrans order = order(billno, "PT-TAX", "1*PT-SATE", "2*PT-SATE");
    // Delivering the order marks all 3 portions delivered.
    assertTrue(MenuDeliveryScreen.deliver(billno) != null);
    assertEquals("3", q("SELECT round(sum(qtydelivered)) FROM sod WHERE sono=?",
        order.getDataSetMaster().getString("sono")));
    String sale = BillPrintScreen.createSale(billno);
    // a printed bill voided is open for printing again
    new BillPrintVoidPrintAction().doVoid(sale);
    // Voiding the printed sale puts the table and bill back to ORDER.
    assertEquals("ORDER|ORDER", q("SELECT h.hoststatuscode||'|'||b.billstatus FROM bill b"
        + " JOIN host h ON h.hostid=b.hostid WHERE b.billno=?", billno));
    // Printed again, the bill gets a fresh sale of all lines.
    sale = BillPrintScreen.createSale(billno);
    // Each of the bill's sales as subtotal+service+tax=total, rounded, in sale-number order.
    String sums = "SELECT string_agg(round(s.subtotal)||'+'||round(s.scamt)||'+'||round(s.taxamt)||'='"
        + "||round(s.total), ' ' ORDER BY s.saleno) FROM billsale b JOIN sale s ON s.saleno=b.saleno"
        + " WHERE b.billno=?";
    // 3 x 20000, service 5%, tax 10% of both
    assertEquals("60000+3000+6300=69300", q(sums, billno));

    SplitBillScreen split = new SplitBillScreen();
    HostInfo info = new HostInfo("PX", "Meja PX");
    info.setHostId(host);
    info.setBillInfo(new BillInfo(billno, "PT-TAX"));
    publish(info);
    // The screen reads the bill from the published HostInfo.
    SwingUtilities.invokeAndWait(split::reloadScreen);
    JTable lines = find(split, JTable.class).get(0);
    // the lines: the table, 1 and 2 sate; nothing chosen, or every line of the sale, makes no sale
    for (int[] rows : new int[][] {{}, {0, 2}, {1, 1}}) {
      // The selection is cleared first, so rows from one pass do not carry into the next.
      SwingUtilities.invokeAndWait(() -> {
        lines.clearSelection();
        if (rows.length > 0) {
          lines.setRowSelectionInterval(rows[0], rows[1]);
        }
        click(split, "BUAT BILL");
      });
    }
    // Moving the one-sate line out leaves 40000+2000+4200=46200 and makes 20000, service 5% =
    // 1000, tax 10% of 21000 = 2100, total 23100.
    assertEquals("40000+2000+4200=46200 20000+1000+2100=23100", q(sums, billno));
    assertEquals(2, BillSaleCounter.getBillSaleCount(billno));
    assertEquals("BILL|PRINTBILL", q("SELECT h.hoststatuscode||'|'||b.billstatus FROM bill b"
        + " JOIN host h ON h.hostid=b.hostid WHERE b.billno=?", billno));
    // Rows 1 and 2 are chosen and paid in turn: after the first the table stays BILL, after the
    // second it turns PAID.
    for (int row = 1; row < 3; row++) {
      // r is a final copy of the loop counter for the lambda.
      int r = row;
      SwingUtilities.invokeAndWait(() -> {
        lines.setRowSelectionInterval(r, r);
        click(split, "BAYAR");
      });
      assertEquals(r == 1 ? "BILL" : "PAID", q("SELECT hoststatuscode FROM host WHERE hostid=?", host));
    }
    // Each sale is paid for its own total.
    assertEquals("46200.0000 23100.0000", q("SELECT string_agg(s.paidamt::text, ' ' ORDER BY s.saleno)"
        + " FROM billsale b JOIN sale s ON s.saleno=b.saleno WHERE b.billno=?", billno));
  }

  /**
   * Clicks the first button with exactly this text; get fails the test if there is none.
   */
  static void click(Container c, String text) {
    find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get().doClick();
  }

  @Test
  void deliverySavesItsBillAndTheListFindsItBySearch() throws Exception {
    DeliveryNewDialog dialog = new DeliveryNewDialog(null, true);
    dialog.doNew("S01");
    String name = "Antar" + System.nanoTime() % 100000;
    List<JTextField> fields = find(dialog.getContentPane(), JTextField.class);
    // Field 0 takes the name and field 2 the address, in component order.
    fields.get(0).setText(name);
    fields.get(2).setText("Jl Kenanga");
    SwingUtilities.invokeAndWait(dialog::doOK);
    assertFalse(dialog.isCanceled());
    assertEquals("DL|" + name + "|Jl Kenanga", q("SELECT billtype||'|'||bpname||'|'||shipto FROM bill"
        + " WHERE billno=?", dialog.getBillNumber()));

    // The list shows only bills of type DL.
    BillListPanel list = new BillListPanel("DL");
    JTable table = find(list, JTable.class).get(0);
    // The lower-case name still finds the bill, so the search ignores case.
    publish(new SearchBill("DL", name.toLowerCase(), "", ""));
    assertEquals(1, table.getRowCount());
    assertEquals(dialog.getBillNumber(), table.getValueAt(0, 0));
    // Filtered to PAYBILL, the new bill, still unpaid, is not found.
    publish(new SearchBill("DL", name, "", "PAYBILL"));
    assertEquals(0, table.getRowCount());
    // An unknown name under type TA finds nothing.
    publish(new SearchBill("TA", "nobody", "", ""));
    assertEquals(0, table.getRowCount());
  }

  @Test
  void theCustomerPickedAtCheckInIsSavedOnTheBill() throws Exception {
    String bp = "PB" + System.nanoTime() % 100000;
    // A customer with one address and one contact; the contact name and phone end up on the bill.
    q("INSERT INTO bp (bpid, bpname) VALUES (?, 'Hendra Wijaya')", bp);
    q("INSERT INTO addr (bpid, addrno, addr) VALUES (?, 1, 'Jl Sudirman 5')", bp);
    q("INSERT INTO bpcontact (bpid, contno, contname, phone) VALUES (?, 1, '3171', '0813')", bp);
    long host = table("PK" + System.nanoTime() % 100000);
    Host.getInstance().Load();
    CheckInDialog checkIn = new CheckInDialog(null, true);
    checkIn.doNew(host, "S01");
    com.galdenix.bee.window.uicomp.BTouchPickerCust picker = find(checkIn.getContentPane(),
        com.galdenix.bee.window.uicomp.BTouchPickerCust.class).get(0);
    // The picker is set to the customer's display text, as a user's choice would set it.
    SwingUtilities.invokeAndWait(() -> picker.setSelectedItem(picker.getDisplay(bp)));
    SwingUtilities.invokeAndWait(checkIn::doOK);
    DPDialog dpDialog = new DPDialog(null, true);
    dpDialog.setBillTrans((BillTrans) checkIn.getReturnValue());
    SwingUtilities.invokeAndWait(dpDialog::doSkip);
    String billno = ((BillTrans) dpDialog.getReturnValue()).getDataSetMaster().getString("billno");
    // The bill keeps the customer's id and name, address 1 as shipto, the contact's phone as
    // bpphone and the contact name as noid.
    assertEquals(bp + "|Hendra Wijaya|Jl Sudirman 5|0813|3171", q("SELECT bpid||'|'||bpname||'|'||shipto"
        + "||'|'||bpphone||'|'||noid FROM bill WHERE billno=?", billno));
  }

  @Test
  void mergeDialogOffersTablesWithAnOpenDineInBillButNotAReservedOne() throws Exception {
    String dineIn = "PD" + System.nanoTime() % 100000;
    String reserved = "PR" + System.nanoTime() % 100000;
    long host = table(dineIn);
    // The second table gets no check-in; the reservation below takes it.
    table(reserved);
    Host.getInstance().Load();
    checkIn(host, null);
    com.galdenix.bee.window.dialog.ReservationNewDialog reservation =
        new com.galdenix.bee.window.dialog.ReservationNewDialog(null, true);
    reservation.doNew("S01");
    find(reservation.getContentPane(), JTextField.class).get(0).setText("Tamu");
    // The first combo is set to the table by its description.
    find(reservation.getContentPane(), javax.swing.JComboBox.class).get(0).setSelectedItem("Meja " + reserved);
    SwingUtilities.invokeAndWait(reservation::doOK);
    // Saving the reservation marks the table RESERVED.
    assertEquals("RESERVED", q("SELECT hoststatuscode FROM host WHERE hostcode=?", reserved));
    com.galdenix.bee.window.dialog.BillMergeDialog dialog = new com.galdenix.bee.window.dialog.BillMergeDialog(null, true);
    HostInfo old = new HostInfo("", "");
    old.setHostId(0L);
    dialog.setOldHost(old);
    SwingUtilities.invokeLater(dialog::open);
    for (int i = 0; i < 50 && !dialog.isShowing(); i++) {
      Thread.sleep(100);
    }
    // The button texts are read before the dialog is disposed.
    List<String> offered = find(dialog.getContentPane(), AbstractButton.class).stream().map(b -> b.getText()).toList();
    SwingUtilities.invokeAndWait(dialog::dispose);
    assertTrue(offered.contains("Meja " + dineIn), offered.toString());
    assertFalse(offered.contains("Meja " + reserved), offered.toString());
  }

  @Test
  void packedPortionIsPricedForItsOwnQuantityOnTheOrderAndTheBill() throws Exception {
    // The customer list is loaded again so that it holds PT-TAX.
    com.galdenix.presto.plugin.bl.BPListPResto.getInstance().Load();
    JFrame frame = new JFrame();
    POSEntryPanel entry = cashAndCarryEntry(frame, "PT-TAX");
    List<AbstractButton> buttons = find(entry, AbstractButton.class);
    SwingUtilities.invokeAndWait(() -> {
      entry.doView();
      EventBus.publish(new ItemInfo("PT-NB", "Nasi Bakar"));
      // Two presses of + make 3 portions; BUNGKUS then packs one, splitting a line of 1 off the
      // line of 2.
      for (String b : new String[] {"+", "+", "BUNGKUS"}) {
        buttons.stream().filter(x -> b.equals(x.getText())).findFirst().get().doClick();
      }
    });
    // 3 x (20000 less 20%), one packed: 2 x 16000 and 1 x 16000, each with 5% service and 10% tax on both
    JTable table = find(entry, JTable.class).get(0);
    // The first line stays selected after the split.
    assertEquals(0, table.getSelectedRow());
    // 3 x 16000 = 48000 shows in a label.
    assertTrue(find(entry, javax.swing.JLabel.class).stream().anyMatch(l -> "48000".equals(l.getText())));
    answering(entry::save);
    frame.dispose();
    String billno = q("SELECT max(billno) FROM bill WHERE bpid=?", "PT-TAX");
    // Line of 2: 32000, service 1600, tax 10% of 33600 = 3360; the packed line of 1: 16000, 800,
    // 1680.
    assertEquals("2:false:32000.0000:1600.0000:3360.0000 1:true:16000.0000:800.0000:1680.0000",
        q("SELECT string_agg(round(d.qty)||':'||coalesce(d.ispacked,false)||':'||d.subtotal||':'||d.totalscamt||':'"
        + "||d.totaltaxamt, ' ' ORDER BY d.sodno) FROM billso b JOIN sod d ON d.sono=b.sono WHERE b.billno=?",
        billno));
    // The sale adds both lines: 48000 + 2400 + 5040 = 55440.
    String saleno = BillPrintScreen.createSale(billno);
    assertEquals("48000.0000|2400.0000|5040.0000|55440.0000", q("SELECT subtotal||'|'||scamt||'|'||taxamt"
        + "||'|'||total FROM sale WHERE saleno=?", saleno));
  }

  /** The dine-in screen's action panel; its dialogs want the main view's frame, a stand-in while none is loaded. */
  static ActionPanel actionPanel() throws Exception {
    // The current main view is kept and set back afterwards, so the frame view made here does not
    // stay for later tests.
    org.jdesktop.application.FrameView main = FrameViewManager.getDefault().getMainFrameView();
    if (main == null) {
      FrameViewManager.getDefault().setMainFrameView(new org.jdesktop.application.FrameView(
          org.jdesktop.application.Application.getInstance()));
    }
    ActionPanel[] panel = new ActionPanel[1];
    // The panel is built on the event thread.
    SwingUtilities.invokeAndWait(() -> panel[0] = new ActionPanel());
    FrameViewManager.getDefault().setMainFrameView(main);
    return panel[0];
  }

  /** Answers the reason dialog shown: OK with the reason, or BATAL when there is none. */
  static void reason(String text) throws Exception {
    // Polls up to 50 times at 100 ms for a showing ReasonDialog, then fails.
    for (int i = 0; i < 50; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof ReasonDialog && w.isShowing()) {
          SwingUtilities.invokeAndWait(() -> {
            // A null text leaves the reason empty and presses BATAL.
            find(w, JTextField.class).get(0).setText(text == null ? "" : text);
            click(w, text == null ? "BATAL" : "OK");
          });
          SwingUtilities.invokeAndWait(() -> { });
          return;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("No reason dialog");
  }

  @Test
  void cancellingABillKeepsTheReasonGivenAndBatalCancelsNothing() throws Exception {
    ActionPanel panel = actionPanel();
    // The panel is told of a login, as it would be after the login screen.
    publish(new LoginServiceEvent(true));
    // a reservation without a table, ordered, picked in the open-bills browser on the table map
    ReservationNewDialog dialog = new ReservationNewDialog(null, true);
    dialog.doNew("S01");
    find(dialog.getContentPane(), JTextField.class).get(0).setText("Batal");
    SwingUtilities.invokeAndWait(dialog::doOK);
    String billno = dialog.getBillNumber();
    order(billno, null, "PT-NG");
    BrowseBillDialog browser = new BrowseBillDialog(null, true);
    SwingUtilities.invokeLater(browser::open);
    for (int i = 0; i < 50 && !browser.isShowing(); i++) {
      Thread.sleep(100);
    }
    JTable bills = find(browser.getContentPane(), JTable.class).get(0);
    SwingUtilities.invokeAndWait(() -> {
      // Selects the row whose first column holds this bill number.
      for (int row = 0; row < bills.getRowCount(); row++) {
        if (billno.equals(bills.getValueAt(row, 0))) {
          bills.setRowSelectionInterval(row, row);
        }
      }
      click(browser.getContentPane(), "PILIH");
    });
    // its type's actions: printable, as it has no table
    assertTrue(find(panel, AbstractButton.class).stream().anyMatch(b -> "[F4] CETAK BILL".equals(b.getText())
        && b.isEnabled()));
    for (String text : new String[] {null, "Tamu tidak jadi"}) {
      // The click shows the modal reason dialog, so it runs with invokeLater while reason answers
      // it.
      SwingUtilities.invokeLater(() -> click(panel, "[F8] BATAL"));
      reason(text);
      // BATAL leaves the bill in ORDER with no saved reason; a given reason cancels the bill and
      // is kept under BILL_CANCEL.
      assertEquals(text == null ? "ORDER|" : "CANCEL|BILL_CANCEL:Tamu tidak jadi", q("SELECT billstatus||'|'"
          + "||coalesce((SELECT string_agg(transtype||':'||reason, ' ') FROM reason WHERE billno=?"
          + " AND crttime IS NOT NULL), '') FROM bill WHERE billno=?", billno, billno));
    }
  }

  @Test
  void aCheckInLongerThanARefreshOfTheTablesShowsItsNewBill() throws Exception {
    ActionPanel panel = actionPanel();
    long host = table("PW" + System.nanoTime() % 100000);
    Host.getInstance().Load();
    HostInfo info = new HostInfo("PW", "Meja PW");
    info.setHostId(host);
    // KSNG is the status given to new tables, so the table is offered for check-in.
    info.setHostStatus("KSNG");
    info.setBillInfo(new BillInfo(null, null));
    // The panel's private action and dialogs, read through reflection.
    javax.swing.Action checkInAction = (javax.swing.Action) field(panel, "checkInAction");
    CheckInDialog checkIn = (CheckInDialog) field(panel, "checkInDialog");
    DPDialog dpDialog = (DPDialog) field(panel, "dpDialog");
    // one task on the event thread: a refresh in between would drop the selection
    SwingUtilities.invokeLater(() -> {
      EventBus.publish(info);
      checkInAction.actionPerformed(null);
    });
    // Polls until the check-in dialog the action opened is showing.
    for (int i = 0; i < 50 && !checkIn.isShowing(); i++) {
      Thread.sleep(100);
    }
    // the guest's details take longer than the five seconds between refreshes
    Thread.sleep(6000);
    // The guest fields are filled on the bill the open dialog edits.
    DataSet m = ((BillTrans) checkIn.getReturnValue()).getDataSetMaster();
    m.setString("bpname", "Budi");
    m.setString("bpphone", "0812");
    m.setString("shipto", "Jl Merdeka");
    SwingUtilities.invokeAndWait(checkIn::doOK);
    for (int i = 0; i < 50 && !dpDialog.isShowing(); i++) {
      Thread.sleep(100);
    }
    SwingUtilities.invokeAndWait(dpDialog::doSkip);
    SwingUtilities.invokeAndWait(() -> { });
    // Unsubscribing keeps this panel from reacting to HostInfo events in later tests.
    EventBus.unsubscribe(HostInfo.class, panel);
    // The bill label shows the bill just made.
    assertEquals(dpDialog.getBillNumber(), ((javax.swing.JLabel) field(panel, "labelBill")).getText());
  }

  @Test
  void aPrintedBillVoidedWithItsReasonIsListedInTheVoidViewOfTheSalesDetail() throws Exception {
    String billno = cashAndCarryBill("UMUM", new ItemInfo("PT-NG", "Nasi Goreng"));
    String saleno = BillPrintScreen.createSale(billno);
    VoidPrintUtilDialog voids = new VoidPrintUtilDialog(null, true);
    voids.setAction(new BillPrintVoidPrintAction());
    // Opened with bill and no table, the dialog lists the bill's printed sales.
    SwingUtilities.invokeLater(() -> voids.open("bill", null, billno));
    for (int i = 0; i < 50 && !voids.isShowing(); i++) {
      Thread.sleep(100);
    }
    SwingUtilities.invokeAndWait(() -> find(voids.getContentPane(), JTable.class).get(0).setRowSelectionInterval(0, 0));
    // VOID shows a box and then a reason dialog, answered by the next line.
    answering(() -> click(voids.getContentPane(), "VOID"));
    reason("Salah pesan");
    SwingUtilities.invokeAndWait(() -> click(voids.getContentPane(), "TUTUP"));
    // The sale row is gone and its one line is in saled_void.
    assertEquals("0|1", q("SELECT count(*)||'|'||(SELECT count(*) FROM saled_void WHERE saleno=?) FROM sale"
        + " WHERE saleno=?", saleno, saleno));

    FrmRptDetailPenjualan r2 = new FrmRptDetailPenjualan();
    ((javax.swing.JCheckBox) field(r2, "jcbIsVoid")).setSelected(true);
    // The voided sale's date is read from sale_void.
    String text = reportText(r2, q("SELECT saledate FROM sale_void WHERE saleno=?", saleno));
    // The void view lists the sale number, the 25,000 price and the reason given.
    assertTrue(text.contains("|" + saleno + "|") && text.contains("|25,000|") && text.contains("|Salah pesan|"), text);
  }

  @Test
  void linesOfAPosSaleHoldZeroWhereTheReportsAddUpAndR3ShowsTheirSubtotal() throws Exception {
    String saleno = BillPrintScreen.createSale(cashAndCarryBill("PT-TAX", new ItemInfo("PT-NB", "Nasi Bakar"), "+"));
    // Cost, second discount and the delivered and back-ordered quantities are 0, not null.
    assertEquals("0.0000:0.0000:0.0000:0.0000", q("SELECT s.cost||':'||s.disc2amt||':'||d.qtydelivered||':'||d.qtybo"
        + " FROM saled s JOIN sod d ON d.sono=s.sono AND d.sodno=s.sodno WHERE s.saleno=?", saleno));
    // 32000 + 1600 service + 3360 tax = 36960, the line total the report shows.
    String text = reportText(new FrmRptDetilJualGroupItem(), q("SELECT saledate FROM sale WHERE saleno=?", saleno));
    // 2 x (20000 less 20% = 4000, service 5% = 800, tax 10% of both = 1680)
    assertTrue(text.contains("Nasi Bakar|2|2|PRS|20,000|4,000|800|1,680|36,960|"), text);
  }

  @Test
  void downPaymentsByTransferToABankAndByCardThroughAnEdcSaveWithTheirAccounts() throws Exception {
    q("INSERT INTO cash (cashid, cashdesc, cashtype) VALUES ('PT-BCA', 'Bank BCA', 'B'), ('PT-BNI', 'Bank BNI',"
        + " 'B') ON CONFLICT DO NOTHING");
    // The EDC pays into account PT-BNI.
    q("INSERT INTO edc (edcid, edcname, cashid) VALUES ('PT-BNI', 'EDC BNI', 'PT-BNI') ON CONFLICT DO NOTHING");
    Edc.getInstance().Load();
    long host = table("PB" + System.nanoTime() % 100000);
    Host.getInstance().Load();
    // The bill starts with no down payment.
    BillTrans bill = checkIn(host, null);
    // down payments added (tambah DP) by card, then by transfer, in the one dialog the action panel keeps
    DPDialog dialog = new DPDialog(null, true);
    // 50000 by card through the EDC, then 100000 by transfer to PT-BCA, reusing one dialog.
    for (String[] dp : new String[][] {{"CRC", "PT-BNI", "50000"}, {"BTRF", "PT-BCA", "100000"}}) {
      dialog.setBillTrans(bill);
      dialog.setTambahDP(true);
      // A card takes its account from the EDC combo, a transfer from the cash combo.
      Class<? extends BCboComboBox> account = dp[0].equals("CRC") ? JCboEDC.class : JCboCash.class;
      SwingUtilities.invokeAndWait(() -> {
        find(dialog.getContentPane(), JCboCrByr.class).get(0).setKeyValue(dp[0]);
        find(dialog.getContentPane(), account).get(0).setKeyValue(dp[1]);
      });
      // the bank list of a transfer offers the banks, not the cash box
      assertEquals(dp[0].equals("BTRF"), find(dialog.getContentPane(), JCboCash.class).get(0).getDisplay("KAS") == null);
      // The amount goes into the bill's dpamt before OK.
      bill.getDataSetMaster().setBigDecimal("dpamt", new BigDecimal(dp[2]));
      answering(dialog::doOK);
      assertFalse(dialog.isCanceled());
    }
    String billno = bill.getDataSetMaster().getString("billno");
    assertEquals("CRC:PT-BNI:50000 BTRF:PT-BCA:100000", q("SELECT string_agg(d.rcvdmtd||':'||d.cashid||':'"
        + "||round(d.rcvdamt), ' ' ORDER BY d.rcvno) FROM rcv r JOIN rcvd d ON d.rcvno=r.rcvno WHERE r.refno=?",
        billno));
    // fSumDP sums both down payments: 50000 + 100000 = 150000.
    assertEquals(0, new BigDecimal("150000").compareTo(fSumDP.getInstance().getDP(billno)));
    // another user logs in; the dialog opens again on Transfer Bank with that user's banks
    q("INSERT INTO usr (usrid, usrname, passwd) VALUES ('PT-KSR', 'Kasir', 'ksr') ON CONFLICT DO NOTHING");
    // login must succeed for the new user before the login event is published.
    assertTrue(BAuthMgr.getDefault().login("PT-KSR", "ksr"));
    publish(new LoginServiceEvent(true));
    SwingUtilities.invokeAndWait(() -> dialog.setBillTrans(bill));
    JCboCash banks = find(dialog.getContentPane(), JCboCash.class).get(0);
    // After that user's login, the bank combo shows PT-BCA and not the cash box KAS.
    assertTrue(banks.isVisible() && banks.getDisplay("PT-BCA") != null && banks.getDisplay("KAS") == null);
  }

  @Test
  void paymentOfABillTakesOffTheDownPaymentOfTheBillMergedUnderIt() throws Exception {
    long host = table("PJ" + System.nanoTime() % 100000);
    long merged = table("PG" + System.nanoTime() % 100000);
    Host.getInstance().Load();
    String billno = checkIn(host, null).getDataSetMaster().getString("billno");
    String mergedBill = checkIn(merged, new BigDecimal("25000")).getDataSetMaster().getString("billno");
    // The second bill is merged under the first table.
    new SPBill_Merge().execute(mergedBill, merged, host);
    // Each bill orders one Nasi Goreng at 25000.
    order(billno, null, "PT-NG");
    order(mergedBill, null, "PT-NG");
    BillPrintScreen.createSale(billno);
    BillPayScreen pay = new BillPayScreen();
    HostInfo info = new HostInfo("PJ", "Meja PJ");
    info.setHostId(host);
    info.setBillInfo(new BillInfo(billno, "UMUM"));
    publish(info);
    answering(() -> {
      pay.reloadScreen();
      click(pay, "BAYAR");
    });
    // One sale of 50000 covers both orders, and the merged bill's 25000 down payment is taken off.
    assertEquals("SALE:50000.0000 DP:-25000.0000", q("SELECT string_agg(reftype||':'||spaidamt, ' ' ORDER BY"
        + " spaidno) FROM spaid WHERE rcvno=(SELECT rcvno FROM rcv WHERE refno=?)", billno));
  }

  @Test
  void printScreenShowsTheSaleWithItsPromotionAndWithAutoCheckOutPaymentFreesTheTable() throws Exception {
    long host = table("PA" + System.nanoTime() % 100000);
    Host.getInstance().Load();
    String billno = checkIn(host, null, "PT-TAX").getDataSetMaster().getString("billno");
    order(billno, "PT-TAX", "2*PT-SATE");
    HostInfo info = new HostInfo("PA", "Meja PA");
    info.setHostId(host);
    info.setHostStatus("BILL");
    info.setBillInfo(new BillInfo(billno, "PT-TAX"));
    BillPrintScreen print = new BillPrintScreen();
    publish(info);
    // True when any label of the screen has exactly this text.
    java.util.function.Predicate<String> shows = f -> find(print, javax.swing.JLabel.class).stream()
        .anyMatch(l -> f.equals(l.getText()));
    SwingUtilities.invokeAndWait(print::reloadScreen);
    // the sale printing makes: 2 x 20000, service 5%, tax 10% of both; with the day's promotion
    // less 10%; once printed, the sale's figures whatever the promotions are
    assertTrue(shows.test("Subtotal 40000   Service 2000   Pajak 4200   TOTAL 46200"));
    String figures = "Subtotal 36000   Service 1800   Pajak 3780   TOTAL 41580";
    // Turning the promotion on changes the figures shown before printing.
    q("INSERT INTO disc (discid, discname, disctype, discexp, sunday, monday, tuesday, wednesday, thursday,"
        + " friday, saturday) VALUES ('PT-DISC', 'Promo PT', 1, '10%', true, true, true, true, true, true, true)"
        + " ON CONFLICT (discid) DO UPDATE SET active=true");
    try {
      SwingUtilities.invokeAndWait(print::reloadScreen);
      assertTrue(shows.test(figures));
      // Printing saves the sale with the promotion's figures.
      answering(() -> click(print, "CETAK BILL"));
    } finally {
      q("UPDATE disc SET active=false WHERE discid='PT-DISC' RETURNING discid");
    }
    SwingUtilities.invokeAndWait(print::reloadScreen);
    // With the promotion off, the printed sale's figures still show.
    assertTrue(shows.test(figures));

    // the dine-in screen's action panel, made with AUTO_CHECKOUT on, while the bill is paid
    q("INSERT INTO reg (regid, regvalue) VALUES ('AUTO_CHECKOUT', 'true') ON CONFLICT (regid) DO UPDATE"
        + " SET regvalue='true'");
    // Reg.reset is needed after each change so that the next read sees the new AUTO_CHECKOUT
    // value.
    Reg.reset();
    // The panel is made while AUTO_CHECKOUT is true.
    ActionPanel panel = actionPanel();
    // Set back to false right away, so later code reads false.
    q("UPDATE reg SET regvalue='false' WHERE regid='AUTO_CHECKOUT'");
    Reg.reset();
    BillPayScreen pay = new BillPayScreen();
    publish(info);
    answering(() -> {
      pay.reloadScreen();
      click(pay, "BAYAR");
    });
    // Both subscriptions are dropped so that later tests do not drive this panel.
    EventBus.unsubscribe(HostInfo.class, panel);
    EventBus.unsubscribe(AfterSaveRcvEvent.class, (org.bushe.swing.event.EventSubscriber<?>) field(panel,
        "afterSaveRcvSubscriber"));
    // After payment, auto check-out frees the table to KSNG, and the bill is PAYBILL with a leave
    // time.
    assertEquals("KSNG|PAYBILL|true", q("SELECT h.hoststatuscode||'|'||b.billstatus||'|'||(b.leavetime IS NOT NULL)"
        + " FROM bill b JOIN host h ON h.hostid=b.hostid WHERE b.billno=?", billno));
  }
}
