package com.galdenix.presto.plugin.bl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.BlFixture;

import org.junit.jupiter.api.Test;

class DiscTransTest {

  @Test
  void promotionIsCheckedSavedLoadedBackAndVoided() throws Exception {
    BlFixture.load();
    DiscTrans disc = new DiscTrans();
    disc.New();
    DataSet m = disc.getDataSetMaster();
    m.setString("discname", "Promo Nasi");
    Exception none = assertThrows(Exception.class, disc::validate);
    assertEquals("Masukkan item promo !", none.getMessage());

    disc.getDetail(0).New();
    disc.getDataSetDetail(0).setString("itemid", "BLA");
    disc.getDataSetDetail(0).setString("discexp", "10%");
    disc.getDataSetMaster().setBoolean("allday", false);
    disc.getDiscDDay().setEnb("saturday", true);
    disc.validate();
    disc.Save();
    String discid = m.getString("discid");
    assertTrue(discid.startsWith("DS"), discid);

    DiscTrans again = new DiscTrans();
    again.LoadID(discid);
    assertEquals("Promo Nasi", again.getDataSetMaster().getString("discname"));
    assertEquals("Nasi Goreng", again.getDataSetDetail(0).getString("itemdesc"));
    assertEquals(1, again.getDataSetDetail(0).getShort("discdno"));
    assertTrue(again.getDataSetMaster().getBoolean("saturday"));
    assertFalse(again.getDataSetMaster().getBoolean("sunday"));

    again.Void();
    assertTrue(again.getDataSetMaster().getBoolean("isvoid"));
    assertFalse(again.getDataSetMaster().getBoolean("active"));
  }
}
