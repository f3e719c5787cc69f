/*
 * A formatted text field whose value is a java.util.Date or null: the formatter parses with the
 * given SimpleDateFormat pattern and turns blank text into null. Changes to the field's value
 * property are pushed to the binder, and the binder's callback sets the value from the bound
 * column. On focus loss, valid text is committed and invalid text reverted.
 */
package com.galdenix.lib.dbswing;

import com.borland.dbswing.DBDataBinder;
import com.borland.dx.dataset.DataSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * A date field (dd/MM/yyyy) that may be empty (null), optionally bound to a DataSet column.
 */
public class JBDatePicker extends JFormattedTextField {

  private final DBDataBinder binder = new DBDataBinder(this::setValue);

  public JBDatePicker() {
    this("dd/MM/yyyy");
  }

  JBDatePicker(String format) {
    setDateFormatString(format);
    setFocusLostBehavior(COMMIT_OR_REVERT);
    setColumns(8);
    addPropertyChangeListener("value", e -> binder.setValue(getValue()));
  }

  public void setDateFormatString(String format) {
    DateFormatter formatter = new DateFormatter(new SimpleDateFormat(format)) {
      @Override
      public Object stringToValue(String text) throws ParseException {
        return text == null || text.trim().length() == 0 ? null : super.stringToValue(text);
      }
    };
    // The value is read before the formatter changes and set again afterwards, so the shown text
    // is formatted in the new pattern.
    Object value = getValue();
    setFormatterFactory(new DefaultFormatterFactory(formatter));
    setValue(value);
  }

  public void setDate(java.util.Date date) {
    setValue(date);
  }

  public java.util.Date getDate() {
    return (java.util.Date) getValue();
  }

  public java.util.Date getKeyValue() {
    return getDate();
  }

  public void setDataSet(DataSet dataSet) {
    binder.setDataSet(dataSet);
  }

  public void setColumnName(String columnName) {
    binder.setColumnName(columnName);
  }
}
