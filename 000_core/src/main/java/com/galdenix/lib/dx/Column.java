package com.galdenix.lib.dx;

/**
 * A table column with its caption, as the business tables declare them.
 */
public class Column extends com.borland.dx.dataset.Column {

  private boolean account;

  public Column(String name, String caption, int variantType) {
    super(name, caption, variantType);
  }

  /**
   * The flag marks a column that holds an account number.
   */
  public Column(String name, String caption, int variantType, boolean account) {
    this(name, caption, variantType);
    this.account = account;
  }

  public boolean isAccount() {
    return account;
  }
}
