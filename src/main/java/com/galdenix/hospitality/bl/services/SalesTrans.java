package com.galdenix.hospitality.bl.services;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.Cmp;
import com.galdenix.bee.bl.CrcChangeAdapter;
import com.galdenix.bee.bl.CurrencyRateGetter;
import com.galdenix.bee.bl.Reg;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTrans;
import com.galdenix.presto.plugin.bl.TransactionCalculatorPResto;
import com.galdenix.presto.plugin.bl.services.BTSDetail;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

/**
 * A sale-side document: a SalesHeader with its lines, numbered by the counter of its transaction
 * code unless an spNew is set. The lines take the header's customer, rates and tax and
 * service-charge flags; the header's totals are the sums of its lines, and its total is subtotal
 * plus service charge plus tax.
 */
public class SalesTrans extends BTrans implements CurrencyRateGetter, CrcChangeAdapter,
    PropertyChangeListener {

  /** Header total and the line column it sums. */
  private static final String[][] TOTALS = {{"subtotal", "subtotal"}, {"basesubtotal", "basesubtotal"},
    {"scamt", "totalscamt"}, {"taxamt", "totaltaxamt"}, {"basftaxamt", "basftotaltaxamt"},
    {"basetaxamt", "basetotaltaxamt"}, {"discamt", "totaldiscamt"}};
  private final String prefix;
  private final BTSDetail lines;
  private final TransactionCalculatorPResto tc = new TransactionCalculatorPResto();

  protected SalesTrans(String transCode, String prefix, String caption, BTSDetail lines) {
    super(BDM.getDefault(), transCode, prefix + "no", caption);
    this.prefix = prefix;
    this.lines = lines;
    SalesHeader header = new SalesHeader(prefix);
    setMaster(header);
    addDetail(lines);
    lines.setRateGetter(this);
    lines.setCrcListener(this);
    // A quantity change then prices the line again (promotion, discount, service charge, tax).
    lines.setCheckPromotion(true);
    header.addPropertyChangeListener(this);
    lines.addPropertyChangeListener(this);
  }

  /** A new document for the default customer in the company's currency, dated today, totals 0. */
  @Override
  public void New() {
    super.New();
    DataSet m = getDataSetMaster();
    m.setString(prefix + "no", "AUTO");
    m.setDate(prefix + "date", BHelp.getCurrentDate_SQL());
    m.setBigDecimal("excrate", BigDecimal.ONE);
    m.setBigDecimal("fisrate", BigDecimal.ONE);
    for (String[] t : TOTALS) {
      m.setBigDecimal(t[0], BigDecimal.ZERO);
    }
    m.setString("crcid", Cmp.getInstance().getCrcID());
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
        lines.setBPID(m.getString("custid"));
        break;
      case "resetTax":
        lines.setTaxed(m.getBoolean("istaxed"));
        lines.setTaxInc(m.getBoolean("taxinc"));
        lines.resetAllTax(true);
        break;
      case "resetsc":
        lines.setSced(m.getBoolean("issc"));
        lines.resetAllSC(true);
        break;
      case "resetmaster":
      case "subtotal":
      case "basesubtotal":
      case "totalscamt":
      case "taxamt":
        if (e.getSource() == lines) {
          sumMaster();
        }
        break;
      default:
    }
  }

  /** The header totals summed again from the lines. */
  public void sumMaster() {
    DataSet m = getDataSetMaster();
    for (String[] t : TOTALS) {
      m.setBigDecimal(t[0], tc.sumDetail(this, lines.getDataSet(), t[1]));
    }
    m.setBigDecimal("total", m.getBigDecimal("subtotal").add(m.getBigDecimal("scamt")).add(m.getBigDecimal("taxamt")));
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
