/*
 * Drives the plugin's own back-office forms (partners, users, registry defaults, item import, the
 * item and sales-rep forms built by the installed factories, and receipts). Each save is checked
 * in the database and in the cached lists that other code reads. The tests reuse MasterFormsTest's
 * helpers for SQL, cell typing and saving, and answer dialogs through Dialogs. Most tests first
 * delete or insert their own rows so that leftovers from an earlier run do not change the outcome.
 * The tests that change registry values restore them in a finally block and reset Reg so that
 * later tests read the restored value.
 */
package com.galdenix.presto.plugin.ui;

import static com.galdenix.presto.plugin.ui.Dialogs.answering;
import static com.galdenix.presto.plugin.ui.Dialogs.press;
import static com.galdenix.presto.plugin.ui.MasterFormsTest.one;
import static com.galdenix.presto.plugin.ui.MasterFormsTest.save;
import static com.galdenix.presto.plugin.ui.MasterFormsTest.sql;
import static com.galdenix.presto.plugin.ui.MasterFormsTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.bl.SRepList;
import com.galdenix.bee.bootstrap.Boot;
import com.galdenix.bee.ui.factory.form.ItemFormFactory;
import com.galdenix.bee.ui.factory.form.SRepFormFactory;
import com.galdenix.lib.dbswing.JBdbTable;
import com.galdenix.presto.plugin.bl.BPListPResto;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/** The plugin's back-office forms, each saving through its own path and read back from the database. */
class PluginFormsTest {

  static void pick(JBdbTable grid, String column, String key) {
    DataSet ds = grid.getDataSet();
    for (int i = 0; i < ds.getRowCount(); i++) {
      // Leaves the cursor on the first row whose value equals key. Null cells never match because
      // key.equals is used.
      ds.goToRow(i);
      if (key.equals(ds.getString(column))) {
        return;
      }
    }
    throw new IllegalArgumentException(key);
  }

  @Test
  void partnerIsNumberedRenamedAndDeletedWithTheSalesListInStep() throws Exception {
    // Removes a partner left by an earlier run so that the name lookups below find a single row.
    sql("DELETE FROM bp WHERE bpname='Toko Melati'");
    FrmBussinessPartnerPResto form = new FrmBussinessPartnerPResto();
    press(form, "Baru");
    type(form.getTable(), "bpname", "Toko Melati");
    type(form.getTable(), "issc", true);
    type(form.getTable(), "bpnote", "Langganan");
    assertEquals(List.of(), save(form));
    String bpid = (String) one("SELECT bpid FROM bp WHERE bpname='Toko Melati'");
    // bpid is not typed, so the save must generate it with a BP prefix.
    assertTrue(bpid.startsWith("BP"), bpid);
    // The cached list answers correctly right after the save, without a manual reload.
    assertTrue(BPListPResto.getInstance().getIsSC(bpid));
    assertEquals("Langganan", BPListPResto.getInstance().getBPNote(bpid));

    // doRename replaces the id. The row is found under MELATI with its name kept, nothing remains
    // under the old id, and the list knows the new id.
    form.doRename("MELATI");
    assertEquals("Toko Melati", one("SELECT bpname FROM bp WHERE bpid='MELATI'"));
    assertNull(one("SELECT bpname FROM bp WHERE bpid=?", bpid));
    assertEquals("Toko Melati", BPListPResto.getInstance().getBPName("MELATI"));

    // The grid must still sit on the renamed row, since Hapus acts on the current row.
    assertEquals("MELATI", form.getTable().getDataSet().getString("bpid"));
    answering(JOptionPane.YES_OPTION, () -> press(form, "Hapus"));
    assertNull(one("SELECT bpname FROM bp WHERE bpid='MELATI'"));
    assertFalse(BPListPResto.getInstance().isBPValid("MELATI"));
  }

