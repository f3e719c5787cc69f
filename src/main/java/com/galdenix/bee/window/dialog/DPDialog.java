/*
 * Collects an amount and a payment method for a bill, then saves the bill, records a receipt for
 * that amount through RcvTrans, and creates a one-line sales order through SOTrans tied to the
 * bill number. The amount lives in the bill master's dpamt column, which both the text field and
 * the PaxDialog opened by the C button edit. The payment-method combo decides which secondary
 * combo (bank or EDC machine) is shown and which cash id the receipt line carries. setBillTrans,
 * then optionally setTambahDP, must run before showing, because both act on whichever BillTrans is
 * held at that moment. The dpSaved flag, shared by setBillTrans and doOK, keeps one opening from
 * saving more than one receipt.
 */
package com.galdenix.bee.window.dialog;

import com.galdenix.bee.bl.ActivePossesMgr;
import com.galdenix.bee.bl.CashList;
import com.galdenix.bee.bl.Cmp;
import com.galdenix.bee.bl.Crc;
import com.galdenix.bee.bl.ItemList;
import com.galdenix.bee.bl.Pos;
import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.bl.RcvTrans;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.ui.myswing.JCboCash;
import com.galdenix.bee.window.message.MessageManager;
import com.galdenix.bee.window.myswing.JCboCrByr;
import com.galdenix.bee.window.uicomp.JCboEDC;
import com.galdenix.core.ui.panel.RoundedPanel;
import com.galdenix.core.ui.panel.TitlePanel;
import com.galdenix.core.ui.touch.TouchButton;
import com.galdenix.core.ui.touch.TouchLittleButton;
import com.galdenix.core.windows.dialog.TouchDialog;
import com.galdenix.hospitality.bl.model.Edc;
import com.galdenix.hospitality.bl.model.Host;
import com.galdenix.hospitality.bl.procedure.SPSO_New;
import com.galdenix.hospitality.bl.services.BillTrans;
import com.galdenix.hospitality.bl.services.SOTrans;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dbswing.JBdbTextField;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The dialog's return value is the held BillTrans, whichever button closed it.
 */
public class DPDialog extends TouchDialog<Object> {
  private static Logger logger = LoggerFactory.getLogger(
      DPDialog.class);
  /**
   * Starts as an empty BillTrans only so initComponents and initDialog have a master data set to
   * bind to. setBillTrans replaces it.
   */
  private BillTrans billTrans = new BillTrans();
  /**
   * Opened by the C button. It writes into the dpamt column of the same master data set the amount
   * field shows.
   */
  private PaxDialog dpDialog;
  /**
   * The RcvTrans and SOTrans objects live as long as the dialog and are reused on each save.
   * createDP and createSO call NewDP or New on them before filling rows.
   */
  private RcvTrans rcvTrans = new RcvTrans();
  private SOTrans soTrans = new SOTrans();
  /**
   * In add-only mode doOK saves just a receipt, SKIP is hidden, and the amount starts at zero.
   */
  private boolean tambahDP = false;
  /**
   * Set only after createDP succeeds and cleared only by setBillTrans. If the sales order then
   * fails, pressing SAVE again saves the bill and the order but no second receipt.
   */
  private boolean dpSaved = false;
  private TouchButton buttonCancel;
  private TouchButton buttonOK;
  private TouchLittleButton buttonPax2;
  private TouchButton buttonSkip;
  private JBdbTextField jBdbTextField6;
  private JCboCash jCboCash1;
  private JCboCrByr jCboCrByr1;
  private JCboEDC jCboEDC1;
  private JLabel jLabel14;
  private JLabel jLabel17;
  private JLabel jLabel18;
  private JLabel jLabel19;
  private JPanel jPanel1;
  private JSeparator jSeparator1;
  private RoundedPanel roundedPanel1;
  private TitlePanel titlePanel2;

