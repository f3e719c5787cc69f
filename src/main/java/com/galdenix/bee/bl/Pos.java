/*
 * Maps table pos, each terminal with its name and cash account, and looks up a terminal's cash
 * account.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;

import com.borland.dx.dataset.Variant;

/**
 * The POS terminals.
 */
public class Pos extends BTable {

  public Pos() {
    super(BDM.getDefault(), "pos", "posid");
    createDataSet(new Column[]{
      new Column("posid", "Terminal", Variant.STRING),
      new Column("posname", "Nama", Variant.STRING),
      new Column("cashid", "Kas", Variant.STRING)
    });
  }

  private static Pos singleton;

  /**
   * The shared instance is created without loading rows, which is why getCashID queries the
   * database directly.
   */
  public static synchronized Pos getInstance() {
    if (singleton == null) {
      singleton = new Pos();
    }
    return singleton;
  }

  /** The cash account of a terminal. */
  public String getCashID(String posid) {
    // Null for an unknown terminal or a failed query.
    return Lookup.string("SELECT cashid FROM pos WHERE posid=?", posid);
  }
}
