package com.galdenix.lib.exception;

import com.borland.dbswing.DBExceptionHandler;
import com.borland.dx.dataset.DataSet;

/**
 * Shows a data error of a business table to the user.
 */
public class BDBExceptionHandler extends DBExceptionHandler {

  public static void handleException(DataSet dataSet, Exception ex) {
    handleException(dataSet, null, ex);
  }
}
