package com.galdenix.lib.dx;

import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * A stored procedure of the database, run as {@code SELECT * FROM name(?, ...)} with its IN
 * parameters in the order they were added. The first column of the first row it returns is kept
 * as its result.
 */
public class BProcSimple {

  public static final int PARAM_IN = 1;

  private final BDM bdm;
  private final String procName;
  private final String idParamName;
  private final List<String> names = new ArrayList<>();
  private final List<Integer> types = new ArrayList<>();
  private Object[] values = new Object[0];
  private Object result;

  public BProcSimple(BDM bdm, String procName) {
    this(bdm, procName, null);
  }

  /** A procedure whose one parameter is the id of a document. */
  public BProcSimple(BDM bdm, String procName, String idParamName) {
    this.bdm = bdm;
    this.procName = procName;
    this.idParamName = idParamName;
    if (idParamName != null) {
      paramAdd(idParamName, Variant.STRING, PARAM_IN);
      initParams();
    }
  }

  public void paramAdd(String name, int variantType, int direction) {
    if (direction == PARAM_IN) {
      names.add(name);
      types.add(variantType);
    }
  }

  /** Makes room for the parameters added so far, all null. */
  public void initParams() {
    values = new Object[names.size()];
  }

  private void paramSet(String name, Object value) {
    int i = names.indexOf(name);
    if (i < 0) {
      throw new IllegalArgumentException("No parameter " + name + " in " + procName);
    }
    if (values.length < names.size()) {
      values = java.util.Arrays.copyOf(values, names.size());
    }
    values[i] = value;
  }

  public void paramSetString(String name, String value) {
    paramSet(name, value);
  }

  public void paramSetBigDecimal(String name, BigDecimal value) {
    paramSet(name, value);
  }

  public void paramSetDate(String name, java.sql.Date value) {
    paramSet(name, value);
  }

  public void paramSetLong(String name, Long value) {
    paramSet(name, value);
  }

  public void paramSetBoolean(String name, Boolean value) {
    paramSet(name, value);
  }

  public void setID(String id) {
    paramSet(idParamName, id);
  }

  public void execute() throws Exception {
    StringBuilder sql = new StringBuilder("SELECT * FROM " + procName + "(");
    for (int i = 0; i < names.size(); i++) {
      sql.append(i > 0 ? ", " : "").append('?');
    }
    sql.append(')');
    try (PreparedStatement ps = bdm.getDatabase().getJdbcConnection().prepareStatement(sql.toString())) {
      for (int i = 0; i < names.size(); i++) {
        ps.setObject(i + 1, i < values.length ? values[i] : null);
      }
      try (ResultSet rs = ps.executeQuery()) {
        result = rs.next() ? rs.getObject(1) : null;
      }
    }
  }

  /** The first value the last run returned, as text. */
  public String getResultString() {
    return result == null ? null : result.toString();
  }
}
