// Stand-in for the licence library's ObjectDataException: the licence check refused.
package com.galdenix.lib.exception;

public class ObjectDataException extends Exception {

  public ObjectDataException(String message) {
    super(message);
  }
}
