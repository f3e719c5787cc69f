/*
 * Runs a touch-screen check-in form for a dine-in bill, where every input ends up in the master
 * dataset of one BillTrans owned by the dialog. The constructor builds the widgets, then creates
 * the pax, child, server and on-screen keyboard sub-dialogs, then registers listeners, and that
 * order matters because each step uses objects made by the one before. A caller resets the record
 * with doNew, the user fills fields directly, through the +/- actions, through the keyboard
 * dialogs or by picking a customer, and OK runs validateCheckIn before handing control to
 * TouchDialog. Changes to the server id and to the customer picker come back through
 * propertyChange, which refreshes the server name or copies the customer's stored details into the
 * bill. The caller gets the filled BillTrans itself from getReturnValue, and the bill number from
 * getBillNumber.
 */
package com.galdenix.bee.window.dialog;

import com.galdenix.bee.bl.BPAddress;
import com.galdenix.bee.bl.BPContact;
import com.galdenix.bee.bl.RcvTrans;
import com.galdenix.bee.window.message.MessageManager;
import com.galdenix.bee.window.uicomp.BTouchPickerCust;
import com.galdenix.core.ui.panel.RoundedPanel;
import com.galdenix.core.ui.panel.TitlePanel;
import com.galdenix.core.ui.touch.TouchButton;
import com.galdenix.core.ui.touch.TouchLittleButton;
import com.galdenix.core.windows.dialog.TouchDialog;
import com.galdenix.hospitality.bl.model.Server;
import com.galdenix.hospitality.bl.services.BillTrans;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dbswing.JBDatePicker;
import com.galdenix.lib.dbswing.JBdbTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Modal or modeless dialog, chosen by the constructor flag, that is also its own
 * PropertyChangeListener for the server column and the customer picker, so both routes into
 * propertyChange share this instance's state.
 */
