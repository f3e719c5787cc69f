package com.galdenix.lib.dx.provider;

import com.galdenix.lib.dx.BTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the tables; a plugin may name its own class in place of a framework table.
 */
public class BTableProvider {

  private static final Map<Class<?>, Class<?>> replacements = new HashMap<>();

  public static void setTableClass(Class<?> table, Class<?> replacement) {
    replacements.put(table, replacement);
  }

  public static BTable createTable(Class<?> table) {
    try {
      return (BTable) replacements.getOrDefault(table, table).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException ex) {
      throw new IllegalStateException("Cannot create " + table.getName(), ex);
    }
  }
}
