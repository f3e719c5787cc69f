// Stand-in for Borland DataExpress (not served by any registry): the unchecked data-set error.
package com.borland.dx.dataset;

public class DataSetException extends RuntimeException {

  public DataSetException(String message) {
    super(message);
  }
}
