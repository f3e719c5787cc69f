package com.galdenix.bee.bl;

/**
 * Takes a document's tax setting.
 */
public interface TransSetter {

  void setTaxInc(boolean taxInc);
}
