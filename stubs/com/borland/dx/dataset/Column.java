// Stand-in for Borland DataExpress (not served by any registry): a column's name, type and display settings.
package com.borland.dx.dataset;

public class Column {

  private String columnName;
  private String caption;
  private int dataType;
  private int width;
  private int visible = 1;
  private boolean editable = true;
  private boolean resolvable = true;
  private boolean rowId;
  private int calcType = CalcType.NO_CALC;
  private int preferredOrdinal = -1;
  private int scale = -1;
  private final int precision = -1;
  private javax.swing.table.TableCellEditor itemEditor;
  StorageDataSet storage;

  public Column() {
  }

  public Column(String columnName, String caption, int dataType) {
    this.columnName = columnName;
    this.caption = caption;
    this.dataType = dataType;
  }

  public String getColumnName() {
    return columnName;
  }

  public String getServerColumnName() {
    return columnName;
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
  }

  public String getCaption() {
    return caption == null ? columnName : caption;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public int getDataType() {
    return dataType;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getVisible() {
    return visible;
  }

  /** Showing or hiding a column of a data set tells the data set's grids. */
  public void setVisible(int visible) {
    boolean changed = this.visible != visible;
    this.visible = visible;
    if (changed && storage != null) {
      storage.columnsChanged();
    }
  }

  public boolean isEditable() {
    return editable;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public boolean isResolvable() {
    return resolvable;
  }

  public void setResolvable(boolean resolvable) {
    this.resolvable = resolvable;
  }

  public boolean isRowId() {
    return rowId;
  }

  public void setRowId(boolean rowId) {
    this.rowId = rowId;
  }

  public int getCalcType() {
    return calcType;
  }

  public void setCalcType(int calcType) {
    this.calcType = calcType;
  }

  /**
   * This stub keeps the preferred ordinal but never reads it, so column order is not changed by
   * it; DataExpress uses it to place the column among the data set's columns.
   */
  public void setPreferredOrdinal(int preferredOrdinal) {
    this.preferredOrdinal = preferredOrdinal;
  }

  public int getScale() {
    return scale;
  }

  public void setScale(int scale) {
    this.scale = scale;
  }

  public int getPrecision() {
    return precision;
  }

  public javax.swing.table.TableCellEditor getItemEditor() {
    return itemEditor;
  }

  public void setItemEditor(javax.swing.table.TableCellEditor itemEditor) {
    this.itemEditor = itemEditor;
  }
}
