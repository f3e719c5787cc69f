/*
 * Defines the sales-order detail table "sod", keyed by sono and sodno. It builds its column list,
 * marks the derived columns as calculated, creates and opens the dataset, and registers itself as
 * that dataset's calc, column-change and data-change listener. Column edits on the watched columns
 * and validations go to the base class handlers unless bypass is set. calcFields fills the
 * quantity descriptions, subtotals and packed marker for display, and postRow clears rows that
 * have no item. The getResources methods look up localized labels for this class.
 */
package com.galdenix.hospitality.bl.services;

import com.galdenix.bee.bl.BLUtil;
import com.galdenix.bee.bl.ItemList;
import com.galdenix.lib.BArrayString;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.presto.plugin.bl.services.BTSDetail;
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

/**
 * Acts as its own dataset listener, so every callback below reads and writes the same dataset the
 * base class manages.
 */
public class SOD
    extends BTSDetail implements CalcFieldsListener, ColumnChangeListener,
                                 DataChangeListener {
	private static Logger logger = LoggerFactory.getLogger(SOD.class);
  private LocaleInstance l = LocaleInstance.getInstance();
  /**
   * Maps column names to the Column objects built in initBTable; initTable reads from it, so it
   * must be filled first.
   */
  protected HashMap hm;
  /**
   * Only changes to these columns are passed to handleColumnChanged; edits to any other column go
   * through changed without that handling.
   */
  private String[] _colwatch = {
      "itemid", "qty", "unit", "listprice", "discexp",
      "discamt", "disc2amt", "taxid", "taxamt", "scamt"};
  private BArrayString colwatch = new BArrayString(_colwatch);

  public SOD() {
    super(BDM.getDefault(), "sod", "sono, sodno");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = {
        new Column("sono", getResourcesBL("col.sono"), Variant.STRING),
        new Column("sodno", getResourcesBL("col.sodno"), Variant.SHORT),
        new Column("srepid", getResourcesBL("col.srepid"), Variant.STRING),
        new Column("whid", getResourcesBL("col.whid"), Variant.STRING),
        new Column("itemid", getResourcesBL("col.itemid"), Variant.STRING),
        new Column("itemdesc", getResourcesBL("col.itemdesc"), Variant.STRING),
        new Column("pid", getResourcesBL("col.pid"), Variant.STRING),
        new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
        new Column("unit", getResourcesBL("col.unit"), Variant.STRING),
        new Column("conv", getResourcesBL("col.conv"), Variant.BIGDECIMAL),
        new Column("qtyx", getResourcesBL("col.qtyx"), Variant.BIGDECIMAL),
      new Column("qtydelivered", getResourcesBL("col.qtydelivered"),
                 Variant.BIGDECIMAL),
      new Column("qtyddesc", getResourcesBL("col.qtyddesc"), Variant.STRING),
        new Column("qtyxdelivered", getResourcesBL("col.qtyxdelivered"),
                   Variant.BIGDECIMAL),
        new Column("qtybo", getResourcesBL("col.qtybo"), Variant.BIGDECIMAL),
        new Column("qtybodesc", getResourcesBL("col.qtybodesc"), Variant.STRING),
        new Column("qtyxbo", getResourcesBL("col.qtyxbo"), Variant.BIGDECIMAL),
        new Column("qtydo", getResourcesBL("col.qtydo"), Variant.BIGDECIMAL),
        new Column("qtydodesc", getResourcesBL("col.qtydodesc"), Variant.STRING),
        new Column("qtyxdo", getResourcesBL("col.qtyxdo"), Variant.BIGDECIMAL),
        new Column("cost", getResourcesBL("col.cost"), Variant.BIGDECIMAL),
      new Column("listprice", getResourcesBL("col.listprice"),
                 Variant.BIGDECIMAL),
        new Column("baseprice", getResourcesBL("col.baseprice"),
                   Variant.BIGDECIMAL),
        new Column("discexp", getResourcesBL("col.discexp"), Variant.STRING),
        new Column("discamt", getResourcesBL("col.discamt"), Variant.BIGDECIMAL),
        new Column("disc2amt", getResourcesBL("col.disc2amt"),
                   Variant.BIGDECIMAL),
        new Column("taxid", getResourcesBL("col.taxid"), Variant.STRING),
        new Column("taxamt", getResourcesBL("col.taxamt"), Variant.BIGDECIMAL),
      new Column("isclosed", getResourcesBL("col.isclosed"), Variant.BOOLEAN),
        new Column("subtotal", getResourcesBL("col.subtotal"),
                   Variant.BIGDECIMAL),
        new Column("subtotaltax", getResourcesBL("col.subtotaltax"),
                   Variant.BIGDECIMAL),
        new Column("deptid", getResourcesBL("col.deptid"), Variant.STRING),
        new Column("prjid", getResourcesBL("col.prjid"), Variant.STRING),
        new Column("sodnote", getResourcesBL("col.sodnote"), Variant.STRING),
        new Column("reqdate", getResourcesBL("col.reqdate"), Variant.DATE),
        new Column("subtotalbasic", getResourcesBL("col.subtotalbasic"),
                   Variant.BIGDECIMAL),
        new Column("taxableamt", "taxableamt", Variant.BIGDECIMAL),
        new Column("totaltaxamt", "totaltaxamt", Variant.BIGDECIMAL),
        new Column("totaldiscamt", "totaldiscamt", Variant.BIGDECIMAL),
        new Column("totaldisc2amt", "totaldisc2amt", Variant.BIGDECIMAL),
        new Column("basesubtotal", "basesubtotal", Variant.BIGDECIMAL),
        new Column("basetotaltaxamt", "basetotaltaxamt", Variant.BIGDECIMAL),
        new Column("basftotaltaxamt", "basftotaltaxamt", Variant.BIGDECIMAL),
        new Column("iscancel", "Can", Variant.BOOLEAN),
            new Column("ispacked", "Bks", Variant.BOOLEAN),
            new Column("bks", "Bks",
                        Variant.STRING), // Note: not saved to database!
            new Column("scid", "Serv. Charge", Variant.STRING),
            new Column("scamt", "Serv. Charge", Variant.BIGDECIMAL),
            new Column("scableamt", "scableamt", Variant.BIGDECIMAL),
            new Column("totalscamt", "Total Serv. Charge", Variant.BIGDECIMAL)
        };

    // Scale and ordinal are set on the Column objects before createDataSet, so the dataset is
    // built with them already applied.
    BLUtil.setBigDecimalScale(cols);
    BLUtil.setDataPreferredOrdinal(cols);
    hm = JBSQL.ColumnsToHashMap(cols);
    // Runs after the map is built and before createDataSet, because it changes the same Column
    // objects the dataset is then created from.
    initTable();

    createDataSet(cols);

    // The sort order follows the same two key columns given to the constructor.
    setOrderBy("SONo, SODNo");

      // A failed listener registration is logged and not rethrown, so the dataset still opens, but
      // without calculated fields or change handling.
      try {
          dataset.addCalcFieldsListener(this);
          dataset.addColumnChangeListener(this);
          dataset.addDataChangeListener(this);
      } catch (DataSetException ex) {
          logger.error("DataSet Exception", ex);
      } catch (TooManyListenersException ex) {
          logger.error("TooManyListenerException", ex);
      }
      dataset.open();

      setLogger(logger);
  }

  protected void initTable() {
    Column col = (Column) hm.get("taxid");
    // taxid is read-only in the grid, so users cannot edit it directly.
    col.setEditable(false);

    Column colsubtotal2 = (com.galdenix.lib.dx.Column) hm.get("subtotalbasic");
    colsubtotal2.setVisible(0);

    // These five columns, plus bks, are filled by calcFields and not read from the table.
    JBSQL.setCalc((Column) hm.get("qtyddesc"));
    JBSQL.setCalc((Column) hm.get("qtybodesc"));
    JBSQL.setCalc((Column) hm.get("qtydodesc"));
    JBSQL.setCalc((Column) hm.get("subtotaltax"));
    JBSQL.setCalc((Column) hm.get("subtotalbasic"));

      JBSQL.setCalc((Column) hm.get("bks"));

  }

  public void changed(DataSet dataSet, com.borland.dx.dataset.Column column,
                      Variant variant) {
    // While bypass is set, column changes and validations are skipped entirely.
    if (bypass) {
      return;
    }
    handleColumnChanged(colwatch, dataSet, column, variant);
  }

  public void validate(DataSet dataSet, com.borland.dx.dataset.Column column,
                       Variant variant) throws Exception, DataSetException {
    if (bypass) {
      return;
    }
    handleValidate(dataSet, column, variant);
  }

  public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
    // Skips calculation during a save, so saved rows keep whatever values they already had.
    if (isSaving()) {
      return;
    }

    String itemid = readRow.getString("itemid");
    dataRow.setString("qtyddesc",
                      ItemList.getInstance().getQtyDesc(
                          itemid, readRow.getBigDecimal("qtydelivered")));
    dataRow.setString("qtybodesc",
                      ItemList.getInstance().getQtyDesc(
                          itemid, readRow.getBigDecimal("qtybo")));
    dataRow.setString("qtydodesc",
                      ItemList.getInstance().getQtyDesc(
                          itemid, readRow.getBigDecimal("qtydo")));
    // Uses the list price minus the discount for each unit: qty 2, listprice 10, discamt 1 gives 2
    // × 9 = 18.
    dataRow.setBigDecimal("subtotalbasic",
                          readRow.getBigDecimal("qty").multiply(readRow.
        getBigDecimal("listprice").subtract(readRow.getBigDecimal("discamt"))));
    // Adds tax per unit to the base price less the discount before multiplying: qty 2, baseprice
    // 10, discamt 1, taxamt 0.9 gives 2 × 9.9 = 19.8.
    dataRow.setBigDecimal("subtotaltax",
                          readRow.getBigDecimal("qty").multiply(readRow.
        getBigDecimal("baseprice").subtract(readRow.getBigDecimal("discamt")).
        add(readRow.getBigDecimal("taxamt"))));

      // Shows "BKS" for packed lines and "---" for all others, in a column that is not saved.
      dataRow.setString("bks",
              readRow.getBoolean("ispacked") ? "BKS" : "---");

  }

  /**
   * On posting, a row whose itemid is null or empty is emptied, so blank lines are not kept.
   */
  public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
    //hapus baris kosong;
    if (this.getDataSet().isNull("itemid") ||
        this.getDataSet().getString("itemid").length() <= 0) {
      this.getDataSet().emptyRow();
    }
  }

    /**
     * Required by DataChangeListener; this class does nothing on data changes.
     */
    public void dataChanged(DataChangeEvent dataChangeEvent) {
  }

  /**
   * The three lookups differ only in which message bundle LocaleInstance reads for this class.
   */
  public String getResourcesUI(String key) {
    return l.getMessageUI(getClass(), key);
  }

  public String getResourcesBL(String key) {
    return l.getMessageBL(getClass(), key);
  }

  public String getResourcesLib(String key) {
    return l.getMessageLib(getClass(), key);
  }
}