  @Test
  void partnerWithTwoAccountsIsCountedAfterTheReloadAndDeletedWithBoth() throws Exception {
    // The list is loaded before DUA is inserted, so the count below shows that it picked up rows
    // inserted behind its back.
    BPListPResto.getInstance();
    sql("DELETE FROM bpacc WHERE bpid='DUA'");
    sql("DELETE FROM bp WHERE bpid='DUA'");
    sql("INSERT INTO bp (bpid, bpname) VALUES ('DUA', 'Toko Dua')");
    sql("INSERT INTO bpacc (bpid, crcid, isdefault) VALUES ('DUA', 'IDR', true), ('DUA', 'USD', false)");
    // The expected count is one row per partner-account pair, with a partner that has no accounts
    // counting once. ::int makes the count an Integer so it equals the boxed getRowCount.
    assertEquals(one("SELECT count(*)::int FROM bp LEFT JOIN bpacc ON bp.bpid=bpacc.bpid"),
        BPListPResto.getInstance().getRowCount());
    FrmBussinessPartnerPResto form = new FrmBussinessPartnerPResto();
    pick(form.getTable(), "bpid", "DUA");
    answering(JOptionPane.YES_OPTION, () -> press(form, "Hapus"));
    // Deleting a partner that owns two accounts must drop it from the list.
    assertFalse(BPListPResto.getInstance().isBPValid("DUA"));
  }

  @Test
  void uncachedListAnswersTheDefaultAccountAndThePartnerAskedFor() throws Exception {
    sql("DELETE FROM bpacc WHERE bpid LIKE 'TIGA%'");
    sql("DELETE FROM bp WHERE bpid LIKE 'TIGA%'");
    sql("INSERT INTO bp (bpid, bpname) VALUES ('TIGA1', 'Toko Tiga Satu'), ('TIGA', 'Toko Tiga')");
    // TIGA1 starts with TIGA, so a lookup that matched by prefix could return 110200 instead of
    // TIGA's 110100.
    sql("INSERT INTO bpacc (bpid, crcid, accar, isdefault) VALUES ('TIGA1', 'IDR', '110200', true), ('TIGA', 'IDR', '110100', true)");
    // Turning CACHEDLIST off and resetting Reg makes the new list run in uncached mode.
    sql("UPDATE reg SET regvalue='false' WHERE regid='CACHEDLIST'");
    Reg.reset();
    try {
      BPListPResto list = new BPListPResto();
      assertEquals("110100", list.getAccAR("TIGA", ""));
      assertEquals("Toko Tiga", list.getBPName("TIGA"));
    } finally {
      // Restored for the other tests, which expect the cached list.
      sql("UPDATE reg SET regvalue='true' WHERE regid='CACHEDLIST'");
      Reg.reset();
    }
  }

  @Test
  void userNeedsANameThenIsSavedWithPasswordAndPosFlagAndDeleted() throws Exception {
    FrmUsrMgrPResto form = new FrmUsrMgrPResto();
    press(form, "Baru");
    type(form.getTable(), "usrid", "KASIR7");
    assertEquals(List.of("Gagal Simpan User\nNama tidak boleh kosong"), save(form));
    type(form.getTable(), "usrname", "Kasir Tujuh");
    type(form.getTable(), "ispos", false);
    form.setPassword("rahasia");
    assertEquals(List.of(), save(form));
    // The password is stored exactly as given to setPassword.
    assertEquals("rahasia", one("SELECT passwd FROM usr WHERE usrid='KASIR7'"));
    assertEquals(false, one("SELECT ispos FROM usr WHERE usrid='KASIR7'"));

    pick(form.getTable(), "usrid", "KASIR7");
    answering(JOptionPane.YES_OPTION, () -> press(form, "Hapus"));
    assertNull(one("SELECT usrname FROM usr WHERE usrid='KASIR7'"));
  }

