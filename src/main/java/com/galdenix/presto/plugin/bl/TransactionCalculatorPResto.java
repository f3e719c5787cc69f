/*
 * Computes per-line discount, service charge, tax, base price and subtotal on the current row of a
 * transaction detail DataSet, and keeps header totals in step by swapping a line's old value for
 * its new one. Rates come from expressions looked up through Tax and SC and evaluated with
 * BHelp.EvalDiscExp. The calc methods read and write named columns, so their order matters: the
 * discount methods fill discamt and totaldiscamt, calcDetailSC fills totalscamt, and calcDetailTax
 * then adds that charge to the taxable amount. When taxInc is set, the net amount is divided by
 * one plus the rate to take out the tax already inside the price. The only instance state is
 * tax_before_disc, read once from Reg at construction; itemExplode splits a quantity over up to
 * three units, and sumDetail totals a column across every row with dataset events off.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.BLConst;
import com.galdenix.bee.bl.BLUtil;
import com.galdenix.bee.bl.ItemExplode;
import com.galdenix.bee.bl.ItemList;
import com.galdenix.bee.bl.QtyExplode;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.bl.Tax;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BTrans;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Utility class for modular calculation of transaction
 *
 * Naming standard: discAmt: discount amount discCalc: procedure to calculate
 * discount
 */
public class TransactionCalculatorPResto {

  public static final String PURC = "PURC";
  public static final String PO = "PO";

  public static final String SALE = "SALE";
  public static final String DELI = "DELI";  
  /**
   * Read once per instance from Reg, defaulting to false when unset. When true, calcDetailTax and
   * calcDetailSC base their amounts on listprice times qty and ignore discamt and totaldisc2amt,
   * so a changed setting only reaches calculators created afterwards.
   */
  private boolean tax_before_disc = Reg.getInstance().
      getValueBooleanDefaultFalse("TAX_BEFORE_DISC");

  public TransactionCalculatorPResto() {
  }

  /**
   * Fills discamt for the current row by evaluating discexp against listprice and scaling the
   * result with BLUtil.setScaling. A null or empty expression gives zero, and an empty dataset is
   * left untouched.
   */
  public void discCalc(DataSet ds) {

    if (ds.getRowCount() == 0) {
      return;
    }
    if (!ds.isNull("discexp") && ds.getString("discexp").length() > 0) {
      ds.setBigDecimal("discamt",
                       BLUtil.setScaling(BHelp.EvalDiscExp(ds.
          getBigDecimal("listprice"), ds.getString("discexp"))));
    }
    else {
      ds.setBigDecimal("discamt", BigDecimal.ZERO);
    }
  }

  /**
   * Tax-exclusive form of taxCalc.
   */
  public void taxCalc(DataSet ds) {
    taxCalc(ds, false);
  }

  /**
   * taxCalc
   *
   * @param ds DataSet
   */
  public void taxCalc(DataSet ds, boolean taxInc) {

    // Computes a per-unit tax on listprice less discamt and disc2amt. With r the value taxexp
    // yields for a base of one, the tax is net times r when exclusive and net times r over one
    // plus r when inclusive; BLConst.HUNDRED cancels out of both ratios.
    BigDecimal taxamt, TaxPcn, nettprice, penyebut;
    String taxid, taxexp;
    MathContext mc = BLUtil.MC_FOUR;
    if (ds.getRowCount() == 0) {
      return;
    }
    String itemid = ds.getString("itemid");
    if (!ds.isNull("taxid")) {
      // The taxid written back below is the item's purchase tax id from ItemList, while the rate
      // is taken from the id already on the row.
      taxid = ItemList.getInstance().getPurcTaxID(itemid);
      taxexp = Tax.getInstance().getTaxExp(ds.getString("taxid"));
      TaxPcn = BHelp.EvalDiscExp(BigDecimal.ONE, taxexp).multiply(
          BLConst.HUNDRED, mc);
      nettprice = ds.getBigDecimal("listprice").subtract(ds.
          getBigDecimal("discamt"), mc).subtract(ds.getBigDecimal("disc2amt"),
          mc);
      BigDecimal pembilang = TaxPcn;

      // Example with r of 0.1: an inclusive net of 110 gives 110 times 10 over 110, so 10, the tax
      // already inside the price; an exclusive net of 100 gives 10 on top of it.
      if (taxInc) {
        penyebut = BLConst.HUNDRED.add(TaxPcn, mc);
      }
      else {
        penyebut = BLConst.HUNDRED;
      }
      taxamt = nettprice.multiply(pembilang.divide(penyebut, mc));
      ds.setString("taxid", taxid);
      ds.setBigDecimal("taxamt", taxamt);
    }
    else {
      // A row without a taxid gets zero tax, and taxid stays null.
      ds.setBigDecimal("taxamt", BigDecimal.ZERO);
    }
  }
  
