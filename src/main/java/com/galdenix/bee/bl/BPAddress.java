/*
 * Maps table addr, the numbered addresses of each partner, keyed on bpid and addrno.
 */
package com.galdenix.bee.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;

/**
 * The addresses of the business partners (table addr).
 */
public class BPAddress extends BTable {

  public BPAddress() {
    super(BDM.getDefault(), "addr", "bpid,addrno");
    createDataSet(new Column[] {
      new Column("bpid", "Kode", Variant.STRING),
      new Column("addrno", "No", Variant.SHORT),
      new Column("addr", "Alamat", Variant.STRING)
    });
    // Rows load sorted by addrno, so each partner's addresses come back in numbered order.
    setOrderBy("addrno");
  }
}