  /**
   * The widgets must exist before initDialog binds the PaxDialog. In Swing a null background makes
   * the two combos take their parent's background.
   */
  public DPDialog(Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    jCboCash1.setBackground(null);
    jCboCrByr1.setBackground(null);
    initDialog();
  }

  /**
   * Rebinds every widget that edits the bill master to the new BillTrans. Call this before showing
   * the dialog, or the fields stay bound to the empty BillTrans created at construction. No
   * receipt of this opening is saved yet.
   */
  public void setBillTrans(BillTrans billTrans) {
    this.billTrans = billTrans;
    dpSaved = false;
    jCboCrByr1.setDataSet(this.billTrans.getDataSetMaster());
    jBdbTextField6.setDataSet(this.billTrans.getDataSetMaster());
    dpDialog.setDataSet(this.billTrans.getDataSetMaster());
    // The method kept from the last opening shows its fields, with the cash list of whoever is
    // logged in now.
    jCboCrByr1ActionPerformed(null);
  }

  /**
   * Binds the PaxDialog to the placeholder BillTrans. setBillTrans later rebinds it to the real
   * bill.
   */
  private void initDialog() {
    dpDialog = new PaxDialog(this, true);
    dpDialog.setDataSet(billTrans.getDataSetMaster());
    dpDialog.setColumnName("dpamt");
  }

  /**
   * Builds and saves one receipt for the full dpamt. The currency is the company's, and its
   * exchange and fiscal rates are stamped on the header and the detail row alike. The bill's bpid
   * and billno go to NewDP with the source tag "BILL".
   */
  private void createDP() throws Exception {
    String crcid = Cmp.getInstance().getCrcID();
    BigDecimal excrate = Crc.getInstance().getExcRate(crcid);
    BigDecimal fisrate = Crc.getInstance().getFisRate(crcid);

    rcvTrans.getDataSetMaster().setString(
        "bpid", billTrans.getDataSetMaster().getString("bpid"));
    rcvTrans.getDataSetMaster().setBigDecimal("excrate", excrate);
    rcvTrans.getDataSetMaster().setBigDecimal("fisrate", fisrate);

    rcvTrans.NewDP(
        billTrans.getDataSetMaster().getString("bpid"), crcid,
        excrate, fisrate, "BILL", billTrans.getDataSetMaster().getString("billno"));

    rcvTrans.getDataSetDetail().setBigDecimal("spaidamt", billTrans.getDataSetMaster().getBigDecimal("dpamt"));
    // By default the cash id is that of the POS belonging to the currently active session, loaded
    // by its number.
    String possesno = ActivePossesMgr.getInstance().getCurrentActivePosses();
    Posses posses = new Posses();
    posses.LoadID(possesno);
    String posid = posses.getDataSet().getString("posid");
    // The new row takes its columns from the second detail set and holds one line, number 1, for
    // the whole amount.
    DataRow dataRow = new DataRow(rcvTrans.getDataSetDetail(1));
    dataRow.setShort("rcvdno", (short) 1);
    dataRow.setString("rcvdmtd", jCboCrByr1.getKeyValue());
    String cashid=Pos.getInstance().getCashID(posid);
    // BTRF takes the cash id of the chosen bank, and DBC or CRC takes the cash id of the chosen
    // EDC machine. For example, CRC with EDC "E1" selected uses Edc's cash id for "E1". Any other
    // method keeps the POS cash id.
    if(jCboCrByr1.getKeyValue().equalsIgnoreCase("BTRF")){
      cashid=jCboCash1.getKeyValue();
    }else if(jCboCrByr1.getKeyValue().equalsIgnoreCase("DBC") || jCboCrByr1.getKeyValue().equalsIgnoreCase("CRC")){
      String edcid = jCboEDC1.getKeyValue();
      cashid = Edc.getInstance().getCashID(edcid);
    }
    dataRow.setString("cashid",cashid);
    dataRow.setString("crcid", crcid);
    dataRow.setBigDecimal("rcvdamt", billTrans.getDataSetMaster().getBigDecimal("dpamt"));
    dataRow.setBigDecimal("excrate", excrate);
    dataRow.setBigDecimal("fisrate", fisrate);
    rcvTrans.getDataSetDetail(1).addRow(dataRow);
    rcvTrans.Save();

  }

