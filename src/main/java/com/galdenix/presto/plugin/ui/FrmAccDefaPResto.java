package com.galdenix.presto.plugin.ui;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.ui.FrmMasterAbstract;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;

/**
 * The defaults the program reads from the registry (table reg): the customer, tax and price level
 * of a new sale and the sales warehouse. Only their values are edited; the registry is read again
 * after a save.
 */
public class FrmAccDefaPResto extends FrmMasterAbstract {

  static final String KEYS = "regid IN ('CUST_DEFAULT', 'TAX_DEFAULT', 'PRCLVL_DEFAULT', 'WHSALE')";

  public FrmAccDefaPResto() {
    super(registry(), "Default", "901010");
  }

  /** The registry rows of the defaults; Baru adds none, Refresh loads the same rows. */
  private static BTable registry() {
    BTable reg = new BTable(BDM.getDefault(), "reg", "regid") {
      @Override
      public void Load() throws Exception {
        Load(KEYS);
      }

      @Override
      public void New() {
      }
    };
    Column id = new Column("regid", "Default", Variant.STRING);
    id.setEditable(false);
    reg.createDataSet(new Column[]{id, new Column("regvalue", "Nilai", Variant.STRING)});
    reg.setOrderBy("regid");
    return reg;
  }

  /** No default is added or removed here. */
  @Override
  public void initPanel(boolean enabled) {
    super.initPanel(enabled);
    getTable().setEnabledAppendRow(false);
    getTable().setEnableDeleteAction(false);
  }

  @Override
  public void Refresh_CachedDataSet() {
    Reg.reset();
  }
}
