/*
 * A receipt form built on one RcvTrans. Its master row holds customer, currency, rates, date and
 * note; detail 0 holds the lines being paid and detail 1 the payment lines. doNew sets state 1 and
 * doEdit() sets state 2, and in both the grids are editable and lines can be added. Loading a
 * receipt by number returns to state 0, where the grids are read-only. doSave posts all three data
 * sets, checks customer and currency, calls addSurcharges, requires a paid line, saves, and
 * reloads the receipt by its new number. Property listeners on both details keep the total label
 * current.
 */
package com.galdenix.presto.plugin.ui;

import com.borland.dbswing.JdbTextField;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.RcvTrans;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.ui.myswing.BPicker;
import com.galdenix.bee.ui.myswing.InternalFrameTrans;
import com.galdenix.bee.ui.myswing.PikCust;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dbswing.BdbState;
import com.galdenix.lib.dbswing.JBDatePicker;
import com.galdenix.lib.dbswing.JBToolbar;
import com.galdenix.lib.dbswing.JBToolbarEvent;
import com.galdenix.lib.dbswing.JBToolbarListener;
import com.galdenix.lib.dbswing.JBdbTable;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.presto.plugin.bl.BPListPResto;

import java.awt.BorderLayout;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A receipt (RcvTrans): the customer and currency, what is paid (SPaid lines) and how it is paid
 * (RcvD lines). A payment line with an EDC adds that EDC's surcharge as a paid line when the
 * customer bears it. In RCV_VOUCHER mode the receipt and its paid lines are vouchers (VOUC).
 */
public class FrmRcvPResto extends InternalFrameTrans {

  /**
   * RCV_VOUCHER sets reftype VOUC on the receipt and on its paid lines and locks that column in
   * the paid grid. It also uses toolbar object id 301020 instead of 301010.
   */
  public enum RCV_MODE {
    RCV_DEFAULT, RCV_VOUCHER
  }

  private static final Logger logger = LoggerFactory.getLogger(FrmRcvPResto.class);
  private static final String VOUCHER = "VOUC";
  private static final String SALE = "SALE";
  private final RCV_MODE mode;
  private final RcvTrans trans = new RcvTrans();
  /**
   * State 0 shows a receipt (or none) read-only, state 1 is a new receipt and state 2 an opened
   * one being edited; every change is passed to setTransState.
   */
  private final BdbState state = new BdbState();
  private final JBdbTable gridPaid = new JBdbTable();
  private final JBdbTable gridPay = new JBdbTable();
  /**
   * Shows the receipt number: AUTO for a new unsaved receipt and empty when none is open. doCancel
   * and doRefresh read it to decide what to load again.
   */
  private final JLabel lblNo = new JLabel();
  private final JLabel lblTotal = new JLabel();

  public FrmRcvPResto() {
    this(RCV_MODE.RCV_DEFAULT);
  }

