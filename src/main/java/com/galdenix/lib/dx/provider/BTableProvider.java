/*
 * Creates a table by calling its class's no-argument constructor through reflection, and turns any
 * reflection failure into an IllegalStateException that names the class.
 */
package com.galdenix.lib.dx.provider;

import com.galdenix.lib.dx.BTable;

/**
 * Makes the tables.
 */
public class BTableProvider {

  public static BTable createTable(Class<?> table) {
    try {
      return (BTable) table.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException ex) {
      throw new IllegalStateException("Cannot create " + table.getName(), ex);
    }
  }
}