  /**
   * Creates a sales order for the bill's customer with a single line of quantity 1. The line's
   * item is the one linked to the bill's hostid, taken from the sales warehouse named by the
   * WHSALE registry value.
   */
  private void createSO()throws Exception {
    SPSO_New spSO_New = new SPSO_New();
    // New() must come before the master fields are set, and getDetail().New() before the detail
    // fields, so each write lands on a fresh row.
    soTrans.New();
    soTrans.getDataSetMaster().setString("custid",
                                         billTrans.getDataSetMaster().getString("bpid"));
    // isNull is tested first so getString is only read on a present value. An empty srepid is not
    // copied.
    if (!billTrans.getDataSetMaster().isNull("srepid")&&billTrans.getDataSetMaster().getString("srepid").length() > 0) {
        soTrans.getDataSetMaster().setString("srepid",
                                             billTrans.getDataSetMaster().getString("srepid"));
    }
    soTrans.getDataSetMaster().setBoolean("_xt", true);

    soTrans.getDetail().New();
    DataSet ds = soTrans.getDataSetDetail();
    ds.setBigDecimal("qty", BigDecimal.ONE);
    ds.setShort("sodno", (short) 1);
    ds.setString("itemid",
                 Host.getInstance().getItemID(billTrans.getDataSetMaster().getLong("hostid")));
    // Reads itemid back from the detail row, so it has to follow the itemid assignment. The
    // description comes out as "<item desc> - <bill date>".
    ds.setString("itemdesc",
                 ItemList.getInstance().getItemDesc(ds.getString("itemid")) +
                 " - " + billTrans.getDataSetMaster().getDate("billdate").toString());
    ds.setString("whid", Reg.getInstance().getValueString("WHSALE"));
    // The procedure carries the bill number so the order is linked to the bill. setGenWO(false) is
    // passed for every order made here.
    spSO_New.setBillNo(billTrans.getDataSetMaster().getString("billno"));
    spSO_New.setGenWO(false);
    soTrans.setspNew(spSO_New);
    soTrans.Save();
  }

  /**
   * With tambahDP false the bill is saved, then the receipt is created, then the sales order. With
   * tambahDP true only a new receipt is added, and the bill and sales order are left alone. If any
   * step throws, the error is shown and logged and the dialog stays open. Steps that already saved
   * are not undone here, and a receipt already saved is not made again when SAVE is pressed again.
   */
  @Override
  public void doOK() {
    try {
      // validateDP throws instead of returning false, so each rejection goes through the catch
      // below and shows its message.
      if (validateDP()) {
        if(!tambahDP){
          billTrans.Save();
        }
        if(!dpSaved){
          createDP();
          dpSaved = true;
        }
        if(!tambahDP){
          createSO();
        }
        MessageManager.showMessageDialog("Save DP", "SAVED, OK!");
        super.doOK();
      }
    } catch (Exception ex) {
      MessageManager.showErrorDialog("", BHelp.getExceptionDetail(ex), true);
      logger.error("Error Saving Bill",ex);
    }
  }

  /**
   * Zeroes dpamt before saving so the stored bill carries no amount, then creates the sales order
   * without a receipt. No validation runs. If createSO throws, the bill stays saved and the dialog
   * stays open.
   */
  public void doSkip(){
    try {
      billTrans.getDataSetMaster().setBigDecimal("dpamt", BigDecimal.ZERO);
      billTrans.Save();
      createSO();
      super.doOK();
    }catch (Exception ex) {
      MessageManager.showErrorDialog("", BHelp.getExceptionDetail(ex), true);
      logger.error("Error Saving Bill",ex);
    }
  }

