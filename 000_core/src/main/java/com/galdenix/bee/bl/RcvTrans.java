package com.galdenix.bee.bl;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.BTrans;
import com.galdenix.lib.dx.Column;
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