  public FrmRcvPResto(RCV_MODE mode) {
    this.mode = mode;
    setTitle(mode == RCV_MODE.RCV_VOUCHER ? "Penerimaan Voucher" : "Penerimaan");
    setClosable(true);
    setResizable(true);
    setMaximizable(true);
    setIconifiable(true);
    DataSet m = trans.getDataSetMaster();
    m.open();
    trans.getDataSetDetail(1).getColumn("edcid").setVisible(1);
    if (mode == RCV_MODE.RCV_VOUCHER) {
      // Paid lines keep the VOUC type that addPaid gives them.
      trans.getDataSetDetail(0).getColumn("reftype").setEditable(false);
    }
    gridPaid.setDataSet(trans.getDataSetDetail(0));
    gridPay.setDataSet(trans.getDataSetDetail(1));
    // invokeLater defers the total until the change that fired the event has finished, instead of
    // reading the rows during it.
    trans.getDetail(0).addPropertyChangeListener("netto", e -> SwingUtilities.invokeLater(this::showTotal));
    trans.getDetail(1).addPropertyChangeListener("rcvdamt", e -> SwingUtilities.invokeLater(this::showTotal));

    PikCust pikCust = new PikCust();
    pikCust.setDataSet(m);
    pikCust.setColumnName("bpid");
    // Picking a customer may also replace the currency; see customerChanged.
    pikCust.addActionListener(e -> customerChanged((String) pikCust.getKey()));
    BPicker pikCrc = new BPicker("SELECT crcid, crcname FROM crc ORDER BY crcid") {
    };
    pikCrc.setDataSet(m);
    pikCrc.setColumnName("crcid");
    JBDatePicker date = new JBDatePicker();
    date.setDataSet(m);
    date.setColumnName("rcvdate");
    JdbTextField note = new JdbTextField();
    note.setDataSet(m);
    note.setColumnName("rcvnote");
    JButton btnPaid = new JButton("Tambah Dibayar");
    btnPaid.addActionListener(e -> addPaid());
    JButton btnPay = new JButton("Tambah Pembayaran");
    btnPay.addActionListener(e -> addPayment());

    JPanel panel = new JPanel(new MigLayout("", "[][grow,fill][][grow,fill]", "[][][][grow,fill][][grow,fill][]"));
    panel.add(new JLabel("No"));
    panel.add(lblNo);
    panel.add(new JLabel("Tanggal"));
    panel.add(date, "wrap");
    panel.add(new JLabel("Pelanggan"));
    panel.add(pikCust);
    panel.add(new JLabel("Mata Uang"));
    panel.add(pikCrc, "wrap");
    panel.add(new JLabel("Catatan"));
    panel.add(note, "span 3, wrap");
    panel.add(new JScrollPane(gridPaid), "span 4, grow, wrap");
    panel.add(btnPaid, "span 4, wrap");
    panel.add(new JScrollPane(gridPay), "span 4, grow, wrap");
    panel.add(btnPay, "span 2");
    panel.add(lblTotal, "span 2, right");

    JBToolbar toolbar = new JBToolbar();
    toolbar.setObjid(mode == RCV_MODE.RCV_VOUCHER ? "301020" : "301010");
    toolbar.setAuthMgr(BAuthMgr.getDefault());
    toolbar.setState(state);
    toolbar.setEnableDelete(false);
    toolbar.setEnableVoid(false);
    toolbar.setEnablePrint(false);
    toolbar.addJBToolbarListener(new JBToolbarListener() {
      public void toolbarNewPerformed(JBToolbarEvent evt) {
        doNew();
      }

      public void toolbarOpenPerformed(JBToolbarEvent evt) {
        doOpen();
      }

      public void toolbarEditPerformed(JBToolbarEvent evt) {
        doEdit();
      }

      public void toolbarSavePerformed(JBToolbarEvent evt) {
        doSave();
      }

      public void toolbarCancelPerformed(JBToolbarEvent evt) {
        doCancel();
      }

      public void toolbarDeletePerformed(JBToolbarEvent evt) {
        doDelete();
      }

      public void toolbarVoidPerformed(JBToolbarEvent evt) {
        doVoid();
      }

      public void toolbarPrintPerformed(JBToolbarEvent evt) {
        doPrint();
      }

      public void toolbarRefreshPerformed(JBToolbarEvent evt) {
        doRefresh();
      }
    });
    state.addPropertyChangeListener("state", e -> setTransState(state.getState()));
    getContentPane().add(toolbar, BorderLayout.NORTH);
    getContentPane().add(panel, BorderLayout.CENTER);
    // The grids start read-only before any receipt is opened.
    setTransState(0);
    setSize(760, 560);
  }

  public void doNew() {
    trans.New();
    DataSet m = trans.getDataSetMaster();
    // Rates start at 1; addPaid and addPayment copy the master's currency and both rates onto each
    // line they add.
    m.setBigDecimal("excrate", BigDecimal.ONE);
    m.setBigDecimal("fisrate", BigDecimal.ONE);
    if (mode == RCV_MODE.RCV_VOUCHER) {
      m.setString("reftype", VOUCHER);
    }
    lblNo.setText("AUTO");
    // State 1 makes both grids editable through the state listener.
    state.setState(1);
    showTotal();
  }

  /** The customer's currency comes with the customer. */
  private void customerChanged(String bpid) {
    String crcid = bpid == null ? null : BPListPResto.getInstance().getCrcID(bpid);
    // Applied only in states 1 and 2, and only when the customer has a non-empty currency;
    // otherwise the chosen currency stays.
    if (state.getState() != 0 && crcid != null && crcid.length() > 0) {
      trans.getDataSetMaster().setString("crcid", crcid);
    }
  }

  /**
   * A new paid line in the receipt's currency and rates, paying a sale (a voucher in RCV_VOUCHER
   * mode): a line without a type is dropped when posted.
   */
  public void addPaid() {
    if (state.getState() == 0) {
      return;
    }
    DataSet m = trans.getDataSetMaster();
    DataSet d = trans.getDataSetDetail(0);
    // The line number is taken from the transaction before New adds the row.
    short no = trans.newSPaidNo();
    trans.getDetail(0).New();
    d.setShort("spaidno", no);
    d.setString("crcid", m.getString("crcid"));
    d.setBigDecimal("excrate", m.getBigDecimal("excrate"));
    d.setBigDecimal("fisrate", m.getBigDecimal("fisrate"));
    d.setBigDecimal("spaidamt", BigDecimal.ZERO);
    d.setBigDecimal("spaiddiscamt", BigDecimal.ZERO);
    // A line added by hand is never a surcharge line.
    d.setBoolean("issurcharge", false);
    d.setString("reftype", mode == RCV_MODE.RCV_VOUCHER ? VOUCHER : SALE);
  }