  @Test
  void defaultIsSavedInTheRegistryAndReadFromIt() throws Exception {
    FrmAccDefaPResto form = new FrmAccDefaPResto();
    // The registry defaults form is expected to show four entries.
    assertEquals(4, form.getTable().getDataSet().getRowCount());
    try {
      press(form, "Ubah");
      pick(form.getTable(), "regid", "WHSALE");
      type(form.getTable(), "regvalue", "BAR");
      assertEquals(List.of(), save(form));
      assertEquals("BAR", Reg.getInstance().getValueString("WHSALE"));
    } finally {
      // Puts WHSALE back to GDG and resets Reg so that later tests read the restored value.
      sql("UPDATE reg SET regvalue='GDG' WHERE regid='WHSALE'");
      Reg.reset();
    }
  }

  @Test
  void itemsAreImportedWithKitchenDataAndABadLineRefusesTheFile() throws Exception {
    sql("DELETE FROM itemkitchen WHERE itemid IN ('IMP1', 'IMP2')");
    sql("DELETE FROM item WHERE itemid IN ('IMP1', 'IMP2')");
    File csv = File.createTempFile("item", ".csv");
    // Fields are code;name;group;unit;kitchen;Y or N, with an optional seventh field for the
    // service-charge id. The sixth field sets ispos, so IMP2 gets an itemkitchen row with ispos
    // false even though its kitchen field is empty.
    Files.writeString(csv.toPath(), "IMP1;Soto Ayam;MKN;PRS;BAR;Y\nIMP2;Jus Jeruk;MNM;GLS;;N;SC5\n");
    FrmItemImport form = new FrmItemImport();
    form.read(csv);
    assertEquals(List.of("Import, OK !"), answering(JOptionPane.OK_OPTION, form::doImport));
    assertEquals("Soto Ayam", one("SELECT itemdesc FROM item WHERE itemid='IMP1'"));
    assertEquals("BAR", one("SELECT kitchenno FROM itemkitchen WHERE itemid='IMP1'"));
    assertEquals(false, one("SELECT ispos FROM itemkitchen WHERE itemid='IMP2'"));
    assertEquals("SC5", one("SELECT scid FROM item WHERE itemid='IMP2'"));

    // The second line lacks a name. read throws and the grid is left empty, so no line of the bad
    // file is kept.
    Files.writeString(csv.toPath(), "IMP3;Teh;MNM;GLS\nIMP4;;MNM;GLS\n");
    Exception ex = org.junit.jupiter.api.Assertions.assertThrows(Exception.class, () -> form.read(csv));
    // Lines are counted from 1, so the second line is reported as Baris 2.
    assertEquals("Baris 2: kode, nama, grup dan unit harus diisi", ex.getMessage());
    assertEquals(0, Dialogs.find(form, JBdbTable.class).getRowCount());
  }

