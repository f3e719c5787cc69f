// Stand-in for Borland DataExpress (not served by any registry): read access to a row's values by column name or ordinal.
package com.borland.dx.dataset;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract class ReadRow {

  public abstract Column[] getColumns();

  protected abstract Object getValueAt(int ordinal);

  public int getColumnCount() {
    return getColumns().length;
  }

  /** The column of that name (case is ignored), or null. */
  public Column hasColumn(String name) {
    int i = findOrdinal(name);
    return i < 0 ? null : getColumns()[i];
  }

  public Column getColumn(String name) {
    return getColumns()[ordinal(name)];
  }

  public Column getColumn(int ordinal) {
    return getColumns()[ordinal];
  }

  int findOrdinal(String name) {
    Column[] cols = getColumns();
    for (int i = 0; i < cols.length; i++) {
      if (cols[i].getColumnName().equalsIgnoreCase(name)) {
        return i;
      }
    }
    return -1;
  }

  int ordinal(String name) {
    int i = findOrdinal(name);
    if (i < 0) {
      throw new DataSetException("Column not found: " + name);
    }
    return i;
  }

  Variant variant(int ordinal) {
    return new Variant(getColumns()[ordinal].getDataType(), getValueAt(ordinal));
  }

  /**
   * Only the raw value is copied, and the Variant keeps its old type code; DataExpress's
   * getVariant also gives the Variant the column's type.
   */
  public void getVariant(String name, Variant value) {
    value.setObject(getValueAt(ordinal(name)));
  }

  public boolean isNull(String name) {
    return getValueAt(ordinal(name)) == null;
  }

  public boolean isNull(int ordinal) {
    return getValueAt(ordinal) == null;
  }

  public String getString(String name) {
    return getString(ordinal(name));
  }

  public String getString(int ordinal) {
    return variant(ordinal).getString();
  }

  public long getLong(String name) {
    return variant(ordinal(name)).getLong();
  }

  public short getShort(String name) {
    return variant(ordinal(name)).getShort();
  }

  public int getInt(String name) {
    return variant(ordinal(name)).getInt();
  }

  public boolean getBoolean(String name) {
    return variant(ordinal(name)).getBoolean();
  }

  public BigDecimal getBigDecimal(String name) {
    return getBigDecimal(ordinal(name));
  }

  public BigDecimal getBigDecimal(int ordinal) {
    return variant(ordinal).getBigDecimal();
  }

  public Date getDate(String name) {
    return variant(ordinal(name)).getDate();
  }

  public Time getTime(String name) {
    return variant(ordinal(name)).getTime();
  }

  public Timestamp getTimestamp(String name) {
    return variant(ordinal(name)).getTimestamp();
  }

  public InputStream getInputStream(String name) {
    return variant(ordinal(name)).getInputStream();
  }

  /** Copies the values of the columns the two rows share into the other row. */
  public void copyTo(ReadWriteRow row) {
    Column[] cols = getColumns();
    for (int i = 0; i < cols.length; i++) {
      int j = row.findOrdinal(cols[i].getColumnName());
      if (j >= 0) {
        row.putValue(j, getValueAt(i));
      }
    }
  }
}