  /** A new payment line in cash, in the receipt's currency and rates. */
  public void addPayment() {
    if (state.getState() == 0) {
      return;
    }
    DataSet m = trans.getDataSetMaster();
    DataSet d = trans.getDataSetDetail(1);
    trans.getDetail(1).New();
    d.setShort("rcvdno", (short) d.getRowCount());
    d.setString("rcvdmtd", "CASH");
    d.setString("crcid", m.getString("crcid"));
    d.setBigDecimal("excrate", m.getBigDecimal("excrate"));
    d.setBigDecimal("fisrate", m.getBigDecimal("fisrate"));
    d.setBigDecimal("rcvdamt", BigDecimal.ZERO);
  }

  private void showTotal() {
    lblTotal.setText("Dibayar " + sum(trans.getDataSetDetail(0), "netto").toPlainString()
        + "   Pembayaran " + sum(trans.getDataSetDetail(1), "rcvdamt").toPlainString());
  }

  /** The column's total over the rows, read without moving the cursor. */
  private static BigDecimal sum(DataSet d, String column) {
    int ordinal = 0;
    // Finds the column's index by name, since getVariant reads a value by column index and row
    // number.
    while (!d.getColumns()[ordinal].getColumnName().equals(column)) {
      ordinal++;
    }
    BigDecimal total = BigDecimal.ZERO;
    Variant v = new Variant();
    for (int i = 0; i < d.getRowCount(); i++) {
      d.getVariant(ordinal, i, v);
      // Example: netto values 10000 and 2500 give a total of 12500.
      total = total.add(v.getBigDecimal());
    }
    return total;
  }

  public void doOpen() {
    String no = JOptionPane.showInputDialog(this, "No. Penerimaan");
    if (no != null && no.trim().length() > 0) {
      doEdit(no.trim());
    }
  }

  public void doEdit() {
    state.setState(2);
  }

  public void doEdit(String transNo) {
    try {
      trans.LoadID(transNo);
      lblNo.setText(trans.getDataSetMaster().getString("rcvno"));
      // A loaded receipt is shown read-only until Edit switches it to state 2.
      state.setState(0);
      showTotal();
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal Buka Data !", ex, this, logger);
    }
  }

  public void doSave() {
    try {
      // A cell still being edited is committed to its row first; otherwise the posts below would
      // miss the typed value.
      if (gridPaid.isEditing()) {
        gridPaid.getCellEditor().stopCellEditing();
      }
      if (gridPay.isEditing()) {
        gridPay.getCellEditor().stopCellEditing();
      }
      DataSet m = trans.getDataSetMaster();
      m.post();
      trans.getDataSetDetail(0).post();
      trans.getDataSetDetail(1).post();
      // These checks run after posting, so they see the values just entered.
      if (m.getString("bpid") == null || m.getString("bpid").length() == 0) {
        throw new Exception("Masukkan Pelanggan !");
      }
      if (m.getString("crcid") == null || m.getString("crcid").length() == 0) {
        throw new Exception("Masukkan Mata Uang !");
      }
      // addSurcharges runs before the paid lines are counted, so any line it adds counts toward
      // that check.
      trans.addSurcharges();
      if (trans.getDataSetDetail(0).getRowCount() == 0) {
        throw new Exception("Masukkan yang dibayar !");
      }
      trans.Save();
      String no = m.getString("rcvno");
      // Reloads by the number the master holds after Save, which shows that number and returns to
      // state 0.
      doEdit(no);
      UIMgr.showMessageDialog("Data berhasil disimpan, No. " + no, this);
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal Simpan Data !", ex, this, logger);
    }
  }

  public void doCancel() {
    // The number is read before Cancel because the label decides what is shown afterwards.
    String no = lblNo.getText();
    try {
      trans.Cancel();
    } catch (Exception ex) {
      // A failing Cancel is only logged; the form still goes on to show the receipt or clear
      // itself.
      logger.error("", ex);
    }
    // An opened receipt is reloaded as it was saved. A new one (AUTO), or no receipt, leaves the
    // form empty in state 0.
    if (no.length() > 0 && !"AUTO".equals(no)) {
      doEdit(no);
    } else {
      lblNo.setText("");
      state.setState(0);
    }
  }

  /**
   * Delete, void and print are switched off on the toolbar in the constructor, and these handlers
   * do nothing.
   */
  public void doDelete() {
  }

  public void doVoid() {
  }

  public void doPrint() {
  }

  public void doRefresh() {
    if (lblNo.getText().length() > 0) {
      doEdit(lblNo.getText());
    }
  }

  public void setTransState(int state) {
    // Any state other than 0 (new or editing) makes both grids editable.
    boolean edit = state != 0;
    gridPaid.setEditable(edit);
    gridPay.setEditable(edit);
  }
}
