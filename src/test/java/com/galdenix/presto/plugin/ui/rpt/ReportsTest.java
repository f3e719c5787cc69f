/*
 * Loads one SQL data set into the default database before any test, then drives each report frame
 * of this package directly rather than through its menu. Private fields are read and private
 * methods invoked through reflection. The period is set to one day, the frame's own prepareReport
 * fills a JasperPrint, and every printed text is flattened into one string joined by '|' so a test
 * can look for neighbouring cells. Filter checks are tested instead by clicking Preview on the
 * event thread and reading the option pane it opens. All tests share the one database, so each
 * expectation depends on the rows its own customer, group or item keys select.
 */
package com.galdenix.presto.plugin.ui.rpt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.bee.bootstrap.Boot;
import com.galdenix.bee.ui.BReportFrame;
import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.lib.dbswing.JBDatePicker;
import com.galdenix.lib.dx.BDM;

import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each report frame, opened directly, fills its report from its own prepareReport on the rows of
 * reports-data.sql (period March 2031) and shows the figure its filters select.
 */
class ReportsTest {

  /**
   * One day serves as both start and end of the period; as a java.sql.Date it is also a
   * java.util.Date and goes straight into the date pickers.
   */
  static final Date DAY = java.sql.Date.valueOf("2031-03-15");

  /**
   * Runs once, before the first test of the class.
   */
  @BeforeAll
  static void data() throws Exception {
    try (Statement st = BDM.getDefault().getDatabase().getJdbcConnection().createStatement()) {
      // The whole file goes to a single execute call, so the JDBC driver must accept several
      // statements at once; the path is relative to the working directory, so the tests must run
      // from the project root.
      st.execute(new String(Files.readAllBytes(Path.of("src/test/resources/reports-data.sql"))));
    }
  }

