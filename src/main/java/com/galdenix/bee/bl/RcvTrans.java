package com.galdenix.bee.bl;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.BTrans;
import com.galdenix.lib.dx.Column;
import com.galdenix.presto.plugin.bl.Edc;
import com.galdenix.presto.plugin.bl.RcvD;
import com.galdenix.presto.plugin.bl.SPaid;

import java.math.BigDecimal;

/**
 * A receipt: the header (table rcv: customer, currency and rates, the document it refers to) with
 * what is paid (detail 0, SPaid) and how it is paid (detail 1, RcvD), numbered by the counter
 * "RCV".
 */
public class RcvTrans extends BTrans {

  public RcvTrans() {
    super(BDM.getDefault(), "RCV", "rcvno", "Penerimaan");
    BTable rcv = new BTable(BDM.getDefault(), "rcv", "rcvno");
    rcv.createDataSet(new Column[]{
      new Column("rcvno", "No", Variant.STRING),
      new Column("rcvdate", "Tanggal", Variant.DATE),
      new Column("bpid", "Pelanggan", Variant.STRING),
      new Column("crcid", "Mata Uang", Variant.STRING),
      new Column("excrate", "Kurs", Variant.BIGDECIMAL),
      new Column("fisrate", "Kurs Pajak", Variant.BIGDECIMAL),
      new Column("reftype", "Jenis Dokumen", Variant.STRING),
      new Column("refno", "No. Dokumen", Variant.STRING),
      new Column("rcvnote", "Catatan", Variant.STRING)
    });
    setMaster(rcv);
    addDetail(new SPaid());
    addDetail(new RcvD());
  }

  /**
   * Saves the receipt; the sales it pays, and those it paid before the save, then get their paid
   * amount and payment type (spRcv_Sale).
   */
  @Override
  public void Save() throws Exception {
    String before = Lookup.string("SELECT string_agg(refno, ',') FROM spaid WHERE rcvno=? AND reftype='SALE'",
        getDataSetMaster().getString("rcvno"));
    super.Save();
    BProcSimple sale = new BProcSimple(BDM.getDefault(), "spRcv_Sale", "rcvno");
    sale.paramAdd("before", Variant.STRING, BProcSimple.PARAM_IN);
    sale.setID(getDataSetMaster().getString("rcvno"));
    sale.paramSetString("before", before);
    sale.execute();
  }

  /** The number of a new paid line: one past the highest number of the receipt's paid lines. */
  public short newSPaidNo() {
    DataSet paid = getDataSetDetail(0);
    short no = 0;
    for (int i = 0; i < paid.getRowCount(); i++) {
      paid.goToRow(i);
      no = (short) Math.max(no, paid.getShort("spaidno"));
    }
    return (short) (no + 1);
  }

  /**
   * Each payment by EDC takes its cash account from the EDC and, when the customer bears the
   * surcharge (surcpayto CUST), adds the surcharge on its amount as a paid line (type SURC);
   * surcharge lines added before are dropped first.
   */
  public void addSurcharges() {
    DataSet paid = getDataSetDetail(0);
    for (int i = paid.getRowCount() - 1; i >= 0; i--) {
      paid.goToRow(i);
      if (paid.getBoolean("issurcharge")) {
        paid.deleteRow();
      }
    }
    DataSet pay = getDataSetDetail(1);
    Edc edc = Edc.getInstance();
    for (int i = 0; i < pay.getRowCount(); i++) {
      pay.goToRow(i);
      String edcid = pay.getString("edcid");
      if (edcid == null || edcid.length() == 0) {
        continue;
      }
      if (!edc.isEDCValid(edcid)) {
        throw new IllegalArgumentException("EDC " + edcid + " tidak ada !");
      }
      if (pay.getString("cashid") == null || pay.getString("cashid").length() == 0) {
        pay.setString("cashid", edc.getCashID(edcid));
      }
      String payTo = edc.find("edcid", edcid, "surcpayto");
      BigDecimal surcharge = BHelp.EvalDiscExp(pay.getBigDecimal("rcvdamt"), edc.find("edcid", edcid, "surcexp"));
      if ((payTo == null || "CUST".equals(payTo)) && surcharge.signum() != 0) {
        DataSet m = getDataSetMaster();
        short no = newSPaidNo();
        getDetail(0).New();
        paid.setShort("spaidno", no);
        paid.setString("crcid", m.getString("crcid"));
        paid.setBigDecimal("excrate", m.getBigDecimal("excrate"));
        paid.setBigDecimal("fisrate", m.getBigDecimal("fisrate"));
        paid.setBigDecimal("spaiddiscamt", BigDecimal.ZERO);
        paid.setString("reftype", "SURC");
        paid.setString("refno", edcid);
        paid.setBigDecimal("spaidamt", surcharge);
        paid.setBoolean("issurcharge", true);
        paid.post();
      }
    }
  }

  /** A new receipt dated today. */
  @Override
  public void New() {
    super.New();
    getDataSetMaster().setString("rcvno", "AUTO");
    getDataSetMaster().setDate("rcvdate", BHelp.getCurrentDate_SQL());
  }

  /**
   * A new down-payment receipt of the customer for a document (reftype and refno, e.g. "BILL" and
   * the bill number): one paid line of type "DP", amount 0 until the caller sets it.
   */
  public void NewDP(String bpid, String crcid, BigDecimal excrate, BigDecimal fisrate,
      String reftype, String refno) {
    New();
    DataSet m = getDataSetMaster();
    m.setString("bpid", bpid);
    m.setString("crcid", crcid);
    m.setBigDecimal("excrate", excrate);
    m.setBigDecimal("fisrate", fisrate);
    m.setString("reftype", reftype);
    m.setString("refno", refno);
    DataSet spaid = getDataSetDetail(0);
    getDetail(0).New();
    spaid.setShort("spaidno", (short) 1);
    spaid.setString("reftype", "DP");
    spaid.setString("crcid", crcid);
    spaid.setBigDecimal("spaidamt", BigDecimal.ZERO);
    spaid.setBigDecimal("spaiddiscamt", BigDecimal.ZERO);
    spaid.setBigDecimal("excrate", excrate);
    spaid.setBigDecimal("fisrate", fisrate);
  }
}
