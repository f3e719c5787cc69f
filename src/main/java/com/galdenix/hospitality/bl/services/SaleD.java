/*
 * Builds the saled columns from two name lists plus three extra columns, registers itself as
 * column-change and data-change listener on its own data set, then opens it.
 */
package com.galdenix.hospitality.bl.services;

import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.BLUtil;
import com.galdenix.lib.BArrayString;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.Column;
import com.galdenix.presto.plugin.bl.services.BTSDetail;

import java.util.TooManyListenersException;

/**
 * Sale lines (table saled, keyed by saleno and saledno), each from an order line (sono, sodno).
 * Edits go to the BTSDetail pricing rules unless bypass is set; a line without an item is emptied
 * when posted.
 */
public class SaleD extends BTSDetail implements ColumnChangeListener, DataChangeListener {

  /**
   * Unlike SOD's list, scamt is not watched, so a service-charge edit is not handed to
   * handleColumnChanged.
   */
  private static final BArrayString COLWATCH = new BArrayString(new String[]{
    "itemid", "qty", "unit", "listprice", "discexp", "discamt", "disc2amt", "taxid", "taxamt"});

  public SaleD() {
    super(BDM.getDefault(), "saled", "saleno, saledno");
    String[] text = {"saleno", "sono", "srepid", "whid", "itemid", "itemdesc", "pid", "unit", "discexp",
      "taxid", "deptid", "prjid", "salednote", "scid"};
    String[] amount = {"qty", "conv", "qtyx", "cost", "listprice", "baseprice", "discamt", "disc2amt",
      "taxamt", "subtotal", "taxableamt", "totaltaxamt", "totaldiscamt", "totaldisc2amt", "basesubtotal",
      "basetotaltaxamt", "basftotaltaxamt", "scamt", "scableamt", "totalscamt"};
    // The 3 extra slots hold saledno, sodno and ispacked; adding a name to text or amount resizes
    // the array, but a fourth extra column needs this count raised.
    Column[] cols = new Column[text.length + amount.length + 3];
    int i = 0;
    for (String name : text) {
      cols[i++] = new Column(name, name, Variant.STRING);
    }
    for (String name : amount) {
      cols[i++] = new Column(name, name, Variant.BIGDECIMAL);
    }
    // Text and amount columns use their own names as captions; only these three get display
    // captions.
    cols[i++] = new Column("saledno", "No", Variant.SHORT);
    cols[i++] = new Column("sodno", "No. SO", Variant.SHORT);
    cols[i] = new Column("ispacked", "Bks", Variant.BOOLEAN);
    // Runs before createDataSet, as in SOD, so the columns carry their scale when the data set is
    // built.
    BLUtil.setBigDecimalScale(cols);
    createDataSet(cols);
    setOrderBy("saleno, saledno");
    // A failed listener registration is rethrown as DataSetException, so construction fails
    // instead of opening a data set without its listeners.
    try {
      dataset.addColumnChangeListener(this);
      dataset.addDataChangeListener(this);
    } catch (TooManyListenersException ex) {
      throw new DataSetException(ex.getMessage());
    }
    dataset.open();
  }

  public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
    if (!bypass) {
      handleColumnChanged(COLWATCH, dataSet, column, variant);
    }
  }

  public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
    if (!bypass) {
      handleValidate(dataSet, column, variant);
    }
  }

  public void postRow(DataChangeEvent event) {
    // Only a zero-length itemid empties the row; an itemid made of spaces is kept.
    if (getDataSet().getString("itemid").length() == 0) {
      getDataSet().emptyRow();
    }
  }

  public void dataChanged(DataChangeEvent event) {
  }
}
