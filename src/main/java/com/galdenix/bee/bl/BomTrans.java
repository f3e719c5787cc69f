package com.galdenix.bee.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.BTrans;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.presto.plugin.bl.BomD;

/**
 * A bill of materials: the header (table bom: the item made and a note) with its material lines
 * (BomD), numbered by the counter "BOM".
 */
public class BomTrans extends BTrans {

  public BomTrans() {
    super(BDM.getDefault(), "BOM", "bomid", "Bill of Material");
    BTable bom = new BTable(BDM.getDefault(), "bom", "bomid");
    bom.createDataSet(new Column[]{
      new Column("bomid", "No", Variant.STRING),
      new Column("itemid", "Item", Variant.STRING),
      new Column("bomnote", "Keterangan", Variant.STRING)
    });
    setMaster(bom);
    addDetail(BTableProvider.createTable(BomD.class));
  }
}