  /**
   * Service-charge counterpart of taxCalc that is always exclusive: the charge is listprice less
   * discamt and disc2amt, times the rate from the row's scid expression, and scid is replaced by
   * the item's id from ItemListPResto. For example, a net of 200 at a rate of 0.05 gives scamt 10.
   */
  public void scCalc(DataSet ds) {

    BigDecimal scamt, SCPcn, nettprice, penyebut;
    String scid, scexp;
    MathContext mc = BLUtil.MC_FOUR;
    if (ds.getRowCount() == 0) {
      return;
    }
    String itemid = ds.getString("itemid");
    if (!ds.isNull("scid")) {
      scid = ItemListPResto.getInstance().getSCID(itemid);
      scexp = SC.getInstance().getSCExp(ds.getString("scid"));
      SCPcn = BHelp.EvalDiscExp(BigDecimal.ONE, scexp).multiply(
          BLConst.HUNDRED, mc);
      nettprice = ds.getBigDecimal("listprice").subtract(ds.
          getBigDecimal("discamt"), mc).subtract(ds.getBigDecimal("disc2amt"),
          mc);
      BigDecimal pembilang = SCPcn;
      penyebut = BLConst.HUNDRED;
      scamt = nettprice.multiply(pembilang.divide(penyebut, mc));
      ds.setString("scid", scid);
      ds.setBigDecimal("scamt", scamt);
    }
    else {
      ds.setBigDecimal("scamt", BigDecimal.ZERO);
    }
  }
  
  /**
   * Builds an ItemExplode dataset for one line. With split_qty, ItemList.getQtyExplode divides
   * qtyDue into up to three unit quantities, and each nonzero part becomes one added row;
   * otherwise the whole qtyDue is written with the row's own unit and the given price.
   */
  public ItemExplode itemExplode(DataSet ds, String type,
                                 BigDecimal qtyDue,
                                 BigDecimal price, boolean split_qty) {
    ItemExplode itemexp = new ItemExplode();
    QtyExplode qtyexplode = null;
    MathContext mc = BLUtil.MC_FOUR;
    String itemid = ds.getString("itemid");
    qtyexplode = ItemList.getInstance().getQtyExplode(ds.getString("itemid"),
        qtyDue);

    // One DataRow is reused for every added row. Each pass sets all four columns before addRow, so
    // no value carries over from the previous unit.
    DataRow row = new DataRow(itemexp.getDataSet());
    if (split_qty) {
      boolean satu;
      boolean dua;
      boolean tiga;
      // Each pass raises exactly one of the three flags, and a zero quantity for that unit skips
      // the pass, so at most three rows are added and none has a zero quantity.
      for (int j = 1; j <= 3; j++) {
        satu = false;
        dua = false;
        tiga = false;
        if (j == 1) {
          if (qtyexplode.getQty1().compareTo(BigDecimal.ZERO) == 0) {
            continue;
          }
          satu = true;
        }
        if (j == 2) {
          if (qtyexplode.getQty2().compareTo(BigDecimal.ZERO) == 0) {
            continue;
          }
          dua = true;
        }
        if (j == 3) {
          if (qtyexplode.getQty3().compareTo(BigDecimal.ZERO) == 0) {
            continue;
          }
          tiga = true;
        }

        if (satu) {
          row.setString("itemid", itemid);
          row.setBigDecimal("qty", qtyexplode.getQty1());
          row.setString("unit", ItemList.getInstance().getUnit1(itemid));
          row.setBigDecimal("price", price);
        }
        if (dua) {
          row.setString("itemid", itemid);
          row.setBigDecimal("qty", qtyexplode.getQty2());
          row.setString("unit", ItemList.getInstance().getUnit2(itemid));
          // price is per first unit, so the larger units multiply it by their conversion factor;
          // for example, a price of 2 with getConv2 of 12 gives 24 per second unit.
          row.setBigDecimal("price",
                            price.multiply(ItemList.getInstance().getConv2(
              itemid), mc));
        }
        if (tiga) {
          row.setString("itemid", itemid);
          row.setBigDecimal("qty", qtyexplode.getQty3());
          row.setString("unit", ItemList.getInstance().getUnit3(itemid));
          row.setBigDecimal("price",
                            price.multiply(ItemList.getInstance().getConv3(
              itemid), mc));
        }

        itemexp.getDataSet().addRow(row);
      }
    }
    else {
      // A zero qtyDue leaves the dataset unchanged. Otherwise the values go onto its current row,
      // and no addRow is called.
      if (qtyDue.compareTo(BigDecimal.ZERO) != 0) {
        itemexp.getDataSet().setString("itemid", itemid);
        itemexp.getDataSet().setBigDecimal("qty", qtyDue);
        itemexp.getDataSet().setString("unit", ds.getString("unit"));
        itemexp.getDataSet().setBigDecimal("price", price);
      }
    }

    return itemexp;
  }

