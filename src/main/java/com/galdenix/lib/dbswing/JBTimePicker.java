package com.galdenix.lib.dbswing;

/**
 * A time field (HH:mm) that may be empty (null), optionally bound to a DataSet column.
 */
public class JBTimePicker extends JBDatePicker {

  public JBTimePicker() {
    super("HH:mm");
  }

  public void setFormatTime(String format) {
    setDateFormatString(format);
  }

  public java.sql.Time getTime() {
    return getDate() == null ? null : new java.sql.Time(getDate().getTime());
  }
}
