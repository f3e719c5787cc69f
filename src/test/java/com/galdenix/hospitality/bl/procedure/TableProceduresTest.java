/*
 * Exercises the table procedures against the database: moving, merging, closing and cancelling
 * bills, and opening or cancelling reservations. Each test then checks the hoststatuscode of the
 * tables and the bill rows left behind. The table helper inserts a host row and, when given a bill
 * number, a checked-in dine-in bill with an order made by SPSO_New; status and q read the results
 * back. Codes carry a suffix taken from System.nanoTime so a rerun meets fresh rows.
 */
package com.galdenix.hospitality.bl.procedure;

import static com.galdenix.bee.bl.BlFixture.q;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.bee.window.validator.ActionPanelValidator;
import com.galdenix.hospitality.bl.model.OpenBillList;
import org.junit.jupiter.api.Test;

/** The rules of the table procedures ActionPanel runs: where bills and tables are left. */
class TableProceduresTest {

  /**
   * Runs a statement through q and drops its result; used for inserts and updates whose text is
   * not needed.
   */
  static void u(String sql, Object... params) throws Exception {
    q(sql, params);
  }

  /** A table with a checked-in bill that has its order; returns the host id. */
  static long table(String code, String billno) throws Exception {
    // RETURNING hostid makes the insert yield the generated key as text, parsed here into the long
    // id the procedures take.
    long id = Long.parseLong(q("INSERT INTO host (hostcode, hostdesc, hoststatuscode, active)"
        + " VALUES (?, ?, 'KSNG', false) RETURNING hostid", code, "Meja " + code));
    if (billno != null) {
      u("INSERT INTO bill (billno, billtype, hostid, billstatus) VALUES (?, 'DI', ?, 'CHECKIN')", billno, id);
      SPSO_New so = new SPSO_New();
      so.setBillNo(billno);
      so.setGenWO(false);
      // After this the test expects the table at ORDER and one billso row for the bill.
      so.execute();
    }
    return id;
  }

  static String status(long hostid) throws Exception {
    return q("SELECT hoststatuscode FROM host WHERE hostid=?", hostid);
  }

  @Test
  void orderMovesAndClosesFreeTheirTables() throws Exception {
    // The remainder keeps at most six digits, e.g. 123456, so codes such as A123456 stay short.
    String t = Long.toString(System.nanoTime() % 1000000);
    long a = table("A" + t, "TA" + t);
    long b = table("B" + t, null);
    assertEquals("ORDER", status(a));
    assertEquals("1", q("SELECT count(*) FROM billso WHERE billno=?", "TA" + t));
    assertTrue(ActionPanelValidator.checkCurrentBillStatus(a, "ORDER"));
    assertFalse(ActionPanelValidator.checkCurrentBillStatus(a, "KSNG"));

    // After the move the bill belongs to b: a is expected back at KSNG and b at ORDER, and
    // OpenBillList finds the bill under b and nothing under a.
    new SPBill_Move().execute("TA" + t, a, b);
    assertEquals("KSNG", status(a));
    assertEquals("ORDER", status(b));
    assertEquals("TA" + t, OpenBillList.getInstance().getBillNumber(b));
    assertNull(OpenBillList.getInstance().getBillNumber(a));

    long c = table("C" + t, "TC" + t);
    // A table that is taken cannot receive a moved bill.
    assertThrows(Exception.class, () -> new SPBill_Move().execute("TA" + t, b, c));

    // Closing is expected to free the table the bill now sits on and to set the bill's leavetime.
    new SPBill_Close().execute("TA" + t);
    assertEquals("KSNG", status(b));
    assertTrue(q("SELECT leavetime FROM bill WHERE billno=?", "TA" + t) != null);

    // Cancelling frees its table and leaves the bill row with status CANCEL rather than removing
    // it.
    new SPBill_Cancel().execute("TC" + t);
    assertEquals("KSNG", status(c));
    assertEquals("CANCEL", q("SELECT billstatus FROM bill WHERE billno=?", "TC" + t));
  }

  @Test
  void mergedBillPointsAtTheOpenBillOfItsNewTableUntilUndone() throws Exception {
    String t = Long.toString(System.nanoTime() % 1000000);
    long a = table("D" + t, "MD" + t);
    long b = table("E" + t, "ME" + t);
    long free = table("F" + t, null);
    // Merging onto a table that has no open bill is expected to fail.
    assertThrows(Exception.class, () -> new SPBill_Merge().execute("MD" + t, a, free));

    // The merged bill now points at ME through upbillno, and the open bill of table b stays ME.
    new SPBill_Merge().execute("MD" + t, a, b);
    assertEquals("ME" + t, q("SELECT upbillno FROM bill WHERE billno=?", "MD" + t));
    assertEquals("ME" + t, OpenBillList.getInstance().getBillNumber(b));

    // Voiding the merge clears upbillno, so the bill can be merged again below.
    new SPBill_Merge_Void().execute("MD" + t);
    assertNull(q("SELECT upbillno FROM bill WHERE billno=?", "MD" + t));

    // Closing the bill a merged bill sits under closes both and frees both tables.
    new SPBill_Merge().execute("MD" + t, a, b);
    new SPBill_Close().execute("ME" + t);
    assertEquals("KSNG", status(a));
    assertEquals("KSNG", status(b));
  }

  @Test
  void reservedTableOpensAsDineInOrIsFreedOnCancel() throws Exception {
    String t = Long.toString(System.nanoTime() % 1000000);
    long a = table("R" + t, null);
    long b = table("S" + t, null);
    // Both tables are set RESERVED and each gets a bill of type RS with status N, the state the
    // reservation procedures start from.
    u("UPDATE host SET hoststatuscode='RESERVED' WHERE hostid IN (?, ?)", a, b);
    u("INSERT INTO bill (billno, billtype, hostid, billstatus) VALUES (?, 'RS', ?, 'N'), (?, 'RS', ?, 'N')",
        "RA" + t, a, "RB" + t, b);

    // Opening turns the reservation into a dine-in bill: billtype becomes DI and the table DINE.
    new SPReservation_Open().execute("RA" + t);
    assertEquals("DINE", status(a));
    assertEquals("DI", q("SELECT billtype FROM bill WHERE billno=?", "RA" + t));

    new SPReservation_Cancel().execute("RB" + t);
    assertEquals("KSNG", status(b));
    // Only checked to finish without an exception.
    new spHostLock().execute("test");
  }
}