  /**
   *
   * @param dataSet DataSet
   * @param taxInc boolean
   */
  public void calcDetailBaseprice(final DataSet dataSet, boolean taxInc) {

    BigDecimal basePrice;

    // When taxInc is set, the discounted part of listprice is divided by one plus the rate, while
    // discamt is added back untaxed. calcDetailSubtotal subtracts discamt from baseprice, so what
    // remains is the net amount before tax.
    if (taxInc) {
      final String taxexp = Tax.getInstance().getTaxExp(dataSet.getString(
          "taxid"));
      final BigDecimal TaxPcn = BHelp.EvalDiscExp(BigDecimal.ONE, taxexp).
          multiply(BLConst.HUNDRED);

      final BigDecimal penyebut = BLConst.HUNDRED.add(TaxPcn);

      final BigDecimal discamt = dataSet.getBigDecimal("discamt");
      final BigDecimal hargaDisc = dataSet.getBigDecimal("listprice").
          subtract(discamt);

      // Example with r of 0.1, listprice 120 and discamt 10: 10 plus 110 over 1.1 gives baseprice
      // 110, and baseprice less discamt is 100. Only the division here is rounded by
      // BLUtil.MC_FOUR.
      basePrice = discamt.add(hargaDisc.multiply(BLConst.HUNDRED.divide(penyebut, BLUtil.MC_FOUR)));

    }
    else {
      // Exclusive prices already exclude tax, so listprice is copied unchanged.
      basePrice = dataSet.getBigDecimal("listprice");

    }
    dataSet.setBigDecimal("baseprice", basePrice);
  }

  /**
   * Like discCalc, but it also sets totaldiscamt to discamt times qty, each value scaled, and it
   * has no empty-dataset check. For example, discamt 5 and qty 3 give totaldiscamt 15.
   */
  public void calcDetailDisc(final DataSet ds) {
    if (!ds.isNull("discexp") && ds.getString("discexp").length() > 0) {
      ds.setBigDecimal("discamt",
                       BLUtil.setScaling(BHelp.EvalDiscExp(ds.
          getBigDecimal("listprice"), ds.getString("discexp"))));
      ds.setBigDecimal("totaldiscamt", BLUtil.setScaling(ds.getBigDecimal("discamt").multiply(ds.getBigDecimal("qty"))));
    }
    else {
      ds.setBigDecimal("totaldiscamt", BigDecimal.ZERO);
      ds.setBigDecimal("discamt", BigDecimal.ZERO);
    }
  }  

  /**
   * Same as calcDetailDisc, except that the quantity comes from qtysellin instead of qty.
   */
  public void calcDetailConsDisc(final DataSet ds) {
    if (!ds.isNull("discexp") && ds.getString("discexp").length() > 0) {
      ds.setBigDecimal("discamt",
                       BLUtil.setScaling(BHelp.EvalDiscExp(ds.
          getBigDecimal("listprice"), ds.getString("discexp"))));
      ds.setBigDecimal("totaldiscamt", BLUtil.setScaling(ds.getBigDecimal("discamt").multiply(ds.getBigDecimal("qtysellin"))));
    }
    else {
      ds.setBigDecimal("totaldiscamt", BigDecimal.ZERO);
      ds.setBigDecimal("discamt", BigDecimal.ZERO);
    }
  }    
  
