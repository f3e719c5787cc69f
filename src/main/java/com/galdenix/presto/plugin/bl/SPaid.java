/*
 * Keeps payment lines sorted by spaidno and computes two columns: reftypedesc from RefType, and
 * netto as amount minus discount. Editing the discount expression recomputes the discount amount.
 * Edits to amount, rate or netto fire property changes carrying the current values. validate
 * limits how an amount on a DP line with a reference may change. renumberDetail rewrites spaidno
 * around the current row.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.BLUtil;
import com.galdenix.bee.bl.RefType;
import com.galdenix.lib.BHelp;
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
import com.borland.dx.dataset.SortDescriptor;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Payment lines of table "spaid" keyed by (rcvno, spaidno).
 */
public class SPaid extends BTable implements CalcFieldsListener,
        ColumnChangeListener, DataChangeListener, ResourceGetter {
  private static Logger logger = LoggerFactory.getLogger(SPaid.class);
  private LocaleInstance l = LocaleInstance.getInstance();
  /**
   * Reentry guard: changed sets spaiddiscamt, which calls changed again; while the flag is true,
   * that nested call returns at once.
   */
  private boolean data_change;
  /**
   * Stored amount read during the last DP validation; it is only used inside validate.
   */
  private BigDecimal oldPaidAmt = BigDecimal.ZERO;

  public SPaid() {
    super(BDM.getDefault(), "spaid", "rcvno,spaidno");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = new Column[16];
    cols[0] = new Column("rcvno", getResourcesBL("col.rcvno"), Variant.STRING);
    cols[1] = new Column("spaidno", getResourcesBL("col.spaidno"), Variant.SHORT);
    cols[2] = new Column("reftype", getResourcesBL("col.reftype"), Variant.STRING);
    cols[3] = new Column("reftypedesc", getResourcesBL("col.reftypedesc"), Variant.STRING);
    cols[4] = new Column("refno", getResourcesBL("col.refno"), Variant.STRING);
    cols[5] = new Column("crcid", getResourcesBL("col.crcid"), Variant.STRING);
    cols[6] = new Column("spaidamt", getResourcesBL("col.spaidamt"), Variant.BIGDECIMAL);
    cols[7] = new Column("spaiddiscexp", getResourcesBL("col.spaiddiscexp"), Variant.STRING);
    cols[8] = new Column("spaiddiscamt", getResourcesBL("col.spaiddiscamt"), Variant.BIGDECIMAL);
    cols[9] = new Column("netto", getResourcesBL("col.netto"), Variant.BIGDECIMAL);
    cols[10] = new Column("excrate", getResourcesBL("col.excrate"), Variant.BIGDECIMAL);
    cols[11] = new Column("fisrate", getResourcesBL("col.fisrate"), Variant.BIGDECIMAL);
    cols[12] = new Column("spaidnote", getResourcesBL("col.spaidnote"), Variant.STRING);
    cols[13] = new Column("deptid", getResourcesBL("col.deptid"), Variant.STRING);
    cols[14] = new Column("prjid", getResourcesBL("col.prjid"), Variant.STRING);
    cols[15] = new Column("issurcharge", "Is Surcharge", Variant.BOOLEAN);
    cols = addAdditionalColumn(cols);

    cols[15].setVisible(0);
    BLUtil.setBigDecimalScale(cols);
    HashMap hm = JBSQL.ColumnsToHashMap(cols);
    // reftypedesc and netto are marked as calculated; calcFields fills them.
    JBSQL.setCalc(((Column) hm.get("reftypedesc")));
    JBSQL.setCalc(((Column) hm.get("netto")));
    this.createDataSet(cols);
    dataset.setSort(new SortDescriptor("", new String[]{"spaidno"}, new boolean[]{false}, true, false, null));
    try {
      dataset.addCalcFieldsListener(this);
      dataset.addColumnChangeListener(this);
      dataset.addDataChangeListener(this);
    } catch (DataSetException ex) {
      logger.error("DataSet Exception", ex);
    } catch (TooManyListenersException ex) {
      logger.error("TooManyListenerException",ex);
    }
    dataset.open();
  }

  public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
    dataRow.setString("reftypedesc",RefType.getInstance().getDesc(readRow.getString("reftype")));
    // Example: spaidamt 100000 and spaiddiscamt 5000 give netto 95000.
    dataRow.setBigDecimal("netto", readRow.getBigDecimal("spaidamt").subtract(readRow.getBigDecimal("spaiddiscamt")));
  }

  public void changed(DataSet dataSet, com.borland.dx.dataset.Column column,
                      Variant variant) {
    if (data_change || bypass) return;
    data_change = true;
    if (column.getColumnName().equalsIgnoreCase("spaiddiscexp")) {
      // The discount amount is worked out by BHelp.EvalDiscExp from the amount and the expression.
      // The nested change this causes is swallowed by data_change.
      getDataSet().setBigDecimal("spaiddiscamt", BHelp.EvalDiscExp(getDataSet().getBigDecimal("spaidamt"),getDataSet().getString("spaiddiscexp")));
      firePropertyChange("netto",null,dataset.getBigDecimal("netto"));
    } else if (column.getColumnName().equalsIgnoreCase("spaidamt")) {
      firePropertyChange("netto",null,dataset.getBigDecimal("netto"));
    } else if (column.getColumnName().equalsIgnoreCase("excrate")) {
      firePropertyChange("excrate",null,dataset.getBigDecimal("excrate"));
    } else if (column.getColumnName().equalsIgnoreCase("netto")) {
      firePropertyChange("netto",null,dataset.getBigDecimal("netto"));
    }
    // Cleared so the next user edit is handled again.
    data_change = false;
  }

  public void validate(DataSet dataSet, com.borland.dx.dataset.Column column,
                       Variant variant) throws Exception, DataSetException {
    if (bypass) return;
    // Checked only for amount edits on a DP line whose refno is not empty.
    if (column.getColumnName().equalsIgnoreCase("spaidamt") &&
        dataSet.getString("reftype").equalsIgnoreCase("DP") &&
        dataSet.getString("refno").length() > 0) {
      // The stored amount is compared with the proposed value in variant.
      oldPaidAmt = dataSet.getBigDecimal("spaidamt");
      // A stored zero allows any value. Otherwise the new value may not move past the stored
      // amount or cross zero. Example: stored 1000 allows 0 to 1000 but rejects 1200 and -100.
      // Stored -500 allows -500 to -1 but rejects -800 and 0.
      if (oldPaidAmt.compareTo(BigDecimal.ZERO) != 0) {
        if (variant.getBigDecimal().compareTo(BigDecimal.ZERO) < 0) {
          if (oldPaidAmt.compareTo(variant.getBigDecimal()) > 0) {
            throw new DataSetException(getResourcesBL("ex.dp"));
          }
        } else if (oldPaidAmt.compareTo(variant.getBigDecimal()) < 0) {
          throw new DataSetException(getResourcesBL("ex.dp"));
        }
      }
    }
  }

  public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
    if (getDataSet().isNull("reftype") ||
        getDataSet().getString("reftype").length() <= 0) {
      getDataSet().emptyRow();
    }
  }

  public void dataChanged(DataChangeEvent dataChangeEvent) {
  }

  /**
   * Example with four rows and the cursor on row 2: row 1's spaidno goes up by one, row 3 gets 4,
   * and row 2 itself is left unchanged. On row 0, only the following rows are renumbered.
   */
  public void renumberDetail() {
    int bookmark = dataset.getRow();
    int rowCount = dataset.getRowCount();
    // Bypass and disabled events keep the listeners from reacting while numbers are rewritten. The
    // finally block restores the cursor, events and bypass even if a set fails.
    setBypass(true);
    dataset.enableDataSetEvents(false);
    try {
      if (bookmark > 0) {
        dataset.goToRow(bookmark - 1);
        dataset.setShort("spaidno", (short) (dataset.getShort("spaidno") + 1));
      }
      for (int i = bookmark + 1; i < rowCount; i++) {
        dataset.goToRow(i);
        // Row i gets i + 1, so numbers are one-based by position.
        dataset.setShort("spaidno", (short) (i + 1));
      }
    } finally {
      dataset.goToRow(bookmark);
      dataset.enableDataSetEvents(true);
      setBypass(false);
    }

  }

  public String getResourcesUI(String key) {
    return l.getMessageUI(this.getClass(), key);
  }

  public String getResourcesBL(String key) {
    return l.getMessageBL(this.getClass(), key);
  }

  public String getResourcesLib(String key) {
    return l.getMessageLib(this.getClass(), key);
  }
}