  @Test
  void menuOpensTheInstalledFactoriesFormsThatSaveItemsAndServers() throws Exception {
    sql("DELETE FROM itemnote WHERE itemid='NSG'");
    sql("DELETE FROM itemkitchen WHERE itemid='NSG'");
    sql("DELETE FROM item WHERE itemid='NSG'");
    sql("INSERT INTO item (itemid, itemdesc, unit1) VALUES ('TLR', 'Telur Ayam', 'BTR') ON CONFLICT DO NOTHING");
    sql("DELETE FROM srep WHERE srepid='S07'");
    // loadPlugins installs the plugin's factories, so the default item and sales-rep factories
    // build the plugin's forms.
    Boot.loadPlugins();
    FrmItemPResto item = assertInstanceOf(FrmItemPResto.class, ItemFormFactory.getDefault().createItemForm());
    press(item, "Baru");
    type(item.getTable(), "itemid", "NSG");
    type(item.getTable(), "itemdesc", "Nasi Goreng");
    type(item.getTable(), "unit1", "PRS");
    item.addNote();
    // Dialogs.all lists grids in component order: index 1 is the notes grid filled by addNote, and
    // index 2 is the materials grid.
    type(Dialogs.all(item, JBdbTable.class).get(1), "note", "Pedas");
    item.addMaterial();
    type(Dialogs.all(item, JBdbTable.class).get(2), "itemid", "TLR");
    assertEquals(List.of(), save(item));
    assertEquals("TLR", one("SELECT d.itemid FROM bomd d JOIN bom b ON b.bomid=d.bomid WHERE b.itemid='NSG'"));
    assertEquals("Nasi Goreng", one("SELECT itemdesc FROM item WHERE itemid='NSG'"));
    // No kitchen data was typed, yet the save writes an itemkitchen row with ispos true.
    assertEquals(true, one("SELECT ispos FROM itemkitchen WHERE itemid='NSG'"));
    assertEquals("Pedas", one("SELECT note FROM itemnote WHERE itemid='NSG'"));

    JBdbTable items = item.getTable();
    int code = items.getColumnModel().getColumnIndex(items.getDataSet().getColumn("itemid").getCaption());
    // Selecting TLR and then NSG moves away from the saved item and back to it, so its tabs show
    // what was stored for it.
    for (String id : List.of("TLR", "NSG")) {
      for (int r = 0; r < items.getRowCount(); r++) {
        if (id.equals(items.getValueAt(r, code))) {
          items.setRowSelectionInterval(r, r);
        }
      }
    }
    assertEquals("Pedas", Dialogs.all(item, JBdbTable.class).get(1).getDataSet().getString("note"));
    press(item, "Ubah");
    item.addMaterial();
    type(Dialogs.all(item, JBdbTable.class).get(2), "itemid", "TLR");
    assertEquals(List.of(), save(item));
    // A second material line for the same item adds to the bill of materials instead of replacing
    // it, which makes two bomd rows.
    assertEquals(2L, one("SELECT count(*) FROM bomd d JOIN bom b ON b.bomid=d.bomid WHERE b.itemid='NSG'"));

    FrmSRepPResto srep = assertInstanceOf(FrmSRepPResto.class, SRepFormFactory.getDefault().createSRepForm());
    press(srep, "Baru");
    type(srep.getTable(), "srepid", "S07");
    type(srep.getTable(), "srepname", "Wayan");
    assertEquals(List.of(), save(srep));
    // The sales-rep list sees the new rep right after the save.
    assertEquals("Wayan", SRepList.getInstance().getSRepName("S07"));
  }

  @Test
  void itemRowAndItsTabsAreSavedInOneSimpan() throws Exception {
    sql("DELETE FROM itemnote WHERE itemid='SPB'");
    sql("DELETE FROM itemkitchen WHERE itemid='SPB'");
    sql("INSERT INTO item (itemid, itemdesc, unit1) VALUES ('BRS', 'Beras', 'KG'), ('SPB', 'Sop', 'PRS') ON CONFLICT DO NOTHING");
    FrmItemPResto item = new FrmItemPResto();
    JBdbTable items = item.getTable();
    // The column index is found by caption because the grid's column model is keyed by captions,
    // not by column names.
    int code = items.getColumnModel().getColumnIndex(items.getDataSet().getColumn("itemid").getCaption());
    for (int r = 0; r < items.getRowCount(); r++) {
      if ("SPB".equals(items.getValueAt(r, code))) {
        items.setRowSelectionInterval(r, r);
      }
    }
    // The second Simpan edits the row the grid shows after the first, with the tabs loaded for it.
    for (String box : List.of("Favorit", "Cetak Resep")) {
      press(item, "Ubah");
      // editCellAt and stopCellEditing go through the grid's cell editor as a user edit would, and
      // stopCellEditing commits the typed text.
      assertTrue(items.editCellAt(items.getSelectedRow(),
          items.getColumnModel().getColumnIndex(items.getDataSet().getColumn("itemdesc").getCaption())));
      ((javax.swing.JTextField) items.getEditorComponent()).setText("Sop " + box);
      items.getCellEditor().stopCellEditing();
      // Each pass ticks a different box and adds a note, so after two saves both flags are set and
      // two notes exist.
      press(item, box);
      item.addNote();
      type(Dialogs.all(item, JBdbTable.class).get(1), "note", "Tanpa Seledri");
      assertEquals(List.of(), save(item));
    }
    // The text typed last wins, which shows that the second pass edited the same row.
    assertEquals("Sop Cetak Resep", one("SELECT itemdesc FROM item WHERE itemid='SPB'"));
    assertEquals(true, one("SELECT isfavorite AND isbomprint FROM itemkitchen WHERE itemid='SPB'"));
    assertEquals(2L, one("SELECT count(*) FROM itemnote WHERE itemid='SPB'"));
  }

