/*
 * Holds the program's settings from the reg table in a map filled once, on the first call to
 * getInstance, with each key upper-cased. Every lookup upper-cases its key too, so "TaxInc" and
 * "TAXINC" find the same value. The boolean readers share bool, which gives null for a missing or
 * blank value so each reader can choose its own default. reset drops the instance, and the next
 * getInstance reads the table again.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.dx.BDM;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The registry: the program's settings kept in the database table reg, read once.
 */
public class Reg {

  private static final Logger logger = LoggerFactory.getLogger(Reg.class);
  private static Reg singleton;
  private final Map<String, String> values = new HashMap<>();

  public static synchronized Reg getInstance() {
    if (singleton == null) {
      singleton = new Reg();
      try (Statement st = BDM.getDefault().getDatabase().getJdbcConnection().createStatement();
           ResultSet rs = st.executeQuery("SELECT regid, regvalue FROM reg")) {
        while (rs.next()) {
          // A row whose regid is null throws here, which ends the loading with the rows read so
          // far.
          singleton.values.put(rs.getString(1).toUpperCase(), rs.getString(2));
        }
      } catch (Exception ex) {
        // The error is only logged: the instance stays with whatever rows were read and is not
        // read again until reset.
        logger.error("Error Loading Reg", ex);
      }
    }
    return singleton;
  }

  /** The registry is read again from the table on its next use. */
  public static synchronized void reset() {
    singleton = null;
  }

  public String getValueString(String key) {
    String v = values.get(key.toUpperCase());
    return v == null ? "" : v;
  }

  private Boolean bool(String key) {
    String v = values.get(key.toUpperCase());
    if (v == null || v.trim().length() == 0) {
      return null;
    }
    v = v.trim();
    // After trimming, " y " gives true, while "yes" or "0" give false.
    return "true".equalsIgnoreCase(v) || "1".equals(v) || "Y".equalsIgnoreCase(v);
  }

  public boolean getValueBoolean(String key) {
    return Boolean.TRUE.equals(bool(key));
  }

  public boolean getValueBooleanDefaultTrue(String key) {
    Boolean b = bool(key);
    // A missing or blank value counts as true; "0" gives false.
    return b == null || b;
  }

  public boolean getValueBooleanDefaultFalse(String key) {
    return getValueBoolean(key);
  }

  public short getValueShort(String key) {
    String v = getValueString(key).trim();
    // A blank value gives 0; "abc" or "40000" throw NumberFormatException.
    return v.length() == 0 ? 0 : Short.parseShort(v);
  }
}
