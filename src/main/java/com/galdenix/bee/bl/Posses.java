/*
 * Maps table posses, one row per POS session keyed on possesno, recording terminal, date, user and
 * open and close times.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;

import com.borland.dx.dataset.Variant;

/**
 * The POS sessions: one terminal, one user, from opening to closing.
 */
public class Posses extends BTable {

  private static Posses singleton;

  public Posses() {
    super(BDM.getDefault(), "posses", "possesno");
    // A null closetime marks a session still open. ActivePossesMgr relies on this to find a
    // terminal's current session, and it fills every column but closetime when it opens one.
    createDataSet(new Column[]{
      new Column("possesno", "No Sesi", Variant.STRING),
      new Column("posid", "Terminal", Variant.STRING),
      new Column("possesdate", "Tanggal", Variant.DATE),
      new Column("usrid", "User", Variant.STRING),
      new Column("opentime", "Buka", Variant.TIMESTAMP),
      new Column("closetime", "Tutup", Variant.TIMESTAMP)
    });
  }

  public static synchronized Posses getInstance() {
    if (singleton == null) {
      singleton = new Posses();
    }
    return singleton;
  }
}