  /**
   *
   * @param ds DataSet
   * @param taxInc boolean
   */
  public void calcDetailTax(DataSet ds, boolean taxInc, BigDecimal fisRate, BigDecimal excRate) {
    // Computes the line's total tax from the whole line amount, then derives the per-unit taxamt
    // by dividing by qty, so qty must be nonzero or BigDecimal.divide throws ArithmeticException.
    // It reads discamt, totaldisc2amt and totalscamt from the row, so the discount and
    // service-charge steps come first.
    BigDecimal taxamt, TaxPcn, nettprice, penyebut, scableamt, taxableamt;
    taxamt = TaxPcn = nettprice = penyebut = BigDecimal.ZERO;
    String taxid, taxexp;
    taxid = taxexp = null;
    MathContext mc = BLUtil.MC_FOUR;
    if (ds.getRowCount() == 0) {
      return;
    }
    String itemid = ds.getString("itemid");
    if (!ds.isNull("taxid")) {
      taxid = ItemList.getInstance().getPurcTaxID(itemid);
      taxexp = Tax.getInstance().getTaxExp(ds.getString("taxid"));
      TaxPcn = BHelp.EvalDiscExp(BigDecimal.ONE, taxexp).multiply(
          BLConst.HUNDRED, mc);
      BigDecimal pembilang = TaxPcn;
      // penyebut is only the divisor that takes embedded tax out of the gross amount. After the
      // branch below it is reset to BLConst.HUNDRED, so the rate itself is applied as an exclusive
      // percentage.
      if (taxInc) {
        penyebut = BLConst.HUNDRED.add(TaxPcn, mc);
      }
      else {
        penyebut = BLConst.HUNDRED;
      }
      
      if (!tax_before_disc) {
        // Example, inclusive with r of 0.1, listprice 110, discamt 0, qty 2, totaldisc2amt 0 and
        // totalscamt 20: nettprice is 220, scableamt is 220 over 1.1, so 200, taxableamt is 220,
        // the total tax is 22 and the per-unit taxamt is 11.
        nettprice = ds.getBigDecimal("listprice").subtract(ds.
                      getBigDecimal("discamt")).multiply(ds.getBigDecimal("qty"), BLUtil.MC_FOUR);
                      scableamt = nettprice.divide(penyebut, mc).multiply(BLConst.HUNDRED, mc).subtract(ds.getBigDecimal("totaldisc2amt"));
                      // The tax divisor is already applied in scableamt; the service charge total
                      // is added to it, so the charge is taxed in full. calcDetailSC must run first
                      // so that totalscamt holds this line's current charge.
                      taxableamt = scableamt.add(ds.getBigDecimal("totalscamt"));
      } else {
        // With tax before discount, neither discamt nor totaldisc2amt lowers the base: the line
        // amount is listprice times qty.
        nettprice = ds.getBigDecimal("listprice").multiply(ds.getBigDecimal("qty"), BLUtil.MC_FOUR);
                      scableamt = nettprice.divide(penyebut, mc).multiply(BLConst.HUNDRED, mc);
                      taxableamt = scableamt.add(ds.getBigDecimal("totalscamt"));
      }
      
      penyebut = BLConst.HUNDRED;
      taxamt = taxableamt.multiply(pembilang.divide(penyebut, mc));

      // The tax is rounded by setScaling, and totaltaxamt is further passed through setScalingTax.
      // The per-unit taxamt below is divided from the setScaling value, not from the tax-scaled
      // total.
      taxamt = BLUtil.setScaling(taxamt);

      ds.setBigDecimal("totaltaxamt", BLUtil.setScalingTax(taxamt));

      // Both converted totals start from the stored totaltaxamt: basftotaltaxamt uses fisRate and
      // basetotaltaxamt uses excRate, each rounded by setScalingBaseTax.
      ds.setBigDecimal("basftotaltaxamt",
                       BLUtil.setScalingBaseTax(ds.getBigDecimal("totaltaxamt").multiply(fisRate, BLUtil.MC_FOUR)));
      ds.setBigDecimal("basetotaltaxamt",
                       BLUtil.setScalingBaseTax(ds.getBigDecimal("totaltaxamt").multiply(excRate, BLUtil.MC_FOUR)));
      ds.setBigDecimal("scableamt", scableamt);
      ds.setBigDecimal("taxableamt", taxableamt);

      ds.setBigDecimal("taxamt", taxamt.divide(ds.getBigDecimal("qty"), BLUtil.MC_FOUR));

    }
    else {
      // Without a taxid, every tax column this method writes is set to zero, so no values from an
      // earlier tax id remain.
      ds.setBigDecimal("totaltaxamt", BigDecimal.ZERO);
      ds.setBigDecimal("basftotaltaxamt", BigDecimal.ZERO);
      ds.setBigDecimal("basetotaltaxamt", BigDecimal.ZERO);
      ds.setBigDecimal("scableamt", BigDecimal.ZERO);
      ds.setBigDecimal("taxableamt", BigDecimal.ZERO);
      ds.setBigDecimal("taxamt", BigDecimal.ZERO);
    }
  } 
  
