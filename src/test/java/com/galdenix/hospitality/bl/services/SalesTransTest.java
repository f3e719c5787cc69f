/*
 * Checks how sales orders and sales are priced and what they store: lines are added through line,
 * the transaction is saved, and a fresh instance reads it back. The expected sums rest on the
 * fixture's customers CTAX and CINC and items BLA and BLB, loaded once before all tests. The last
 * test turns on the QTYX_ENABLED register value and resets Reg so the change takes effect,
 * restoring both in a finally block.
 */
package com.galdenix.hospitality.bl.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.galdenix.bee.bl.BlFixture;
import com.galdenix.bee.bl.Reg;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SalesTransTest {

  @BeforeAll
  static void rows() throws Exception {
    BlFixture.load();
  }

  /**
   * Serves orders and sales alike; only the line-number column differs, sodno for SOTrans and
   * saledno otherwise.
   */
  private static void line(SalesTrans so, int no, String entry) {
    so.getDetail().New();
    so.getDataSetDetail().setShort(so instanceof SOTrans ? "sodno" : "saledno", (short) no);
    so.getDataSetDetail().setString("itemid", entry);
  }

  @Test
  void orderLinesArePricedWithDiscountServiceChargeAndTaxSavedAndReadBack() throws Exception {
    SOTrans so = new SOTrans();
    so.New();
    so.getDataSetMaster().setString("custid", "CTAX");
    line(so, 1, "BLA");
    so.getDataSetDetail().setBigDecimal("qty", new BigDecimal(2));
    line(so, 2, "BLB");
    so.Save();

    SOTrans again = new SOTrans();
    again.LoadID(so.getDataSetMaster().getString("sono"));
    DataSet m = again.getDataSetMaster();
    DataSet d = again.getDataSetDetail();
    assertEquals(2, d.getRowCount());
    d.goToRow(0);
    // 2 x 20000 less 10%: subtotal 36000; service charge 5% of 36000; tax 10% of 36000 + 1800
    assertEquals("BLA", d.getString("itemid"));
    assertEquals(0, new BigDecimal("36000").compareTo(d.getBigDecimal("subtotal")));
    assertEquals(0, new BigDecimal("1800").compareTo(d.getBigDecimal("totalscamt")));
    assertEquals(0, new BigDecimal("3780").compareTo(d.getBigDecimal("totaltaxamt")));
    // Header subtotal 41000 is 36000 plus BLB's 5000, and header tax 4280 is 3780 plus 500, so BLB
    // carries 10 percent tax but no discount or service charge here.
    assertEquals(0, new BigDecimal("41000").compareTo(m.getBigDecimal("subtotal")));
    assertEquals(0, new BigDecimal("1800").compareTo(m.getBigDecimal("scamt")));
    assertEquals(0, new BigDecimal("4280").compareTo(m.getBigDecimal("taxamt")));
    assertEquals(true, m.getBoolean("istaxed"));
  }

  @Test
  void saleForATaxInclusiveCustomerTotalsToItsPrice() throws Exception {
    SaleTrans sale = new SaleTrans();
    sale.New();
    sale.getDataSetMaster().setString("custid", "CINC");
    line(sale, 1, "BLB");
    sale.Save();

    SaleTrans again = new SaleTrans();
    again.LoadID(sale.getDataSetMaster().getString("saleno"));
    DataSet m = again.getDataSetMaster();
    // Worked: a tax-inclusive price of 5000 at 10 percent splits into 5000 / 1.1 = 4545.45
    // subtotal and 454.55 tax, rounded to two places, which add back to the 5000 total.
    assertEquals(0, new BigDecimal("4545.45").compareTo(m.getBigDecimal("subtotal")));
    assertEquals(0, new BigDecimal("454.55").compareTo(m.getBigDecimal("taxamt")));
    assertEquals(0, new BigDecimal("5000").compareTo(m.getBigDecimal("total")));
    // The line's itemdesc is filled from item BLB and survives the save and reload.
    assertEquals("Es Teh", again.getDataSetDetail().getString("itemdesc"));
  }

  @Test
  void qtyxOfAnItemThatDoesNotUseItIsRefused() throws Exception {
    BlFixture.exec("UPDATE reg SET regvalue='true' WHERE regid = 'QTYX_ENABLED'");
    Reg.reset();
    try {
      SOTrans so = new SOTrans();
      so.New();
      line(so, 1, "BLB");
      // The refused set raises DataSetException and leaves qtyx null, so no partial value stays on
      // the row.
      assertThrows(DataSetException.class, () -> so.getDataSetDetail().setBigDecimal("qtyx", BigDecimal.ONE));
      assertTrue(so.getDataSetDetail().isNull("qtyx"));
    } finally {
      BlFixture.exec("UPDATE reg SET regvalue='false' WHERE regid = 'QTYX_ENABLED'");
      Reg.reset();
    }
  }
}