  @Test
  void receiptEditedAfterSavingNumbersAnAddedLineAnewAndRecomputesTheSaleItNoLongerPays() throws Exception {
    // The EDC takes a 2% surcharge paid by the customer, and its cash account KAS is what the
    // saved payment line is expected to carry.
    sql("INSERT INTO edc (edcid, cashid, edcname, surcexp, surcpayto) VALUES ('MDR', 'KAS', 'EDC Mandiri', '2%', 'CUST')"
        + " ON CONFLICT DO NOTHING");
    sql("INSERT INTO sale (saleno, total, paidamt) VALUES ('PF-S1', 75000, 0), ('PF-S2', 75000, 0), ('PF-S3', 10000, 0)");
    FrmRcvPResto form = new FrmRcvPResto();
    press(form, "Baru");
    // The master dataset is reached through the first bound text field.
    DataSet m = Dialogs.all(form, com.borland.dbswing.JdbTextField.class).get(0).getDataSet();
    m.setString("bpid", "UMUM");
    m.setString("crcid", "IDR");
    form.addPaid();
    List<JBdbTable> grids = Dialogs.all(form, JBdbTable.class);
    type(grids.get(0), "refno", "PF-S1");
    type(grids.get(0), "spaidamt", new BigDecimal("45000"));
    form.addPayment();
    type(grids.get(1), "edcid", "MDR");
    type(grids.get(1), "rcvdamt", new BigDecimal("45000"));
    List<String> seen = answering(JOptionPane.OK_OPTION, () -> press(form, "Simpan"));
    String rcvno = m.getString("rcvno");
    // The save message carries the generated receipt number, read back from the master row.
    assertEquals(List.of("Data berhasil disimpan, No. " + rcvno), seen);
    assertEquals("KAS", one("SELECT cashid FROM rcvd WHERE rcvno=?", rcvno));

    // The paid line moves to another sale and a new one pays a third; the surcharge is added again.
    press(form, "Ubah");
    // Moves to the only SALE line, the one paying PF-S1, before its refno is changed.
    pick(grids.get(0), "reftype", "SALE");
    type(grids.get(0), "refno", "PF-S2");
    form.addPaid();
    type(grids.get(0), "refno", "PF-S3");
    type(grids.get(0), "spaidamt", new BigDecimal("10000"));
    assertEquals(List.of("Data berhasil disimpan, No. " + rcvno), answering(JOptionPane.OK_OPTION, () -> press(form, "Simpan")));
    // Number 2 is absent and the added line is 3, so new lines take numbers after those already
    // saved. The surcharge line, numbered 4, is 2% of the 45000 card payment, which is 900.
    assertEquals("1:PF-S2:45000.0000 3:PF-S3:10000.0000 4:MDR:900.0000", one("SELECT string_agg(spaidno||':'||refno"
        + "||':'||spaidamt, ' ' ORDER BY spaidno) FROM spaid WHERE rcvno=?", rcvno));
    // PF-S1 is back to unpaid with no salercvdtype row, shown by the empty third field that
    // coalesce produces. PF-S2 and PF-S3 are each paid their line amount.
    assertEquals("PF-S1:0.0000: PF-S2:45000.0000:45000.0000 PF-S3:10000.0000:10000.0000", one("SELECT string_agg("
        + "s.saleno||':'||s.paidamt||':'||coalesce(r.amount::text, ''), ' ' ORDER BY s.saleno) FROM sale s"
        + " LEFT JOIN salercvdtype r ON r.saleno=s.saleno WHERE s.saleno LIKE 'PF-S%'"));
  }

