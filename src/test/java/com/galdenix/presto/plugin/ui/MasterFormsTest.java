/*
 * Exercises the back-office master forms through their toolbar buttons, grid cells and trees, and
 * checks with SQL what each save wrote. The static sql, one, type and save helpers are shared with
 * the other form tests. sql and one run statements on the application's default JDBC connection,
 * type edits a grid cell through its table model, and save presses Simpan while collecting every
 * message shown. Rows are inserted with ON CONFLICT DO NOTHING or looked up by name, so the tests
 * can run against a database that already holds data.
 */
package com.galdenix.presto.plugin.ui;

import static com.galdenix.presto.plugin.ui.Dialogs.answering;
import static com.galdenix.presto.plugin.ui.Dialogs.press;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dbswing.JdbTextField;
import com.galdenix.bee.ui.FrmItGrpImport;
import com.galdenix.bee.ui.FrmMasterAbstract;
import com.galdenix.bee.ui.myswing.BTextIDField;
import com.galdenix.lib.dbswing.JBDBTree;
import com.galdenix.lib.dbswing.JBdbTable;
import com.galdenix.lib.dx.BDM;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The back-office master forms, used through their toolbars and grids, saving into the database. */
class MasterFormsTest {

  @BeforeAll
  static void items() throws Exception {
    // The room test picks this item. '*' is the group the tree shows as Semua Grup.
    sql("INSERT INTO item (itemid, itemdesc, itgrpid) VALUES ('KMR1', 'Kamar Standar', '*') ON CONFLICT DO NOTHING");
  }