  /**
   * Searches the object's class and then each superclass, so a field declared in BReportFrame or
   * higher is found from a subclass; the first match going up wins.
   */
  static Object get(Object o, String name) throws Exception {
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
      } catch (NoSuchFieldException ex) {
        // look in the super class
      }
    }
    // Reached only when no class in the chain declares the field, so a renamed widget fails here
    // rather than with a null further on.
    throw new NoSuchFieldException(name);
  }

  static Object call(Object o, String method, Class<?>[] types, Object... args) throws Exception {
    // Unlike get, this looks only in the concrete class, so the method must be declared there, not
    // inherited; the parameter types must match exactly, and an exception thrown inside arrives
    // wrapped in InvocationTargetException.
    Method m = o.getClass().getDeclaredMethod(method, types);
    m.setAccessible(true);
    return m.invoke(o, args);
  }

  /** Sets the period to the test day and a key widget (picker or combo) to its key. */
  static void set(BReportFrame frm, String widget, String key) throws Exception {
    Object w = get(frm, widget);
    // Any widget with a public setKeyValue(String) works here; only the key is set, and the period
    // is set later by fill.
    w.getClass().getMethod("setKeyValue", String.class).invoke(w, key);
  }

  /** Fills the frame's report for the test day and gives all the texts it printed. */
  static String fill(BReportFrame frm) throws Exception {
    // Both ends of the period widget get the same day, so prepareReport sees a period that starts
    // and ends on the test day.
    Object periode = get(frm, "jBOSPeriode1");
    ((JBDatePicker) get(periode, "start")).setDate(DAY);
    ((JBDatePicker) get(periode, "end")).setDate(DAY);
    // prepareReport takes no arguments and leaves its result in the frame's jasperPrint field,
    // which is read afresh on every call, so a test may change a filter and fill again.
    call(frm, "prepareReport", new Class<?>[0]);
    StringBuilder sb = new StringBuilder();
    // Each text is followed by '|', so a row printing 2 and then 1 yields ...|2|1|... and an empty
    // cell leaves two bars side by side, as in ||3.
    for (JRPrintPage page : ((JasperPrint) get(frm, "jasperPrint")).getPages()) {
      texts(page.getElements(), sb);
    }
    return sb.toString();
  }

  /**
   * Depth-first, so a frame's texts land where the frame sits among its siblings; elements that
   * are neither text nor frame add nothing.
   */
  static void texts(java.util.List<JRPrintElement> elements, StringBuilder sb) {
    for (JRPrintElement e : elements) {
      if (e instanceof JRPrintText) {
        sb.append(((JRPrintText) e).getFullText()).append('|');
      } else if (e instanceof JRPrintFrame) {
        texts(((JRPrintFrame) e).getElements(), sb);
      }
    }
  }

  static String n(long v) {
    // Up to two decimals with grouping in the default locale's symbols: 69000 gives 69,000 where
    // that locale groups with commas, while 2 or 0 print as they are, which is why small counts
    // appear unformatted in the expectations.
    return new DecimalFormat("#,##0.##").format(v);
  }

  /** Presses Preview as a user would and gives the message it shows (closing it), or null. */
  static String previewMessage(BReportFrame frm) throws Exception {
    // The click is queued on the event thread because the modal pane it may open blocks its caller
    // until closed; the test thread stays free to find and close it.
    javax.swing.SwingUtilities.invokeLater(() -> {
      try {
        ((javax.swing.AbstractButton) get(frm, "btnPreview1")).doClick();
      } catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    });
    // Polls 100 times at 50 ms, about five seconds, for a showing dialog whose first content
    // component is a JOptionPane.
    for (int i = 0; i < 100; i++) {
      Thread.sleep(50);
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()
            && ((JDialog) w).getContentPane().getComponent(0) instanceof javax.swing.JOptionPane) {
          javax.swing.JOptionPane pane = (javax.swing.JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
          // Disposing on the event thread closes the modal pane and lets doClick return; the
          // message is then read from the pane object itself.
          javax.swing.SwingUtilities.invokeAndWait(w::dispose);
          return String.valueOf(pane.getMessage());
        }
      }
    }
    // Null when no message appeared in time, so an assertEquals against the expected text fails
    // instead of hanging.
    return null;
  }

  @Test
  void theChecksRefuseAMissingFilterWithTheirMessages() throws Exception {
    FrmRptRankingCustomer rc = new FrmRptRankingCustomer();
    ((JBDatePicker) get(get(rc, "jBOSPeriode1"), "start")).setDate(null);
    assertEquals("Periode harus diisi", previewMessage(rc));
    assertEquals("Item harus diisi", previewMessage(new FrmRwtPenjualanPerItem()));
    assertEquals("Item harus diisi", previewMessage(new FrmRptAnalisaDistribusi()));
    assertEquals("Mata uang harus diisi", previewMessage(new FrmRptGrafikRangkingSrep()));
    FrmLaporanRingkasanPenjualan lrp = new FrmLaporanRingkasanPenjualan();
    assertEquals("Masukkan Shift", previewMessage(lrp));
  }

  @Test
  void theMenuOpensEachReportInTheBackOffice() throws Exception {
    // Plugins must be loaded before the entries are listed; each action is fired with a null
    // event.
    Boot.loadPlugins();
    int reports = 0;
    for (Boot.Entry e : Boot.getEntries()) {
      if (e.getGroup().equals("Laporan")) {
        e.createAction().actionPerformed(null);
        reports++;
      }
    }
    assertEquals(13, reports);
    int opened = 0;
    // Opened frames are counted among the main frame's content pane children and disposed, so a
    // frame that opens elsewhere would leave this count short of the entry count.
    for (java.awt.Component c : ScreenManager.getMainFrame().getContentPane().getComponents()) {
      if (c instanceof BReportFrame) {
        ((BReportFrame) c).dispose();
        opened++;
      }
    }
    assertEquals(13, opened);
  }

  @Test
  void rekapPenjualanPerFakturShowsWhatIsDueAndTheVoidReason() throws Exception {
    FrmRptRekapPenjualanPerFaktur frm = new FrmRptRekapPenjualanPerFaktur();
    set(frm, "pikCust1", "RTC");
    // Bars on both sides make the amount a whole cell, so a longer number that merely contains
    // these digits does not match.
    assertTrue(fill(frm).contains("|" + n(19000) + "|"));
    ((JCheckBox) get(frm, "jcbIsVoid")).setSelected(true);
    assertTrue(fill(frm).contains("Salah input RT"));
    ((JCheckBox) get(frm, "jcbIsVoid")).setSelected(false);
    ((JCheckBox) get(frm, "chkSupplier")).setSelected(true);
    // With the supplier option the supplier name comes directly before the two amounts, in this
    // order.
    assertTrue(fill(frm).contains("Pemasok RT|" + n(60000) + "|" + n(40000)));
  }

  @Test
  void detailPenjualanListsTheLinesOfEachSale() throws Exception {
    FrmRptDetailPenjualan frm = new FrmRptDetailPenjualan();
    set(frm, "pikCust1", "RTC");
    String text = fill(frm);
    assertTrue(text.contains("|" + n(69000) + "|") && text.contains("Item RT|" + n(2) + "|PCS"));
  }

  @Test
  void aSalePaidTwiceWithTwoDiscountsCountsItsLinesOnce() throws Exception {
    FrmRptDetailPenjualan dp = new FrmRptDetailPenjualan();
    set(dp, "pikCust1", "RTGC");
    // A sale paid twice with two discounts is expected to print these exact cells; a sale counted
    // once per payment or per discount would show doubled figures instead.
    assertTrue(fill(dp).contains("|0|0|0||3|Rupiah|"));
    FrmRptRekapPenjualanPerFaktur rp = new FrmRptRekapPenjualanPerFaktur();
    set(rp, "pikCust1", "RTGC");
    assertTrue(fill(rp).contains("|" + n(90000) + "|0|3|Rupiah|"));
    FrmRptDetilJualGroupItem gi = new FrmRptDetilJualGroupItem();
    set(gi, "pikItGrp1", "RTGG");
    assertTrue(fill(gi).contains("Item RTG|3|3|PCS|" + n(30000) + "|0|0|0|" + n(90000) + "|"));
    FrmRwtPenjualanPerItem pi = new FrmRwtPenjualanPerItem();
    // This frame takes its item through a public setItem instead of a key widget.
    pi.setItem("RTGI");
    assertTrue(fill(pi).contains("Pelanggan RTG|3|3|PCS|" + n(30000) + "|0|0||" + n(90000) + "|" + n(60000) + "|"));
  }

  @Test
  void collapsingTheAdvancedPanelClearsItsFilters() throws Exception {
    // The click handler is called with a null event, so it must not read it. Each pair of calls
    // opens and then collapses the advanced panel, and the assertions pass only if the options set
    // while it was open no longer restrict what is printed.
    Class<?>[] click = {java.awt.event.MouseEvent.class};
    FrmRptDetailPenjualan dp = new FrmRptDetailPenjualan();
    set(dp, "pikCust1", "RTGC");
    call(dp, "txtAdvanceMouseClicked", click, (Object) null);
    ((JCheckBox) get(dp, "jcbIsVoid")).setSelected(true);
    set(dp, "jCboUseSC1", "true");
    call(dp, "txtAdvanceMouseClicked", click, (Object) null);
    assertTrue(fill(dp).contains("RTGS1"));
    FrmRptDetilJualGroupItem gi = new FrmRptDetilJualGroupItem();
    set(gi, "pikItGrp1", "RTGG");
    call(gi, "txtAdvanceMouseClicked", click, (Object) null);
    set(gi, "jCboUseSC1", "true");
    call(gi, "txtAdvanceMouseClicked", click, (Object) null);
    assertTrue(fill(gi).contains("Item RTG"));
    FrmRwtPenjualanPerItem pi = new FrmRwtPenjualanPerItem();
    pi.setItem("RTGI");
    call(pi, "txtAdvanceMouseClicked", click, (Object) null);
    set(pi, "jCboUseSC1", "true");
    call(pi, "txtAdvanceMouseClicked", click, (Object) null);
    assertTrue(fill(pi).contains("RTGS1"));
    FrmRptRekapPenjualanPerFaktur rp = new FrmRptRekapPenjualanPerFaktur();
    call(rp, "txtAdvanceMouseClicked", click, (Object) null);
    ((JCheckBox) get(rp, "jcbIsVoid")).setSelected(true);
    call(rp, "txtAdvanceMouseClicked", click, (Object) null);
    // A third click reopens the panel after the collapse, so the jCboJatuhTempo1 key set next is
    // chosen on an open panel and is still applied.
    call(rp, "txtAdvanceMouseClicked", click, (Object) null);
    set(rp, "jCboJatuhTempo1", "B");
    assertTrue(fill(rp).contains("PER FAKTUR|"));
    FrmRptRekapSOperItem so = new FrmRptRekapSOperItem();
    set(so, "pikCust1", "RTC");
    call(so, "txtAdvanceMouseClicked", click, (Object) null);
    ((JCheckBox) get(so, "jcbIsVoid")).setSelected(true);
    call(so, "txtAdvanceMouseClicked", click, (Object) null);
    assertTrue(fill(so).contains("|2 PCS|1 PCS|"));
  }

  @Test
  void rekapPenjualanPerFakturOfConsignmentShowsTheConsignmentSales() throws Exception {
    // The one-argument constructor selects the variant keyed K, which lists consignment sales.
    FrmRptRekapPenjualanPerFaktur frm = new FrmRptRekapPenjualanPerFaktur("K");
    set(frm, "pikCust1", "RTGC");
    assertTrue(fill(frm).contains("RTGK1||Pelanggan RTG|" + n(45000) + "|"));
  }

  @Test
  void rekapReportsFindTheSalesAndOrdersOfATable() throws Exception {
    FrmRptRekapSOperItem so = new FrmRptRekapSOperItem();
    FrmRptRekapPenjualanPerFaktur rp = new FrmRptRekapPenjualanPerFaktur();
    // The table's host id is looked up by its description instead of being written into the test;
    // if no row matches, rs.next returns false and getString throws.
    try (Statement st = BDM.getDefault().getDatabase().getJdbcConnection().createStatement();
        java.sql.ResultSet rs = st.executeQuery("SELECT hostid FROM host WHERE hostdesc = 'Meja RT'")) {
      rs.next();
      set(so, "jCboHost1", rs.getString(1));
      set(rp, "jCboHost1", rs.getString(1));
    }
    assertTrue(fill(so).contains("|2 PCS|1 PCS|1 PCS|0 PCS|"));
    assertTrue(fill(rp).contains("RTS1||Pelanggan RT|" + n(69000) + "|"));
  }

  @Test
  void detailJualGroupItemShowsTheLinesOfTheGroup() throws Exception {
    FrmRptDetilJualGroupItem frm = new FrmRptDetilJualGroupItem();
    set(frm, "pikItGrp1", "RTGRP");
    assertTrue(fill(frm).contains("Item RT|2|2|PCS|" + n(30000) + "|0|" + n(1500) + "|" + n(3000) + "|" + n(69000) + "|"));
  }

  @Test
  void riwayatPenjualanPerItemShowsTheItemsProfit() throws Exception {
    FrmRwtPenjualanPerItem frm = new FrmRwtPenjualanPerItem();
    frm.setItem("RTI");
    String text = fill(frm);
    assertTrue(text.contains("Item RT") && text.contains("|" + n(40000) + "|"));
  }

  @Test
  void priceLogShowsTheNewPrice() throws Exception {
    FrmRptPriceLog frm = new FrmRptPriceLog();
    frm.setItem("RTI");
    assertTrue(fill(frm).contains("|" + n(25000) + "|" + n(30000) + "|"));
  }

  @Test
  void ringkasanPenjualanPreviewsTheSessionTotals() throws Exception {
    FrmLaporanRingkasanPenjualan frm = new FrmLaporanRingkasanPenjualan();
    set(frm, "jCbokasirPOS1", "POS01");
    ((JTextField) get(frm, "txtShift")).setText("RT");
    ((JBDatePicker) get(frm, "jBDatePicker2")).setDate(DAY);
    // validasi must return true before printing; this frame shows its result in a dialog titled
    // POSSES_MSTSUM instead of filling jasperPrint.
    assertEquals(true, call(frm, "validasi", new Class<?>[0]));
    call(frm, "printRingkasanPenjualan", new Class<?>[]{boolean.class}, true);
    String text = "";
    // The dialog is found by title and its text read from the area inside its scroll pane; if none
    // is showing, text stays empty and the assertion fails.
    for (Window w : Window.getWindows()) {
      if (w instanceof JDialog && w.isShowing() && "POSSES_MSTSUM".equals(((JDialog) w).getTitle())) {
        text = ((JTextArea) ((JScrollPane) ((JDialog) w).getContentPane().getComponent(0)).getViewport().getView()).getText();
        w.dispose();
      }
    }
    // The two spaces after KREDIT are part of the summary's fixed-width text.
    assertTrue(text.contains(n(69000)) && text.contains("Grup Item RT") && text.contains("KREDIT  " + n(19000)));
  }

  @Test
  void ringkasanPenjualanRefusesAShiftWithNoSession() throws Exception {
    FrmLaporanRingkasanPenjualan frm = new FrmLaporanRingkasanPenjualan();
    set(frm, "jCbokasirPOS1", "POS01");
    ((JTextField) get(frm, "txtShift")).setText("TANPA SESI");
    // A shift with no session is refused before anything is printed, with this message.
    assertEquals("Posses tidak ditemukan, silahkan periksa kembali!", previewMessage(frm));
  }

  @Test
  void rangkingItemChartsTheQuantity() throws Exception {
    FrmRptRangkingItem frm = new FrmRptRangkingItem();
    set(frm, "jCboBPGrp1", "RTG");
    assertTrue(fill(frm).contains("RTI|Item RT|2|"));
  }

  @Test
  void rekapSOPerItemShowsWhatIsDeliveredAndOutstanding() throws Exception {
    FrmRptRekapSOperItem frm = new FrmRptRekapSOperItem();
    set(frm, "pikCust1", "RTC");
    assertTrue(fill(frm).contains("|2 PCS|1 PCS|1 PCS|0 PCS|" + n(60000) + "|" + n(30000) + "|"));
  }

  @Test
  void grafikPenjualanHarianChartsTheDayTotal() throws Exception {
    FrmRptGrafikPenjualanHarian frm = new FrmRptGrafikPenjualanHarian();
    set(frm, "pikCust1", "RTC");
    assertTrue(fill(frm).contains("|" + n(69000) + "|"));
  }

  @Test
  void analisaDistribusiShowsTheItemPerArea() throws Exception {
    FrmRptAnalisaDistribusi frm = new FrmRptAnalisaDistribusi();
    set(frm, "pikItem1", "RTI");
    assertTrue(fill(frm).contains("Area RT|Pelanggan RT|2 PCS|" + n(69000) + "|"));
  }

  @Test
  void detailSOListsTheOrderLines() throws Exception {
    FrmRptDetailSO frm = new FrmRptDetailSO();
    set(frm, "pikCust1", "RTC");
    assertTrue(fill(frm).contains("Item RT|" + n(2) + "|0 PCS|1 PCS|"));
  }

  @Test
  void rankingCustomerCountsTheSales() throws Exception {
    FrmRptRankingCustomer frm = new FrmRptRankingCustomer();
    set(frm, "jCboBPGrp1", "RTG");
    assertTrue(fill(frm).contains("Kota RT|1|" + n(69000) + "|"));
  }

  @Test
  void grafikRangkingSrepChartsTheServerTotal() throws Exception {
    FrmRptGrafikRangkingSrep frm = new FrmRptGrafikRangkingSrep();
    set(frm, "jCboBPGrp1", "RTG");
    assertTrue(fill(frm).contains("RTS|Pelayan RT|" + n(69000) + "|"));
  }

  @Test
  void rankingsCountASalePaidTwiceOnceAndACustomerOnce() throws Exception {
    FrmRptAnalisaDistribusi ad = new FrmRptAnalisaDistribusi();
    set(ad, "pikItem1", "RTFI");
    assertTrue(fill(ad).contains("Area RT|Pelanggan RTF|7 PCS|" + n(70000) + "|"));
    FrmRptRankingCustomer rc = new FrmRptRankingCustomer();
    set(rc, "jCboBPGrp1", "RTFG");
    String text = fill(rc);
    // The second argument prints the whole text on failure; indexOf equal to lastIndexOf means
    // RTFC appears at most once, so the customer is not listed twice.
    assertTrue(text.contains("Kota RT|2|" + n(70000) + "|") && text.indexOf("RTFC") == text.lastIndexOf("RTFC"), text);
    FrmRptRangkingItem ri = new FrmRptRangkingItem();
    set(ri, "jCboBPGrp1", "RTFG");
    assertTrue(fill(ri).contains("RTFI|Item RTF|7|"));
  }

  @Test
  void grafikRangkingSrepShowsTheTopServers() throws Exception {
    FrmRptGrafikRangkingSrep frm = new FrmRptGrafikRangkingSrep();
    set(frm, "jCboBPGrp1", "RTFG");
    set(frm, "jCboRank1", "1");
    String text = fill(frm);
    assertTrue(text.contains("RTFB|Pelayan RTF B|" + n(40000) + "|") && !text.contains("RTFA"), text);
  }
}
