// Stand-in for Borland DataExpress (not served by any registry): a typed value, with the type codes the code uses.
package com.borland.dx.dataset;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class Variant {

  public static final int UNASSIGNED_NULL = 0;
  public static final int ASSIGNED_NULL = 1;
  public static final int SHORT = 3;
  public static final int INT = 4;
  public static final int LONG = 5;
  public static final int FLOAT = 6;
  public static final int DOUBLE = 7;
  public static final int BIGDECIMAL = 10;
  public static final int BOOLEAN = 11;
  public static final int INPUTSTREAM = 12;
  public static final int DATE = 13;
  public static final int TIME = 14;
  public static final int TIMESTAMP = 15;
  public static final int STRING = 16;

  private int type;
  private Object value;

  public Variant() {
    this(UNASSIGNED_NULL);
  }

  public Variant(int type) {
    this.type = type;
  }

  Variant(int type, Object value) {
    this.type = type;
    this.value = convert(value, type);
  }

  public boolean isNull() {
    return value == null;
  }

  /**
   * Only the value is cleared here and the type code stays, unlike DataExpress, where the
   * Variant's type becomes ASSIGNED_NULL.
   */
  public void setAssignedNull() {
    value = null;
  }

  public Object getObject() {
    return value;
  }

  public void setObject(Object value) {
    this.value = value;
  }

  public String getString() {
    return value == null ? "" : value.toString();
  }

  public void setString(String v) {
    set(STRING, v);
  }

  public long getLong() {
    return value == null ? 0L : ((Number) convert(value, LONG)).longValue();
  }

  public void setLong(long v) {
    set(LONG, v);
  }

  public short getShort() {
    return value == null ? 0 : ((Number) convert(value, SHORT)).shortValue();
  }

  public int getInt() {
    return value == null ? 0 : ((Number) convert(value, INT)).intValue();
  }

  public boolean getBoolean() {
    return value != null && (Boolean) convert(value, BOOLEAN);
  }

  public BigDecimal getBigDecimal() {
    return value == null ? BigDecimal.ZERO : (BigDecimal) convert(value, BIGDECIMAL);
  }

  public Date getDate() {
    return (Date) convert(value, DATE);
  }

  public Time getTime() {
    return (Time) convert(value, TIME);
  }

  public Timestamp getTimestamp() {
    return (Timestamp) convert(value, TIMESTAMP);
  }

  public InputStream getInputStream() {
    return value == null ? null : new ByteArrayInputStream((byte[]) convert(value, INPUTSTREAM));
  }

  /**
   * Once the Variant has a non-null type, a setter converts to that type instead of its own: new
   * Variant(INT).setString("42") stores Integer 42 and stays INT, whereas DataExpress setters set
   * the type they name.
   */
  private void set(int newType, Object v) {
    if (type == UNASSIGNED_NULL || type == ASSIGNED_NULL) {
      type = newType;
    }
    value = convert(v, type);
  }

  /** Brings a value to the Java class that stands for the type code. */
  static Object convert(Object v, int type) {
    if (v == null) {
      return null;
    }
    switch (type) {
      case STRING:
        return v.toString();
      case SHORT:
        return v instanceof Number ? (Object) ((Number) v).shortValue() : Short.valueOf(v.toString().trim());
      case INT:
        return v instanceof Number ? (Object) ((Number) v).intValue() : Integer.valueOf(v.toString().trim());
      case LONG:
        return v instanceof Number ? (Object) ((Number) v).longValue() : Long.valueOf(v.toString().trim());
      case DOUBLE:
      // FLOAT values become a Double here, whereas a DataExpress FLOAT Variant holds a float.
      case FLOAT:
        return v instanceof Number ? (Object) ((Number) v).doubleValue() : Double.valueOf(v.toString().trim());
      case BIGDECIMAL:
        if (v instanceof BigDecimal) {
          return v;
        }
        return v instanceof Number ? new BigDecimal(v.toString()) : new BigDecimal(v.toString().trim());
      case BOOLEAN:
        return v instanceof Boolean ? v : Boolean.valueOf(v.toString().trim());
      case DATE:
        if (v instanceof Date) {
          return v;
        }
        return v instanceof java.util.Date ? new Date(((java.util.Date) v).getTime()) : Date.valueOf(v.toString());
      case TIME:
        if (v instanceof Time) {
          return v;
        }
        return v instanceof java.util.Date ? new Time(((java.util.Date) v).getTime()) : Time.valueOf(v.toString());
      case TIMESTAMP:
        if (v instanceof Timestamp) {
          return v;
        }
        return v instanceof java.util.Date ? new Timestamp(((java.util.Date) v).getTime()) : Timestamp.valueOf(v.toString());
      case INPUTSTREAM:
        if (v instanceof InputStream) {
          try {
            return ((InputStream) v).readAllBytes();
          } catch (IOException ex) {
            throw new DataSetException(ex.getMessage());
          }
        }
        return v;
      default:
        return v;
    }
  }

  @Override
  public String toString() {
    return getString();
  }
}
