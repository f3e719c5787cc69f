// Stand-in for Borland DataExpress (not served by any registry): write access to a row's values.
package com.borland.dx.dataset;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract class ReadWriteRow extends ReadRow {

  protected abstract void putValue(int ordinal, Object value);

  private void put(int ordinal, Object value) {
    putValue(ordinal, Variant.convert(value, getColumns()[ordinal].getDataType()));
  }

  /**
   * This stub stores a plain null, so an assigned null cannot be told from an unassigned one;
   * DataExpress keeps the two apart.
   */
  public void setAssignedNull(String name) {
    putValue(ordinal(name), null);
  }

  public void setVariant(String name, Variant value) {
    put(ordinal(name), value.getObject());
  }

  public void setString(String name, String value) {
    put(ordinal(name), value);
  }

  public void setString(int ordinal, String value) {
    put(ordinal, value);
  }

  public void setLong(String name, long value) {
    put(ordinal(name), value);
  }

  public void setLong(int ordinal, long value) {
    put(ordinal, value);
  }

  public void setShort(String name, short value) {
    put(ordinal(name), value);
  }

  public void setShort(int ordinal, short value) {
    put(ordinal, value);
  }

  public void setBoolean(String name, boolean value) {
    put(ordinal(name), value);
  }

  public void setBoolean(int ordinal, boolean value) {
    put(ordinal, value);
  }

  public void setBigDecimal(String name, BigDecimal value) {
    put(ordinal(name), value);
  }

  public void setBigDecimal(int ordinal, BigDecimal value) {
    put(ordinal, value);
  }

  public void setDate(String name, Date value) {
    put(ordinal(name), value);
  }

  public void setTime(String name, Time value) {
    put(ordinal(name), value);
  }

  public void setTimestamp(String name, Timestamp value) {
    put(ordinal(name), value);
  }

  public void setBinaryStream(String name, InputStream value) {
    put(ordinal(name), value);
  }
}
