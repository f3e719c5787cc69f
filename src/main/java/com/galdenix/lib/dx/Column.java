package com.galdenix.lib.dx;

/**
 * A table column with its caption, as the business tables declare them.
 */
public class Column extends com.borland.dx.dataset.Column {

  public Column(String name, String caption, int variantType) {
    super(name, caption, variantType);
  }

  /**
   * The flag (a column that holds an account number) is read by nothing here.
   */
  public Column(String name, String caption, int variantType, boolean account) {
    this(name, caption, variantType);
  }
}