public class CheckInDialog extends TouchDialog<Object>
        implements PropertyChangeListener {

    /**
     * Used only by doOK, to log a failed check-in alongside the error dialog shown to the user.
     */
    private static Logger logger = LoggerFactory.getLogger(CheckInDialog.class);

    /**
     * Shared by the "+" and "-" adult buttons: each button's action command holds the signed step,
     * so "1" raises and "-1" lowers the pax count through billTrans.changePax. A command that is
     * not an integer would throw NumberFormatException from parseInt.
     */
    Action changePaxAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The step comes from the pressing button, not from the action, which is why one
            // Action instance can serve both buttons.
            int changeNumber = Integer.parseInt(e.getActionCommand());
            billTrans.changePax(changeNumber);
        }
    };
    /**
     * Same pattern as changePaxAction but routed to billTrans.changeChild, for the "+" and "-"
     * children buttons with commands "1" and "-1".
     */
    Action changeChildAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            int changeNumber = Integer.parseInt(e.getActionCommand());
            billTrans.changeChild(changeNumber);
        }
    };
    /**
     * The single bill record behind the whole form. It is created at field initialisation, before
     * the constructor body runs, so initComponents can already bind every data-aware widget to its
     * master dataset. It is also the object handed back by getReturnValue.
     */
    private BillTrans billTrans = new BillTrans();
    /**
     * Built in initDialog and bound to the "pax" column, opened by the "C" button on the adult
     * row.
     */
    private PaxDialog paxDialog;
    /**
     * A second PaxDialog instance, bound to the "child" column instead of "pax".
     */
    private PaxDialog childDialog;
    /**
     * Bound to the "srepid" column of the master dataset, so what it writes reaches propertyChange
     * through the listener added in initListener.
     */
    private ServerDialog serverDialog;
    /**
     * Each keyboard dialog is created once and reused, and the matching set* method reads its
     * return value only when it was not cancelled.
     */
    private VirtualKeyboardDialog namaDialog;
    private VirtualKeyboardDialog alamatDialog;
    private VirtualKeyboardDialog telpDialog;
    private VirtualKeyboardDialog keteranganDialog;
    private VirtualKeyboardDialog ktpDialog;
    private RcvTrans rcvTrans = new RcvTrans();
    /**
     * The customer picker is bound to "bpid", and its "pickerkey" property changes drive
     * setBillContact.
     */
    private BTouchPickerCust bTouchPickerCust1;
    private TouchLittleButton buttonAlamat;
    private TouchButton buttonCancel;
    private TouchLittleButton buttonHandphone;
    private TouchLittleButton buttonNama;
    private TouchButton buttonOK;
    private TouchLittleButton buttonPax;
    private TouchLittleButton buttonPax1;
    private TouchLittleButton buttonServer;
    private TouchLittleButton buttonServer1;
    private TouchLittleButton buttonServer2;
    private JBDatePicker jBDatePicker2;
    private JBdbTextField jBdbTextField5;
    private JBdbTextField jBdbTextField7;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private RoundedPanel roundedPanel1;
    private TitlePanel titlePanel2;
    private TouchLittleButton touchLittleButton5;
    private TouchLittleButton touchLittleButton6;
    private TouchLittleButton touchLittleButton7;
    private TouchLittleButton touchLittleButton8;
    /**
     * Not bound to any column, so it only shows the text doNew writes from arrivetime.
     */
    private JBdbTextField txtArrive;
    /**
     * Also unbound: it shows the server's name, not the stored srepid, and it is filled by doNew
     * and by propertyChange.
     */
    private JBdbTextField txtServer;
    private JBdbTextField txtServer1;
    private JBdbTextField txtServer2;
    private JBdbTextField txtServer3;
    private JBdbTextField txtServer4;
    private JBdbTextField txtServer5;

    /**
     * initComponents must run first because initListener registers on bTouchPickerCust1, which
     * only exists after it, and initDialog and initListener both use the billTrans dataset bound
     * during layout.
     */
    public CheckInDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        initDialog();
        initListener();
    }

    /**
     * Gives each sub-dialog this dialog as owner and binds the picker-style ones to a column of
     * the same master dataset, so their edits land directly in the bill record without going
     * through this class.
     */
    private void initDialog() {
        paxDialog = new PaxDialog(this, true);
        paxDialog.setDataSet(billTrans.getDataSetMaster());
        paxDialog.setColumnName("pax");

        childDialog = new PaxDialog(this, true);
        childDialog.setDataSet(billTrans.getDataSetMaster());
        childDialog.setColumnName("child");

        serverDialog = new ServerDialog(this, true);
        serverDialog.setDataSet(billTrans.getDataSetMaster());
        serverDialog.setColumnName("srepid");

        // These dialogs return free text only. The column each result goes into is decided by the
        // matching set* method, not by the dialog.
        namaDialog = new VirtualKeyboardDialog(this, "Masukkan Nama", true);
        alamatDialog = new VirtualKeyboardDialog(this, "Masukkan Alamat", true);
        telpDialog = new VirtualKeyboardDialog(this, "Masukkan Telp", true);
        ktpDialog = new VirtualKeyboardDialog(this, "Masukkan No KTP", true);
        keteranganDialog = new VirtualKeyboardDialog(this, "Masukkan Keterangan Dine-In", true);
    }

    /**
     * Registers for the two events propertyChange handles: server id changes on the master table
     * and new picks in the customer picker. Calling this before initComponents would fail on the
     * null picker.
     */
    private void initListener() {
        billTrans.getBTableMaster().addPropertyChangeListener("srepid", this);
        bTouchPickerCust1.addPropertyChangeListener("pickerkey", this);
    }

    /**
     * Prepares a fresh check-in. New() comes first so the fixed values set afterwards are not
     * wiped: host id, bill type "DI" and status "CHECKIN". The arrive text field is unbound, so it
     * is filled by hand from the record's arrivetime. A null serverId leaves srepid as New() left
     * it and does not touch txtServer.
     */
    public void doNew(Long hostId, String serverId) {
        billTrans.New();
        billTrans.getDataSetMaster().setLong("hostid", hostId);
        billTrans.getDataSetMaster().setString("billtype", "DI");
        billTrans.getDataSetMaster().setString("billstatus", "CHECKIN");
        // Relies on arrivetime being non-null once New() has run, because calling toString on a
        // null time would throw a NullPointerException here.
        txtArrive.setText(billTrans.getDataSetMaster().getTime("arrivetime").toString());
        if (serverId != null) {
            // Writing srepid goes to the data, and the next line sets the visible name explicitly,
            // so txtServer is correct right after doNew whether or not a change event fires.
            billTrans.getDataSetMaster().setString("srepid", serverId);
            txtServer.setText(Server.getInstance().getServerName(serverId));
        }
    }

    /**
     * Closes the dialog through TouchDialog only when validation passes. Any failure from
     * validateCheckIn is shown to the user with its message detail and logged, and the dialog
     * stays open so the user can fix the field.
     */
    @Override
    public void doOK() {
        try {
            if (validateCheckIn()) {
                super.doOK();
            }
        } catch (Exception ex) {
            MessageManager.showErrorDialog("", BHelp.getExceptionDetail(ex), true);
            logger.error("Error Saving Bill", ex);
        }

    }

    /**
     * Reads billno straight from the master row, so the value is whatever BillTrans has put there
     * at the time of the call.
     */
    public String getBillNumber() {
        return billTrans.getDataSetMaster().getString("billno");
    }

    /**
     * Opens the keyboard and blocks (the dialog is modal), then writes the typed text into bpname
     * only on confirm. On cancel the previous value stays, which is visible because txtServer2 is
     * bound to that column.
     */
    private void setNama() {
        namaDialog.open();
        if (!namaDialog.isCanceled()) {
            billTrans.getDataSetMaster().setString("bpname", namaDialog.getReturnValue());
        }
    }

    /**
     * Same flow as setNama, but the confirmed text goes into bpphone, which txtServer4 displays.
     */
    private void setTelp() {
        telpDialog.open();
        if (!telpDialog.isCanceled()) {
            billTrans.getDataSetMaster().setString("bpphone", telpDialog.getReturnValue());
        }
    }

    /**
     * Same flow as setNama, but the confirmed text goes into shipto, which txtServer3 displays.
     */
    private void setAlamat() {
        alamatDialog.open();
        if (!alamatDialog.isCanceled()) {
            billTrans.getDataSetMaster().setString("shipto", alamatDialog.getReturnValue());
        }
    }

    /**
     * Stores the confirmed text as billnote, which is bound to txtServer1, and a cancel keeps the
     * existing note.
     */
    private void setBillNote() {
        keteranganDialog.open();
        if (!keteranganDialog.isCanceled()) {
            billTrans.getDataSetMaster().setString("billnote", keteranganDialog.getReturnValue());
        }

    }

    /**
     * Stores the confirmed text in the noid column, which is bound to txtServer5.
     */
    private void setKTP() {
        ktpDialog.open();
        if (!ktpDialog.isCanceled()) {
            billTrans.getDataSetMaster().setString("noid", ktpDialog.getReturnValue());
        }
    }

    /**
     * Checks name, phone and address in that order, each for null or empty, and throws on the
     * first one missing, so only one message is reported per OK press. For example, bpname "Ana"
     * with an empty bpphone throws the phone message and never looks at shipto. The method only
     * ever returns true, so callers learn about failure from the exception alone.
     */
    private boolean validateCheckIn() throws Exception {
        // The isNull test comes first so getString is not called on a null cell, and the length
        // test then rejects an empty string that is stored but not null.
        if ((billTrans.getDataSetMaster().isNull("bpname"))
                || (billTrans.getDataSetMaster().getString("bpname").length() == 0)) {
            throw new Exception("Masukkan Nama!");
        }

        if ((billTrans.getDataSetMaster().isNull("bpphone"))
                || (billTrans.getDataSetMaster().getString("bpphone").length() == 0)) {
            throw new Exception("Masukkan No Handphone!");
        }

        if ((billTrans.getDataSetMaster().isNull("shipto"))
                || (billTrans.getDataSetMaster().getString("shipto").length() == 0)) {
            throw new Exception("Masukkan Alamat!");
        }
        
        return true;

    }

    /**
     * Creates every widget, binds the data-aware ones to the billTrans master dataset by column
     * name, wires the buttons to their handlers, and lays everything out with GroupLayout. The "C"
     * buttons open sub-dialogs, while "+" and "-" use the shared Actions.
     */
    private void initComponents() {
        roundedPanel1 = new RoundedPanel();
        titlePanel2 = new TitlePanel();
        jLabel5 = new JLabel();
        jBDatePicker2 = new JBDatePicker();
        txtArrive = new JBdbTextField();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jBdbTextField5 = new JBdbTextField();
        touchLittleButton5 = new TouchLittleButton();
        touchLittleButton6 = new TouchLittleButton();
        buttonPax = new TouchLittleButton();
        buttonServer = new TouchLittleButton();
        txtServer = new JBdbTextField();
        jLabel8 = new JLabel();
        jPanel1 = new JPanel();
        buttonCancel = new TouchButton();
        buttonOK = new TouchButton();
        jSeparator1 = new JSeparator();
        jLabel9 = new JLabel();
        buttonServer1 = new TouchLittleButton();
        txtServer1 = new JBdbTextField();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        bTouchPickerCust1 = new BTouchPickerCust();
        txtServer2 = new JBdbTextField();
        txtServer3 = new JBdbTextField();
        txtServer4 = new JBdbTextField();
        buttonNama = new TouchLittleButton();
        buttonAlamat = new TouchLittleButton();
        buttonHandphone = new TouchLittleButton();
        jLabel15 = new JLabel();
        jBdbTextField7 = new JBdbTextField();
        touchLittleButton7 = new TouchLittleButton();
        touchLittleButton8 = new TouchLittleButton();
        buttonPax1 = new TouchLittleButton();
        jLabel16 = new JLabel();
        txtServer5 = new JBdbTextField();
        buttonServer2 = new TouchLittleButton();

        // Closing the window by its frame control disposes the dialog rather than hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form"); // NOI18N

        roundedPanel1.setName("roundedPanel1"); // NOI18N

        titlePanel2.setName("titlePanel2"); // NOI18N
        titlePanel2.setTitle("CHECK IN");

        jLabel5.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 12)); // NOI18N
        jLabel5.setText("Tanggal:");
        jLabel5.setName("jLabel5"); // NOI18N

        // The bill date is bound to billdate but disabled, so it is only displayed here.
        jBDatePicker2.setColumnName("billdate");
        jBDatePicker2.setDataSet(billTrans.getDataSetMaster());
        jBDatePicker2.setEnabled(false);
        jBDatePicker2.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 14)); // NOI18N
        jBDatePicker2.setName("jBDatePicker2"); // NOI18N

        txtArrive.setEditable(false);
        txtArrive.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 14)); // NOI18N
        txtArrive.setName("txtArrive"); // NOI18N

        jLabel6.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 12)); // NOI18N
        jLabel6.setText("Tiba:");
        jLabel6.setName("jLabel6"); // NOI18N

        jLabel7.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 12)); // NOI18N
        jLabel7.setText("Dewasa:");
        jLabel7.setName("jLabel7"); // NOI18N

        // Bound to pax, so counts changed by the +/- actions or by paxDialog are read from and
        // written to the same column.
        jBdbTextField5.setColumnName("pax");
        jBdbTextField5.setDataSet(billTrans.getDataSetMaster());
        jBdbTextField5.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 14)); // NOI18N
        jBdbTextField5.setName("jBdbTextField5"); // NOI18N

        // setAction must come before setText and setActionCommand, because installing an Action
        // reconfigures the button from the Action's properties and would overwrite text and
        // command set earlier. The "1" command is what changePaxAction parses as the step.
        touchLittleButton5.setAction(changePaxAction);
        touchLittleButton5.setText("+");
        touchLittleButton5.setActionCommand("1");
        touchLittleButton5.setName("touchLittleButton5"); // NOI18N

        touchLittleButton6.setAction(changePaxAction);
        touchLittleButton6.setText("-");
        // "-1" makes the shared action subtract one from pax, as opposed to "1" on the "+" button
        // above.
        touchLittleButton6.setActionCommand("-1");
        touchLittleButton6.setName("touchLittleButton6"); // NOI18N

        buttonPax.setText("C");
        buttonPax.setName("buttonPax"); // NOI18N
        buttonPax.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonPaxActionPerformed(evt);
            }
        });

        buttonServer.setText("C");
        buttonServer.setName("buttonServer"); // NOI18N
        buttonServer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonServerActionPerformed(evt);
            }
        });

        txtServer.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 14)); // NOI18N
        txtServer.setName("txtServer"); // NOI18N

        jLabel8.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 12)); // NOI18N
        jLabel8.setText("Pelayan:");
        jLabel8.setName("jLabel8"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setOpaque(false);
        // Right-aligned flow keeps CANCEL and OK together at the right edge, in the order they are
        // added.
        jPanel1.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT));

        buttonCancel.setText("CANCEL");
        buttonCancel.setName("buttonCancel"); // NOI18N
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });
        jPanel1.add(buttonCancel);

        buttonOK.setText("OK");
        buttonOK.setName("buttonOK"); // NOI18N
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonOKActionPerformed(evt);
            }
        });
        jPanel1.add(buttonOK);

        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel9.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 12)); // NOI18N
        jLabel9.setText("Keterangan:");
        // The component name is looked up in this class's NbBundle resources by key rather than
        // given as a literal, unlike most names in this method.
        jLabel9.setName(NbBundle.getMessage(CheckInDialog.class, "CheckInDialog.jLabel9.name")); // NOI18N

        buttonServer1.setText("C");
        buttonServer1.setName(NbBundle.getMessage(CheckInDialog.class, "CheckInDialog.buttonServer1.name")); // NOI18N
        buttonServer1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonServer1ActionPerformed(evt);
            }
        });

        txtServer1.setColumnName("billnote");
        txtServer1.setDataSet(billTrans.getDataSetMaster());
        txtServer1.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 14)); // NOI18N
        txtServer1.setName(NbBundle.getMessage(CheckInDialog.class, "CheckInDialog.txtServer1.name")); // NOI18N

        jLabel10.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 12)); // NOI18N
        jLabel10.setText("Nama:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel11.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 12)); // NOI18N
        jLabel11.setText("Alamat:");
        jLabel11.setName("jLabel11"); // NOI18N

        jLabel12.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 12)); // NOI18N
        jLabel12.setText("Handphone:");
        jLabel12.setName("jLabel12"); // NOI18N

        jLabel13.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 12)); // NOI18N
        jLabel13.setText("Customer:");
        jLabel13.setName("jLabel13"); // NOI18N

        // Binding the picker to bpid stores the chosen customer id in the bill, and initListener
        // separately listens to its "pickerkey" property to fill the contact fields.
        bTouchPickerCust1.setColumnName("bpid");
        bTouchPickerCust1.setDataSet(billTrans.getDataSetMaster());
        bTouchPickerCust1.setName("bTouchPickerCust1"); // NOI18N

        txtServer2.setColumnName("bpname");
        txtServer2.setDataSet(billTrans.getDataSetMaster());
        txtServer2.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 14)); // NOI18N
        txtServer2.setName("txtServer2"); // NOI18N

        txtServer3.setColumnName("shipto");
        txtServer3.setDataSet(billTrans.getDataSetMaster());
        txtServer3.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 14)); // NOI18N
        txtServer3.setName("txtServer3"); // NOI18N

        txtServer4.setColumnName("bpphone");
        txtServer4.setDataSet(billTrans.getDataSetMaster());
        txtServer4.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 14)); // NOI18N
        txtServer4.setName("txtServer4"); // NOI18N

        buttonNama.setText("C");
        buttonNama.setName("buttonNama"); // NOI18N
        buttonNama.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonNamaActionPerformed(evt);
            }
        });

        buttonAlamat.setText("C");
        buttonAlamat.setName("buttonAlamat"); // NOI18N
        buttonAlamat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonAlamatActionPerformed(evt);
            }
        });

        buttonHandphone.setText("C");
        buttonHandphone.setName("buttonHandphone"); // NOI18N
        buttonHandphone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonHandphoneActionPerformed(evt);
            }
        });

        jLabel15.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 12)); // NOI18N
        jLabel15.setText("Anak-anak:");
        jLabel15.setName("jLabel15"); // NOI18N

        jBdbTextField7.setColumnName("child");
        jBdbTextField7.setDataSet(billTrans.getDataSetMaster());
        jBdbTextField7.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 14)); // NOI18N
        jBdbTextField7.setName("jBdbTextField7"); // NOI18N

        // Same ordering rule as the pax buttons: the action first, then text and the "1" command
        // read by changeChildAction.
        touchLittleButton7.setAction(changeChildAction);
        touchLittleButton7.setText("+");
        touchLittleButton7.setActionCommand("1");
        touchLittleButton7.setName("touchLittleButton7"); // NOI18N

        touchLittleButton8.setAction(changeChildAction);
        touchLittleButton8.setText("-");
        touchLittleButton8.setActionCommand("-1");
        touchLittleButton8.setName("touchLittleButton8"); // NOI18N

        buttonPax1.setText("C");
        buttonPax1.setName("buttonPax1"); // NOI18N
        buttonPax1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonPax1ActionPerformed(evt);
            }
        });

        jLabel16.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 12)); // NOI18N
        jLabel16.setText("KTP:");
        jLabel16.setName("jLabel16"); // NOI18N

        txtServer5.setColumnName("noid");
        txtServer5.setDataSet(billTrans.getDataSetMaster());
        txtServer5.setFont(new java.awt.Font("DejaVu Sans", Font.BOLD, 14)); // NOI18N
        txtServer5.setName("txtServer5"); // NOI18N

        buttonServer2.setText("C");
        buttonServer2.setName("buttonServer2"); // NOI18N
        buttonServer2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonServer2ActionPerformed(evt);
            }
        });

        // Horizontally the panel has one column of right-aligned labels, then a column of fields,
        // then a column of "C" buttons, with the +/- pairs sitting between the count fields and
        // their "C" buttons. The date and arrive fields are in a separate parallel group at the
        // end.
        GroupLayout roundedPanel1Layout = new GroupLayout(roundedPanel1);
        roundedPanel1.setLayout(roundedPanel1Layout);
        roundedPanel1Layout.setHorizontalGroup(
            roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(roundedPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addComponent(titlePanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(roundedPanel1Layout.createSequentialGroup()
                        .addGap(7, 7, 7)
                        .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel6, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel13, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel10, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel11, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel12, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel7, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel15, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel16, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel8, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel9, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(bTouchPickerCust1, GroupLayout.PREFERRED_SIZE, 363, GroupLayout.PREFERRED_SIZE)
                            .addGroup(roundedPanel1Layout.createSequentialGroup()
                                .addComponent(txtServer, GroupLayout.PREFERRED_SIZE, 194, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(buttonServer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(roundedPanel1Layout.createSequentialGroup()
                                .addComponent(txtServer1, GroupLayout.PREFERRED_SIZE, 194, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(buttonServer1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(roundedPanel1Layout.createSequentialGroup()
                                .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(txtServer2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtServer3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtServer4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtServer5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 194, Short.MAX_VALUE))
                                    .addGroup(roundedPanel1Layout.createSequentialGroup()
                                        .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                            .addComponent(jBdbTextField7, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 56, Short.MAX_VALUE)
                                            .addComponent(jBdbTextField5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(roundedPanel1Layout.createSequentialGroup()
                                                .addComponent(touchLittleButton5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(touchLittleButton6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(roundedPanel1Layout.createSequentialGroup()
                                                .addComponent(touchLittleButton7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(touchLittleButton8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(buttonPax, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(buttonNama, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(buttonAlamat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(buttonHandphone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(buttonPax1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(buttonServer2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jBDatePicker2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtArrive, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)))))
                .addContainerGap())
        );

        // Gives the listed "C" buttons one shared width so the button column lines up.
        roundedPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {buttonAlamat, buttonHandphone, buttonNama, buttonPax, buttonServer, buttonServer1});

        // Vertically the rows are stacked top to bottom as title, date, arrival, customer, name,
        // address, phone, adults, children, KTP, server and note, then a stretchable gap (at least
        // 30) pushes the separator and the button bar to the bottom.
        roundedPanel1Layout.setVerticalGroup(
            roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(roundedPanel1Layout.createSequentialGroup()
                .addGap(9, 9, 9)
                .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(roundedPanel1Layout.createSequentialGroup()
                        .addComponent(titlePanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jBDatePicker2, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                        .addGap(9, 9, 9)
                        .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtArrive, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                    .addComponent(bTouchPickerCust1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtServer2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonNama, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtServer3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonAlamat, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtServer4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonHandphone, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBdbTextField5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(touchLittleButton5, 0, 28, Short.MAX_VALUE)
                    .addComponent(touchLittleButton6, 0, 28, Short.MAX_VALUE)
                    .addComponent(buttonPax, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(touchLittleButton7, 0, 28, Short.MAX_VALUE)
                        .addComponent(touchLittleButton8, 0, 28, Short.MAX_VALUE)
                        .addComponent(buttonPax1, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                    .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jBdbTextField7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(txtServer5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(buttonServer2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtServer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonServer, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(roundedPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtServer1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonServer1, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 30, Short.MAX_VALUE)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Forces the listed text fields to one common height so rows of label, field and button
        // line up.
        roundedPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jBdbTextField5, txtServer, txtServer1, txtServer2, txtServer3, txtServer4});

        // Matches the height of the same "C" buttons whose widths were linked above.
        roundedPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {buttonAlamat, buttonHandphone, buttonNama, buttonPax, buttonServer, buttonServer1});

        getContentPane().add(roundedPanel1, BorderLayout.CENTER);

        // Sizes the dialog to the preferred size from the layout, so it needs no fixed size.
        pack();
    }

    /**
     * Opens the adult-count dialog, which writes pax itself through its column binding.
     */
    private void buttonPaxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonPaxActionPerformed
        paxDialog.open();
    }//GEN-LAST:event_buttonPaxActionPerformed

    /**
     * Cancel is handed to TouchDialog with no validation or rollback of the record here.
     */
    private void buttonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonCancelActionPerformed
doCancel();    }//GEN-LAST:event_buttonCancelActionPerformed

    /**
     * Routes the button through doOK so the validation and error handling apply.
     */
    private void buttonOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonOKActionPerformed
        doOK();
    }//GEN-LAST:event_buttonOKActionPerformed

    /**
     * Opens the server picker, and the resulting srepid change reaches propertyChange to refresh
     * the name shown.
     */
    private void buttonServerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonServerActionPerformed
        serverDialog.open();
    }//GEN-LAST:event_buttonServerActionPerformed

    /**
     * Despite the name, this button edits the bill note through setBillNote.
     */
    private void buttonServer1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonServer1ActionPerformed
        setBillNote();
    }//GEN-LAST:event_buttonServer1ActionPerformed

    private void buttonNamaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonNamaActionPerformed
        setNama();
    }//GEN-LAST:event_buttonNamaActionPerformed

    private void buttonAlamatActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonAlamatActionPerformed
        setAlamat();
    }//GEN-LAST:event_buttonAlamatActionPerformed

    private void buttonHandphoneActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonHandphoneActionPerformed
        setTelp();
    }//GEN-LAST:event_buttonHandphoneActionPerformed

    /**
     * Opens the children count dialog bound to "child".
     */
    private void buttonPax1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonPax1ActionPerformed
        childDialog.open();
    }//GEN-LAST:event_buttonPax1ActionPerformed

    /**
     * Opens the keyboard for the noid column through setKTP.
     */
    private void buttonServer2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonServer2ActionPerformed
          setKTP();
    }//GEN-LAST:event_buttonServer2ActionPerformed

    /**
     * Handles the two registered events. A srepid change refreshes the server name display and
     * assumes the new value is a String, or the cast throws. A non-null pickerkey loads the chosen
     * customer's details, while a null pickerkey, such as a cleared picker, changes nothing.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if ("srepid".equals(propertyName)) {
            txtServer.setText(Server.getInstance().getServerName((String) evt.getNewValue()));
        } else if (evt.getPropertyName().equalsIgnoreCase("pickerkey")) {
            if (evt.getNewValue() != null) {
                setBillContact(evt.getNewValue().toString());
            }
        }
    }

    /**
     * Loads the address and the contact records filtered by the given bpid, then copies address,
     * contact fields and phone into the bill, and takes the name from the picker's description.
     * The writes happen in order, so a failure partway leaves the earlier ones in place: if
     * reading the phone throws, shipto and noid are already set but bpphone and bpname are not.
     * Exceptions are only printed, so the user sees no error.
     */
    private void setBillContact(String bpid) {
        try {
            BPAddress bpa = new BPAddress();
            bpa.Load(String.format("bpid=%s", BHelp.QuoteSingle(bpid)));
            // The contact reader comes from getInstance rather than new, unlike BPAddress, so each
            // Load here replaces what that shared instance last held.
            BPContact bpc = BPContact.getInstance();
            bpc.Load(String.format("bpid=%s", BHelp.QuoteSingle(bpid)));
            billTrans.getDataSetMaster().setString("shipto", bpa.getDataSet().getString("addr"));
            billTrans.getDataSetMaster().setString("noid", bpc.getDataSet().getString("contname"));
            billTrans.getDataSetMaster().setString("bpphone", bpc.getDataSet().getString("phone"));
            billTrans.getDataSetMaster().setString("bpname", bTouchPickerCust1.getDescription());
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Returns the live BillTrans, not a copy, so the caller sees and can act on exactly the record
     * this form edited.
     */
    @Override
    public Object getReturnValue() {
        return billTrans;
    }

}