  /**
   * Computes the line's service charge before tax. The divisor stays BLConst.HUNDRED, so scableamt
   * equals the net amount up to rounding, and tax is never taken out even for inclusive prices.
   * calcDetailTax reads the totalscamt written here.
   */
  public void calcDetailSC(DataSet ds, BigDecimal fisRate, BigDecimal excRate) {
    BigDecimal scamt, SCPcn, nettprice, penyebut, scableamt;
    scamt = SCPcn = nettprice = penyebut = BigDecimal.ZERO;
    String scid, scexp;
    scid = scexp = null;
    MathContext mc = BLUtil.MC_FOUR;
    if (ds.getRowCount() == 0) {
      return;
    }
    String itemid = ds.getString("itemid");
    if (!ds.isNull("scid")) {
      scid = ItemListPResto.getInstance().getSCID(itemid);
      scexp = SC.getInstance().getSCExp(ds.getString("scid"));
      SCPcn = BHelp.EvalDiscExp(BigDecimal.ONE, scexp).multiply(
          BLConst.HUNDRED, mc);
      BigDecimal pembilang = SCPcn;
      penyebut = BLConst.HUNDRED;
      
      if (!tax_before_disc) {
        nettprice = ds.getBigDecimal("listprice").subtract(ds.
                      getBigDecimal("discamt")).multiply(ds.getBigDecimal("qty"), BLUtil.MC_FOUR);
                      // Example with a rate of 0.1, listprice 110, discamt 10, qty 2 and
                      // totaldisc2amt 20: nettprice is 200, scableamt is 180, the total charge is
                      // 18 and the per-unit scamt is 9.
                      scableamt = nettprice.divide(penyebut, mc).multiply(BLConst.HUNDRED, mc).subtract(ds.getBigDecimal("totaldisc2amt"));
      } else {
        nettprice = ds.getBigDecimal("listprice").multiply(ds.getBigDecimal("qty"), BLUtil.MC_FOUR);
                      scableamt = nettprice.divide(penyebut, mc).multiply(BLConst.HUNDRED, mc);
      }
      
      penyebut = BLConst.HUNDRED;
      scamt = scableamt.multiply(pembilang.divide(penyebut, mc));

      scamt = BLUtil.setScaling(scamt);

      ds.setBigDecimal("totalscamt", BLUtil.setScalingTax(scamt));

      // The per-unit charge is the setScaling total divided by qty, so a zero qty throws
      // ArithmeticException.
      ds.setBigDecimal("scamt", scamt.divide(ds.getBigDecimal("qty"), BLUtil.MC_FOUR));

    }
    else {
      ds.setBigDecimal("totalscamt", BigDecimal.ZERO);
      ds.setBigDecimal("scamt", BigDecimal.ZERO);
    }
  }  

