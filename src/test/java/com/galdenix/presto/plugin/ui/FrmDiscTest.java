/*
 * Drives FrmDisc as a user would for item, bill and buy-get promotions. Fields are reached by
 * their private names, buttons are pressed, and every message the form shows is collected and
 * answered OK through Dialogs. Each saved promotion is looked up by its name and loaded back
 * through DiscTrans to check what reached the database. The groups and items the promotions need
 * are inserted once before all tests.
 */
package com.galdenix.presto.plugin.ui;

import static com.galdenix.presto.plugin.ui.Dialogs.answering;
import static com.galdenix.presto.plugin.ui.Dialogs.press;
import static com.galdenix.presto.plugin.ui.MasterFormsTest.one;
import static com.galdenix.presto.plugin.ui.MasterFormsTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.borland.dbswing.JdbTextField;
import com.galdenix.bee.ui.myswing.PikItGrp;
import com.galdenix.bee.ui.myswing.PikItem;
import com.galdenix.presto.plugin.bl.DiscTrans;
import com.galdenix.presto.plugin.ui.myswing.JCboDiscType;

import java.math.BigDecimal;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Promotions of the three kinds, made in the discount form, saved, read back through DiscTrans, and voided. */
class FrmDiscTest {

  @BeforeAll
  static void groupsAndItems() throws Exception {
    // ON CONFLICT DO NOTHING lets these rows already exist from an earlier run. TEH sits in MNM
    // and NSG sits in MKN, which the group-mismatch check below relies on.
    sql("INSERT INTO itgrp (itgrpid, upitgrpid, itgrpname, itgrplvl) VALUES ('MNM', '*', 'Minuman', 1),"
        + " ('MKN', '*', 'Makanan', 1) ON CONFLICT DO NOTHING");
    sql("INSERT INTO item (itemid, itemdesc, itgrpid) VALUES ('TEH', 'Es Teh', 'MNM'), ('NSG', 'Nasi Goreng', 'MKN')"
        + " ON CONFLICT DO NOTHING");
  }

  /** A component of the form, as the user sees it. */
  static <T> T part(FrmDisc form, String name, Class<T> type) throws Exception {
    // getDeclaredField sees only fields declared by FrmDisc itself, and setAccessible is needed
    // because those fields are private.
    java.lang.reflect.Field f = FrmDisc.class.getDeclaredField(name);
    f.setAccessible(true);
    return type.cast(f.get(form));
  }

  static void typeIn(JTextField field, String text) {
    field.setText(text);
    // postActionEvent fires the field's action listeners as pressing Enter would, so code
    // listening for Enter sees the new text.
    field.postActionEvent();
  }

  static List<String> click(FrmDisc form, String button) throws Exception {
    return answering(JOptionPane.OK_OPTION, () -> part(form, button, JButton.class).doClick());
  }

  static String newPromo(FrmDisc form, String name) throws Exception {
    press(form, "Baru");
    typeIn(part(form, "jdbTextField2", JdbTextField.class), name);
    return name;
  }

  static String save(FrmDisc form, String name) throws Exception {
    // Exactly one OK message is expected. The id is then read by name, which gives null if nothing
    // was saved.
    assertEquals(List.of("Saved, OK !"), answering(JOptionPane.OK_OPTION, () -> press(form, "Simpan")));
    return (String) one("SELECT discid FROM disc WHERE discname=?", name);
  }

