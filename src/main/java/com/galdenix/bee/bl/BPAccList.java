package com.galdenix.bee.bl;

/**
 * The business partners' accounts (table bpacc).
 */
public class BPAccList {

  private static BPAccList singleton;

  public static synchronized BPAccList getInstance() {
    if (singleton == null) {
      singleton = new BPAccList();
    }
    return singleton;
  }

  /** AR due days of the partner's default account, 0 when none. */
  public short getARDueDays(String bpid) {
    Object v = Lookup.value("SELECT arduedays FROM bpacc WHERE bpid=? ORDER BY isdefault DESC LIMIT 1", bpid);
    return v == null ? 0 : ((Number) v).shortValue();
  }
}
