package com.galdenix.presto.plugin.bl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.BPAcc;
import com.galdenix.bee.bl.BlFixture;

import org.junit.jupiter.api.Test;

class PartnerAndUserTest {

  @Test
  void partnerIsSavedRenamedAndRemovedWithTheSalesListInStep() throws Exception {
    BlFixture.exec("DELETE FROM bp WHERE bpid IN ('BPT1', 'BPT2')");
    BPListPResto list = BPListPResto.getInstance();
    BP bp = new BP();
    bp.Load();
    bp.New();
    DataSet ds = bp.getDataSet();
    ds.setString("bpid", "BPT1");
    ds.setString("bpname", "Hotel Mawar");
    ds.setBoolean("saletaxinc", true);
    ds.setBoolean("issc", true);
    assertTrue(ds.getBoolean("saleistaxed"));
    bp.saveChanges();
    list.addOrUpdateRow(bp, new BPAcc());
    assertTrue(list.getIsSC("BPT1"));
    assertTrue(list.getSaleTaxInc("BPT1"));

    bp.Load();
    assertEquals("Hotel Mawar", bp.find("bpid", "BPT1", "bpname"));
    ds.goToRow(0);
    while (!"BPT1".equals(ds.getString("bpid"))) {
      ds.next();
    }
    bp.BPID_Update("BPT2");
    bp.Load();
    assertNull(bp.find("bpid", "BPT1", "bpname"));
    assertEquals("Hotel Mawar", bp.find("bpid", "BPT2", "bpname"));

    BP.delete("BPT2");
    list.deleteRow("BPT2");
    bp.Load();
    assertNull(bp.find("bpid", "BPT2", "bpname"));
    assertFalse(list.isBPValid("BPT2"));
  }

  @Test
  void posUserIsCheckedSavedAndDeleted() throws Exception {
    BlFixture.exec("DELETE FROM usr WHERE usrid = 'KASIR9'");
    UsrPresto usr = new UsrPresto();
    usr.Load();
    usr.New();
    usr.getDataSet().setString("usrid", "KASIR9");
    Exception noName = assertThrows(Exception.class, usr::validate_data);
    assertEquals("Nama tidak boleh kosong", noName.getMessage());
    usr.getDataSet().setString("usrname", "Kasir Sembilan");
    usr.getDataSet().setBoolean("ispos", true);
    usr.validate_data();
    usr.saveChanges();

    UsrPresto again = new UsrPresto();
    again.Load();
    assertEquals("Kasir Sembilan", again.getUserName("KASIR9"));
    again.delete("KASIR9");
    again.Load();
    assertNull(again.getUserName("KASIR9"));
  }
}
