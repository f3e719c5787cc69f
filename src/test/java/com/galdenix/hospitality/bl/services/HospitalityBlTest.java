/*
 * Runs the hospitality business classes against fixture rows loaded once before all tests: a bill
 * linked to its order, delivery and invoice, an order line split for packing and cancelling, a
 * sale discount link, and the EDC and host lookups. Each test builds rows through the classes,
 * saves, then loads a fresh instance by key, so the assertions read what was stored rather than
 * what is held in memory. One test renames the sod table to make a read fail and renames it back
 * in a finally block.
 */
package com.galdenix.hospitality.bl.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.BLUtil;
import com.galdenix.bee.bl.BlFixture;
import com.galdenix.bee.bl.Lookup;
import com.galdenix.hospitality.bl.model.Edc;
import com.galdenix.hospitality.bl.model.Host;
import com.galdenix.hospitality.bl.model.SaleDisc;
import com.galdenix.hospitality.bl.util.SplitItemPackUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HospitalityBlTest {

  @BeforeAll
  static void rows() throws Exception {
    BlFixture.load();
  }

  @Test
  void billLinksItsOrderDeliveryAndInvoice() throws Exception {
    BillTrans bill = new BillTrans();
    bill.New();
    // This first Save gives the bill its real billno, read on the next line and used to reload it.
    bill.Save();
    String billno = bill.getDataSetMaster().getString("billno");
    bill.addOrder("SO-B1");
    bill.addDelivery("DO-B1");
    bill.addInvoice("SL-B1");
    bill.Save();

    BillTrans again = new BillTrans();
    again.LoadID(billno);
    // Each link lands in its own detail, picked by the INDEX_ constants; the sale detail also
    // carries the bill's own number.
    assertEquals("SO-B1", again.getDataSetDetail(BillTrans.INDEX_SO).getString("sono"));
    assertEquals("DO-B1", again.getDataSetDetail(BillTrans.INDEX_DELI).getString("delino"));
    assertEquals("SL-B1", again.getDataSetDetail(BillTrans.INDEX_SALE).getString("saleno"));
    assertEquals(billno, again.getDataSetDetail(BillTrans.INDEX_SALE).getString("billno"));
  }

  @Test
  void orderLineIsSplitForPackingAndForCancelling() throws Exception {
    SOTrans so = new SOTrans();
    so.New();
    so.getDetail().New();
    so.getDataSetDetail().setShort("sodno", (short) 1);
    // The entry 5*BLB is expected to give a line of qty 5 of BLB, the quantity the split below
    // starts from.
    so.getDataSetDetail().setString("itemid", "5*BLB");
    so.Save();
    DataSet d = so.getDataSetDetail();

    // Worked: packing 2 of 5 leaves 3 on the first line and adds a line of 2 marked ispacked;
    // cancelling 1 of those 3 leaves 2 and adds a line of 1 marked iscancel with the reason
    // written into sodnote after CANCEL:, which the reload below confirms.
    SplitItemPackUtil.splitItemPack(so, 0, new BigDecimal(5), new BigDecimal(2), "ispacked");
    SplitItemPackUtil.splitItemCancel(so.getDetail(), new BigDecimal(3), BigDecimal.ONE, "iscancel",
        new HashMap<>(), "salah pesan");
    // The last line is expected to hold sodno 2 before renumberDetail rewrites sodno across the
    // lines and the order is saved.
    d.last();
    assertEquals(2, d.getShort("sodno"));
    BLUtil.renumberDetail(so, "sodno");
    so.Save();

    SOTrans again = new SOTrans();
    again.LoadID(so.getDataSetMaster().getString("sono"));
    d = again.getDataSetDetail();
    assertEquals(3, d.getRowCount());
    String[] rows = new String[3];
    for (int i = 0; i < 3; i++) {
      d.goToRow(i);
      rows[i] = d.getBigDecimal("qty").stripTrailingZeros().toPlainString() + " " + d.getBoolean("ispacked")
          + " " + d.getBoolean("iscancel") + " " + d.getString("sodnote");
    }
    assertEquals("2 false false ", rows[0]);
    assertEquals("2 true false ", rows[1]);
    assertEquals("1 false true CANCEL: salah pesan", rows[2]);
  }

  @Test
  void cancelSplitStopsWhenTheNextLineNumberCannotBeRead() throws Exception {
    SOTrans so = new SOTrans();
    so.New();
    so.getDetail().New();
    so.getDataSetDetail().setShort("sodno", (short) 1);
    so.getDataSetDetail().setString("itemid", "2*BLB");
    so.Save();
    // With sod renamed, the read of the next line number fails; the finally puts the table back so
    // later tests still find it.
    BlFixture.exec("ALTER TABLE sod RENAME TO sod_off");
    try {
      assertThrows(IllegalStateException.class, () -> SplitItemPackUtil.splitItemCancel(so.getDetail(),
          new BigDecimal(2), BigDecimal.ONE, "iscancel", new HashMap<>(), "salah pesan"));
    } finally {
      BlFixture.exec("ALTER TABLE sod_off RENAME TO sod");
    }
    // The failed split must leave the line as it was: one row, still qty 2.
    assertEquals(1, so.getDataSetDetail().getRowCount());
    assertEquals(2, so.getDataSetDetail().getBigDecimal("qty").intValue());
  }

  @Test
  void saleDiscountLinkIsAnnouncedSavedAndReadBack() throws Exception {
    // Clearing the row first lets the test rerun with the same saleno.
    BlFixture.exec("DELETE FROM saledisc WHERE saleno = 'SL-D1'");
    SaleDisc sd = new SaleDisc();
    sd.Load();
    AtomicReference<Object> told = new AtomicReference<>();
    // The listener records the new discid, showing that setting the column announces the change at
    // once, before any save.
    sd.addPropertyChangeListener("discid", e -> told.set(e.getNewValue()));
    sd.New();
    sd.getDataSet().setString("saleno", "SL-D1");
    sd.getDataSet().setString("discid", "DS000001");
    assertEquals("DS000001", told.get());
    sd.saveChanges();

    SaleDisc again = new SaleDisc();
    again.Load();
    // find is read from a fresh load, so the value came from the database: the discid of the row
    // whose saleno is SL-D1.
    assertEquals("DS000001", again.find("saleno", "SL-D1", "discid"));
  }

  @Test
  void edcAndHostAreLookedUp() throws Exception {
    // T98 is inserted with active false; the host lookup below is expected to give no name for it.
    BlFixture.exec("DELETE FROM edc WHERE edcid = 'BCA1'", "DELETE FROM host WHERE hostcode IN ('T98', 'T99')",
        "INSERT INTO edc (edcid, cashid, edcname, surcexp, edctype) VALUES ('BCA1', 'KAS', 'EDC BCA', '2%', 'DBC')",
        "INSERT INTO host (hostcode, hostdesc, itemid, active, hostcategoryid, hostlocationid) VALUES"
            + " ('T99', 'Meja 99', 'BLA', true, 1, 1), ('T98', 'Meja 98', 'BLB', false, 1, 1)");
    Edc edc = new Edc();
    edc.Load();
    assertEquals("KAS", edc.getCashID("BCA1"));
    assertEquals("2%", edc.getSurcExp("BCA1"));
    assertEquals("DBC", edc.getEDCType("BCA1"));
    // Validity holds only for an id present in the loaded rows; NONE was never inserted.
    assertTrue(edc.isEDCValid("BCA1"));
    assertFalse(edc.isEDCValid("NONE"));

    Host host = new Host();
    host.Load();
    // hostid is generated, so the ids are read back by hostcode; Lookup returns a Number, turned
    // into a Long for the Host getters.
    Long t99 = ((Number) Lookup.value("SELECT hostid FROM host WHERE hostcode = 'T99'")).longValue();
    Long t98 = ((Number) Lookup.value("SELECT hostid FROM host WHERE hostcode = 'T98'")).longValue();
    assertEquals("Meja 99", host.getHostName(t99));
    assertEquals("BLA", host.getItemID(t99));
    assertEquals(null, host.getHostName(t98));
  }
}
