/*
 * Tests additions around items: a bill of materials whose lines are costed from stock and shared
 * out by percent, the favourite flags set by spGenerateItemFavorite for a period, and two entry
 * checks on bill of materials lines. Rows the tests need are inserted with ON CONFLICT DO NOTHING
 * or upserts so reruns keep working. The register values switched on for the last test are
 * switched back, and Reg reset, in a finally block.
 */
package com.galdenix.presto.plugin.bl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.galdenix.bee.bl.BlFixture;
import com.galdenix.bee.bl.Lookup;
import com.galdenix.bee.bl.Reg;
import com.galdenix.hospitality.bl.services.SOTrans;
import com.galdenix.presto.plugin.bl.procedure.spGenerateItemFavorite;

import java.awt.Window;
import java.math.BigDecimal;
import java.sql.Date;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class ItemExtrasTest {

  @Test
  void billOfMaterialsCostsItsLinesAndSharesThemOut() throws Exception {
    BlFixture.load();
    // Stock in warehouse GDG gives BLB a cost of 2000 and BLE 6000, the costs the lines pick up.
    BlFixture.exec("INSERT INTO item (itemid, itemdesc, itgrpid, unit1) VALUES ('BLE', 'Telur', 'BHN', 'BTR')"
        + " ON CONFLICT DO NOTHING",
        "INSERT INTO stock (itemid, whid, qty, cost) VALUES ('BLB', 'GDG', 10, 2000), ('BLE', 'GDG', 10, 6000)"
        + " ON CONFLICT DO NOTHING");
    BomTrans bom = new BomTrans();
    bom.New();
    bom.getDataSetMaster().setString("itemid", "BLA");
    DataSet d = bom.getDataSetDetail();
    String[] materials = {"BLB", "BLE"};
    for (int i = 0; i < 2; i++) {
      bom.getDetail().New();
      d.setShort("bomdno", (short) (i + 1));
      d.setString("whid", "GDG");
      d.setString("itemid", materials[i]);
    }
    bom.Save();

    BomTrans again = new BomTrans();
    again.LoadID(bom.getDataSetMaster().getString("bomid"));
    d = again.getDataSetDetail();
    assertEquals(2, d.getRowCount());
    d.goToRow(1);
    assertEquals("Telur", d.getString("itemdesc"));
    assertEquals("BTR", d.getString("unit"));
    assertEquals(0, new BigDecimal("6000").compareTo(d.getBigDecimal("cost")));
    // Worked: costs 2000 and 6000 total 8000, so BLE takes 6000 / 8000 = 75 percent and BLB 2000 /
    // 8000 = 25 percent.
    assertEquals(0, new BigDecimal("75").compareTo(d.getBigDecimal("bomdpercent")));
    d.goToRow(0);
    assertEquals(0, new BigDecimal("25").compareTo(d.getBigDecimal("bomdpercent")));

    // with no qty left on any line, no line keeps a share
    d.goToRow(1);
    // Each qty change is expected to recompute the shares; once every qty is zero the total is
    // zero and each share reads 0.
    d.setBigDecimal("qty", BigDecimal.ZERO);
    d.goToRow(0);
    d.setBigDecimal("qty", BigDecimal.ZERO);
    d.goToRow(0);
    assertEquals(0, BigDecimal.ZERO.compareTo(d.getBigDecimal("bomdpercent")));
  }

  @Test
  void itemsOrderedInThePeriodBecomeFavourites() throws Exception {
    BlFixture.load();
    // BLE starts as a favourite but has no order in the period, so the procedure is expected to
    // clear it, while BLB, ordered today, becomes one.
    BlFixture.exec("INSERT INTO itemkitchen (itemid, ispos, isfavorite) VALUES ('BLE', true, true)"
        + " ON CONFLICT (itemid) DO UPDATE SET isfavorite = true");
    SOTrans so = new SOTrans();
    so.New();
    so.getDetail().New();
    so.getDataSetDetail().setShort("sodno", (short) 1);
    so.getDataSetDetail().setString("itemid", "BLB");
    so.Save();

    // Today is both start and end of the period, covering the order saved just above.
    Date today = Date.valueOf(LocalDate.now());
    new spGenerateItemFavorite().execute(today, today);
    assertEquals(Boolean.TRUE, Lookup.value("SELECT isfavorite FROM itemkitchen WHERE itemid = 'BLB'"));
    assertEquals(Boolean.FALSE, Lookup.value("SELECT isfavorite FROM itemkitchen WHERE itemid = 'BLE'"));
  }

  @Test
  void scannedItemOfARejectedGroupIsClearedAndQtyxOfAnItemWithoutItIsRefused() throws Exception {
    BlFixture.load();
    BlFixture.exec("INSERT INTO item (itemid, itemdesc, itgrpid, unit1, barcode) VALUES"
        + " ('BLW', 'Kayu', 'WOODPURC', 'BTG', '8990001') ON CONFLICT DO NOTHING",
        "UPDATE reg SET regvalue='true' WHERE regid IN ('USE_BC', 'QTYX_ENABLED')");
    // Reset so the USE_BC and QTYX_ENABLED values just written take effect.
    Reg.reset();
    try {
      BomTrans bom = new BomTrans();
      bom.New();
      DataSet d = bom.getDataSetDetail();
      bom.getDetail().New();
      d.setShort("bomdno", (short) 1);
      d.setString("itemid", "BLB");
      // BLB does not use qtyx: the entry is refused and the row keeps no qtyx
      assertThrows(DataSetException.class, () -> d.setBigDecimal("qtyx", BigDecimal.ONE));
      assertTrue(d.isNull("qtyx"));

      // the scanned item is of group WOODPURC: the row is cleared once its message is closed
      bom.getDetail().New();
      d.setShort("bomdno", (short) 2);
      // Entering the barcode is expected to find BLW, of group WOODPURC, and show a message; the
      // set runs on its own thread because it does not return until that message is closed.
      Thread scan = new Thread(() -> d.setString("itemid", "8990001"));
      scan.start();
      // Every 200 ms the loop disposes all open windows, which closes the message and lets the
      // scanning thread finish.
      while (scan.isAlive()) {
        for (Window w : Window.getWindows()) {
          w.dispose();
        }
        scan.join(200);
      }
      // A count of 1 means the cleared second row was not kept, leaving only the BLB line.
      assertEquals(1, d.getRowCount());
    } finally {
      BlFixture.exec("UPDATE reg SET regvalue='false' WHERE regid IN ('USE_BC', 'QTYX_ENABLED')");
      Reg.reset();
    }
  }
}
