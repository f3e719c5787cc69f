/*
 * Answers partner questions with one query per call against table bp: the row count and a
 * partner's name.
 */
package com.galdenix.bee.bl;

/**
 * The business partners (table bp).
 */
public class BPList {

  private static BPList singleton;

  public static synchronized BPList getInstance() {
    if (singleton == null) {
      singleton = new BPList();
    }
    return singleton;
  }

  /**
   * Gives 0 when the count query fails, since Lookup then returns null.
   */
  public int getRowCount() {
    Object v = Lookup.value("SELECT count(*) FROM bp");
    return v == null ? 0 : ((Number) v).intValue();
  }

  public String getBPName(String bpid) {
    return Lookup.string("SELECT bpname FROM bp WHERE bpid=?", bpid);
  }
}
