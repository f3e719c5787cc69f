package com.galdenix.lib.exception;

import com.borland.dbswing.DBExceptionHandler;
import com.borland.dx.dataset.DataSet;

/**
 * Tells the user of an error met while editing a business table's data set.
 */
public class BDBExceptionHandler extends DBExceptionHandler {

  public static void handleException(DataSet dataSet, Exception ex) {
    handleException(dataSet, null, ex);
  }
}
