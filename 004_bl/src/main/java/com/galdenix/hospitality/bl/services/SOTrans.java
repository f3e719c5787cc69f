package com.galdenix.hospitality.bl.services;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.CrcChangeAdapter;
import com.galdenix.bee.bl.CurrencyRateGetter;
import com.galdenix.bee.bl.Reg;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTrans;
import com.galdenix.presto.plugin.bl.TransactionCalculatorPResto;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

/**
 * A sales order: header SO with its lines SOD, numbered by the counter "SO" unless an spNew (such
 * as SPSO_New for a bill) is set. The lines take the header's customer, rates and tax and
 * service-charge flags; the header's totals are the sums of its lines.
 */
public class SOTrans extends BTrans implements CurrencyRateGetter, CrcChangeAdapter,
    PropertyChangeListener {

  /** Header total and the line column it sums. */
  private static final String[][] TOTALS = {{"subtotal", "subtotal"}, {"basesubtotal", "basesubtotal"},
    {"scamt", "totalscamt"}, {"taxamt", "totaltaxamt"}, {"basftaxamt", "basftotaltaxamt"},
    {"basetaxamt", "basetotaltaxamt"}};
  private final SO so = new SO();
  private final SOD sod = new SOD();
  private final TransactionCalculatorPResto tc = new TransactionCalculatorPResto();

  public SOTrans() {
    super(BDM.getDefault(), "SO", "sono", "Sales Order");
    setMaster(so);
    addDetail(sod);
    sod.setRateGetter(this);
    sod.setCrcListener(this);
    so.addPropertyChangeListener(this);
    sod.addPropertyChangeListener(this);
  }

  /** A new order for the default customer, dated today, rates 1 and totals 0. */
  @Override
  public void New() {
    super.New();
    DataSet m = getDataSetMaster();
    m.setString("sono", "AUTO");
    m.setDate("sodate", BHelp.getCurrentDate_SQL());
    m.setBigDecimal("excrate", BigDecimal.ONE);
    m.setBigDecimal("fisrate", BigDecimal.ONE);
    for (String[] t : TOTALS) {
      m.setBigDecimal(t[0], BigDecimal.ZERO);
    }
    m.setString("custid", Reg.getInstance().getValueString("CUST_DEFAULT"));
  }

  @Override
  public void Save() throws Exception {
    sumMaster();
    super.Save();
  }

  public void propertyChange(PropertyChangeEvent e) {
    DataSet m = getDataSetMaster();
    switch (e.getPropertyName()) {
      case "custid":
        sod.setBPID(m.getString("custid"));
        break;
      case "resetTax":
        sod.setTaxed(m.getBoolean("istaxed"));
        sod.setTaxInc(m.getBoolean("taxinc"));
        sod.resetAllTax(true);
        break;
      case "resetsc":
        sod.setSced(m.getBoolean("issc"));
        sod.resetAllSC(true);
        break;
      case "resetmaster":
      case "subtotal":
      case "basesubtotal":
      case "totalscamt":
      case "taxamt":
        if (e.getSource() == sod) {
          sumMaster();
        }
        break;
      default:
    }
  }

  /** The header totals summed again from the lines. */
  private void sumMaster() {
    for (String[] t : TOTALS) {
      getDataSetMaster().setBigDecimal(t[0], tc.sumDetail(this, sod.getDataSet(), t[1]));
    }
  }

  public BigDecimal getExcRate() {
    return getDataSetMaster().getBigDecimal("excrate");
  }

  public BigDecimal getFisRate() {
    return getDataSetMaster().getBigDecimal("fisrate");
  }

  public String getNewCrc() {
    return getDataSetMaster().getString("crcid");
  }
}