  /**
   *
   * @param ds DataSet
   * @param taxInc boolean
   */
  public void calcDetailConsTax(DataSet ds, boolean taxInc, BigDecimal fisRate, BigDecimal excRate) {
    // Tax for a line counted by qtysellin instead of qty. No service charge is added,
    // tax_before_disc is not consulted, and taxamt receives the line total, so there is no
    // division by quantity. Example, inclusive with r of 0.1, listprice 55, discamt 0, qtysellin 4
    // and totaldisc2amt 0: taxableamt is 200 and taxamt is 20.
    BigDecimal taxamt, TaxPcn, nettprice, penyebut, taxableamt;
    taxamt = TaxPcn = nettprice = penyebut = BigDecimal.ZERO;
    String taxid, taxexp;
    taxid = taxexp = null;
    MathContext mc = BLUtil.MC_FOUR;
    if (ds.getRowCount() == 0) {
      return;
    }
    String itemid = ds.getString("itemid");
    if (!ds.isNull("taxid")) {
      taxid = ItemList.getInstance().getPurcTaxID(itemid);
      taxexp = Tax.getInstance().getTaxExp(ds.getString("taxid"));
      TaxPcn = BHelp.EvalDiscExp(BigDecimal.ONE, taxexp).multiply(
          BLConst.HUNDRED, mc);
      BigDecimal pembilang = TaxPcn;
      if (taxInc) {
        penyebut = BLConst.HUNDRED.add(TaxPcn, mc);
      }
      else {
        penyebut = BLConst.HUNDRED;
      }
      
      nettprice = (ds.getBigDecimal("listprice").subtract(ds.
                    getBigDecimal("discamt"))).multiply(ds.getBigDecimal("qtysellin"), BLUtil.MC_FOUR);
                    taxableamt = 
                          nettprice.divide(penyebut, mc).multiply(BLConst.HUNDRED, mc).subtract(ds.getBigDecimal("totaldisc2amt"));
      
      penyebut = BLConst.HUNDRED;
      taxamt = taxableamt.multiply(pembilang.divide(penyebut, mc));

      taxamt = BLUtil.setScaling(taxamt);

      ds.setBigDecimal("totaltaxamt", BLUtil.setScalingTax(taxamt));

      ds.setBigDecimal("basftotaltaxamt",
                       BLUtil.setScalingBaseTax(ds.getBigDecimal("totaltaxamt").multiply(fisRate, BLUtil.MC_FOUR)));
      ds.setBigDecimal("basetotaltaxamt",
                       BLUtil.setScalingBaseTax(ds.getBigDecimal("totaltaxamt").multiply(excRate, BLUtil.MC_FOUR)));

      ds.setBigDecimal("taxableamt", taxableamt);

      ds.setBigDecimal("taxamt", taxamt);

    }
    else {
      ds.setBigDecimal("totaltaxamt", BigDecimal.ZERO);
      ds.setBigDecimal("basftotaltaxamt", BigDecimal.ZERO);
      ds.setBigDecimal("basetotaltaxamt", BigDecimal.ZERO);
      ds.setBigDecimal("taxableamt", BigDecimal.ZERO);
      ds.setBigDecimal("taxamt", BigDecimal.ZERO);
    }
  }

  /**
   *
   * @param ds DataSet
   * @param taxInc boolean
   */
  public void calcDetailFATax(DataSet ds, boolean taxInc, BigDecimal fisRate, BigDecimal excRate) {
    // Same computation as calcDetailConsTax but over qty, also storing the line total in taxamt.
    BigDecimal taxamt, TaxPcn, nettprice, penyebut, taxableamt;
    taxamt = TaxPcn = nettprice = penyebut = BigDecimal.ZERO;
    String taxid, taxexp;
    taxid = taxexp = null;
    MathContext mc = BLUtil.MC_FOUR;
    if (ds.getRowCount() == 0) {
      return;
    }
    // The purchase tax id is looked up with the row's faid rather than its itemid.
    String faid = ds.getString("faid");
    if (!ds.isNull("taxid")) {
      taxid = ItemList.getInstance().getPurcTaxID(faid);
      taxexp = Tax.getInstance().getTaxExp(ds.getString("taxid"));
      TaxPcn = BHelp.EvalDiscExp(BigDecimal.ONE, taxexp).multiply(
          BLConst.HUNDRED, mc);
      BigDecimal pembilang = TaxPcn;
      if (taxInc) {
        penyebut = BLConst.HUNDRED.add(TaxPcn, mc);
      }
      else {
        penyebut = BLConst.HUNDRED;
      }
      
      nettprice = (ds.getBigDecimal("listprice").subtract(ds.
                    getBigDecimal("discamt"))).multiply(ds.getBigDecimal("qty"), BLUtil.MC_FOUR);
                    taxableamt = 
                          nettprice.divide(penyebut, mc).multiply(BLConst.HUNDRED, mc).subtract(ds.getBigDecimal("totaldisc2amt"));
      
      penyebut = BLConst.HUNDRED;
      taxamt = taxableamt.multiply(pembilang.divide(penyebut, mc));

      taxamt = BLUtil.setScaling(taxamt);

      ds.setBigDecimal("totaltaxamt", BLUtil.setScalingTax(taxamt));

      ds.setBigDecimal("basftotaltaxamt",
                       BLUtil.setScalingBaseTax(ds.getBigDecimal("totaltaxamt").multiply(fisRate, BLUtil.MC_FOUR)));
      ds.setBigDecimal("basetotaltaxamt",
                       BLUtil.setScalingBaseTax(ds.getBigDecimal("totaltaxamt").multiply(excRate, BLUtil.MC_FOUR)));

      ds.setBigDecimal("taxableamt", taxableamt);

      ds.setBigDecimal("taxamt", taxamt);

    }
    else {
      ds.setBigDecimal("totaltaxamt", BigDecimal.ZERO);
      ds.setBigDecimal("basftotaltaxamt", BigDecimal.ZERO);
      ds.setBigDecimal("basetotaltaxamt", BigDecimal.ZERO);
      ds.setBigDecimal("taxableamt", BigDecimal.ZERO);
      ds.setBigDecimal("taxamt", BigDecimal.ZERO);
    }
  }  

