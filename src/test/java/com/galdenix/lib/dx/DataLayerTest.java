package com.galdenix.lib.dx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dx.dataset.DataSet;
import com.galdenix.hospitality.bl.model.Bill;
import com.galdenix.hospitality.bl.model.BillOrderList;
import com.galdenix.hospitality.bl.services.BillTrans;
import com.galdenix.presto.plugin.bl.Host;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules of the data layer, through the business classes that rest on them. */
class DataLayerTest {

  static String query(String sql) throws Exception {
    Connection con = BDM.getDefault().getDatabase().getJdbcConnection();
    try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
      StringBuilder sb = new StringBuilder();
      while (rs.next()) {
        sb.append(sb.length() > 0 ? ";" : "").append(rs.getString(1));
      }
      return sb.toString();
    }
  }

  static void update(String sql) throws Exception {
    try (Statement st = BDM.getDefault().getDatabase().getJdbcConnection().createStatement()) {
      st.executeUpdate(sql);
    }
  }

  @Test
  void billIsNumberedBySpNewAndSavedWithItsOrders() throws Exception {
    BillTrans trans = new BillTrans();
    trans.New();
    assertEquals("AUTO", trans.getDataSetMaster().getString("billno"));
    trans.getDataSetMaster().setString("billtype", "DI");
    trans.addOrder("SO-T1");
    trans.addOrder("SO-T2");
    trans.Save();

    String billno = trans.getDataSetMaster().getString("billno");
    assertTrue(billno.startsWith("BL"), billno);
    assertEquals("SO-T1;SO-T2", query("SELECT sono FROM billso WHERE billno='" + billno + "' ORDER BY sono"));
    assertEquals("UMUM", query("SELECT bpid FROM bill WHERE billno='" + billno + "'"));

    // A detail keyed by two columns: one line changed, one deleted, found by both key values.
    BillOrderList orders = new BillOrderList();
    orders.LoadID(billno);
    DataSet ds = orders.getDataSet();
    assertEquals(2, ds.getRowCount());
    ds.goToRow(0);
    ds.setString("sono", "SO-T9");
    ds.goToRow(1);
    ds.deleteRow();
    orders.saveChanges();
    assertEquals("SO-T9", query("SELECT sono FROM billso WHERE billno='" + billno + "'"));
  }

  @Test
  void calculatedColumnAndColumnChangeListener() throws Exception {
    Bill bill = new Bill();
    List<Object[]> changes = new ArrayList<>();
    bill.addPropertyChangeListener("srepid", e -> changes.add(new Object[]{e.getOldValue(), e.getNewValue()}));
    bill.New();
    bill.getDataSet().setString("srepid", "SR-X");
    bill.getDataSet().setString("srepid", "S01");
    bill.getDataSet().post();
    assertEquals("Pelayan", bill.getDataSet().getString("srepname"));
    assertEquals(2, changes.size());
    assertEquals("SR-X", changes.get(1)[0]);
    assertEquals("S01", changes.get(1)[1]);
  }

  @Test
  void rowAddedGetsDefaultsAndARowWithoutCodeIsEmptiedOnPost() throws Exception {
    Host host = new Host();
    host.Load();
    int before = host.getDataSet().getRowCount();
    host.getDataSet().insertRow(false);
    assertEquals("KSNG", host.getDataSet().getString("hoststatuscode"));
    host.getDataSet().post();
    assertEquals(before, host.getDataSet().getRowCount());

    host.getDataSet().insertRow(false);
    host.getDataSet().setString("hostdesc", "Meja T1");
    host.getDataSet().setString("itemid", "SEWA");
    host.getDataSet().setString("hostcode", "T1");
    host.saveChanges();
    assertEquals("Meja T1", query("SELECT hostdesc FROM host WHERE hostcode='T1'"));
    assertFalse(host.find("hostcode", "T1", "hostid") == null);
    assertNull(host.find("hostcode", "NOPE", "hostid"));
  }
}
