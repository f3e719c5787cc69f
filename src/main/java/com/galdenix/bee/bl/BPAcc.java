/*
 * Maps table bpacc, one row per partner and currency keyed on bpid and crcid. Each row holds the
 * receivable and payable accounts, due and discount days, early-discount and late-charge settings,
 * and whether it is the default.
 */
package com.galdenix.bee.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;

/**
 * A business partner's accounts per currency (table bpacc).
 */
public class BPAcc extends BTable {

  public BPAcc() {
    super(BDM.getDefault(), "bpacc", "bpid, crcid");
    // Only crcid gets a readable caption; the other columns use their field names. isdefault is
    // the flag BPAccList sorts on to pick a partner's default row.
    createDataSet(new Column[]{
      new Column("bpid", "bpid", Variant.STRING),
      new Column("crcid", "Mata Uang", Variant.STRING),
      new Column("saletermtype", "saletermtype", Variant.STRING),
      new Column("purctermtype", "purctermtype", Variant.STRING),
      new Column("accar", "accar", Variant.STRING),
      new Column("arduedays", "arduedays", Variant.SHORT),
      new Column("ardiscdays", "ardiscdays", Variant.SHORT),
      new Column("arearlydisc", "arearlydisc", Variant.STRING),
      new Column("arlatecharge", "arlatecharge", Variant.STRING),
      new Column("accap", "accap", Variant.STRING),
      new Column("apduedays", "apduedays", Variant.SHORT),
      new Column("apdiscdays", "apdiscdays", Variant.SHORT),
      new Column("apearlydisc", "apearlydisc", Variant.STRING),
      new Column("aplatecharge", "aplatecharge", Variant.STRING),
      new Column("isdefault", "isdefault", Variant.BOOLEAN)
    });
  }
}
