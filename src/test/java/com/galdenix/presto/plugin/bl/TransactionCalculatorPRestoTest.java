/*
 * Checks the per-line arithmetic of TransactionCalculatorPResto on order lines built directly in a
 * dataset, and checks that SPaid's renumbering keeps payment numbers in place. Each calculation
 * test calls the calc steps in the order in which the later ones read what the earlier ones wrote:
 * discount, then base price, then service charge and tax, then subtotal.
 */
package com.galdenix.presto.plugin.bl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class TransactionCalculatorPRestoTest {

  /**
   * JUnit makes a new test instance for each method by default, so each test gets its own
   * calculator.
   */
  private final TransactionCalculatorPResto tc = new TransactionCalculatorPResto();

  /** One order line set by hand (bypass on, so no order rules run). */
  private static DataSet line(String listprice, String qty, String discexp, String taxid) {
    SOD sod = new SOD();
    sod.setBypass(true);
    sod.New();
    DataSet ds = sod.getDataSet();
    ds.setString("itemid", "X");
    ds.setBigDecimal("listprice", new BigDecimal(listprice));
    ds.setBigDecimal("qty", new BigDecimal(qty));
    ds.setString("discexp", discexp);
    ds.setString("taxid", taxid);
    return ds;
  }

  private static void assertAmount(String expected, BigDecimal actual) {
    // compareTo ignores scale, so an expected "2900" matches a stored 2900.0000.
    assertEquals(0, new BigDecimal(expected).compareTo(actual), expected + " <> " + actual);
  }

  @Test
  void chainedDiscountIsTakenFromWhatIsLeftPerUnit() {
    DataSet ds = line("20000", "3", "10%+5%", null);
    tc.calcDetailDisc(ds);
    // The flag is false here and true in the tax-inclusive test, where the price is split into
    // base and tax.
    tc.calcDetailBaseprice(ds, false);
    tc.calcDetailSubtotal(ds);
    // Per unit, 10% of 20000 is 2000, which leaves 18000, and 5% of that is 900, so discamt is
    // 2900. Three units make 8700, and the subtotal is 3 × 17100 = 51300.
    assertAmount("2900", ds.getBigDecimal("discamt"));
    assertAmount("8700", ds.getBigDecimal("totaldiscamt"));
    assertAmount("51300", ds.getBigDecimal("subtotal"));
  }

  @Test
  void taxInclusivePriceIsSplitOnceIntoBaseAndTax() {
    DataSet ds = line("11000", "1", "", "PPN");
    tc.calcDetailDisc(ds);
    tc.calcDetailBaseprice(ds, true);
    tc.calcDetailSC(ds, BigDecimal.ONE, BigDecimal.ONE);
    tc.calcDetailTax(ds, true, BigDecimal.ONE, BigDecimal.ONE);
    tc.calcDetailSubtotal(ds);
    // The 11000 list price includes the tax: 10000 base plus 1000 tax. The subtotal is expected on
    // the base alone.
    assertAmount("10000", ds.getBigDecimal("baseprice"));
    assertAmount("10000", ds.getBigDecimal("taxableamt"));
    assertAmount("1000", ds.getBigDecimal("totaltaxamt"));
    assertAmount("0", ds.getBigDecimal("totalscamt"));
    assertAmount("10000", ds.getBigDecimal("subtotal"));
  }

  @Test
  void renumberingFromTheFirstPaymentLineKeepsItsNumber() {
    SPaid paid = new SPaid();
    DataSet ds = paid.getDataSet();
    for (int no = 1; no <= 3; no++) {
      paid.New();
      ds.setString("reftype", "CASH");
      ds.setShort("spaidno", (short) no);
    }
    // Renumbering is started with the cursor on the first of the three lines, numbered 1 to 3.
    ds.goToRow(0);
    paid.renumberDetail();
    for (int i = 0; i < 3; i++) {
      ds.goToRow(i);
      assertEquals(i + 1, ds.getShort("spaidno"));
    }
  }
}