  /**
   * Checks run in order and the first failure wins. For example, BTRF with no bank selected fails
   * on the bank check even if dpamt is also zero. An amount of 0 gives compareTo 0 and -5 gives
   * -1, so both are rejected and only a positive amount passes.
   */
  private boolean validateDP() throws Exception{
    if (jCboCrByr1.getKeyValue().equalsIgnoreCase("BTRF") &&
          jCboCash1.getKeyValue() == null) {
        throw new Exception("Pilih Bank !");
      }else if ((jCboCrByr1.getKeyValue().equalsIgnoreCase("DBC") ||
                 jCboCrByr1.getKeyValue().equalsIgnoreCase("CRC")) &&
                jCboEDC1.getKeyValue() == null) {
        throw new Exception("Pilih EDC !");
      }else if (billTrans.getDataSetMaster().getBigDecimal("dpamt").compareTo(BigDecimal.ZERO) == 0 ||
                 billTrans.getDataSetMaster().getBigDecimal("dpamt").compareTo(BigDecimal.ZERO) == -1) {
        throw new Exception("Masukkan uang muka !");
      }
      return true;
  }

  /**
   * Reads the bill number of whichever BillTrans is currently held.
   */
  public String getBillNumber() {
    return billTrans.getDataSetMaster().getString("billno");
  }

  /**
   * Shows or hides the bank row and the EDC row together.
   */
  private void VisibleAll(boolean state) {
    jLabel19.setVisible(state);
    jCboCash1.setVisible(state);
    jLabel18.setVisible(state);
    jCboEDC1.setVisible(state);
  }

  /**
   * Clears both secondary selections so a bank or EDC picked under one method is not carried into
   * another.
   */
  private void resetSecondaryField() {
    jCboCash1.setKeyValue(null);
    jCboEDC1.setKeyValue(null);
  }

