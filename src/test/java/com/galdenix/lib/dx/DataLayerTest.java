/*
 * Checks the data layer's rules through the business classes built on it: numbering a new bill on
 * save, saving a detail keyed by two columns, showing names for a bill's ids, and the defaults and
 * emptying of a host row. The query helper runs SQL on the default BDM database's JDBC connection
 * and joins the first column of every row with semicolons, so one string assertion covers several
 * rows.
 */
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

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/** The rules of the data layer, through the business classes that rest on them. */
class DataLayerTest {

  /**
   * An empty result gives an empty string; a SQL null appears as the text null.
   */
  static String query(String sql, Object... params) throws Exception {
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection().prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) {
        ps.setObject(i + 1, params[i]);
      }
      try (ResultSet rs = ps.executeQuery()) {
        StringBuilder sb = new StringBuilder();
        while (rs.next()) {
          sb.append(sb.length() > 0 ? ";" : "").append(rs.getString(1));
        }
        return sb.toString();
      }
    }
  }

  @Test
  void billIsNumberedBySpNewAndSavedWithItsOrders() throws Exception {
    BillTrans trans = new BillTrans();
    trans.New();
    // Until Save the number holds AUTO; the save replaces it with one starting BL.
    assertEquals("AUTO", trans.getDataSetMaster().getString("billno"));
    trans.getDataSetMaster().setString("billtype", "DI");
    trans.addOrder("SO-T1");
    trans.addOrder("SO-T2");
    trans.Save();

    String billno = trans.getDataSetMaster().getString("billno");
    assertTrue(billno.startsWith("BL"), billno);
    assertEquals("SO-T1;SO-T2", query("SELECT sono FROM billso WHERE billno=? ORDER BY sono", billno));
    // bpid is never set here, so UMUM comes from the classes during New or Save.
    assertEquals("UMUM", query("SELECT bpid FROM bill WHERE billno=?", billno));

    // A detail keyed by two columns: one line changed, one deleted, found by both key values.
    BillOrderList orders = new BillOrderList();
    orders.LoadID(billno);
    DataSet ds = orders.getDataSet();
    assertEquals(2, ds.getRowCount());
    ds.goToRow(0);
    // The key column itself is changed, so the update has to find the row by the values it was
    // loaded with.
    ds.setString("sono", "SO-T9");
    ds.goToRow(1);
    ds.deleteRow();
    orders.saveChanges();
    assertEquals("SO-T9", query("SELECT sono FROM billso WHERE billno=?", billno));
  }

  @Test
  void billShowsTheNamesOfItsServerAndTable() throws Exception {
    // A fresh table row is inserted and the shared Host instance reloaded so the bill can show
    // this hostid by name.
    long hostid = Long.parseLong(query("INSERT INTO host (hostcode, hostdesc, hoststatuscode, active)"
        + " VALUES ('T2', 'Meja T2', 'KSNG', true) RETURNING hostid"));
    com.galdenix.hospitality.bl.model.Host.getInstance().Load();
    Bill bill = new Bill();
    bill.New();
    bill.getDataSet().setString("srepid", "S01");
    bill.getDataSet().setLong("hostid", hostid);
    bill.getDataSet().post();
    // The names are read after post; S01 is expected to resolve to Pelayan from the fixture.
    assertEquals("Pelayan", bill.getDataSet().getString("srepname"));
    assertEquals("Meja T2", bill.getDataSet().getString("hostdesc"));
  }

  @Test
  void rowAddedGetsDefaultsAndARowWithoutCodeIsEmptiedOnPost() throws Exception {
    Host host = new Host();
    host.Load();
    int before = host.getDataSet().getRowCount();
    host.getDataSet().insertRow(false);
    // A new row starts with hoststatuscode KSNG; posted without a hostcode it is dropped, so the
    // row count stays as before.
    assertEquals("KSNG", host.getDataSet().getString("hoststatuscode"));
    host.getDataSet().post();
    assertEquals(before, host.getDataSet().getRowCount());

    host.getDataSet().insertRow(false);
    host.getDataSet().setString("hostdesc", "Meja T1");
    host.getDataSet().setString("itemid", "SEWA");
    host.getDataSet().setString("hostcode", "T1");
    host.saveChanges();
    assertEquals("Meja T1", query("SELECT hostdesc FROM host WHERE hostcode='T1'"));
    // find reads hostid by hostcode from the loaded rows and gives null for a code not present.
    assertFalse(host.find("hostcode", "T1", "hostid") == null);
    assertNull(host.find("hostcode", "NOPE", "hostid"));
  }
}
