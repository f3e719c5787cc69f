package com.galdenix.bee.window.screen;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.ActivePossesMgr;
import com.galdenix.bee.bl.Lookup;
import com.galdenix.bee.bl.Pos;
import com.galdenix.bee.bl.RcvTrans;
import com.galdenix.bee.window.event.AfterSaveRcvEvent;
import com.galdenix.bee.window.uicomp.JCboEDC;
import com.galdenix.hospitality.bl.procedure.fSumDP;
import java.math.BigDecimal;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JTextField;
import org.bushe.swing.event.EventBus;

/**
 * Pays the printed bill: one receipt for its sales, less the down payments, in cash and/or by
 * card (EDC, with its surcharge); the table shows PAID.
 */
public class BillPayScreen extends BillScreen {

  private final JTextField txtCash = new JTextField(10);
  private final JTextField txtCard = new JTextField(10);
  private final JCboEDC cboEDC = new JCboEDC();
  private BigDecimal shownDue;

  public BillPayScreen() {
    super("BAYAR");
    form.add(new JLabel("Tunai:"));
    form.add(txtCash);
    form.add(new JLabel("Kartu:"));
    form.add(txtCard);
    form.add(new JLabel("EDC:"));
    form.add(cboEDC);
    addButton("BAYAR", this::pay);
  }

  @Override
  public String getScreenName() {
    return "BILLPAY_SCREEN";
  }

  private static final String UNPAID = " FROM billsale bs JOIN sale s ON s.saleno=bs.saleno"
      + " WHERE bs.billno=? AND (?::text IS NULL OR s.saleno=?) AND NOT EXISTS (SELECT 1 FROM spaid p"
      + " WHERE p.reftype='SALE' AND p.refno=s.saleno)";

  /**
   * What is due on the bill's unpaid sales (or on one of them): their total, the down payments of
   * the bill and of the bills merged under it not yet taken off (up to that total) and what is left
   * to pay.
   */
  public static BigDecimal[] due(String billno, String saleno) {
    BigDecimal total = decimals("SELECT coalesce(sum(s.total),0)" + UNPAID, billno, saleno, saleno)[0];
    BigDecimal taken = decimals("SELECT coalesce(sum(spaidamt),0) FROM spaid WHERE reftype='DP'"
        + " AND refno IN (SELECT billno FROM bill WHERE billno=? OR upbillno=?) AND spaidamt<0",
        billno, billno)[0];
    BigDecimal dp = fSumDP.getInstance().getDP(billno).setScale(0, java.math.RoundingMode.HALF_UP)
        .add(taken).max(BigDecimal.ZERO).min(total);
    return new BigDecimal[] {total, dp, total.subtract(dp)};
  }

  private BigDecimal[] due() {
    return due(billno(), null);
  }

  @Override
  public void reloadScreen() {
    showLines("SELECT s.saleno AS \"Bill\", s.saledate AS \"Tanggal\", s.total AS \"Total\""
        + " FROM billsale bs JOIN sale s ON s.saleno=bs.saleno WHERE bs.billno=? ORDER BY s.saleno",
        billno());
    BigDecimal[] due = due();
    summary.setText("TOTAL " + due[0].toPlainString() + "   UANG MUKA " + due[1].toPlainString()
        + "   SISA " + due[2].toPlainString());
    // the POS's timed refresh reloads this screen too: amounts being typed stay
    if (!due[2].equals(shownDue)) {
      shownDue = due[2];
      txtCash.setText(due[2].toPlainString());
      txtCard.setText("0");
    }
  }

  @Override
  public void postView() {
    shownDue = null;
    super.postView();
  }

  private static BigDecimal amount(JTextField field) {
    String text = field.getText().trim();
    return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
  }

