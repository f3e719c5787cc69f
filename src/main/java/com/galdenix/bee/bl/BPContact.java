/*
 * Maps table bpcontact, each partner's numbered contact people with name and phone, keyed on bpid
 * and contno and sorted by contno.
 */
package com.galdenix.bee.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;

/**
 * The contact people of the business partners (table bpcontact).
 */
public class BPContact extends BTable {

  private static BPContact singleton;

  public BPContact() {
    super(BDM.getDefault(), "bpcontact", "bpid,contno");
    createDataSet(new Column[] {
      new Column("bpid", "Kode", Variant.STRING),
      new Column("contno", "No", Variant.SHORT),
      new Column("contname", "Nama", Variant.STRING),
      new Column("phone", "Telp", Variant.STRING)
    });
    setOrderBy("contno");
  }

  /**
   * Creates the shared instance without loading any rows; the public constructor still lets
   * callers make separate ones.
   */
  public static synchronized BPContact getInstance() {
    if (singleton == null) {
      singleton = new BPContact();
    }
    return singleton;
  }
}