  /**
   * Builds the widgets, wires the four buttons and the method combo, and lays them out. Labels sit
   * right-aligned in one column, inputs in the next, and the C button beside the amount. The
   * separator and button panel below are 378 pixels wide.
   */
  private void initComponents() {

    roundedPanel1 = new RoundedPanel();
    titlePanel2 = new TitlePanel();
    jPanel1 = new JPanel();
    buttonSkip = new TouchButton();
    buttonCancel = new TouchButton();
    buttonOK = new TouchButton();
    jSeparator1 = new JSeparator();
    jLabel14 = new JLabel();
    jBdbTextField6 = new JBdbTextField();
    buttonPax2 = new TouchLittleButton();
    jLabel17 = new JLabel();
    jCboCrByr1 = new JCboCrByr();
    jLabel18 = new JLabel();
    jCboEDC1 = new JCboEDC();
    jCboCash1 = new JCboCash();
    jLabel19 = new JLabel();

    // Closing the window disposes the dialog.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setName("Form"); // NOI18N

    roundedPanel1.setName("roundedPanel1"); // NOI18N

    titlePanel2.setName("titlePanel2"); // NOI18N
    titlePanel2.setTitle("UANG MUKA");

    jPanel1.setName("jPanel1"); // NOI18N
    jPanel1.setOpaque(false);

    buttonSkip.setText("SKIP");
    buttonSkip.setName("buttonSkip"); // NOI18N
    buttonSkip.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        buttonSkipActionPerformed(evt);
      }
    });
    jPanel1.add(buttonSkip);

    buttonCancel.setText("CANCEL");
    buttonCancel.setName("buttonCancel"); // NOI18N
    buttonCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        buttonCancelActionPerformed(evt);
      }
    });
    jPanel1.add(buttonCancel);

    buttonOK.setText("SAVE");
    buttonOK.setName("buttonOK"); // NOI18N
    buttonOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        buttonOKActionPerformed(evt);
      }
    });
    jPanel1.add(buttonOK);

    jSeparator1.setName("jSeparator1"); // NOI18N

    jLabel14.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.BOLD, 12));
    jLabel14.setText("Jumlah:");
    jLabel14.setName("jLabel14"); // NOI18N

    // Bound to the placeholder bill until setBillTrans rebinds it to the real one.
    jBdbTextField6.setColumnName("dpamt");
    jBdbTextField6.setDataSet(billTrans.getDataSetMaster());
    jBdbTextField6.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.BOLD, 14));
    jBdbTextField6.setName("jBdbTextField6"); // NOI18N

    buttonPax2.setText("C");
    buttonPax2.setName("buttonPax2"); // NOI18N
    buttonPax2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        buttonPax2ActionPerformed(evt);
      }
    });

    jLabel17.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.BOLD, 12));
    jLabel17.setText("Cara Bayar:");
    jLabel17.setName("jLabel17"); // NOI18N

    jCboCrByr1.setclearable(false);
    jCboCrByr1.setName("jCboCrByr1"); // NOI18N
    jCboCrByr1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jCboCrByr1ActionPerformed(evt);
      }
    });

    jLabel18.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.BOLD, 12));
    jLabel18.setText("Mesin EDC:");
    jLabel18.setName("jLabel18"); // NOI18N

    jCboEDC1.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    jCboEDC1.setName("jCboEDC1"); // NOI18N
    jCboEDC1.setPreferredSize(new java.awt.Dimension(140, 50));

    jCboCash1.setName("jCboCash1"); // NOI18N

    jLabel19.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.BOLD, 12));
    jLabel19.setText("Bank:");
    jLabel19.setName("jLabel19"); // NOI18N

    GroupLayout roundedPanel1Layout = new GroupLayout(roundedPanel1);
    roundedPanel1.setLayout(roundedPanel1Layout);
    roundedPanel1Layout.setHorizontalGroup(roundedPanel1Layout.createParallelGroup(
        GroupLayout.Alignment.LEADING).addGroup(roundedPanel1Layout.createSequentialGroup().
        addContainerGap().addGroup(roundedPanel1Layout.createParallelGroup(
        GroupLayout.Alignment.LEADING).addGroup(roundedPanel1Layout.
        createSequentialGroup().addGroup(roundedPanel1Layout.createParallelGroup(
        GroupLayout.Alignment.LEADING).addComponent(titlePanel2,
        GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).addGroup(roundedPanel1Layout.
        createSequentialGroup().addGroup(roundedPanel1Layout.createParallelGroup(
        GroupLayout.Alignment.LEADING).addComponent(jLabel17, GroupLayout.Alignment.TRAILING).
        addComponent(jLabel19, GroupLayout.Alignment.TRAILING).addComponent(jLabel18,
        GroupLayout.Alignment.TRAILING).addComponent(jLabel14,
        GroupLayout.Alignment.TRAILING)).addPreferredGap(LayoutStyle.ComponentPlacement.
        RELATED).addGroup(roundedPanel1Layout.createParallelGroup(
        GroupLayout.Alignment.LEADING).addComponent(jCboCrByr1, GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jCboCash1,
        GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
        addComponent(jCboEDC1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
        Short.MAX_VALUE).addComponent(jBdbTextField6, GroupLayout.PREFERRED_SIZE, 194,
        GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
        addComponent(buttonPax2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE))).addContainerGap()).addGroup(roundedPanel1Layout.
        createSequentialGroup().addGroup(roundedPanel1Layout.createParallelGroup(
        GroupLayout.Alignment.LEADING).addComponent(jSeparator1,
        GroupLayout.PREFERRED_SIZE, 378, GroupLayout.PREFERRED_SIZE).addComponent(jPanel1,
        GroupLayout.PREFERRED_SIZE, 378, GroupLayout.PREFERRED_SIZE)).
        addGap(0, 18, Short.MAX_VALUE)))));
    roundedPanel1Layout.setVerticalGroup(roundedPanel1Layout.createParallelGroup(
        GroupLayout.Alignment.LEADING).addGroup(roundedPanel1Layout.createSequentialGroup().
        addGap(9, 9, 9).addComponent(titlePanel2,
        GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
        addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jCboCrByr1,
        GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE).addComponent(jLabel17,
        GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).
        addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
        addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jCboCash1,
        GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
        addComponent(jLabel19, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).
        addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
        addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jCboEDC1,
        GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE).addComponent(jLabel18,
        GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).
        addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
        addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jBdbTextField6,
        GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
        addComponent(buttonPax2, GroupLayout.PREFERRED_SIZE, 27,
        GroupLayout.PREFERRED_SIZE).addComponent(jLabel14, GroupLayout.DEFAULT_SIZE,
        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).
        addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 38, Short.MAX_VALUE).
        addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
        addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE).addContainerGap()));

    // Gives the amount field and the three combos one shared height.
    roundedPanel1Layout.linkSize(SwingConstants.VERTICAL,
                                 new Component[] {jBdbTextField6, jCboCash1, jCboCrByr1, jCboEDC1});

    getContentPane().add(roundedPanel1, BorderLayout.CENTER);

    pack();
  }

  private void buttonCancelActionPerformed(ActionEvent evt) {
    doCancel();
  }

  private void buttonOKActionPerformed(ActionEvent evt) {
    doOK();
  }

  /**
   * Opens the PaxDialog, which edits dpamt in place. The amount field shows the result through the
   * shared data set.
   */
  private void buttonPax2ActionPerformed(ActionEvent evt) {
    dpDialog.open();
  }

  /**
   * Runs on each method change and from setBillTrans. It hides both secondary rows, clears them,
   * and reloads the current user's cash list, then shows only the row the method needs. Methods
   * other than BTRF, DBC and CRC leave both rows hidden.
   */
  private void jCboCrByr1ActionPerformed(ActionEvent evt) {
    if (jCboCrByr1.getKeyValue() != null) {
      VisibleAll(false);
      resetSecondaryField();
      String usrid = BAuthMgr.getDefault().getUserID();
      CashList.getInstance(usrid).Load(usrid);
      if (jCboCrByr1.getKeyValue().equalsIgnoreCase("BTRF")) {
        jLabel19.setVisible(true);
        jCboCash1.setVisible(true);
        // For BTRF the user's cash list is loaded again, limited to entries with cashtype 'B', so
        // the bank combo offers only those.
        CashList.getInstance(usrid).Load(usrid, "cashtype='B'");
      } else if (jCboCrByr1.getKeyValue().equalsIgnoreCase("DBC") ||
                 jCboCrByr1.getKeyValue().
                 equalsIgnoreCase("CRC")) {
        jLabel18.setVisible(true);
        jCboEDC1.setVisible(true);
      }
    } else {
      // With no method selected both secondary rows are shown.
      VisibleAll(true);
    }
  }

  private void buttonSkipActionPerformed(ActionEvent evt) {
    doSkip();
  }

  @Override
  public Object getReturnValue() {
    return billTrans;
  }

  public boolean isTambahDP() {
    return tambahDP;
  }

  /**
   * Hides SKIP in add-only mode and zeroes dpamt on the BillTrans held at that moment. Called
   * before setBillTrans, it zeroes the placeholder instead of the caller's bill. With a zero
   * amount, SAVE is rejected until a positive amount is entered.
   */
  public void setTambahDP(boolean tambahDP) {
    this.tambahDP = tambahDP;
    buttonSkip.setVisible(!tambahDP);
    if(tambahDP){
      billTrans.getDataSetMaster().setBigDecimal("dpamt",BigDecimal.ZERO);
    }
  }
}
