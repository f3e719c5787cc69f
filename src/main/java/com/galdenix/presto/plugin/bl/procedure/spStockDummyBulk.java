/*
 * Wraps the database procedure spStockDummyBulk, which takes one BigDecimal input, qty;
 * execute(qty) sets that parameter first and then runs the call.
 */
package com.galdenix.presto.plugin.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;

public class spStockDummyBulk extends BProcSimple {

  public spStockDummyBulk() {
    super(BDM.getDefault(), "spStockDummyBulk");
    this.paramAdd("qty", Variant.BIGDECIMAL, PARAM_IN);
    this.initParams();
  }

  public void execute(BigDecimal qty) throws Exception {
    this.paramSetBigDecimal("qty", qty);
    this.execute();
  }
}