  @Test
  void itemPromotionChecksItsLinesAndIsReadBack() throws Exception {
    FrmDisc form = new FrmDisc();
    newPromo(form, "Diskon Minuman");
    PikItGrp grp = part(form, "pikItGrp1", PikItGrp.class);
    PikItem item = part(form, "pikItem1", PikItem.class);
    JTextField disc = part(form, "txtDiskonItem", JTextField.class);
    disc.setText("10");
    assertEquals(List.of("Masukkan Item Grup !"), click(form, "btnNew"));
    grp.setKeyValue("MNM");
    item.setKeyValue("NSG");
    // NSG belongs to MKN, so pairing it with group MNM is refused.
    assertEquals(List.of("Item tidak satu grup dengan Item Grup !"), click(form, "btnNew"));
    item.setKeyValue(null);
    // A group-only line with discount 10 is accepted without any message.
    assertEquals(List.of(), click(form, "btnNew"));
    // Group and discount are set again so that the next press builds the same line as the one just
    // added.
    grp.setKeyValue("MNM");
    disc.setText("10");
    assertEquals(List.of("Item promo sama, silahkan pilih item yang lain !"), click(form, "btnNew"));
    grp.setKeyValue("MNM");
    item.setKeyValue("TEH");
    disc.setText("5%");
    // An item line in the same group is not treated as a duplicate of the group-only line.
    assertEquals(List.of(), click(form, "btnNew"));
    part(form, "pikItGrp2", PikItGrp.class).setKeyValue("MKN");
    assertEquals(List.of(), click(form, "btnNewDiscExc"));
    String id = save(form, "Diskon Minuman");

    DiscTrans back = new DiscTrans();
    back.LoadID(id);
    // Detail 0 holds the group line and then the TEH line, so last() reaches TEH. Detail 1 holds
    // the excluded group.
    assertEquals(2, back.getDataSetDetail(0).getRowCount());
    back.getDataSetDetail(0).last();
    assertEquals("TEH", back.getDataSetDetail(0).getString("itemid"));
    assertEquals("5%", back.getDataSetDetail(0).getString("discexp"));
    assertEquals("MKN", back.getDataSetDetail(1).getString("itgrpid"));
    assertEquals(4, back.getDataSetDetail(2).getRowCount());

    press(form, "Ubah");
    // Void is pressed after Ubah, and the flag is then read straight from the disc table.
    assertEquals(List.of("Void, OK !"), answering(JOptionPane.OK_OPTION, () -> press(form, "Void")));
    assertEquals(Boolean.TRUE, one("SELECT isvoid FROM disc WHERE discid=?", id));
  }

  @Test
  void billPromotionNeedsItsDiscount() throws Exception {
    FrmDisc form = new FrmDisc();
    newPromo(form, "Diskon Bill");
    // Key 1 picks the bill kind, whose discount the readback below finds on the master row rather
    // than on lines.
    part(form, "jCboDiscType1", JCboDiscType.class).setKey(1L);
    assertEquals(List.of("Gagal Simpan Data !\nMasukkan Nilai Diskon !"),
        answering(JOptionPane.OK_OPTION, () -> press(form, "Simpan")));
    typeIn(part(form, "txtDiskonItem4", JdbTextField.class), "15%");
    // txtDiskonItem5 feeds mintrx, as the readback shows.
    typeIn(part(form, "txtDiskonItem5", JdbTextField.class), "100000");
    String id = save(form, "Diskon Bill");
    DiscTrans back = new DiscTrans();
    back.LoadID(id);
    assertEquals(1L, back.getDataSetMaster().getLong("disctype"));
    assertEquals("15%", back.getDataSetMaster().getString("discexp"));
    assertEquals(0, new BigDecimal("100000").compareTo(back.getDataSetMaster().getBigDecimal("mintrx")));
  }

  @Test
  void buyGetPromotionNeedsTheItemToGet() throws Exception {
    FrmDisc form = new FrmDisc();
    newPromo(form, "Beli 2 Gratis 1");
    part(form, "jCboDiscType1", JCboDiscType.class).setKey(3L);
    part(form, "pikItGrpBuy", PikItGrp.class).setKeyValue("MKN");
    part(form, "txtQtyBuy", JTextField.class).setText("2");
    part(form, "pikItGrpGet", PikItGrp.class).setKeyValue("MNM");
    part(form, "txtQtyGet", JTextField.class).setText("1");
    // With both groups and both quantities filled in, the missing item to get is the only thing
    // that stops the line.
    assertEquals(List.of("Masukkan Item Get !"), click(form, "btnNewBuyGet"));
    part(form, "pikItemGet", PikItem.class).setKeyValue("TEH");
    assertEquals(List.of(), click(form, "btnNewBuyGet"));
    String id = save(form, "Beli 2 Gratis 1");
    DiscTrans back = new DiscTrans();
    back.LoadID(id);
    assertEquals("TEH", back.getDataSetDetail(0).getString("itemidget"));
    // The buy quantity is compared by value because qtybuy comes back as a decimal.
    assertEquals(0, new BigDecimal("2").compareTo(back.getDataSetDetail(0).getBigDecimal("qtybuy")));
  }
}
