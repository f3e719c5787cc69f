package com.galdenix.hospitality.bl.services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.BLUtil;
import com.galdenix.bee.bl.BlFixture;
import com.galdenix.bee.bl.Lookup;
import com.galdenix.hospitality.bl.model.Host;
import com.galdenix.hospitality.bl.util.SplitItemPackUtil;

import java.math.BigDecimal;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HospitalityBlTest {

  @BeforeAll
  static void rows() throws Exception {
    BlFixture.load();
  }

  @Test
  void orderLineIsSplitForPackingAndForCancelling() throws Exception {
    SOTrans so = new SOTrans();
    so.New();
    so.getDetail().New();
    so.getDataSetDetail().setShort("sodno", (short) 1);
    so.getDataSetDetail().setString("itemid", "5*BLB");
    so.Save();
    DataSet d = so.getDataSetDetail();

    SplitItemPackUtil.splitItemPack(so, 0, new BigDecimal(5), new BigDecimal(2), "ispacked");
    SplitItemPackUtil.splitItemCancel(so.getDetail(), new BigDecimal(3), BigDecimal.ONE, "iscancel",
        new HashMap<>(), "salah pesan");
    d.last();
    assertEquals(2, d.getShort("sodno"));
    BLUtil.renumberDetail(so, "sodno");
    so.Save();

    SOTrans again = new SOTrans();
    again.LoadID(so.getDataSetMaster().getString("sono"));
    d = again.getDataSetDetail();
    assertEquals(3, d.getRowCount());
    String[] rows = new String[3];
    for (int i = 0; i < 3; i++) {
      d.goToRow(i);
      rows[i] = d.getBigDecimal("qty").stripTrailingZeros().toPlainString() + " " + d.getBoolean("ispacked")
          + " " + d.getBoolean("iscancel") + " " + d.getString("sodnote");
    }
    assertEquals("2 false false ", rows[0]);
    assertEquals("2 true false ", rows[1]);
    assertEquals("1 false true CANCEL: salah pesan", rows[2]);
  }

  @Test
  void anInactiveTableHasNoName() throws Exception {
    BlFixture.exec("DELETE FROM host WHERE hostcode IN ('T98', 'T99')",
        "INSERT INTO host (hostcode, hostdesc, itemid, active, hostcategoryid, hostlocationid) VALUES"
            + " ('T99', 'Meja 99', 'BLA', true, 1, 1), ('T98', 'Meja 98', 'BLB', false, 1, 1)");
    Host host = new Host();
    host.Load();
    Long t99 = ((Number) Lookup.value("SELECT hostid FROM host WHERE hostcode = 'T99'")).longValue();
    Long t98 = ((Number) Lookup.value("SELECT hostid FROM host WHERE hostcode = 'T98'")).longValue();
    assertEquals("Meja 99", host.getHostName(t99));
    assertEquals("BLA", host.getItemID(t99));
    assertEquals(null, host.getHostName(t98));
  }
}
