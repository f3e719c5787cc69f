/*
 * Holds a single list of exceptions for the whole process, created on first request.
 */
package com.galdenix.lib.security;

import java.util.ArrayList;
import java.util.List;

/**
 * The exceptions that the licence check collected.
 */
public class ExceptionListImpl {

  private static ExceptionListImpl singleton;
  private final List<Exception> exceptionList = new ArrayList<>();

  public static synchronized ExceptionListImpl getInstance() {
    if (singleton == null) {
      singleton = new ExceptionListImpl();
    }
    return singleton;
  }

  /**
   * Returns the live list itself, so additions and removals made by one caller are seen by every
   * other.
   */
  public List<Exception> getExceptionList() {
    return exceptionList;
  }
}
