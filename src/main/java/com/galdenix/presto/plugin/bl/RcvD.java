/*
 * Keeps receipt detail lines keyed by rcvno and rcvdno, each with a payment method, cash account,
 * cbgid, currency, amounts and rates. Unlike the singleton tables, every new RcvD builds its own
 * dataset. The instance listens to its own dataset: edits to rcvdamt or excrate are republished as
 * property changes, and calcFields fills cashdesc from Cash. postRow empties any row that has no
 * cash, cbg or method value. Column labels come from BL resources looked up by the runtime class.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.BLUtil;
import com.galdenix.bee.bl.Cash;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RcvD extends BTable
    implements ColumnChangeListener, CalcFieldsListener, DataChangeListener, ResourceGetter {

  private static Logger logger = LoggerFactory.getLogger(RcvD.class);
  private final LocaleInstance l = LocaleInstance.getInstance();

  public RcvD() {
    super(BDM.getDefault(), "rcvd", "rcvno,rcvdno");
    this.initBTable();
  }

  private void initBTable() {

    Column[] cols = new Column[]{
      new Column("rcvno", this.getResourcesBL("col.rcvno"), Variant.STRING),
      new Column("rcvdno", this.getResourcesBL("col.rcvdno"), Variant.SHORT),
      new Column("rcvdmtd", this.getResourcesBL("col.rcvdmtd"), Variant.STRING),
      new Column("cashid", this.getResourcesBL("col.cashid"), Variant.STRING),
      new Column("cashdesc", this.getResourcesBL("col.cashdesc"), Variant.STRING),
      new Column("cbgid", this.getResourcesBL("col.cbgid"), Variant.STRING),
      new Column("crcid", this.getResourcesBL("col.crcid"), Variant.STRING),
      new Column("rcvdcash", this.getResourcesBL("col.rcvdcash"), Variant.BIGDECIMAL),
      new Column("rcvdamt", this.getResourcesBL("col.rcvdamt"), Variant.BIGDECIMAL),
      new Column("excrate", this.getResourcesBL("col.excrate"), Variant.BIGDECIMAL),
      new Column("fisrate", this.getResourcesBL("col.fisrate"), Variant.BIGDECIMAL),
      new Column("rcvdnote", this.getResourcesBL("col.rcvdnote"), Variant.STRING),
      new Column("refno", this.getResourcesBL("col.refno"), Variant.STRING),
      new Column("edcid", "Edc", Variant.STRING)
    };
    // The array may be replaced here, so the position-based hide below assumes edcid is still at
    // index 13 as built above.
    cols = addAdditionalColumn(cols);
      
      
    cols[13].setVisible(0);

    // Scales are set after the extra columns are added, so those columns are included.
    BLUtil.setBigDecimalScale(cols);

    HashMap hm = JBSQL.ColumnsToHashMap(cols);
    // cashdesc is made a calculated column, so its value comes from calcFields rather than from
    // stored data.
    JBSQL.setCalc((Column) hm.get("cashdesc"));

    this.createDataSet(cols);
    // Ordering is by receipt number, then by detail line number.
    this.setOrderBy("RcvNo, RcvDNo");
    // Listener registration errors are logged, not thrown, so the dataset still opens without
    // them.
    try {

      this.dataset.addColumnChangeListener(this);
      this.dataset.addCalcFieldsListener(this);
      this.dataset.addDataChangeListener(this);
    }
    catch (DataSetException ex) {
      logger.error("DataSet Exception", ex);
    }
    catch (TooManyListenersException ex) {
      logger.error("TooManyListenerException", ex);
    }

    dataset.open();
  }

  /**
   * Listeners receive null as the old value and the dataset's current value as the new one; column
   * names are matched ignoring case.
   */
  @Override
  public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
    if (column.getColumnName().equalsIgnoreCase("rcvdamt")) {
      this.firePropertyChange("rcvdamt", null, dataset.getBigDecimal("rcvdamt"));
    }
    else if (column.getColumnName().equalsIgnoreCase("excrate")) {
      this.firePropertyChange("excrate", null, dataset.getBigDecimal("excrate"));
    }
  }

  @Override
  public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception,
      DataSetException {
  }

  /**
   * Each time fields are calculated, the cash description is fetched from the shared Cash instance
   * using the row's cashid.
   */
  @Override
  public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
    dataRow.setString("cashdesc",
                      Cash.getInstance().getCashDesc(readRow.getString("cashid")));
  }

  /**
   * Because && binds tighter than ||, the row is emptied when cashid, cbgid and rcvdmtd are all
   * null, or when all three are zero-length strings.
   */
  @Override
  public void postRow(DataChangeEvent dataChangeEvent) throws Exception {

    if ((this.getDataSet().isNull("cashid") &&
        this.getDataSet().isNull("cbgid") &&
        this.getDataSet().isNull("rcvdmtd")) ||
        this.getDataSet().getString("cashid").length() <= 0 &&
        this.getDataSet().getString("cbgid").length() <= 0 &&
        this.getDataSet().getString("rcvdmtd").length() <= 0) {
      this.getDataSet().emptyRow();
    }
  }

  @Override
  public void dataChanged(DataChangeEvent dataChangeEvent) {
  }

  /**
   * Lookups use getClass(), so a subclass reads its own resource entries instead of RcvD's.
   */
  @Override
  public String getResourcesUI(String key) {
    return l.getMessageUI(this.getClass(), key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(this.getClass(), key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(this.getClass(), key);
  }
}
