package com.galdenix.bee.bl.exception;

/**
 * Makes the error shown when a save breaks a key: the message for the user, the database's text as
 * detail.
 */
public enum PKExceptionFactory {
  INSTANCE;

  public Exception createException(String detail, Exception cause, String message) {
    return new Exception(message + "\n" + detail, cause);
  }
}