  /**
   * Uses an exchange rate of one, so basesubtotal equals subtotal.
   */
  public void calcDetailSubtotal(DataSet dataSet) {
    calcDetailSubtotal(dataSet, BigDecimal.ONE);
  }

  public void calcDetailSubtotal(final DataSet dataSet, final BigDecimal excRate) {

    // subtotal is qty times baseprice less discamt, scaled, so calcDetailBaseprice and a discount
    // method must have run for this row. basesubtotal is the scaled subtotal times excRate; for
    // example, a subtotal of 300 at an excRate of 2 gives 600.
    dataSet.setBigDecimal("subtotal",
                          BLUtil.setScaling(dataSet.getBigDecimal("qty").
                                            multiply(dataSet.getBigDecimal(
        "baseprice").subtract(dataSet.
                              getBigDecimal("discamt")))));
    dataSet.setBigDecimal("basesubtotal",
                          BLUtil.setScaling(dataSet.getBigDecimal("subtotal").
        multiply(excRate, BLUtil.MC_FOUR)));
  }

  /**
   * Same as calcDetailSubtotal, but it multiplies by qtysellin.
   */
  public void calcDetailConsSubtotal(final DataSet dataSet, final BigDecimal excRate) {

    dataSet.setBigDecimal("subtotal",
                          BLUtil.setScaling(dataSet.getBigDecimal("qtysellin").
                                            multiply(dataSet.getBigDecimal(
        "baseprice").subtract(dataSet.
                              getBigDecimal("discamt")))));
    dataSet.setBigDecimal("basesubtotal",
                          BLUtil.setScaling(dataSet.getBigDecimal("subtotal").
        multiply(excRate, BLUtil.MC_FOUR)));
  }  
  
  /**
   * Adjusts the header subtotal incrementally, removing a line's old value and adding its new one,
   * with null read as zero. A new line passes a null old value and a deleted line a null new
   * value; for example, 500 with a line changing from 100 to 150 becomes 550.
   */
  public void updateMasterTotal(final DataSet dataSet, BigDecimal oldValue,
      BigDecimal newValue) {
    if (oldValue == null) {
      oldValue = BigDecimal.ZERO;
    }
    if (newValue == null) {
      newValue = BigDecimal.ZERO;
    }
    dataSet.setBigDecimal("subtotal", dataSet.getBigDecimal("subtotal").
                          subtract(oldValue).add(newValue));
  }

  /**
   * Same old-for-new swap, applied to the header basesubtotal.
   */
  public void updateMasterBaseTotal(final DataSet dataSet, BigDecimal oldValue,
                                    BigDecimal newValue) {
    if (oldValue == null) {
      oldValue = BigDecimal.ZERO;
    }
    if (newValue == null) {
      newValue = BigDecimal.ZERO;
    }
    dataSet.setBigDecimal("basesubtotal",
                          dataSet.getBigDecimal("basesubtotal").
                          subtract(oldValue).add(newValue));
  }
  
   /**
    * Same swap, applied to the header scamt, which here holds the summed line charges.
    */
   public void updateMasterSC(final DataSet dataSet, BigDecimal oldValue,
      BigDecimal newValue) {
    if (oldValue == null) {
      oldValue = BigDecimal.ZERO;
    }
    if (newValue == null) {
      newValue = BigDecimal.ZERO;
    }
    dataSet.setBigDecimal("scamt", dataSet.getBigDecimal("scamt").
                          subtract(oldValue).add(newValue));
  }

  /**
   * Same swap, applied to the header taxamt.
   */
  public void updateMasterTax(final DataSet dataSet, BigDecimal oldValue,
                              BigDecimal newValue) {
    if (oldValue == null) {
      oldValue = BigDecimal.ZERO;
    }
    if (newValue == null) {
      newValue = BigDecimal.ZERO;
    }
    dataSet.setBigDecimal("taxamt", dataSet.getBigDecimal("taxamt").
                          subtract(oldValue).add(newValue));
  }

