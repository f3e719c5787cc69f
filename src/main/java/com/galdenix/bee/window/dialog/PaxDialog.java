package com.galdenix.bee.window.dialog;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import java.awt.Dialog;
import java.math.BigDecimal;

/**
 * A number keypad that writes the number keyed in into a column of a data set (a count or an
 * amount).
 */
public class PaxDialog extends VirtualKeyboardDialog {

  private DataSet dataSet;
  private String columnName;

  public PaxDialog(Dialog owner, boolean modal) {
    super(owner, "Masukkan Angka", modal, new String[] {"789", "456", "123", "0.", });
  }

  public void setDataSet(DataSet dataSet) {
    this.dataSet = dataSet;
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
  }

  @Override
  public void doOK() {
    try {
      BigDecimal value = new BigDecimal(text.getText().trim());
      if (dataSet.getColumn(columnName).getDataType() == Variant.SHORT) {
        dataSet.setShort(columnName, value.shortValue());
      } else {
        dataSet.setBigDecimal(columnName, value);
      }
      super.doOK();
    } catch (NumberFormatException ex) {
      text.selectAll();
    }
  }
}