  static void sql(String sql, Object... params) throws Exception {
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection().prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) {
        // JDBC parameters are 1-based, so params[0] binds to the first placeholder.
        ps.setObject(i + 1, params[i]);
      }
      ps.execute();
    }
  }

  static Object one(String sql, Object... params) throws Exception {
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection().prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) {
        ps.setObject(i + 1, params[i]);
      }
      try (ResultSet rs = ps.executeQuery()) {
        // Only the first column of the first row is returned, or null when the query yields no
        // row.
        return rs.next() ? rs.getObject(1) : null;
      }
    }
  }

  /** Types a value into the grid's cell of that column, on the current row. */
  static void type(JBdbTable grid, String column, Object value) {
    for (int c = 0; c < grid.getModel().getColumnCount(); c++) {
      // Columns are matched by caption against the model's column names, so only a column the grid
      // shows can be typed into. The dataset's column name alone is not enough.
      if (grid.getDataSet().getColumn(column).getCaption().equals(grid.getModel().getColumnName(c))) {
        // Writing through the table model rather than the dataset lets the form react as it would
        // to a user's edit, as the account question in the service-charge test shows.
        grid.getModel().setValueAt(value, grid.getDataSet().getRow(), c);
        return;
      }
    }
    // Reached only when no shown column carries that caption.
    throw new IllegalArgumentException(column);
  }

  static List<String> save(FrmMasterAbstract form) throws Exception {
    // Returns the messages in the order they were shown. An empty list means the save passed
    // without any dialog.
    return answering(JOptionPane.OK_OPTION, () -> press(form, "Simpan"));
  }

  @Test
  void kitchenIsSavedFromItsGridAndNeedsItsCode() throws Exception {
    FrmKitchen form = new FrmKitchen();
    press(form, "Baru");
    type(form.getTable(), "kitchenname", "Dapur Bar");
    assertEquals(List.of("Gagal Simpan Dapur\nKode tidak boleh kosong !"), save(form));
    type(form.getTable(), "kitchenno", "BAR");
    assertEquals(List.of(), save(form));
    assertEquals("Dapur Bar", one("SELECT kitchenname FROM kitchen WHERE kitchenno='BAR'"));
  }

  @Test
  void paymentTypesKeepTheProtectedKinds() throws Exception {
    FrmRcvDType form = new FrmRcvDType();
    JBdbTable grid = form.getTable();
    grid.getDataSet().first();
    // The first row is expected to be the protected SALE type: its second column is locked, and
    // the toolbar cannot delete the row.
    assertEquals("SALE", grid.getDataSet().getString("rcvtype"));
    assertFalse(grid.getModel().isCellEditable(0, 1));
    assertEquals(List.of("Tipe pembayaran ini tidak boleh dihapus !"),
        answering(JOptionPane.OK_OPTION, () -> press(form, "Hapus")));
    press(form, "Ubah");
    // Under Ubah the grid itself deletes a row, which leaves four rows in the dataset.
    grid.deleteRow();
    assertEquals(4, grid.getDataSet().getRowCount());

    press(form, "Batal");
    press(form, "Baru");
    type(grid, "rcvdtypename", "Kartu Debit");
    type(grid, "rcvtype", "RCV");
    assertEquals(List.of(), save(form));
    assertEquals("RCV", one("SELECT rcvtype FROM rcvdtype WHERE rcvdtypename='Kartu Debit'"));
  }

  @Test
  void roomNeedsCodeDescriptionAndItem() throws Exception {
    FrmHost form = new FrmHost();
    press(form, "Baru");
    type(form.getTable(), "hostcode", "A01");
    // Each missing field gives its own message, checked in the order code, then description, then
    // item, so the save is tried again after each one is filled.
    assertEquals(List.of("Gagal Simpan Kamar\nKeterangan tidak boleh kosong !"), save(form));
    type(form.getTable(), "hostdesc", "Kamar A01");
    assertEquals(List.of("Gagal Simpan Kamar\nItem tidak boleh kosong !"), save(form));
    type(form.getTable(), "itemid", "KMR1");
    assertEquals(List.of(), save(form));
    assertEquals("KMR1", one("SELECT itemid FROM host WHERE hostcode='A01'"));
    // hoststatuscode was never typed, so KSNG is the status the save fills in.
    assertEquals("KSNG", one("SELECT hoststatuscode FROM host WHERE hostcode='A01'"));
  }

  @Test
  void serviceChargeAsksBeforeLeavingTheDefaultAccount() throws Exception {
    FrmSC form = new FrmSC();
    press(form, "Baru");
    type(form.getTable(), "scid", "SC1");
    type(form.getTable(), "scexp", "10");
    type(form.getTable(), "accsc", "210018");
    assertEquals(List.of("Gagal Simpan Service Charge\nMasukkan Nama Service Charge !"), save(form));
    type(form.getTable(), "scname", "Service 10%");
    // Changing accsc on the row raises a yes/no question. NO keeps the earlier 210018, and YES
    // lets 210010 through.
    assertEquals(List.of("Yakin ganti akun default?"),
        answering(JOptionPane.NO_OPTION, () -> type(form.getTable(), "accsc", "210010")));
    assertEquals("210018", form.getTable().getDataSet().getString("accsc"));
    answering(JOptionPane.YES_OPTION, () -> type(form.getTable(), "accsc", "210010"));
    assertEquals(List.of(), save(form));
    assertEquals("210010", one("SELECT accsc FROM sc WHERE scid='SC1'"));
  }

  @Test
  void edcWithoutTheAccountingModuleNeedsNoSurchargeAccounts() throws Exception {
    FrmEdc form = new FrmEdc();
    press(form, "Baru");
    // The EDC checks stop at the first gap: first the code, then, once code, cash and name are
    // given, the surcharge.
    assertEquals(List.of("Masukkan Kode EDC !"), save(form));
    type(form.getTable(), "edcid", "BCA");
    type(form.getTable(), "cashid", "KAS");
    type(form.getTable(), "edcname", "EDC BCA");
    assertEquals(List.of("Masukkan Surcharge !"), save(form));
    type(form.getTable(), "surcexp", "2");
    assertEquals(List.of("Data berhasil disimpan"), save(form));
    // surcpayto was never typed, so CUST is the value the save supplies, and the second surcharge
    // account stays null.
    assertEquals("CUST", one("SELECT surcpayto FROM edc WHERE edcid='BCA'"));
    assertNull(one("SELECT surcacc2 FROM edc WHERE edcid='BCA'"));
  }

  @Test
  void itemGroupsGrowUnderTheChosenGroupAndTheRootStays() throws Exception {
    FrmItGrpPResto form = new FrmItGrpPResto();
    JBDBTree tree = form.getJBDBTRee();
    select(tree, "Semua Grup");
    press(form, "Baru");
    JdbTextField name = null;
    // Keeps the last text field that is not a BTextIDField, which the test uses as the group's
    // name field.
    for (JdbTextField field : Dialogs.all(form, JdbTextField.class)) {
      name = field instanceof BTextIDField ? name : field;
    }
    name.setText("Minuman Dingin");
    name.postActionEvent();
    assertEquals(List.of("Data berhasil disimpan"), answering(JOptionPane.OK_OPTION, () -> press(form, "Simpan")));
    // The new group must sit at level 1 under '*' because the root was selected before Baru.
    String id = (String) one("SELECT itgrpid FROM itgrp WHERE itgrpname='Minuman Dingin' AND upitgrpid='*' AND itgrplvl=1");
    // The id is generated with an IG prefix, not typed.
    assertTrue(id.startsWith("IG"), id);

    select(tree, "Semua Grup");
    assertEquals(List.of("Gagal hapus data\nGrup * tidak boleh dihapus !"),
        answering(JOptionPane.OK_OPTION, () -> press(form, "Hapus")));
    assertEquals("*", one("SELECT itgrpid FROM itgrp WHERE itgrpid='*'"));

    File csv = File.createTempFile("itgrp", ".csv");
    // Each line is id;name, with an optional third field naming the parent. IMB's parent is IMA,
    // so IMB lands one level below it, at level 2.
    Files.writeString(csv.toPath(), "IMA;Impor A\nIMB;Impor B;IMA\n");
    FrmItGrpImport imp = new FrmItGrpImport();
    imp.read(csv);
    answering(JOptionPane.OK_OPTION, imp::doImport);
    assertEquals(2, one("SELECT itgrplvl FROM itgrp WHERE itgrpid='IMB' AND upitgrpid='IMA'"));
  }

  @Test
  void aRefusedDeleteOfAGroupWithSubGroupsLeavesTheGroupsAsSaved() throws Exception {
    sql("INSERT INTO itgrp (itgrpid, upitgrpid, itgrpname, itgrplvl) VALUES ('HDG', '*', 'Hidangan', 1),"
        + " ('KUAH', 'HDG', 'Kuah', 2) ON CONFLICT DO NOTHING");
    FrmItGrpPResto form = new FrmItGrpPResto();
    com.borland.dx.dataset.DataSet ds = Dialogs.find(form, JdbTextField.class).getDataSet();
    // The row count is taken before the refused delete, so a row dropped from the dataset and not
    // put back would show up below.
    int rows = ds.getRowCount();
    select(form.getJBDBTRee(), "Hidangan");
    assertEquals(List.of("Gagal hapus data\nGrup masih mempunyai sub grup, tidak boleh dihapus !"),
        answering(JOptionPane.OK_OPTION, () -> press(form, "Hapus")));
    assertEquals(rows, ds.getRowCount());
    select(form.getJBDBTRee(), "Semua Grup");
    press(form, "Baru");
    // The name goes straight into the dataset, bypassing the text field.
    ds.setString("itgrpname", "Sup");
    assertEquals(List.of("Data berhasil disimpan"), answering(JOptionPane.OK_OPTION, () -> press(form, "Simpan")));
    // Saving after the refusal must leave HDG as it was and put the new group under the root, not
    // under the group that was selected earlier.
    assertEquals("Hidangan", one("SELECT itgrpname FROM itgrp WHERE itgrpid='HDG'"));
    assertEquals("*", one("SELECT upitgrpid FROM itgrp WHERE itgrpname='Sup'"));
  }

  @Test
  void roomLocationStoresTheChosenImage() throws Exception {
    PanelHostLocation panel = new PanelHostLocation();
    // Any image on the classpath will do, because the stored bytes must equal the file's bytes
    // exactly.
    File png = new File(getClass().getResource("/com/galdenix/lib/dbswing/images/new.png").toURI());
    press(panel, "Baru");
    JBdbTable grid = Dialogs.find(panel, JBdbTable.class);
    type(grid, "hostlocationdesc", "Lantai 2");
    // answering hands png to the file chooser that Browse opens and approves it.
    answering(JFileChooserApprove.OPTION, png, () -> press(panel, "Browse"));
    assertEquals(List.of("Saved, OK !"), answering(JOptionPane.OK_OPTION, () -> press(panel, "Simpan")));
    assertArrayEquals(Files.readAllBytes(png.toPath()),
        (byte[]) one("SELECT hostlocationimage FROM hostlocation WHERE hostlocationdesc='Lantai 2'"));
  }

  @Test
  void roomCategoriesCannotBeDeleted() throws Exception {
    FrmHostCategory form = new FrmHostCategory();
    int rows = form.getTable().getDataSet().getRowCount();
    // Hapus is pressed outside answering, so no dialog is expected, and the row count must not
    // change.
    press(form, "Hapus");
    assertEquals(rows, form.getTable().getDataSet().getRowCount());
    press(form, "Baru");
    type(form.getTable(), "hostcategorydesc", "VIP");
    assertEquals(List.of(), save(form));
    assertEquals("VIP", one("SELECT hostcategorydesc FROM hostcategory WHERE hostcategorydesc='VIP'"));
  }

  @Test
  void stockDummySetsEveryQuantityAndTakesOverNewItems() throws Exception {
    FrmStockDummy form = new FrmStockDummy();
    // doBulk sets the quantity of each stock-dummy row, so KMR1 from the setup reads 5.
    form.doBulk("5");
    assertEquals(0, new java.math.BigDecimal("5").compareTo((java.math.BigDecimal) one("SELECT qty FROM stockdummy WHERE itemid='KMR1'")));
    sql("INSERT INTO item (itemid, itemdesc) VALUES ('KMR2', 'Kamar Twin') ON CONFLICT DO NOTHING");
    // doSinkron adds the new item with quantity zero, and the grid must then show as many rows as
    // the table holds.
    form.doSinkron("UMUM");
    assertEquals(0, java.math.BigDecimal.ZERO.compareTo((java.math.BigDecimal) one("SELECT qty FROM stockdummy WHERE itemid='KMR2'")));
    assertEquals(((Number) one("SELECT count(*) FROM stockdummy")).intValue(), form.getTable().getRowCount());
  }

  /** The answer that a file chooser gets (its file is approved). */
  private static final class JFileChooserApprove {
    /**
     * The option passed while a file chooser is open. Any JOptionPane shown in the meantime would
     * get OK.
     */
    static final int OPTION = JOptionPane.OK_OPTION;
  }

  /** Selects the group of that name (the root is "Semua Grup"), whatever other groups the database holds. */
  private static void select(JBDBTree tree, String group) {
    // getRowCount counts only the rows the tree currently shows, so the group's branch must
    // already be visible.
    for (int row = 0; row < tree.getRowCount(); row++) {
      // Matching is by substring on the node's text, and the first hit from the top wins. A name
      // with no match leaves the selection unchanged.
      if (String.valueOf(tree.getPathForRow(row).getLastPathComponent()).contains(group)) {
        tree.setSelectionRow(row);
        return;
      }
    }
  }
}
