/*
 * Defines a table bound to bill with key billno, whose srepname and hostdesc columns are computed
 * for each row rather than stored. The constructor builds the columns, marks those two as
 * calculated, registers this object as column-change and calc-fields listener, then opens the
 * dataset. validate and changed work as a pair on srepid: validate records the current value
 * before the edit, and changed then fires a property change carrying the old and new values.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.bee.bl.SRepList;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Bill extends BTable implements ColumnChangeListener,
    CalcFieldsListener {

  private static Logger logger = LoggerFactory.getLogger(Bill.class);
  /**
   * Holds the srepid value read by validate just before an edit, so changed can report it as the
   * old value; it is set only for srepid edits.
   */
  private String oldSRepId;

  public Bill() {
    super(BDM.getDefault(), "bill", "billno");
    Column[] cols = new Column[]{
      new Column("billno", "billno", Variant.STRING),
      new Column("bpid", "bpid", Variant.STRING),
      new Column("billtype", "billtype", Variant.STRING),
      new Column("hostid", "hostid", Variant.LONG),
      new Column("billdate", "billdate", Variant.DATE),
      new Column("billto", "billto", Variant.STRING),
      new Column("shipto", "shipto", Variant.STRING),
      new Column("pax", "pax", Variant.SHORT),
      new Column("child", "child", Variant.SHORT),
      new Column("arrivetime", "arrivetime", Variant.TIME),
      new Column("leavetime", "leavetime", Variant.TIME),
      new Column("billnote", "billnote", Variant.STRING),
      new Column("billtotal", "billtotal", Variant.BIGDECIMAL),
      new Column("paystatus", "paystatus", Variant.STRING),
      new Column("billstatus", "billstatus", Variant.STRING),
      new Column("srepid", "srepid", Variant.STRING),
      new Column("bpname", "bpname", Variant.STRING),
      new Column("bpphone", "bpphone", Variant.STRING),
      new Column("noid", "noid", Variant.STRING),
      new Column("dpamt", "dpamt", Variant.BIGDECIMAL),
      new Column("rcvdmtd", "rcvdmtd", Variant.BIGDECIMAL),
      new Column("upbillno", "upbillno", Variant.STRING),
      new Column("srepname", "srepname", Variant.STRING),
      new Column("hostdesc", "hostdesc", Variant.STRING)
    };

    // Fetches the two display columns by name and marks them calculated, so calcFields fills them
    // instead of the table.
    HashMap hm = JBSQL.ColumnsToHashMap(cols);
    Column column = (Column) hm.get("srepname");
    JBSQL.setCalc(column);

    column = (Column) hm.get("hostdesc");
    JBSQL.setCalc(column);

    initListener(cols);
    dataset.open();
  }

  @Override
  public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
    // Looks up the salesperson name from srepid and the host description from hostid in the shared
    // SRepList and Host instances, each time a row is calculated.
    dataRow.setString("srepname", SRepList.getInstance().getSRepName(readRow.getString("srepid")));
    dataRow.setString("hostdesc", Host.getInstance().getHostName(readRow.getLong("hostid")));
  }

  @Override
  public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant newValue) {
    // While bypass is set no event fires, and validate skips too, so oldSRepId can still hold a
    // value from an earlier edit.
    if (bypass) {
      return;
    }
    String colName = column.getColumnName();
    if ("srepid".equals(colName)) {
      firePropertyChange(colName, oldSRepId, newValue.getString());
    }
  }

  @Override
  public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant newValue)
      throws Exception, DataSetException {
    if (bypass) {
      return;
    }
    String colName = column.getColumnName();
    if ("srepid".equals(colName)) {
      oldSRepId = dataSet.getString(colName);
    }
  }

  private void initListener(Column[] cols) {
    // createDataSet must run before the listeners are added, because they attach to the dataset it
    // sets up. Listener failures are only logged, and construction continues without them.
    createDataSet(cols);
    try {
      dataset.addColumnChangeListener(this);
      dataset.addCalcFieldsListener(this);
    } catch (DataSetException ex) {
      logger.error("Error DataSet", ex);
    } catch (TooManyListenersException ex) {
      logger.error("Too Many Listener", ex);
    }
  }

}