  /**
   * Same swap, applied to basftaxamt, the header counterpart of the line basftotaltaxamt.
   */
  public void updateMasterBaseFTax(final DataSet dataSet, BigDecimal oldValue,
                                   BigDecimal newValue) {
    if (oldValue == null) {
      oldValue = BigDecimal.ZERO;
    }
    if (newValue == null) {
      newValue = BigDecimal.ZERO;
    }
    dataSet.setBigDecimal("basftaxamt",
                          dataSet.getBigDecimal("basftaxamt").
                          subtract(oldValue).
                          add(newValue));
  }

  /**
   * Same swap, applied to basetaxamt, the header counterpart of the line basetotaltaxamt.
   */
  public void updateMasterBaseTax(final DataSet dataSet, BigDecimal oldValue,
                                  BigDecimal newValue) {
    if (oldValue == null) {
      oldValue = BigDecimal.ZERO;
    }
    if (newValue == null) {
      newValue = BigDecimal.ZERO;
    }
    dataSet.setBigDecimal("basetaxamt", dataSet.getBigDecimal("basetaxamt").
                          subtract(oldValue).
                          add(newValue));
  }

  /**
   *
   * @param trans BTrans
   * @param dataSet DataSet
   * @param columnName String
   * @return BigDecimal
   */
  public BigDecimal sumDetail(final BTrans trans, final DataSet dataSet,
                              String columnName) {
    // Totals columnName over every row by moving the cursor; an empty dataset gives zero.
    BigDecimal retval = BigDecimal.ZERO;
    // The cursor position is saved so the finally block can return to it even if reading a row
    // throws.
    final int bookmark = dataSet.getRow();

    try {
      // The loop runs with the transaction's bypass on and dataset events off, and the finally
      // block restores both.
      trans.setBypass(true);
      trans.enableDataSetEvents(false);
      int rowCount = dataSet.getRowCount();
      for (int i = 0; i < rowCount; i++) {
        dataSet.goToRow(i);
        retval = retval.add(dataSet.getBigDecimal(columnName));
      }
    }
    finally {
      // Events are switched back on before the cursor returns to the bookmark, and bypass is
      // cleared only after that move.
      trans.enableDataSetEvents(true);
      dataSet.goToRow(bookmark);
      trans.setBypass(false);
    }
    return retval;
  }

  /**
   * Adds tax to listPrice only when taxid is the literal "PPN"; any other id, null included,
   * returns listPrice unchanged. With r of 0.1, 100 becomes 110.
   */
  public BigDecimal getPriceWithTax(BigDecimal listPrice, String taxid) {

    BigDecimal retval = listPrice;
    if ("PPN".equals(taxid)) {

      String taxexp = Tax.getInstance().getTaxExp(taxid);
      MathContext mc = BLUtil.MC_FOUR;
      BigDecimal TaxPcn = BHelp.EvalDiscExp(BigDecimal.ONE, taxexp).multiply(
          BLConst.HUNDRED, mc);
      BigDecimal pembilang = TaxPcn;
      BigDecimal penyebut = BLConst.HUNDRED;
      retval = listPrice.add(listPrice.multiply(pembilang.divide(penyebut, mc),
                                                mc));
    }
    return retval;
  }

  /**
   * Inverse of getPriceWithTax: for "PPN" only, it divides by one plus the rate, so 110 becomes
   * 100. A round trip through both methods can differ slightly because of rounding by
   * BLUtil.MC_FOUR.
   */
  public BigDecimal getPriceBeforeTax(BigDecimal taxincPrice, String taxid) {
    BigDecimal retval = taxincPrice;
    if ("PPN".equals(taxid)) {

      String taxexp = Tax.getInstance().getTaxExp(taxid);
      MathContext mc = BLUtil.MC_FOUR;
      BigDecimal TaxPcn = BHelp.EvalDiscExp(BigDecimal.ONE, taxexp).multiply(
          BLConst.HUNDRED, mc);
      BigDecimal penyebut = BLConst.HUNDRED;
      BigDecimal pembilang =   BLConst.HUNDRED.add(TaxPcn, mc);
      retval = taxincPrice.divide(pembilang.divide(penyebut, mc), mc);
    }
    return retval;
  }

}