  private void pay() {
    if (billno() == null) {
      return;
    }
    try {
      BigDecimal[] due = due();
      BigDecimal card = amount(txtCard);
      BigDecimal cash = amount(txtCash);
      if (cash.add(card).compareTo(due[2]) < 0) {
        throw new IllegalArgumentException("Pembayaran kurang dari " + due[2].toPlainString());
      }
      if (card.signum() > 0 && cboEDC.getKeyValue() == null) {
        throw new IllegalArgumentException("Pilih EDC !");
      }
      // the cash part is what the card leaves; the rest of the cash is change
      cash = due[2].subtract(card).max(BigDecimal.ZERO);
      saveReceipt(billno(), null, cash, card, cboEDC.getKeyValue());
    } catch (Exception ex) {
      error(ex);
      return;
    }
    // The table is published as the payment left it, PAID, which the automatic check-out compares
    // with the table's status.
    hostInfo.setHostStatus("PAID");
    EventBus.publish(new AfterSaveRcvEvent(hostInfo));
    back();
  }

  /**
   * The receipt of the bill's unpaid sales (or of one of them), less the down payments left; once
   * every sale is paid and every line sold, the bill is paid (its table shows PAID).
   */
  public static void saveReceipt(String billno, String onlySale, BigDecimal cash, BigDecimal card,
      String edcid) throws Exception {
    BigDecimal[] due = due(billno, onlySale);
    RcvTrans rcv = new RcvTrans();
    rcv.New();
    DataSet m = rcv.getDataSetMaster();
    m.setString("bpid", Lookup.string("SELECT bpid FROM bill WHERE billno=?", billno));
    m.setString("crcid", Lookup.string("SELECT min(s.crcid)" + UNPAID, billno, onlySale, onlySale));
    m.setBigDecimal("excrate", BigDecimal.ONE);
    m.setBigDecimal("fisrate", BigDecimal.ONE);
    m.setString("reftype", "BILL");
    m.setString("refno", billno);
    DataSet spaid = rcv.getDataSetDetail(0);
    short no = 0;
    for (String saleno : Lookup.string("SELECT string_agg(s.saleno, ',' ORDER BY s.saleno)" + UNPAID,
        billno, onlySale, onlySale).split(",")) {
      rcv.getDetail(0).New();
      spaid.setShort("spaidno", ++no);
      spaid.setString("reftype", "SALE");
      spaid.setString("refno", saleno);
      spaid.setBigDecimal("spaidamt", Lookup.decimal("SELECT total FROM sale WHERE saleno=?", saleno));
      spaid.post();
    }
    if (due[1].signum() > 0) {
      rcv.getDetail(0).New();
      spaid.setShort("spaidno", ++no);
      spaid.setString("reftype", "DP");
      spaid.setBigDecimal("spaidamt", due[1].negate());
      spaid.setString("refno", billno);
      spaid.post();
    }
    DataSet rcvd = rcv.getDataSetDetail(1);
    no = 0;
    if (cash.signum() > 0) {
      rcv.getDetail(1).New();
      rcvd.setShort("rcvdno", ++no);
      rcvd.setString("rcvdmtd", "CASH");
      rcvd.setString("cashid", Pos.getInstance().getCashID(Lookup.string(
          "SELECT posid FROM posses WHERE possesno=?", ActivePossesMgr.getInstance().getCurrentActivePosses())));
      rcvd.setBigDecimal("rcvdamt", cash);
      rcvd.post();
    }
    if (card.signum() > 0) {
      rcv.getDetail(1).New();
      rcvd.setShort("rcvdno", ++no);
      rcvd.setString("rcvdmtd", "CRC");
      rcvd.setString("edcid", edcid);
      rcvd.setBigDecimal("rcvdamt", card);
      rcvd.post();
      // the customer pays the EDC's surcharge on the card part too, as a paid line of its own;
      // the card line keeps the card part, as in the receipt form
      rcv.addSurcharges();
    }
    rcv.Save();
    String settled = " AND NOT EXISTS (SELECT 1" + UNPAID + ") AND NOT EXISTS (SELECT 1"
        + BillPrintScreen.UNSOLD + ")";
    inTransaction(List.of(
        new Object[] {"UPDATE bill SET billstatus='PAYBILL', paystatus='PAID' WHERE (billno=? OR upbillno=?)"
            + settled, billno, billno, billno, null, null, billno, billno, billno},
        new Object[] {"UPDATE host SET hoststatuscode='PAID' WHERE hostid IN (SELECT hostid FROM bill"
            + " WHERE billno=? OR upbillno=?)" + settled, billno, billno, billno, null, null, billno,
            billno, billno}));
  }
}