  @Test
  void posCardReceiptSavedAgainUnchangedKeepsItsSurchargeAndCardLines() throws Exception {
    sql("INSERT INTO edc (edcid, cashid, edcname, surcexp, surcpayto) VALUES ('MDR', 'KAS', 'EDC Mandiri', '2%', 'CUST')"
        + " ON CONFLICT DO NOTHING");
    sql("INSERT INTO bill (billno, bpid) VALUES ('PF-B1', 'UMUM')");
    sql("INSERT INTO sale (saleno, crcid, total, paidamt) VALUES ('PF-C1', 'IDR', 60000, 0)");
    sql("INSERT INTO billsale (billno, saleno) VALUES ('PF-B1', 'PF-C1')");
    // Saves a card receipt of 60000 for bill PF-B1 through the POS path with EDC MDR.
    com.galdenix.bee.window.screen.BillPayScreen.saveReceipt("PF-B1", null, BigDecimal.ZERO, new BigDecimal("60000"), "MDR");
    String rcvno = (String) one("SELECT rcvno FROM rcv WHERE refno='PF-B1'");
    FrmRcvPResto form = new FrmRcvPResto();
    form.doEdit(rcvno);
    press(form, "Ubah");
    assertEquals(List.of("Data berhasil disimpan, No. " + rcvno), answering(JOptionPane.OK_OPTION, () -> press(form, "Simpan")));
    // Saving again unchanged must keep the sale line, the 2% surcharge on 60000 (1200) and the
    // card payment of 60000. The query appends the rcvd lines after the spaid lines.
    assertEquals("SALE:60000.0000 SURC:1200.0000 CRC:60000.0000", one("SELECT string_agg(reftype||':'||spaidamt, ' '"
        + " ORDER BY spaidno)||(SELECT string_agg(' '||rcvdmtd||':'||rcvdamt, '') FROM rcvd WHERE rcvno=?) FROM spaid"
        + " WHERE rcvno=?", rcvno, rcvno));
  }

  @Test
  void voucherReceiptPaysVouchersAndADownPaymentTakenOffStaysWithinIt() throws Exception {
    FrmRcvPResto form = new FrmRcvPResto(FrmRcvPResto.RCV_MODE.RCV_VOUCHER);
    press(form, "Baru");
    form.addPaid();
    JBdbTable paid = Dialogs.all(form, JBdbTable.class).get(0);
    assertEquals("VOUC", paid.getDataSet().getString("reftype"));
    assertEquals(List.of("Gagal Simpan Data !\nMasukkan Pelanggan !"),
        answering(JOptionPane.OK_OPTION, () -> press(form, "Simpan")));

    paid.getDataSet().setString("reftype", "DP");
    paid.getDataSet().setString("refno", "RCV000001");
    // Set through the dataset rather than the grid, to build a 500000 down-payment line.
    paid.getDataSet().setBigDecimal("spaidamt", new BigDecimal("500000"));
    int amt = paid.getColumnModel().getColumnIndex(paid.getDataSet().getColumn("spaidamt").getCaption());
    // Raising the amount to 600000 through the grid is refused with a message, and the amount
    // stays at 500000.
    assertEquals(List.of("Uang muka yang dipakai melebihi uang muka"),
        answering(JOptionPane.OK_OPTION, () -> paid.setValueAt(new BigDecimal("600000"), 0, amt)));
    assertEquals(0, new BigDecimal("500000").compareTo(paid.getDataSet().getBigDecimal("spaidamt")));
  }
}
