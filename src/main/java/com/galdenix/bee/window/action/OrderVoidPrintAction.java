/*
 * Supplies the order queries to VoidPrintAction: voiding only flags lines as cancelled, so the
 * order stays listed and its reprint leaves out those lines.
 */
package com.galdenix.bee.window.action;

/**
 * The orders of a bill: a voided order has every line cancelled.
 */
public class OrderVoidPrintAction extends VoidPrintAction {

  @Override
  public String getListSQL() {
    // Batal is true only when every line is cancelled; a null flag counts as not cancelled, and an
    // order with no lines shows false.
    return "SELECT so.sono AS \"No\", so.sodate AS \"Tanggal\", so.subtotal AS \"Total\","
        + " bool_and(coalesce(d.iscancel,false)) AS \"Batal\" FROM billso bs JOIN so ON so.sono=bs.sono"
        + " LEFT JOIN sod d ON d.sono=so.sono WHERE bs.billno=? GROUP BY so.sono ORDER BY so.sono";
  }

  @Override
  protected String[] getVoidSQL() {
    return new String[] {"UPDATE sod SET iscancel=true WHERE sono=?"};
  }

  @Override
  protected String getPrintSQL() {
    return "SELECT itemdesc, qty, sodnote FROM sod WHERE sono=? AND NOT coalesce(iscancel,false)"
        + " ORDER BY sodno";
  }
}
