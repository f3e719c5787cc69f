package com.galdenix.bee.bl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class RcvTransTest {

  @Test
  void downPaymentReceiptIsSavedWithPaidAndPaymentLinesAndReadBack() throws Exception {
    RcvTrans rcv = new RcvTrans();
    rcv.getDataSetMaster().setString("bpid", "UMUM");
    rcv.NewDP("UMUM", "IDR", BigDecimal.ONE, BigDecimal.ONE, "BILL", "BL000042");
    rcv.getDataSetDetail().setBigDecimal("spaidamt", new BigDecimal("500000"));
    DataRow pay = new DataRow(rcv.getDataSetDetail(1));
    pay.setShort("rcvdno", (short) 1);
    pay.setString("rcvdmtd", "CASH");
    pay.setString("cashid", "KAS");
    pay.setString("crcid", "IDR");
    pay.setBigDecimal("rcvdamt", new BigDecimal("500000"));
    rcv.getDataSetDetail(1).addRow(pay);
    rcv.Save();

    RcvTrans again = new RcvTrans();
    again.LoadID(rcv.getDataSetMaster().getString("rcvno"));
    assertEquals("BL000042", again.getDataSetMaster().getString("refno"));
    DataSet paid = again.getDataSetDetail();
    assertEquals("DP", paid.getString("reftype"));
    assertEquals("Uang Muka", paid.getString("reftypedesc"));
    assertEquals(0, new BigDecimal("500000").compareTo(paid.getBigDecimal("netto")));
    DataSet how = again.getDataSetDetail(1);
    assertEquals("Kas", how.getString("cashdesc"));
    assertEquals(0, new BigDecimal("500000").compareTo(how.getBigDecimal("rcvdamt")));
  }

  @Test
  void downPaymentTakenOffCannotExceedTheDownPayment() {
    RcvTrans rcv = new RcvTrans();
    rcv.NewDP("UMUM", "IDR", BigDecimal.ONE, BigDecimal.ONE, "BILL", "BL000043");
    DataSet paid = rcv.getDataSetDetail();
    paid.setString("refno", "RCV000001");
    paid.setBigDecimal("spaidamt", new BigDecimal("500000"));
    paid.setBigDecimal("spaidamt", new BigDecimal("300000"));
    DataSetException ex = assertThrows(DataSetException.class,
        () -> paid.setBigDecimal("spaidamt", new BigDecimal("600000")));
    assertEquals("Uang muka yang dipakai melebihi uang muka", ex.getMessage());
  }
}
