package com.galdenix.presto.plugin.bl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.BlFixture;
import com.galdenix.bee.bl.Lookup;
import com.galdenix.hospitality.bl.services.SOTrans;
import com.galdenix.presto.plugin.bl.procedure.spGenerateItemFavorite;

import java.math.BigDecimal;
import java.sql.Date;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class ItemExtrasTest {

  @Test
  void billOfMaterialsCostsItsLinesAndSharesThemOut() throws Exception {
    BlFixture.load();
    BlFixture.exec("INSERT INTO item (itemid, itemdesc, itgrpid, unit1) VALUES ('BLE', 'Telur', 'BHN', 'BTR')"
        + " ON CONFLICT DO NOTHING",
        "INSERT INTO stock (itemid, whid, qty, cost) VALUES ('BLB', 'GDG', 10, 2000), ('BLE', 'GDG', 10, 6000)"
        + " ON CONFLICT DO NOTHING");
    BomTrans bom = new BomTrans();
    bom.New();
    bom.getDataSetMaster().setString("itemid", "BLA");
    DataSet d = bom.getDataSetDetail();
    String[] materials = {"BLB", "BLE"};
    for (int i = 0; i < 2; i++) {
      bom.getDetail().New();
      d.setShort("bomdno", (short) (i + 1));
      d.setString("whid", "GDG");
      d.setString("itemid", materials[i]);
    }
    bom.Save();

    BomTrans again = new BomTrans();
    again.LoadID(bom.getDataSetMaster().getString("bomid"));
    d = again.getDataSetDetail();
    assertEquals(2, d.getRowCount());
    d.goToRow(1);
    assertEquals("Telur", d.getString("itemdesc"));
    assertEquals("BTR", d.getString("unit"));
    assertEquals(0, new BigDecimal("6000").compareTo(d.getBigDecimal("cost")));
    assertEquals(0, new BigDecimal("75").compareTo(d.getBigDecimal("bomdpercent")));
    d.goToRow(0);
    assertEquals(0, new BigDecimal("25").compareTo(d.getBigDecimal("bomdpercent")));
  }

  @Test
  void itemsOrderedInThePeriodBecomeFavourites() throws Exception {
    BlFixture.load();
    BlFixture.exec("INSERT INTO itemkitchen (itemid, ispos, isfavorite) VALUES ('BLE', true, true)"
        + " ON CONFLICT (itemid) DO UPDATE SET isfavorite = true");
    SOTrans so = new SOTrans();
    so.New();
    so.getDetail().New();
    so.getDataSetDetail().setShort("sodno", (short) 1);
    so.getDataSetDetail().setString("itemid", "BLB");
    so.Save();

    Date today = Date.valueOf(LocalDate.now());
    new spGenerateItemFavorite().execute(today, today);
    assertEquals(Boolean.TRUE, Lookup.value("SELECT isfavorite FROM itemkitchen WHERE itemid = 'BLB'"));
    assertEquals(Boolean.FALSE, Lookup.value("SELECT isfavorite FROM itemkitchen WHERE itemid = 'BLE'"));
  }
}
