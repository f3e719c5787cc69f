/*
 * Drives the bill actions for the host selected on the floor view: starting a bill for the current
 * bill type, opening the order, print and pay screens, moving, merging, cancelling and closing
 * bills. State arrives through EventBus subscriptions (host selection, host and bill status, bill
 * type, login, posses status, layout editing, saved payment) and is kept in fields such as
 * hostInfo, currentBillType, possesStatus and the privilege flags. Button enablement is rebuilt by
 * switchButtonEnable from host status, upbillno and privileges. For DL, TA, RS and CC,
 * BillStatusSubscriber then adjusts single buttons after HostStatusSubscriber publishes a
 * BillStatusEvent. Database changes go through stored-procedure objects, after which the panel
 * publishes status or refresh events and reloads the view. A background worker calls refreshDineIn
 * every 5000 ms unless a layout edit or a modal dialog is open, and initKeyStroke must be called
 * separately once the main frame exists.
 */
package com.galdenix.bee.window.panel;

import com.galdenix.bee.bl.BPList;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.bl.SRepList;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.window.FrameViewManager;
import com.galdenix.bee.window.MainContainer;
import com.galdenix.bee.window.abstraction.BillTypeEventListener;
import com.galdenix.bee.window.abstraction.BillTypePublisher;
import com.galdenix.bee.window.action.BillPayVoidPrintAction;
import com.galdenix.bee.window.action.BillPrintVoidPrintAction;
import com.galdenix.bee.window.action.DeliVoidPrintAction;
import com.galdenix.bee.window.action.OrderVoidPrintAction;
import com.galdenix.bee.window.dialog.BillMergeDialog;
import com.galdenix.bee.window.dialog.BillMoveDialog;
import com.galdenix.bee.window.dialog.BrowseBillDialog;
import com.galdenix.bee.window.dialog.CheckInDialog;
import com.galdenix.bee.window.dialog.DPDialog;
import com.galdenix.bee.window.dialog.DeliveryNewDialog;
import com.galdenix.bee.window.dialog.DlgAuth;
import com.galdenix.bee.window.dialog.HostWODialog;
import com.galdenix.bee.window.dialog.OpenDrawerDialog;
import com.galdenix.bee.window.dialog.ReasonDialog;
import com.galdenix.bee.window.dialog.ReportDialog;
import com.galdenix.bee.window.dialog.ReservationNewDialog;
import com.galdenix.bee.window.dialog.SearchDialog;
import com.galdenix.bee.window.dialog.SearchMenuDialog;
import com.galdenix.bee.window.dialog.TakeAwayNewDialog;
import com.galdenix.bee.window.dialog.VoidPrintUtilDialog;
import com.galdenix.bee.window.event.AfterRefreshDineInEvent;
import com.galdenix.bee.window.event.AfterSaveRcvEvent;
import com.galdenix.bee.window.event.BillMoveEvent;
import com.galdenix.bee.window.event.BillStatusEvent;
import com.galdenix.bee.window.event.BillTypeEvent;
import com.galdenix.bee.window.event.EditLayoutEvent;
import com.galdenix.bee.window.event.PossesEvent;
import com.galdenix.bee.window.event.RefreshCashNCarryEvent;
import com.galdenix.bee.window.event.RefreshDaftarKamarEvent;
import com.galdenix.bee.window.event.RefreshDeliveryEvent;
import com.galdenix.bee.window.event.RefreshDineInEvent;
import com.galdenix.bee.window.event.RefreshReservationEvent;
import com.galdenix.bee.window.event.RefreshTakeAwayEvent;
import com.galdenix.bee.window.event.RemoveResizeBorderEvent;
import com.galdenix.bee.window.message.MessageManager;
import com.galdenix.bee.window.validator.ActionPanelValidator;
import com.galdenix.core.services.listener.LoginServiceEvent;
import com.galdenix.core.ui.touch.TouchButton;
import com.galdenix.core.ui.touch.TouchLabel;
import com.galdenix.hospitality.bl.data.BillInfo;
import com.galdenix.hospitality.bl.data.BillMoveData;
import com.galdenix.hospitality.bl.data.HostInfo;
import com.galdenix.hospitality.bl.data.NotificationEvent;
import com.galdenix.hospitality.bl.data.UserInfo;
import com.galdenix.hospitality.bl.model.OpenBillList;
import com.galdenix.hospitality.bl.procedure.BillSaleCounter;
import com.galdenix.hospitality.bl.procedure.SPBill_Cancel;
import com.galdenix.hospitality.bl.procedure.SPBill_Close;
import com.galdenix.hospitality.bl.procedure.SPBill_Merge;
import com.galdenix.hospitality.bl.procedure.SPBill_Merge_Void;
import com.galdenix.hospitality.bl.procedure.SPBill_Move;
import com.galdenix.hospitality.bl.procedure.SPReservation_Cancel;
import com.galdenix.hospitality.bl.procedure.SPReservation_Open;
import com.galdenix.hospitality.bl.procedure.spHostLock;
import com.galdenix.hospitality.bl.services.BillTrans;
import com.galdenix.hospitality.visual.event.HostStatusEvent;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.FTransNoGet;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.presto.plugin.bl.BillMove;
import com.borland.dx.dataset.DataSet;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Host selections reach this panel directly through onEvent, because it is itself the HostInfo
 * subscriber. As BillTypeEventListener it also receives setBillType calls from BillTypePublisher,
 * in addition to the BillTypeEvent handled by BillTypeSubscriber.
 */
public class ActionPanel extends JPanel implements EventSubscriber<HostInfo>,
        BillTypeEventListener {

    /**
     * Every catch block in the panel logs here in addition to showing its error dialog, so the
     * dialog text and the log entry describe the same exception.
     */
    private static Logger logger = LoggerFactory.getLogger(ActionPanel.class);
    /**
     * Read once when the panel is created; a changed setting takes effect only for a new panel.
     */
    private boolean autoOrder = Reg.getInstance().getValueBooleanDefaultFalse(
            "AUTO_ORDER");
    /**
     * Read once in the same way as autoOrder. Only AfterSaveRcvSubscriber reads it, to decide
     * whether a saved payment runs checkOutAction straight away.
     */
    private boolean autoCheckout = Reg.getInstance().getValueBooleanDefaultFalse(
            "AUTO_CHECKOUT");
    /**
     * The ten function keys carry no modifier, so the bare key fires them. They have no effect
     * until initKeyStroke binds them: F1 to F10 go in order to checkIn, order, kirim, cetakBill,
     * refresh, bayarBill, pindahMeja, batalMeja, checkOut and removeResizeBorder.
     */
    private KeyStroke keyF1 = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
    private KeyStroke keyF2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
    private KeyStroke keyF3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
    private KeyStroke keyF4 = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0);
    private KeyStroke keyF5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
    private KeyStroke keyF6 = KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0);
    private KeyStroke keyF7 = KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0);
    private KeyStroke keyF8 = KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0);
    private KeyStroke keyF9 = KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0);
    private KeyStroke keyF10 = KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0);
    /**
     * Control plus F is bound to searchAction in initKeyStroke.
     */
    private KeyStroke ctrlF = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK);
    private KeyStroke ctrlR = KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK);
    /**
     * Starts as dine-in until setBillType or a BillTypeEvent changes it.
     */
    private String currentBillType = "DI";
    /**
     * Closes the selected bill. A bill number must be present and, for dine-in, the stored host
     * status must still match.
     */
    Action checkOutAction = new AbstractAction() {
        // Also called with a null event by AfterSaveRcvSubscriber, so the method never reads its
        // ActionEvent.
        @Override
        public void actionPerformed(ActionEvent e) {
            // With no selected host, no BillInfo or no bill number, the action returns without any
            // message, both for F9 and for the automatic checkout.
            if (hostInfo != null && hostInfo.getBillInfo() != null
                    && hostInfo.getBillInfo().getBillNumber() != null) {
                // Only for DI does the validation compare the stored host status with the
                // database. For other bill types the close always goes ahead.
                if (checkActionValidation()) {
                    try {
                        // The bill is closed before the table is marked free, so the status
                        // subscribers never see a free table with an open bill.
                        spBill_Close.execute(hostInfo.getBillInfo().getBillNumber());
                        EventBus.publish(new HostStatusEvent("KSNG"));
                        // A list refresh event follows the status event, so list subscribers
                        // reload after the host has already been marked free.
                        EventBus.publish(new RefreshDaftarKamarEvent());
                    } catch (Exception ex) {
                        // If spBill_Close throws, neither event is published and the buttons keep
                        // the state they had before the attempt.
                        MessageManager.showErrorDialog("",
                                BHelp.getExceptionDetail(ex), true);
                        logger.error("Error Check Out", ex);
                    }
                }
            }
        }
    };
    /**
     * Starts a new bill for the current bill type. Each type has its own dialog, and CC creates
     * the bill without any dialog.
     */
    Action checkInAction = new AbstractAction() {
        // The server id, bill type and dialog results decide which bill is created. Every branch
        // ends by replacing hostInfo's BillInfo and republishing hostInfo.
        @Override
        public void actionPerformed(ActionEvent e) {

            // Stays null until a UserInfo event has been received; the dialogs then get a null
            // server id.
            String serverId = null;
            // UserInfoSubscriber replaces userInfo on every UserInfo event, so the server id
            // always belongs to the most recently published user.
            if (userInfo != null) {
                serverId = userInfo.getServerId();
            }

            // The codes are compared case-sensitively with equals here, unlike the
            // equalsIgnoreCase checks in HostStatusSubscriber and BillStatusSubscriber. Any type
            // other than DI, DL, TA, RS or CC makes the action do nothing.
            if (currentBillType.equals("DI")) {

                if (checkActionValidation()) {
                    // Relies on hostInfo having been set by a host selection;
                    // checkActionValidation reads it as well.
                    if ("RESERVED".equalsIgnoreCase(hostInfo.getHostStatus())) {
                        try {
                            // A reserved table opens its existing bill instead of creating a new
                            // one.
                            spReservation_Open.execute(hostInfo.getBillInfo().getBillNumber());
                            // refreshDineIn clears the DI selection and both labels and reloads
                            // the view, so after opening the reservation the user sees fresh data
                            // with nothing selected.
                            refreshDineIn();
                        } catch (Exception ex) {
                            // A failed open leaves the host RESERVED, and hostInfo keeps its
                            // previous BillInfo.
                            MessageManager.showErrorDialog("",
                                    BHelp.getExceptionDetail(ex), true);
                            logger.error("Error Buka Meja", ex);
                        }

                    } else {
                        // The check-in dialog and then the down-payment dialog must both be
                        // confirmed. Cancelling either leaves the table unchanged.
                        checkInDialog.doNew(hostInfo.getHostId(), serverId);

                        // The lines after open read isCanceled and getReturnValue, so they rely on
                        // open returning only after the user has closed the dialog.
                        checkInDialog.open();
                        if (!checkInDialog.isCanceled()) {
                            // The dialog's return value is cast to BillTrans. It is the bill that
                            // the check-in dialog produced for this host.
                            BillTrans bill = (BillTrans) checkInDialog.getReturnValue();
                            // The down-payment dialog receives that same bill and returns a bill
                            // of its own, which replaces the local variable below.
                            dpDialog.setBillTrans(bill);
                            // false marks this as the first down payment of a new bill. tambahDP
                            // passes true.
                            dpDialog.setTambahDP(false);
                            dpDialog.open();

                            // Only a confirmed down-payment dialog leads to the BillInfo update,
                            // the events and the optional auto order that follow.
                            if (!dpDialog.isCanceled()) {
                                bill = (BillTrans) dpDialog.getReturnValue();
                                // The header fields below are read by column name from the current
                                // row of the master dataset.
                                DataSet ds = bill.getDataSetMaster();
                                // BillInfo is filled from the bill the down-payment dialog
                                // returned, so it reflects that dialog's changes.
                                BillInfo billInfo = new BillInfo(ds.getString("billno"),
                                        ds.getString("bpid"));

                                // The nine BillInfo setters here appear again in the DL, TA, RS
                                // and CC branches, so a new header field has to be added in all
                                // five places and in setBillInfo.
                                billInfo.setArriveTime(ds.getTime("arrivetime"));
                                billInfo.setBillDate(ds.getDate("billdate"));
                                billInfo.setBillTotal(ds.getBigDecimal("billtotal"));
                                billInfo.setBillType(ds.getString("billtype"));
                                // The customer name is not a dataset column here. It is looked up
                                // by bpid in the BPList singleton.
                                billInfo.setCustomerName(BPList.getInstance().getBPName(ds.getString("bpid")));
                                billInfo.setPax(ds.getShort("pax"));
                                billInfo.setServerId(ds.getString("srepid"));
                                // The server name is likewise resolved from srepid through the
                                // SRepList singleton.
                                billInfo.setServerName(SRepList.getInstance().getSRepName(ds.getString("srepid")));
                                billInfo.setUpBillNo(ds.getString("upbillno"));

                                // The new BillInfo replaces whatever the host carried before, so
                                // later actions on this host use the new bill number.
                                hostInfo.setBillInfo(billInfo);

                                // The label shows the bill number reported by the check-in dialog,
                                // not the billno read from the returned dataset.
                                labelBill.setText(checkInDialog.getBillNumber());
                                EventBus.publish(new RefreshDaftarKamarEvent());
                                // hostStatusSubscriber sets hostInfo's status to ORDER and
                                // recomputes the buttons from it. Because the bill number is now
                                // set, it also publishes BillStatusEvent("ORDER"), which
                                // BillStatusSubscriber ignores while the type is DI.
                                EventBus.publish(new HostStatusEvent("ORDER"));
                                // Unsubscribe before publishing so this panel does not receive its
                                // own HostInfo. onEvent would copy it again, reload the bill from
                                // the database and recompute every button. Other subscribers still
                                // get the new bill, and subscribing again afterwards lets later
                                // selections arrive as usual.
                                EventBus.unsubscribe(HostInfo.class,
                                        ActionPanel.this);
                                EventBus.publish(hostInfo);
                                EventBus.subscribe(HostInfo.class,
                                        ActionPanel.this);

                                // With AUTO_ORDER set, confirming the bill opens the order screen
                                // straight away, subject to the same validation and enable checks.
                                if (autoOrder) {
                                    // Calling actionPerformed directly runs checkActionValidation
                                    // and showView only. The isEnabled override is consulted by
                                    // key bindings and buttons, not by this call.
                                    orderAction.actionPerformed(null);
                                }
                            }
                        }
                    }
                }
            } else if (currentBillType.equals("DL")) {

                // DL, TA and RS skip checkActionValidation and the down-payment dialog. doNew gets
                // only the server id, because these bills are not tied to a host chosen here.
                deliveryNewDialog.doNew(serverId);
                deliveryNewDialog.open();

                if (!deliveryNewDialog.isCanceled()) {
                    // As in DI, the returned BillTrans supplies the header row that the BillInfo
                    // is built from.
                    BillTrans bill = (BillTrans) deliveryNewDialog.getReturnValue();
                    DataSet ds = bill.getDataSetMaster();
                    BillInfo billInfo = new BillInfo(ds.getString("billno"),
                            ds.getString("bpid"));

                    billInfo.setArriveTime(ds.getTime("arrivetime"));
                    billInfo.setBillDate(ds.getDate("billdate"));
                    billInfo.setBillTotal(ds.getBigDecimal("billtotal"));
                    billInfo.setBillType(ds.getString("billtype"));
                    billInfo.setCustomerName(BPList.getInstance().getBPName(ds.getString("bpid")));
                    billInfo.setPax(ds.getShort("pax"));
                    billInfo.setServerId(ds.getString("srepid"));
                    billInfo.setServerName(SRepList.getInstance().getSRepName(ds.getString("srepid")));
                    billInfo.setUpBillNo(ds.getString("upbillno"));

                    // These branches write into the existing hostInfo rather than creating one, so
                    // a host must already have been selected in this session.
                    hostInfo.setBillInfo(billInfo);

                    // Unlike DI, no HostStatusEvent and no list refresh is published here. Only
                    // hostInfo goes out, while this panel is briefly unsubscribed.
                    labelBill.setText(deliveryNewDialog.getBillNumber());
                    EventBus.unsubscribe(HostInfo.class,
                            ActionPanel.this);
                    EventBus.publish(hostInfo);
                    EventBus.subscribe(HostInfo.class,
                            ActionPanel.this);

                    // The AUTO_ORDER rule is the same as in DI: the order screen opens right after
                    // the new bill is confirmed.
                    if (autoOrder) {
                        orderAction.actionPerformed(null);
                    }
                }
            } else if (currentBillType.equals("TA")) {
                // TA follows the DL pattern with its own dialog, and the label again takes the
                // bill number from that dialog.
                takeAwayNewDialog.doNew(serverId);
                takeAwayNewDialog.open();

                if (!takeAwayNewDialog.isCanceled()) {

                    BillTrans bill = (BillTrans) takeAwayNewDialog.getReturnValue();
                    DataSet ds = bill.getDataSetMaster();
                    BillInfo billInfo = new BillInfo(ds.getString("billno"),
                            ds.getString("bpid"));

                    billInfo.setArriveTime(ds.getTime("arrivetime"));
                    billInfo.setBillDate(ds.getDate("billdate"));
                    billInfo.setBillTotal(ds.getBigDecimal("billtotal"));
                    billInfo.setBillType(ds.getString("billtype"));
                    billInfo.setCustomerName(BPList.getInstance().getBPName(ds.getString("bpid")));
                    billInfo.setPax(ds.getShort("pax"));
                    billInfo.setServerId(ds.getString("srepid"));
                    billInfo.setServerName(SRepList.getInstance().getSRepName(ds.getString("srepid")));
                    billInfo.setUpBillNo(ds.getString("upbillno"));

                    hostInfo.setBillInfo(billInfo);

                    labelBill.setText(takeAwayNewDialog.getBillNumber());
                    EventBus.unsubscribe(HostInfo.class,
                            ActionPanel.this);
                    EventBus.publish(hostInfo);
                    EventBus.subscribe(HostInfo.class,
                            ActionPanel.this);

                    if (autoOrder) {
                        orderAction.actionPerformed(null);
                    }
                }
            } else if (currentBillType.equals("RS")) {
                // RS also follows the DL pattern, with the reservation dialog supplying the bill.
                reservationNewDialog.doNew(serverId);
                reservationNewDialog.open();

                if (!reservationNewDialog.isCanceled()) {

                    BillTrans bill = (BillTrans) reservationNewDialog.getReturnValue();
                    DataSet ds = bill.getDataSetMaster();
                    BillInfo billInfo = new BillInfo(ds.getString("billno"),
                            ds.getString("bpid"));

                    billInfo.setArriveTime(ds.getTime("arrivetime"));
                    billInfo.setBillDate(ds.getDate("billdate"));
                    billInfo.setBillTotal(ds.getBigDecimal("billtotal"));
                    billInfo.setBillType(ds.getString("billtype"));
                    billInfo.setCustomerName(BPList.getInstance().getBPName(ds.getString("bpid")));
                    billInfo.setPax(ds.getShort("pax"));
                    billInfo.setServerId(ds.getString("srepid"));
                    billInfo.setServerName(SRepList.getInstance().getSRepName(ds.getString("srepid")));
                    billInfo.setUpBillNo(ds.getString("upbillno"));

                    hostInfo.setBillInfo(billInfo);

                    labelBill.setText(reservationNewDialog.getBillNumber());
                    EventBus.unsubscribe(HostInfo.class,
                            ActionPanel.this);
                    EventBus.publish(hostInfo);
                    EventBus.subscribe(HostInfo.class,
                            ActionPanel.this);

                    if (autoOrder) {
                        orderAction.actionPerformed(null);
                    }
                }
            } else if (currentBillType.equals("CC")) {
                // No dialog is shown. The bill number on the label is whatever New() put into
                // billno.
                BillTrans billTrans = new BillTrans();
                // New() sets up the master row that the fields below are read from. No dialog and
                // no doNew call take part.
                billTrans.New();
                // billtype is written after New(), so the BillInfo below reads CC whatever default
                // New() put there.
                billTrans.getDataSetMaster().setString("billtype", "CC");
                DataSet ds = billTrans.getDataSetMaster();
                BillInfo billInfo = new BillInfo(ds.getString("billno"), ds.getString("bpid"));

                billInfo.setArriveTime(ds.getTime("arrivetime"));
                billInfo.setBillDate(ds.getDate("billdate"));
                billInfo.setBillTotal(ds.getBigDecimal("billtotal"));
                billInfo.setBillType(ds.getString("billtype"));
                billInfo.setCustomerName(BPList.getInstance().getBPName(ds.getString("bpid")));
                billInfo.setPax(ds.getShort("pax"));
                billInfo.setServerId(ds.getString("srepid"));
                billInfo.setServerName(SRepList.getInstance().getSRepName(ds.getString("srepid")));
                billInfo.setUpBillNo(ds.getString("upbillno"));

                hostInfo.setBillInfo(billInfo);

                labelBill.setText(ds.getString("billno"));
                EventBus.unsubscribe(HostInfo.class, ActionPanel.this);
                EventBus.publish(hostInfo);
                EventBus.subscribe(HostInfo.class, ActionPanel.this);

                // Cash-and-carry always goes on to ordering, whether or not AUTO_ORDER is set.
                orderAction.actionPerformed(null);
            }
        }

        // Swing key bindings skip an action whose isEnabled is false. F1 therefore fires only when
        // the privilege flag and the check-in button are both enabled.
        @Override
        public boolean isEnabled() {
            return checkInEnabled && buttonCheckIn.isEnabled();
        }
    };
    /**
     * Only the view name is passed to showView. Neither the host nor the bill is handed over by
     * this call.
     */
    Action orderAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (checkActionValidation()) {
                MainContainer.getDefault().showView("ORDER_SCREEN");
            }
        }

        // F2 needs both the order privilege and the order button to be enabled.
        @Override
        public boolean isEnabled() {

            return menuOrderEnabled && buttonMenuOrder.isEnabled();
        }
    };
    /**
     * Same pattern as orderAction, for MENUDELIVERY_SCREEN. It is bound to F3 and gated by
     * menuDeliveryEnabled and buttonMenuDelivery.
     */
    Action kirimAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (checkActionValidation()) {
                MainContainer.getDefault().showView("MENUDELIVERY_SCREEN");
            }
        }

        @Override
        public boolean isEnabled() {

            return menuDeliveryEnabled && buttonMenuDelivery.isEnabled();
        }
    };
    /**
     * Opens BILLPRINT_SCREEN after the same check. F4 is gated by billPrintEnabled and
     * buttonBillPrint.
     */
    Action cetakBillAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (checkActionValidation()) {
                MainContainer.getDefault().showView("BILLPRINT_SCREEN");
            }
        }

        @Override
        public boolean isEnabled() {

            return billPrintEnabled && buttonBillPrint.isEnabled();
        }
    };
    Action bayarBillAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (checkActionValidation()) {
                // For DI the validation has already read hostInfo. For other types, hostInfo and
                // its BillInfo must be set here, because both are dereferenced directly.
                String billNumber = hostInfo.getBillInfo().getBillNumber();
                // More than one sale on the bill sends the user to split-bill payment instead of a
                // single payment.
                int count = BillSaleCounter.getBillSaleCount(billNumber);

                // Example: a count of 2 opens SPLIT_BILL_SCREEN, and a count of 1 or 0 opens
                // BILLPAY_SCREEN.
                if (count > 1) {
                    MainContainer.getDefault().showView("SPLIT_BILL_SCREEN");
                } else {
                    MainContainer.getDefault().showView("BILLPAY_SCREEN");
                }
            }
        }

        @Override
        public boolean isEnabled() {
            // F6 is gated by billPayEnabled and by buttonBillInvoice, the button this action is
            // attached to.
            return billPayEnabled && buttonBillInvoice.isEnabled();
        }
    };
    /**
     * Merges the selected host's bill with another host picked in billMergeDialog. The panel then
     * follows the target host.
     */
    Action gabungMejaAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (checkActionValidation()) {
                // The dialog receives the current hostInfo as the source host before it opens.
                billMergeDialog.setOldHost(hostInfo);
                billMergeDialog.open();
                if (!billMergeDialog.isCanceled()) {
                    // Only the bill number, both host ids and the new host's code and description
                    // are read from the returned BillMoveData.
                    BillMoveData data = billMergeDialog.getReturnValue();

                    try {
                        // The merge runs first. The upbillno of the surviving bill is then read
                        // back from OpenBillList for the new host.
                        spBill_Merge.execute(data.getBillNumber(),
                                data.getOldHostId(),
                                data.getNewHostId());
                        String upbillno = OpenBillList.getInstance().getBillNumber(data.getNewHostId());
                        // hostInfo is moved to the target host so the label and later actions
                        // refer to it.
                        hostInfo.setHostId(data.getNewHostId());
                        hostInfo.setHostCode(data.getNewHostCode());
                        hostInfo.setHostDesc(data.getNewHostDesc());
                        // Storing upbillno locally is what later makes switchButtonEnable turn off
                        // cancel, print and merge for this host, without reloading the bill.
                        hostInfo.getBillInfo().setUpBillNo(upbillno);

                        // The host label follows the target host. The bill label is left as it
                        // was, because the bill number is unchanged.
                        labelHost.setText(hostInfo.getHostDesc());

                        // In dine-in mode this refresh clears hostInfo again right after it was
                        // updated.
                        refreshDineIn();

                    } catch (Exception ex) {
                        // When spBill_Merge throws, hostInfo still describes the old host. When a
                        // later step throws, the merge has already been executed.
                        MessageManager.showErrorDialog("",
                                BHelp.getExceptionDetail(ex), true);
                        logger.error("Error Gabung Bill", ex);
                    }
                }
            }
        }
    };
    /**
     * Moves the selected bill to another host, stores the reason in a BillMove record and
     * publishes events so that both hosts update.
     */
    Action pindahMejaAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (checkActionValidation()) {
                // The current hostInfo is handed over as the source host before the target is
                // chosen.
                billMoveDialog.setOldHost(hostInfo);
                billMoveDialog.open();
                if (!billMoveDialog.isCanceled()) {
                    // The reason dialog comes after the target is chosen. Cancelling it aborts the
                    // move with nothing saved.
                    reasonDialog.open(hostInfo.getBillInfo().getBillNumber(), "BILL_MOVE");
                    if (!reasonDialog.isCanceled()) {
                        // The target is read from billMoveDialog only once the reason has been
                        // confirmed.
                        BillMoveData data = billMoveDialog.getReturnValue();
                        try {
                            // BillMove is a data record separate from the spBill_Move procedure,
                            // and New() starts a fresh row in it.
                            BillMove billMove = new BillMove();
                            billMove.New();
                            // If no number can be obtained, the failure is only logged and the
                            // record keeps whatever billmoveno New() gave it.
                            FTransNoGet fTransNoGet = new FTransNoGet(BDM.getDefault(),"BILLMOVE");
                            try {
                                String billmoveno = fTransNoGet.getNewNo();
                                // A null result also leaves billmoveno as New() set it, just as a
                                // thrown exception does.
                                if (billmoveno != null) {
                                    billMove.getDataSet().setString("billmoveno", billmoveno);
                                }
                            } catch (Exception ex) {
                                logger.error("ftransnoget billmove gagal!",ex);
                            }
                            // The old and new host ids are stored as longs, and the reason is the
                            // text returned by reasonDialog.
                            billMove.getDataSet().setLong("hostidold", data.getOldHostId());
                            billMove.getDataSet().setLong("hostidnew", data.getNewHostId());
                            billMove.getDataSet().setString("reason", reasonDialog.getReturnValue());
                            // The move record is saved before the bill is moved, so it exists even
                            // when spBill_Move throws.
                            billMove.saveChanges();

                            spBill_Move.execute(data.getBillNumber(),
                                    data.getOldHostId(),
                                    data.getNewHostId());

                            // hostInfo is updated only after both the save and the procedure have
                            // succeeded, so any failure keeps the panel on the old host.
                            hostInfo.setHostId(data.getNewHostId());
                            hostInfo.setHostCode(data.getNewHostCode());
                            hostInfo.setHostDesc(data.getNewHostDesc());

                            labelHost.setText(hostInfo.getHostDesc());

                            // Announces the table's new code, id and status before the old table
                            // is freed.
                            EventBus.publish(new BillMoveEvent(data.getNewHostCode(),
                                    data.getNewHostId(),
                                    hostInfo.getHostStatus()));
                            // The panel's own host-status subscriber is removed while "KSNG" is
                            // published. Other subscribers see the freed status, but it does not
                            // overwrite hostInfo, which now points at the new table and still
                            // carries the moved bill.
                            EventBus.unsubscribe(HostStatusEvent.class,
                                    hostStatusSubscriber);
                            EventBus.publish(new HostStatusEvent("KSNG", true));
                            EventBus.subscribe(HostStatusEvent.class,
                                    hostStatusSubscriber);
                        } catch (Exception ex) {
                            // A failure in any step, including number allocation errors that
                            // escaped, saveChanges or spBill_Move, lands here with the exception
                            // detail shown.
                            MessageManager.showErrorDialog("", BHelp.getExceptionDetail(ex), true);
                            logger.error("Error Pindah Meja", ex);
                        }
                    }
                }
            }
        }
    };
    /**
     * Cancels the selected bill after asking for a reason. Reservations, delivery, take-away,
     * cash-and-carry and reserved tables go through the reservation cancel; dine-in bills go
     * through the bill cancel.
     */
    Action batalMejaAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Without a selected host or its BillInfo, F8 and the button do nothing and show no
            // message.
            if (hostInfo != null
                    && hostInfo.getBillInfo() != null) {
                if (checkActionValidation()) {
                    // The branch depends on both the type and the host status. Example: a DI host
                    // with status RESERVED goes to spReservation_Cancel, while a DI host with
                    // status DINE goes to spBill_Cancel.
                    if ("RS".equals(currentBillType)
                            || "DL".equals(currentBillType)
                            || "TA".equals(currentBillType)
                            || "RESERVED".equals(hostInfo.getHostStatus())
                            || "CC".equals(currentBillType)) {
                        // The constructor creates both procedure objects, so these null checks
                        // pass once construction has finished.
                        if (spReservation_Cancel != null) {
                            try {
                                // reasonDialog is shared by all reason prompts. It receives the
                                // bill number and the key BILL_CANCEL, where pindahMejaAction
                                // passes BILL_MOVE.
                                reasonDialog.open(hostInfo.getBillInfo().getBillNumber(), 
                                "BILL_CANCEL");
                                // Cancelling the reason dialog aborts the cancel with nothing
                                // changed.
                                if (!reasonDialog.isCanceled()) {
                                    spReservation_Cancel.execute(hostInfo.getBillInfo().getBillNumber());
                                    // Only the bill label is cleared. hostInfo keeps the cancelled
                                    // bill until a refresh or a new selection replaces it.
                                    labelBill.setText("");
                                    // Reservations publish their own refresh. The other types
                                    // refresh through refreshAction by bill type.
                                    if ("RS".equals(currentBillType)) {
                                        EventBus.publish(new RefreshReservationEvent());
                                    } else {
                                        // For a reserved DI host this reaches refreshDineIn, which
                                        // also clears hostInfo. For DL, TA and CC it only
                                        // publishes that type's list refresh event.
                                        refreshAction.actionPerformed(null);
                                    }
                                }
                            } catch (Exception ex) {
                                MessageManager.showErrorDialog("", BHelp.getExceptionDetail(ex), true);
                                logger.error("Error Batal Meja", ex);
                            }
                        }
                    } else {
                        // Dine-in bills that are not RESERVED are cancelled through spBill_Cancel,
                        // after the same reason prompt.
                        if (spBill_Cancel != null) {
                            try {
                                reasonDialog.open(hostInfo.getBillInfo().getBillNumber(), 
                                "BILL_CANCEL");
                                if (!reasonDialog.isCanceled()) {
                                    spBill_Cancel.execute(hostInfo.getBillInfo().
                                            getBillNumber());
                                    // As in the other branch, only the bill label is cleared here.
                                    // The status event that follows recomputes the buttons for the
                                    // freed host.
                                    labelBill.setText("");

                                    // A cancelled dine-in bill frees the table, which also
                                    // recomputes the buttons through hostStatusSubscriber.
                                    EventBus.publish(new HostStatusEvent("KSNG"));
                                }
                            } catch (Exception ex) {
                                MessageManager.showErrorDialog("",
                                        BHelp.getExceptionDetail(ex), true);
                                logger.error("Error Batal Meja", ex);
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Refreshes the list for the current bill type. Dine-in refreshes locally; every other type is
     * refreshed by an event, and unknown types do nothing.
     */
    Action refreshAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if ("DI".equals(currentBillType)) {
                refreshDineIn();
            } else if ("DL".equals(currentBillType)) {
                EventBus.publish(new RefreshDeliveryEvent());
            } else if ("TA".equals(currentBillType)) {
                EventBus.publish(new RefreshTakeAwayEvent());
            } else if ("RS".equals(currentBillType)) {
                EventBus.publish(new RefreshReservationEvent());
            } else if ("CC".equals(currentBillType)) {
                EventBus.publish(new RefreshCashNCarryEvent());
            } else if ("DK".equals(currentBillType)) {
                // For DK the refresh is the same RefreshDaftarKamarEvent that checkOutAction and
                // the DI check-in publish.
                EventBus.publish(new RefreshDaftarKamarEvent());
            }
        }
    };
    /**
     * The selection is cleared before the login screen is shown, so the next user starts with no
     * table and all buttons disabled.
     */
    Action closeAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            resetSelection();
            MainContainer.getDefault().showView("LOGIN_SCREEN");
        }
    };
    /**
     * The dialog comes from HostWODialog.getInstance with the main frame as owner, unlike the
     * other dialogs, which are fields built in the constructor. It is opened with the current
     * hostInfo.
     */
    Action infoAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            HostWODialog dialog = HostWODialog.getInstance(FrameViewManager.getDefault().getMainFrameView().getFrame(), true);
            dialog.open(hostInfo);

        }
    };
    Action switchAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The only assignment in this class. Once the extra panel has been opened, later host
            // selections and refreshes stop forcing the main panel back.
            currentExtra = true;
            switchActionPanel();
        }
    };
    /**
     * Only the non-dine-in types have a search. In DI or DK mode CTRL-F does nothing.
     */
    Action searchAction = new AbstractAction() {
        // A new SearchDialog is created on every press, and the bill type code is passed to open.
        @Override
        public void actionPerformed(ActionEvent e) {
            if (currentBillType.equals("DL")) {
                SearchDialog dialog = new SearchDialog(FrameViewManager.getDefault().getMainFrameView().getFrame(), true);
                dialog.open("DL");
            } else if (currentBillType.equals("TA")) {
                SearchDialog dialog = new SearchDialog(FrameViewManager.getDefault().getMainFrameView().getFrame(), true);
                dialog.open("TA");
            } else if (currentBillType.equals("RS")) {
                SearchDialog dialog = new SearchDialog(FrameViewManager.getDefault().getMainFrameView().getFrame(), true);
                dialog.open("RS");
            } else if (currentBillType.equals("CC")) {
                SearchDialog dialog = new SearchDialog(FrameViewManager.getDefault().getMainFrameView().getFrame(), true);
                dialog.open("CC");
            }
        }
    };
    /**
     * Bound to F10. It only publishes RemoveResizeBorderEvent and reads no panel state.
     */
    Action removeResizeBorder = new AbstractAction(){
        @Override
        public void actionPerformed(ActionEvent e) {
            EventBus.publish(new RemoveResizeBorderEvent());
        }
    };
    
    /**
     * The dialog fields are built once in the constructor and reused for every action. The
     * check-in style dialogs get a doNew call before each open.
     */
    private CheckInDialog checkInDialog;
    private DPDialog dpDialog;
    private DeliveryNewDialog deliveryNewDialog;
    private TakeAwayNewDialog takeAwayNewDialog;
    private ReservationNewDialog reservationNewDialog;
    private BillMoveDialog billMoveDialog;
    private BillMergeDialog billMergeDialog;
    /**
     * The selected host. onEvent and AfterSaveRcvSubscriber set it; resetSelection, and
     * refreshDineIn in DI mode, clear it to null. The actions, handlers and HostStatusSubscriber
     * read it.
     */
    private HostInfo hostInfo;
    /**
     * Null until the first UserInfo event. Only checkInAction reads it.
     */
    private UserInfo userInfo;
    /**
     * The procedure objects are created once in the constructor and reused. Each execute call
     * passes a bill number, and the move and merge calls also pass both host ids.
     */
    private SPBill_Cancel spBill_Cancel;
    private SPReservation_Cancel spReservation_Cancel;
    private SPReservation_Open spReservation_Open;
    private SPBill_Move spBill_Move;
    private SPBill_Merge spBill_Merge;
    private SPBill_Merge_Void spBill_Merge_Void;
    private SPBill_Close spBill_Close;
    /**
     * pindahMejaAction also unsubscribes and resubscribes hostStatusSubscriber, which is possible
     * only because the same instance is kept here.
     */
    private HostStatusSubscriber hostStatusSubscriber;
    private UserInfoSubscriber userInfoSubscriber;
    private LoginStatusSubscriber loginStatusSubscriber;
    private BillTypeSubscriber billTypeSubscriber;
    private BillStatusSubscriber billStatusSubscriber;
    private RefreshDineInSubscriber refreshDineInSubscriber;
    private PossesStatusSubscriber possesStatusSubscriber;
    private EditLayoutSubscriber editLayoutSubscriber;
    private AfterSaveRcvSubscriber afterSaveRcvSubscriber;
    /**
     * The privilege flags start false and change only in checkPrivilleges. switchButtonEnable,
     * BillStatusSubscriber and the isEnabled overrides read them.
     */
    private boolean checkInEnabled = false;
    private boolean menuOrderEnabled = false;
    private boolean menuDeliveryEnabled = false;
    private boolean billPrintEnabled = false;
    private boolean billPayEnabled = false;
    /**
     * While this stays false, onEvent and refreshDineIn put panelMain back in place.
     */
    private boolean currentExtra = false;
    /**
     * Written by EditLayoutSubscriber and read by RefreshWorker on each tick to decide whether the
     * tick is skipped.
     */
    private boolean editLayout = false;
    private boolean dpEnabled = false;
    /**
     * Either panelMain or panelSecond, whichever currently fills the button slot in mainLayout.
     */
    private JPanel currentPanel;
    /**
     * This panel's own GroupLayout, kept so switchActionPanel can call replace on it.
     */
    private GroupLayout mainLayout;
    private BillTypeEventListener billTypeEventListener;
    /**
     * The last posses status received. switchButtonEnable compares it against OPEN.
     */
    private String possesStatus;
    private ReasonDialog reasonDialog;
    private ReportDialog reportDialog;
    private OpenDrawerDialog openDrawerDialog;
    private SearchMenuDialog searchMenuDialog;
    private BrowseBillDialog browseBillDialog;
    /**
     * Created in initComponents. Every panelMain button gets its behaviour from an Action via
     * setAction. On panelSecond, every button except buttonExtraBack uses an ActionListener that
     * calls a private handler.
     */
    private TouchButton buttonBatalMeja;
    private TouchButton buttonBillInvoice;
    private TouchButton buttonBillPrint;
    private TouchButton buttonCariMenu;
    private TouchButton buttonCheckIn;
    private TouchButton buttonCheckOut;
    private TouchButton buttonExtra;
    private TouchButton buttonExtraBack;
    private TouchButton buttonExtraBatalGabung;
    private TouchButton buttonExtraBillPay;
    private TouchButton buttonExtraBillPrint;
    private TouchButton buttonExtraDeli;
    private TouchButton buttonExtraLaporan;
    private TouchButton buttonExtraOrder;
    private TouchButton buttonGabungMeja;
    private TouchButton buttonInfo;
    private TouchButton buttonMenuDelivery;
    private TouchButton buttonMenuOrder;
    private TouchButton buttonOpenBill;
    private TouchButton buttonOpenDrawer;
    private TouchButton buttonPindahMeja;
    private TouchButton buttonRefresh;
    private TouchButton buttonSplitBill;
    private TouchButton buttonTambahDP;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    /**
     * labelBill shows the selection's bill number in bold, and labelHost shows the host
     * description.
     */
    private TouchLabel labelBill;
    private TouchLabel labelHost;
    private JPanel panelMain;
    private JPanel panelSecond;
    private TouchButton touchButton12;

    /**
     * Creates new form ActionPanel
     */
    public ActionPanel() {
        // initComponents must run first, because everything below reads the layout, the panels or
        // the buttons it creates.
        initComponents();
        // initComponents installs a GroupLayout on this panel; switchActionPanel swaps panels
        // through it.
        mainLayout = (GroupLayout) getLayout();
        // panelMain is the button panel that initComponents puts into the layout, so it is current
        // at start.
        currentPanel = panelMain;
        // Subscriptions are registered here, before the dialogs and procedure objects below are
        // created.
        initListener();
        // All state buttons start disabled. buttonGabungMeja and buttonInfo are already disabled
        // in initComponents as well.
        resetButtonEnable();

        // Each dialog is owned by the main frame, so FrameViewManager's main frame view must exist
        // when the panel is constructed. Every dialog here receives true as its last argument.
        checkInDialog = new CheckInDialog(FrameViewManager.getDefault().
                getMainFrameView().getFrame(),
                true);
        dpDialog = new DPDialog(FrameViewManager.getDefault().getMainFrameView().getFrame(), true);
        deliveryNewDialog = new DeliveryNewDialog(FrameViewManager.getDefault().
                getMainFrameView().getFrame(),
                true);
        takeAwayNewDialog = new TakeAwayNewDialog(FrameViewManager.getDefault().
                getMainFrameView().getFrame(),
                true);
        reservationNewDialog = new ReservationNewDialog(FrameViewManager.getDefault().
                getMainFrameView().getFrame(),
                true);

        billMoveDialog = new BillMoveDialog(FrameViewManager.getDefault().getMainFrameView().
                getFrame(),
                true);
        billMergeDialog = new BillMergeDialog(FrameViewManager.getDefault().getMainFrameView().
                getFrame(),
                true);
        // reasonDialog and openDrawerDialog also receive the same title text as a constructor
        // argument.
        reasonDialog = new ReasonDialog(FrameViewManager.getDefault().getMainFrameView().
                getFrame(),
                "MASUKKAN ALASAN",
                true);
        openDrawerDialog = new OpenDrawerDialog(FrameViewManager.getDefault().getMainFrameView().
                getFrame(),
                "MASUKKAN ALASAN",
                true);
        searchMenuDialog = new SearchMenuDialog(FrameViewManager.getDefault().getMainFrameView().
                getFrame(),
                true);
        browseBillDialog = new BrowseBillDialog(FrameViewManager.getDefault().getMainFrameView().
                getFrame(),
                true);
        reportDialog = new ReportDialog(FrameViewManager.getDefault().getMainFrameView().
                getFrame(),
                true);

        // One object per procedure. Each is reused for every execute call that the actions make.
        spBill_Cancel = new SPBill_Cancel();
        spReservation_Cancel = new SPReservation_Cancel();
        spReservation_Open = new SPReservation_Open();
        spBill_Move = new SPBill_Move();
        spBill_Merge = new SPBill_Merge();
        spBill_Merge_Void = new SPBill_Merge_Void();
        spBill_Close = new SPBill_Close();

        // Started last, after the procedure objects exist, because its first tick runs on the
        // event thread.
        RefreshWorker refreshWorker = new RefreshWorker();
        // execute returns at once. The loop runs on a SwingWorker thread for as long as that
        // thread is not interrupted.
        refreshWorker.execute();
    }

    /**
     * Toggles between the main and the extra button panel.
     */
    private void switchActionPanel() {
        switchActionPanel(false);
    }

    /**
     * back=true always returns to the main panel. Otherwise the call toggles, so the extra panel's
     * back button goes through the same action.
     */
    private void switchActionPanel(boolean back) {
        // Example: with panelMain current, switchActionPanel(false) shows panelSecond and a second
        // call shows panelMain again. switchActionPanel(true) shows panelMain from either state.
        if (currentPanel == panelMain && !back) {
            // replace puts the other panel into the same layout slot, keeping its constraints.
            mainLayout.replace(currentPanel, panelSecond);
            currentPanel = panelSecond;
        } else {
            // This branch also runs when back is true and panelMain is already current, and then
            // puts panelMain back into its own slot.
            mainLayout.replace(currentPanel, panelMain);
            currentPanel = panelMain;
        }
    }

    private void initListener() {
        // All subscriber objects are created before any subscribe call, so the fields are set by
        // the time events can arrive.
        hostStatusSubscriber = new HostStatusSubscriber();
        userInfoSubscriber = new UserInfoSubscriber();
        loginStatusSubscriber = new LoginStatusSubscriber();
        billTypeSubscriber = new BillTypeSubscriber();
        billStatusSubscriber = new BillStatusSubscriber();
        refreshDineInSubscriber = new RefreshDineInSubscriber();
        possesStatusSubscriber = new PossesStatusSubscriber();
        editLayoutSubscriber = new EditLayoutSubscriber();
        afterSaveRcvSubscriber = new AfterSaveRcvSubscriber();
        
        
        // EventBus holds subscribers weakly by default, so each subscriber object is kept in a
        // field of this panel. One created inline here could be garbage collected and silently
        // stop receiving events.
        EventBus.subscribe(HostInfo.class, this);
        // Each remaining event type has its own inner subscriber class. HostInfo alone is handled
        // by the panel's own onEvent.
        EventBus.subscribe(UserInfo.class, userInfoSubscriber);
        EventBus.subscribe(HostStatusEvent.class, hostStatusSubscriber);
        EventBus.subscribe(LoginServiceEvent.class, loginStatusSubscriber);
        EventBus.subscribe(BillStatusEvent.class, billStatusSubscriber);
        EventBus.subscribe(BillTypeEvent.class, billTypeSubscriber);
        EventBus.subscribe(RefreshDineInEvent.class, refreshDineInSubscriber);
        EventBus.subscribe(PossesEvent.class, possesStatusSubscriber);
        EventBus.subscribe(EditLayoutEvent.class, editLayoutSubscriber);
        // AfterSaveRcvEvent is the only event that can trigger a checkout without a key or button.
        EventBus.subscribe(AfterSaveRcvEvent.class, afterSaveRcvSubscriber);
        
        // Makes this panel the BillTypePublisher's listener, so setBillType is called on type
        // changes.
        BillTypePublisher.getInstance().setBillTypeEventListener(this);
    }

    /**
     * Binds the function keys on the root pane of the main frame. The constructor does not call
     * it, so the frame must exist before the caller invokes it. Calling it again just rebinds the
     * same keys.
     */
    public void initKeyStroke() {

        // MainContainer's frame must already exist, because getFrame and getRootPane are
        // dereferenced without a check.
        JRootPane rootPane = MainContainer.getDefault().getFrame().getRootPane();

        // WHEN_IN_FOCUSED_WINDOW makes the keys work wherever focus is inside the frame, not only
        // on this panel.
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(keyF1, "F1");
        // The map keys such as F1 only link the InputMap entry to the ActionMap entry, and the
        // user never sees them.
        rootPane.getActionMap().put("F1", checkInAction);

        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(keyF2, "F2");
        rootPane.getActionMap().put("F2", orderAction);

        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                keyF3,
                "F3");
        rootPane.getActionMap().put("F3", kirimAction);

        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(keyF4, "F4");
        rootPane.getActionMap().put("F4", cetakBillAction);

        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                keyF5,
                "F5");
        rootPane.getActionMap().put("F5", refreshAction);

        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                keyF6,
                "F6");
        rootPane.getActionMap().put("F6", bayarBillAction);

        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                keyF7,
                "F7");
        rootPane.getActionMap().put("F7", pindahMejaAction);

        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                keyF8,
                "F8");
        rootPane.getActionMap().put("F8", batalMejaAction);

        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(keyF9, "F9");
        rootPane.getActionMap().put("F9", checkOutAction);

        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(keyF10, "F10");
        // Only F1, F2, F3, F4 and F6 have actions with an isEnabled override. F5, F7, F8, F9, F10
        // and CTRL-F always fire and rely on their own checks.
        rootPane.getActionMap().put("F10", removeResizeBorder);

        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(ctrlF, "CTRL-F");
        // CTRL-F is the last binding. Each call puts the same key strings into both maps again.
        rootPane.getActionMap().put("CTRL-F", searchAction);
    }

    /**
     * Disables every state-dependent button. Refresh, report, open drawer, open bill and search
     * menu are not touched, so they stay usable.
     */
    private void resetButtonEnable() {
        buttonCheckIn.setEnabled(false);
        buttonMenuOrder.setEnabled(false);
        buttonMenuDelivery.setEnabled(false);
        buttonBillPrint.setEnabled(false);
        buttonBillInvoice.setEnabled(false);
        buttonGabungMeja.setEnabled(false);
        buttonPindahMeja.setEnabled(false);
        buttonBatalMeja.setEnabled(false);
        buttonCheckOut.setEnabled(false);
        // buttonExtra is disabled as well, so panelSecond cannot be reached again until
        // switchButtonEnable re-enables it under an OPEN posses status.
        buttonExtra.setEnabled(false);
        buttonExtraBack.setEnabled(false);
        buttonExtraOrder.setEnabled(false);
        buttonExtraDeli.setEnabled(false);
        buttonExtraBatalGabung.setEnabled(false);
        buttonExtraBillPrint.setEnabled(false);
        buttonExtraBillPay.setEnabled(false);
        buttonSplitBill.setEnabled(false);
        buttonInfo.setEnabled(false);
        // buttonTambahDP is part of the reset, so the extra down payment is offered only in the
        // states that switchButtonEnable allows.
        buttonTambahDP.setEnabled(false);
    }

    /**
     * Recomputes which buttons are enabled. It always starts from all disabled, then enables by
     * bill type, host status and the privilege flags.
     */
    private void switchButtonEnable(String hostStatus, String upbillno) {
        resetButtonEnable();
        // Nothing is enabled again unless possesStatus is "OPEN", ignoring case. Before the first
        // PossesEvent it is null, so every button stays disabled.
        if ("OPEN".equalsIgnoreCase(possesStatus)) {
            // In DI the host status chooses the branch. A status matching none of them enables
            // only extra, back and info.
            if ("DI".equals(currentBillType)) {
                // Example: a DI host in KSNG with checkInEnabled true ends with check-in, extra,
                // back and info enabled, and everything else off.
                if ("KSNG".equals(hostStatus)) {
                    buttonCheckIn.setEnabled(checkInEnabled);
                } else if ("DINE".equals(hostStatus)) {
                    // A non-empty upbillno is set by a merge (gabungMejaAction) and cleared by the
                    // merge void. While it is set, the table cannot be cancelled.
                    if (null != upbillno && upbillno.length() != 0) {
                        buttonBatalMeja.setEnabled(false);
                    } else {
                        buttonBatalMeja.setEnabled(true);
                    }
                    // In DINE merging is off whatever the upbillno, while move and order, subject
                    // to the privilege, are available.
                    buttonMenuOrder.setEnabled(menuOrderEnabled);
                    buttonGabungMeja.setEnabled(false);
                    buttonPindahMeja.setEnabled(true);
                } else if ("ORDER".equals(hostStatus)) {
                    // In ORDER both the order and the MENUDELIVERY buttons follow their privilege
                    // flags.
                    buttonMenuOrder.setEnabled(menuOrderEnabled);
                    buttonMenuDelivery.setEnabled(menuDeliveryEnabled);
                    buttonPindahMeja.setEnabled(true);

                    // On a merged bill, printing and merging again are disabled and only the merge
                    // void is offered. An unmerged bill can be printed, subject to the privilege,
                    // and merged.
                    if (null != upbillno && upbillno.length()
                            != 0) {
                        buttonBillPrint.setEnabled(false);
                        buttonExtraBatalGabung.setEnabled(true);
                    } else {
                        buttonBillPrint.setEnabled(billPrintEnabled);
                        buttonGabungMeja.setEnabled(true);
                    }

                    // Pay stays off in ORDER and only becomes possible in BILL.
                    buttonBillInvoice.setEnabled(false);

                    buttonExtraOrder.setEnabled(menuOrderEnabled);
                    buttonExtraDeli.setEnabled(menuDeliveryEnabled);

                    // Extra down payments are offered only in ORDER and BILL, gated by dpEnabled.
                    buttonTambahDP.setEnabled(dpEnabled);

                } else if ("BILL".equals(hostStatus)) {
                    // A merged bill in BILL status can be neither printed nor paid from this
                    // table.
                    if (null != upbillno && upbillno.length()
                            != 0) {
                        buttonBillPrint.setEnabled(false);
                        buttonBillInvoice.setEnabled(false);
                    } else {
                        buttonBillPrint.setEnabled(billPrintEnabled);
                        buttonBillInvoice.setEnabled(billPayEnabled);
                    }
                    buttonGabungMeja.setEnabled(false);

                    buttonExtraOrder.setEnabled(menuOrderEnabled);
                    buttonExtraDeli.setEnabled(menuDeliveryEnabled);
                    buttonExtraBillPrint.setEnabled(billPrintEnabled);
                    // Split bill follows billPrintEnabled, not billPayEnabled.
                    buttonSplitBill.setEnabled(billPrintEnabled);

                    buttonTambahDP.setEnabled(dpEnabled);
                } else if ("PAID".equals(hostStatus)) {
                    // Checkout in PAID is enabled without any privilege flag.
                    buttonCheckOut.setEnabled(true);
                    buttonGabungMeja.setEnabled(false);
                    buttonExtraOrder.setEnabled(menuOrderEnabled);
                    buttonExtraDeli.setEnabled(menuDeliveryEnabled);
                    buttonExtraBillPrint.setEnabled(billPrintEnabled);
                    buttonExtraBillPay.setEnabled(billPayEnabled);
                } else if ("RESERVED".equals(hostStatus)) {
                    // Example: a RESERVED host whose bill has a non-empty upbillno can be neither
                    // checked in nor cancelled. With an empty upbillno, check-in follows
                    // checkInEnabled and cancel is enabled.
                    if (null != upbillno && upbillno.length()
                            != 0) {
                        buttonCheckIn.setEnabled(false);
                        buttonBatalMeja.setEnabled(false);
                    } else {
                        buttonCheckIn.setEnabled(checkInEnabled);
                        buttonBatalMeja.setEnabled(true);
                    }
                }
            } else if ("DL".equals(currentBillType) || "TA".equals(
                    currentBillType) || "RS".equals(
                    currentBillType) || "CC".equals(currentBillType)) {
                // Non-dine-in types ignore the host status here. Their finer states come from
                // BillStatusSubscriber.
                setDeliveryMode();
            }
            // Extra, back and info stay available whenever the posses status is open, whatever the
            // host status.
            buttonExtra.setEnabled(true);
            // Back is enabled together with extra, so panelSecond can always be left once it can
            // be entered.
            buttonExtraBack.setEnabled(true);
            buttonInfo.setEnabled(true);
        }

    }

    /**
     * Read only on a successful login; until then every flag stays false. Check-in and order share
     * one key, so they are always granted together.
     */
    private void checkPrivilleges() {
        // Both flags come from the same key and action, so they are always equal.
        checkInEnabled = BAuthMgr.getDefault().getAuth("815002", "ENB");
        menuOrderEnabled = BAuthMgr.getDefault().getAuth("815002", "ENB");
        menuDeliveryEnabled = BAuthMgr.getDefault().getAuth("815004", "ENB");
        billPrintEnabled = BAuthMgr.getDefault().getAuth("815005", "ENB");
        // The pay and down-payment flags are read under keys of their own, separate from the print
        // key.
        billPayEnabled = BAuthMgr.getDefault().getAuth("715001", "ENB");
        dpEnabled = BAuthMgr.getDefault().getAuth("715312", "ENB");
    }

    /**
     * Public, so callers outside the panel can drop the selection. closeAction calls it, and so
     * does a switch to DI or DK. currentBillType and the shown button panel are left unchanged.
     */
    public void resetSelection() {
        hostInfo = null;
        labelHost.setText(null);
        labelBill.setText(null);
        resetButtonEnable();
    }

    /**
     * Enables check-in without looking at checkInEnabled. The F1 binding still requires it through
     * checkInAction.isEnabled.
     */
    public void setDeliveryMode() {
        buttonCheckIn.setEnabled(true);
        buttonMenuDelivery.setEnabled(false);
    }

    /**
     * Like setDeliveryMode, but it also enables cancel, which batalMejaAction routes to
     * spReservation_Cancel while the type is RS. Check-in is again enabled without looking at
     * checkInEnabled.
     */
    public void setReservationMode() {
        buttonCheckIn.setEnabled(true);
        buttonMenuDelivery.setEnabled(false);
        buttonBatalMeja.setEnabled(true);
    }

    /**
     * Resets the view after a change or on a timer tick. In dine-in mode it drops the current
     * selection, and for every bill type it reloads the current view and announces the refresh.
     */
    private void refreshDineIn() {
        if ("DI".equals(currentBillType)) {
            // The same four steps as resetSelection, applied only while the type is DI.
            hostInfo = null;
            labelHost.setText(null);
            labelBill.setText(null);
            resetButtonEnable();
        }
        // The order screen is never reloaded from here, so a refresh does not throw away an order
        // being entered.
        if (!MainContainer.getDefault().getCurrentView().equalsIgnoreCase(
                "ORDER_SCREEN"))
        {
            // reloadView acts on whichever view is current, so this is not limited to the floor
            // view.
            MainContainer.getDefault().reloadView();
        }

        // Returns to the main button panel only while the extra panel has never been opened. See
        // switchAction.
        if (!currentExtra) {
            switchActionPanel(true);
        }

        // Published last, after the selection and view have been reset.
        EventBus.publish(new AfterRefreshDineInEvent());
    }

    /**
     * Reloads the bill to fill the selected host's BillInfo. A host without a bill is left
     * unchanged, and a load failure leaves the previous values in place.
     */
    private void setBillInfo(HostInfo hostInfo) {
        if (hostInfo.getBillInfo() == null) {

        } else {
            try {
                // The bill number is taken from the existing BillInfo and used as the key for
                // LoadID.
                String billno = hostInfo.getBillInfo().getBillNumber();
                // The same BillInfo object is updated in place rather than replaced.
                BillInfo billInfo = hostInfo.getBillInfo();

                BillTrans bill = new BillTrans();
                bill.LoadID(billno);

                // Only these header fields are refreshed. billtotal is not, so the BillInfo keeps
                // the total it arrived with.
                billInfo.setBillDate(bill.getDataSetMaster().getDate("billdate"));
                billInfo.setArriveTime(bill.getDataSetMaster().getTime("arrivetime"));
                billInfo.setCustomerName(BPList.getInstance().getBPName(bill.
                        getDataSetMaster().getString("bpid")));
                billInfo.setPax(bill.getDataSetMaster().getShort("pax"));
                billInfo.setServerId(bill.getDataSetMaster().getString("srepid"));
                billInfo.setServerName(SRepList.getInstance().getSRepName(
                        bill.getDataSetMaster().getString("srepid")));
                billInfo.setBillType(bill.getDataSetMaster().getString(
                        "billtype"));
                billInfo.setUpBillNo(bill.getDataSetMaster().getString(
                        "upbillno"));

            } catch (Exception ex) {
                // The failure is reported through the NetBeans Exceptions utility rather than the
                // error dialog used elsewhere, and onEvent carries on with the unchanged values.
                Exceptions.printStackTrace(ex);
            }

        }
    }

    /**
     * Adds a further down payment to the selected bill. Requires hostInfo and its BillInfo to be
     * set.
     */
    public void tambahDP() {
        // Reached from buttonTambahDP, which switchButtonEnable enables only for DI hosts in ORDER
        // or BILL, so a selection with a BillInfo is expected.
        BillInfo billinfo = hostInfo.getBillInfo();
        String billno = billinfo.getBillNumber();
        BillTrans bill = new BillTrans();
        try {
            // The bill is reloaded from the database by number, so the dialog works on the stored
            // bill rather than on hostInfo's summary.
            bill.LoadID(billno);
        } catch (Exception ex) {
            MessageManager.showErrorDialog("", BHelp.getExceptionDetail(ex), true);
            logger.error("Error Tambah DP", ex);
            // A load failure returns before the dialog is touched, after showing and logging the
            // error.
            return;
        }
        dpDialog.setBillTrans(bill);
        dpDialog.setTambahDP(true);
        dpDialog.open();
        if (!dpDialog.isCanceled()) {
            bill = (BillTrans) dpDialog.getReturnValue();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created before any layout refers to it, because the GroupLayout
        // groups below add them by reference.
        panelSecond = new JPanel();
        buttonExtraOrder = new TouchButton();
        buttonExtraBillPrint = new TouchButton();
        buttonExtraBillPay = new TouchButton();
        buttonExtraBack = new TouchButton();
        buttonSplitBill = new TouchButton();
        buttonExtraDeli = new TouchButton();
        buttonTambahDP = new TouchButton();
        buttonExtraLaporan = new TouchButton();
        buttonExtraBatalGabung = new TouchButton();
        buttonOpenDrawer = new TouchButton();
        buttonOpenBill = new TouchButton();
        buttonCariMenu = new TouchButton();
        jPanel1 = new JPanel();
        touchButton12 = new TouchButton();
        jPanel3 = new JPanel();
        labelHost = new TouchLabel();
        jSeparator1 = new JSeparator();
        labelBill = new TouchLabel();
        buttonInfo = new TouchButton();
        jPanel4 = new JPanel();
        panelMain = new JPanel();
        buttonCheckIn = new TouchButton();
        buttonMenuOrder = new TouchButton();
        buttonMenuDelivery = new TouchButton();
        buttonBillPrint = new TouchButton();
        buttonBillInvoice = new TouchButton();
        buttonGabungMeja = new TouchButton();
        buttonPindahMeja = new TouchButton();
        buttonBatalMeja = new TouchButton();
        buttonCheckOut = new TouchButton();
        buttonRefresh = new TouchButton();
        buttonExtra = new TouchButton();

        // An empty, centred titled border draws a frame with no caption around the extra panel.
        panelSecond.setBorder(BorderFactory.
                createTitledBorder(null, "", TitledBorder.CENTER,
                TitledBorder.DEFAULT_POSITION));
        panelSecond.setName("panelSecond");
        // A preferred width of 0 leaves the width to the parent layout once the panel is swapped
        // in.
        panelSecond.setPreferredSize(new Dimension(0, 322));

        // Button texts come from the ActionPanel bundle through NbBundle, keyed by component name.
        buttonExtraOrder.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonExtraOrder.text"));
        buttonExtraOrder.setName("buttonExtraOrder");
        buttonExtraOrder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonExtraOrderActionPerformed(evt);
            }
        });

        buttonExtraBillPrint.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonExtraBillPrint.text"));
        buttonExtraBillPrint.setName("buttonExtraBillPrint");
        buttonExtraBillPrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonExtraBillPrintActionPerformed(evt);
            }
        });

        buttonExtraBillPay.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonExtraBillPay.text"));
        buttonExtraBillPay.setName("buttonExtraBillPay");
        buttonExtraBillPay.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonExtraBillPayActionPerformed(evt);
            }
        });

        // Uses the same switchAction as the extra button; switching from the extra panel returns
        // to the main one.
        buttonExtraBack.setAction(switchAction);
        // setAction is called before setText, so the bundle text is not overwritten by the
        // action's empty name.
        buttonExtraBack.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonExtraBack.text"));
        buttonExtraBack.setName("buttonExtraBack");

        buttonSplitBill.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonSplitBill.text"));
        buttonSplitBill.setName("buttonSplitBill");
        buttonSplitBill.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonSplitBillActionPerformed(evt);
            }
        });

        buttonExtraDeli.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonExtraDeli.text"));
        buttonExtraDeli.setName("buttonExtraDeli");
        buttonExtraDeli.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonExtraDeliActionPerformed(evt);
            }
        });

        buttonTambahDP.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonTambahDP.text"));
        buttonTambahDP.setName("buttonTambahDP");
        buttonTambahDP.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonTambahDPActionPerformed(evt);
            }
        });

        buttonExtraLaporan.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonExtraLaporan.text"));
        buttonExtraLaporan.setName("buttonExtraLaporan");
        buttonExtraLaporan.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonExtraLaporanActionPerformed(evt);
            }
        });

        // Wired like the other extra-panel buttons. This listener simply lacks the @Override
        // annotation.
        buttonExtraBatalGabung.setText(NbBundle.getMessage(ActionPanel.class, "ActionPanel.buttonExtraBatalGabung.text")); // NOI18N
        buttonExtraBatalGabung.setName("buttonExtraBatalGabung"); // NOI18N
        buttonExtraBatalGabung.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExtraBatalGabungActionPerformed(evt);
            }
        });

        buttonOpenDrawer.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonOpenDrawer.text"));
        buttonOpenDrawer.setName("buttonOpenDrawer");
        buttonOpenDrawer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonOpenDrawerActionPerformed(evt);
            }
        });

        buttonOpenBill.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonOpenBill.text"));
        buttonOpenBill.setName("buttonOpenBill");
        buttonOpenBill.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonOpenBillActionPerformed(evt);
            }
        });

        buttonCariMenu.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonCariMenu.text"));
        buttonCariMenu.setName("buttonCariMenu");
        buttonCariMenu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonCariMenuActionPerformed(evt);
            }
        });

        // Two columns of buttons with a preferred width of 145 sit under a full-width back button,
        // and buttonTambahDP spans both columns.
        GroupLayout panelSecondLayout = new GroupLayout(panelSecond);
        panelSecond.setLayout(panelSecondLayout);
        panelSecondLayout.setHorizontalGroup(
            panelSecondLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(buttonExtraBack, GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE)
            .addGroup(panelSecondLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(buttonTambahDP, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(panelSecondLayout.createSequentialGroup()
                    .addGroup(panelSecondLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(buttonSplitBill, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(buttonExtraBillPrint, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(buttonExtraOrder, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(buttonOpenDrawer, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
                        .addComponent(buttonCariMenu, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(panelSecondLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(buttonOpenBill, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
                        .addComponent(buttonExtraBatalGabung, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(buttonExtraBillPay, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(buttonExtraDeli, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(buttonExtraLaporan, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        // Rows pair extraOrder with extraDeli, extraBillPrint with extraBillPay, splitBill with
        // batalGabung, openDrawer with openBill, and cariMenu with laporan. buttonTambahDP sits
        // alone below them, and a gap preferring 87 that can grow pushes back to the bottom.
        panelSecondLayout.setVerticalGroup(
            panelSecondLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelSecondLayout.createSequentialGroup()
                .addGroup(panelSecondLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonExtraOrder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonExtraDeli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelSecondLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonExtraBillPrint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonExtraBillPay, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(panelSecondLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonSplitBill, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonExtraBatalGabung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(panelSecondLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonOpenDrawer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonOpenBill, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(panelSecondLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonCariMenu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonExtraLaporan, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(buttonTambahDP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 87, Short.MAX_VALUE)
                .addComponent(buttonExtraBack, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5))
        );

        setName("Form"); // NOI18N

        jPanel1.setBorder(BorderFactory.createTitledBorder(""));
        jPanel1.setName("jPanel1"); // NOI18N

        // touchButton12 carries closeAction. As with the other buttons, its action is set before
        // its text.
        touchButton12.setAction(closeAction);
        touchButton12.setText(NbBundle.getMessage(ActionPanel.class, "ActionPanel.touchButton12.text")); // NOI18N
        touchButton12.setName("touchButton12"); // NOI18N

        jPanel3.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
        jPanel3.setName("jPanel3"); // NOI18N

        labelHost.setHorizontalAlignment(SwingConstants.CENTER);
        labelHost.setText(NbBundle.getMessage(ActionPanel.class, "ActionPanel.labelHost.text")); // NOI18N
        labelHost.setName("labelHost"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        labelBill.setHorizontalAlignment(SwingConstants.CENTER);
        labelBill.setText(NbBundle.getMessage(ActionPanel.class, "ActionPanel.labelBill.text")); // NOI18N
        // The bill number is shown in bold 18 point Tahoma, larger than the host label.
        labelBill.setFont(new Font("Tahoma", Font.BOLD, 18)); // NOI18N
        labelBill.setName("labelBill"); // NOI18N

        // jPanel3 stacks the host label, a separator and the bill label inside a rounded one-pixel
        // black border.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(labelHost, GroupLayout.DEFAULT_SIZE, 153, Short.MAX_VALUE)
                    .addComponent(labelBill, GroupLayout.DEFAULT_SIZE, 153, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelHost, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 4, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(labelBill, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        buttonInfo.setAction(infoAction);
        buttonInfo.setText(NbBundle.getMessage(ActionPanel.class, "ActionPanel.buttonInfo.text")); // NOI18N
        // Starts disabled here, and resetButtonEnable disables it again in the constructor.
        buttonInfo.setEnabled(false);
        buttonInfo.setName("buttonInfo"); // NOI18N

        jPanel4.setName("jPanel4"); // NOI18N

        // jPanel4 holds no components. Its layout is only a stretchable 300 by 93 gap.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 93, Short.MAX_VALUE)
        );

        // jPanel1 puts the label box beside the close and info buttons, with the empty jPanel4
        // underneath.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(touchButton12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(buttonInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(touchButton12, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(buttonInfo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // panelMain uses the same empty centred titled border as panelSecond, so swapping them
        // keeps the frame.
        panelMain.setBorder(BorderFactory.
                createTitledBorder(null, "", TitledBorder.CENTER,
                TitledBorder.DEFAULT_POSITION));
        panelMain.setName("panelMain");

        // Each main button's Action supplies its behaviour and enabled state, and the bundle text
        // replaces the action's empty name.
        buttonCheckIn.setAction(checkInAction);
        buttonCheckIn.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonCheckIn.text"));
        buttonCheckIn.setName("buttonCheckIn");

        buttonMenuOrder.setAction(orderAction);
        buttonMenuOrder.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonMenuOrder.text"));
        buttonMenuOrder.setName("buttonMenuOrder");

        buttonMenuDelivery.setAction(kirimAction);
        buttonMenuDelivery.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonMenuDelivery.text"));
        buttonMenuDelivery.setName("buttonMenuDelivery");

        buttonBillPrint.setAction(cetakBillAction);
        buttonBillPrint.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonBillPrint.text"));
        buttonBillPrint.setName("buttonBillPrint");

        buttonBillInvoice.setAction(bayarBillAction);
        buttonBillInvoice.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonBillInvoice.text"));
        buttonBillInvoice.setName("buttonBillInvoice");

        buttonGabungMeja.setAction(gabungMejaAction);
        buttonGabungMeja.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonGabungMeja.text"));
        buttonGabungMeja.setEnabled(false);
        buttonGabungMeja.setName("buttonGabungMeja");

        buttonPindahMeja.setAction(pindahMejaAction);
        buttonPindahMeja.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonPindahMeja.text"));
        buttonPindahMeja.setName("buttonPindahMeja");

        buttonBatalMeja.setAction(batalMejaAction);
        buttonBatalMeja.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonBatalMeja.text"));
        buttonBatalMeja.setName("buttonBatalMeja");

        buttonCheckOut.setAction(checkOutAction);
        buttonCheckOut.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonCheckOut.text"));
        buttonCheckOut.setName("buttonCheckOut");

        buttonRefresh.setAction(refreshAction);
        buttonRefresh.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonRefresh.text"));
        buttonRefresh.setName("buttonRefresh");

        buttonExtra.setAction(switchAction);
        buttonExtra.setText(NbBundle.getMessage(ActionPanel.class,
                "ActionPanel.buttonExtra.text"));
        buttonExtra.setName("buttonExtra");

        // Full-width buttons are stacked with zero gaps. Merge and move share one row, and cancel
        // and checkout share the next.
        GroupLayout panelMainLayout = new GroupLayout(panelMain);
        panelMain.setLayout(panelMainLayout);
        panelMainLayout.setHorizontalGroup(
            panelMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(buttonCheckIn, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
            .addComponent(buttonMenuOrder, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
            .addComponent(buttonMenuDelivery, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
            .addComponent(buttonBillPrint, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
            .addComponent(buttonBillInvoice, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
            .addGroup(panelMainLayout.createSequentialGroup()
                .addGroup(panelMainLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(buttonBatalMeja, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE)
                    .addComponent(buttonGabungMeja, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE))
                .addGap(0, 0, 0)
                .addGroup(panelMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(buttonCheckOut, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)
                    .addComponent(buttonPindahMeja, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)))
            .addComponent(buttonRefresh, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
            .addComponent(buttonExtra, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
        );
        panelMainLayout.setVerticalGroup(
            panelMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelMainLayout.createSequentialGroup()
                .addComponent(buttonCheckIn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(buttonMenuOrder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(buttonMenuDelivery, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(buttonBillPrint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(buttonBillInvoice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addGroup(panelMainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonGabungMeja, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonPindahMeja, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0)
                .addGroup(panelMainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonBatalMeja, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonCheckOut, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0)
                .addComponent(buttonRefresh, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(buttonExtra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(15, Short.MAX_VALUE))
        );

        // Only jPanel1 and panelMain are placed in the layout. panelSecond exists outside it and
        // is swapped in by switchActionPanel.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(panelMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The label area sits above the button panel and both can stretch. The TRAILING alignment
        // keeps the pair anchored to the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void buttonExtraOrderActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonExtraOrderActionPerformed
            VoidPrintUtilDialog dialog = new VoidPrintUtilDialog(FrameViewManager.getDefault().getMainFrameView().
                    getFrame(), true);
            dialog.setAction(new OrderVoidPrintAction());
            // Opens the void-print dialog for orders on the selected host. The bill number is null
            // when the host has no bill, but hostInfo itself must be set.
            dialog.open("so",hostInfo.getHostId(), 
                    hostInfo.getBillInfo()!=null ? hostInfo.getBillInfo().getBillNumber() : null);
        // The list is refreshed only when the dialog was confirmed.
        if (!dialog.isCanceled()) {
            refreshAction.actionPerformed(null);
        }
    }//GEN-LAST:event_buttonExtraOrderActionPerformed

    /**
     * Same pattern as the order void-print handler, with the sale key and
     * BillPrintVoidPrintAction. hostInfo must be set.
     */
    private void buttonExtraBillPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonExtraBillPrintActionPerformed
        VoidPrintUtilDialog dialog = new VoidPrintUtilDialog(FrameViewManager.getDefault().getMainFrameView().
                getFrame(), true);
        dialog.setAction(new BillPrintVoidPrintAction());
        dialog.open("sale",hostInfo.getHostId(), 
                hostInfo.getBillInfo()!=null ? hostInfo.getBillInfo().getBillNumber() : null);
        if (!dialog.isCanceled()) {
            refreshAction.actionPerformed(null);
        }
    }//GEN-LAST:event_buttonExtraBillPrintActionPerformed

    /**
     * Same pattern with the rcv key and BillPayVoidPrintAction. Only a confirmed dialog triggers
     * the refresh.
     */
    private void buttonExtraBillPayActionPerformed(ActionEvent evt){//GEN-FIRST:event_buttonExtraBillPayActionPerformed
        VoidPrintUtilDialog dialog = new VoidPrintUtilDialog(FrameViewManager.getDefault().getMainFrameView().
                getFrame(), true);
        dialog.setAction(new BillPayVoidPrintAction());
        dialog.open("rcv",hostInfo.getHostId(), 
                hostInfo.getBillInfo()!=null ? hostInfo.getBillInfo().getBillNumber() : null);
        if (!dialog.isCanceled()) {
            refreshAction.actionPerformed(null);
        }
    }//GEN-LAST:event_buttonExtraBillPayActionPerformed

    /**
     * Goes to split bill without the status check used by the main actions.
     */
    private void buttonSplitBillActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonSplitBillActionPerformed
        MainContainer.getDefault().showView("SPLIT_BILL_SCREEN");
    }//GEN-LAST:event_buttonSplitBillActionPerformed

    /**
     * Same pattern with the deli key and DeliVoidPrintAction.
     */
    private void buttonExtraDeliActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonExtraDeliActionPerformed
        
        VoidPrintUtilDialog dialog = new VoidPrintUtilDialog(FrameViewManager.getDefault().getMainFrameView().
                getFrame(), true);
        dialog.setAction(new DeliVoidPrintAction());
        dialog.open("deli",hostInfo.getHostId(), 
                hostInfo.getBillInfo()!=null ? hostInfo.getBillInfo().getBillNumber() : null);
        if (!dialog.isCanceled()) {
            refreshAction.actionPerformed(null);
        }
    }//GEN-LAST:event_buttonExtraDeliActionPerformed

    private void buttonTambahDPActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonTambahDPActionPerformed
        // tambahDP dereferences hostInfo, and this button is enabled only when switchButtonEnable
        // has a DI host in ORDER or BILL.
        tambahDP();
    }//GEN-LAST:event_buttonTambahDPActionPerformed

    private void buttonExtraLaporanActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonExtraLaporanActionPerformed

        // buttonExtraLaporan is never touched by resetButtonEnable, so the report dialog is
        // available whatever the selection or privileges.
        reportDialog.open();
    }//GEN-LAST:event_buttonExtraLaporanActionPerformed

    private void buttonExtraBatalGabungActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonExtraBatalGabungActionPerformed
        // Any answer other than yes leaves the merge in place.
        boolean isvoid = UIMgr.YesNo("Konfirmasi Batal Gabung",
                "Yakin untuk melanjutkan batal gabung ?") == JOptionPane.YES_OPTION;
        if (isvoid) {
            try {
                // The button is enabled only for a DI host in ORDER with a non-empty upbillno, so
                // hostInfo and its BillInfo are set here.
                String billno = hostInfo.getBillInfo().getBillNumber();
                spBill_Merge_Void.execute(billno);
                // The local copy is cleared too, so the buttons offer merging again without
                // reloading the bill.
                hostInfo.getBillInfo().setUpBillNo(null);
                MessageManager.showMessageDialog("","Batal Gabung, OK !");
                // refreshDineIn follows. In DI mode it clears hostInfo and the labels and reloads
                // the view.
                refreshDineIn();
            } catch (Exception ex) {
                // If spBill_Merge_Void throws, upbillno is not cleared locally and no refresh
                // happens.
                MessageManager.showErrorDialog("", BHelp.getExceptionDetail(ex), true);
                logger.error("Error Batal Gabung Bill", ex);
            }
        }
    }//GEN-LAST:event_buttonExtraBatalGabungActionPerformed

    private void buttonOpenDrawerActionPerformed(ActionEvent evt) {
        // DlgAuth is a shared instance. showAuth receives a privilege key and an action code
        // before the drawer may open.
        DlgAuth dlgAuth = DlgAuth.getInstance();
        dlgAuth.showAuth("815005", "DRAW");
        // A null selected id means authorisation was not given, so the drawer dialog is not
        // opened.
        if (dlgAuth.getSelectedID() == null) {
            return;
        }
        // The drawer dialog opens only after authorisation, and no host or bill is passed to it.
        openDrawerDialog.open();
    }

    private void buttonOpenBillActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonOpenBillActionPerformed

        DlgAuth dlgAuth = DlgAuth.getInstance();
        dlgAuth.showAuth("815005", "OPENBILL");
        // The same authorisation rule guards browsing open bills.
        if (dlgAuth.getSelectedID() == null) {
            return;
        }
        // The open-bill browser takes no argument from the current selection.
        browseBillDialog.open();
    }//GEN-LAST:event_buttonOpenBillActionPerformed

    private void buttonCariMenuActionPerformed(ActionEvent evt) {
        // The menu search is not gated by any privilege or status in this panel.
        searchMenuDialog.open();
    }

    @Override
    public void onEvent(HostInfo event) {
        // A fresh HostInfo is built so that later moves and merges can change the host fields here
        // without touching the publisher's object.
        hostInfo = new HostInfo(event.getHostCode(), event.getHostDesc());
        // The BillInfo is shared, not copied. setBillInfo updates that same object, so the event's
        // BillInfo changes with it.
        hostInfo.setBillInfo(event.getBillInfo());
        // Host id and status are copied as well, so checkActionValidation compares the stored
        // values of this copy.
        hostInfo.setHostId(event.getHostId());        
        hostInfo.setHostStatus(event.getHostStatus());
        // Fills the shared BillInfo from the stored bill before the labels and buttons read it.
        setBillInfo(hostInfo);

        labelHost.setText(hostInfo.getHostDesc());
        // Requires a non-null BillInfo on every published HostInfo, even for a table with no bill.
        labelBill.setText(hostInfo.getBillInfo().getBillNumber());

        // Button states follow the host status, and the bill's upbillno gates the merge and print
        // buttons.
        switchButtonEnable(hostInfo.getHostStatus(), hostInfo.getBillInfo().
                getUpBillNo());

        // The same rule as in refreshDineIn applies: the main panel comes back only while
        // currentExtra is false.
        if (!currentExtra) {
            switchActionPanel(true);
        }
        
        // Only dine-in relabels the buttons here. A reserved table shows open and cancel labels;
        // any other status shows the check-in labels.
        if ("DI".equalsIgnoreCase(currentBillType)){
            // The relabelling reads the event's status, which was copied into hostInfo above, so
            // the two agree.
            if ("RESERVED".equalsIgnoreCase(event.getHostStatus())){
                buttonCheckIn.setText("[F1] BUKA KAMAR");
                buttonBatalMeja.setText("[F8] BATAL");
            } else {
                buttonCheckIn.setText("[F1] CHECK IN");
                buttonBatalMeja.setText("[F8] BATAL KAMAR");
            }
            
        }
           
    }

    /**
     * Only records the type. Relabelling and refreshing happen in BillTypeSubscriber.
     */
    @Override
    public void setBillType(String billType) {
        // BillTypeSubscriber also assigns currentBillType, so both paths set the same field.
        currentBillType = billType;
    }
    
    /**
     * Keeps the latest user; checkInAction reads its server id for new bills.
     */
    private class UserInfoSubscriber implements EventSubscriber<UserInfo> {

        @Override
        public void onEvent(UserInfo event) {
            userInfo = event;
        }
    }

    /**
     * Reloads the privilege flags on every successful login. An unsuccessful login leaves the
     * flags unchanged.
     */
    private class LoginStatusSubscriber implements
            EventSubscriber<LoginServiceEvent> {

        @Override
        public void onEvent(LoginServiceEvent event) {
            if (event.isLoginSuccess()) {
                checkPrivilleges();
            }
        }
    }

    /**
     * Applies a host status change to the selected host. Requires hostInfo and its BillInfo to be
     * set, because both are dereferenced unconditionally.
     */
    private class HostStatusSubscriber implements
            EventSubscriber<HostStatusEvent> {

        @Override
        public void onEvent(HostStatusEvent event) {
            // The status is written into the panel's own copy, so the next checkActionValidation
            // compares this new value.
            hostInfo.setHostStatus(event.getHostStatus());

            // Buttons are recomputed from the new status first. For non-dine-in types the
            // BillStatusEvent below then adjusts them further.
            switchButtonEnable(event.getHostStatus(), hostInfo.getBillInfo().
                    getUpBillNo());
            // The bill number decides whether any further events follow.
            String billno = hostInfo.getBillInfo().getBillNumber();
            // A host without a bill number gets no refresh and no bill status event.
            if (null == billno || billno.length() <= 0) {

            } else {
                // Host status is mapped to bill status: DINE becomes CHECKIN, ORDER stays ORDER,
                // BILL becomes PRINTBILL and PAID becomes PAYBILL. Any other status, such as KSNG
                // or RESERVED, falls through as "N".
                String billstatus = "N";
                // equalsIgnoreCase is called on the event's status, so a status event must never
                // carry null here.
                if (event.getHostStatus().equalsIgnoreCase("DINE")) {
                    billstatus = "CHECKIN";
                } else if (event.getHostStatus().equalsIgnoreCase("ORDER")) {
                    billstatus = "ORDER";
                } else if (event.getHostStatus().equalsIgnoreCase("BILL")) {
                    billstatus = "PRINTBILL";
                } else if (event.getHostStatus().equalsIgnoreCase("PAID")) {
                    billstatus = "PAYBILL";
                }
                try {

                    // For DI no list refresh is published. Only the BillStatusEvent goes out, and
                    // BillStatusSubscriber ignores it while the type is DI.
                    if ("DL".equalsIgnoreCase(currentBillType)) {
                        EventBus.publish(new RefreshDeliveryEvent());
                    } else if ("TA".equalsIgnoreCase(currentBillType)) {
                        EventBus.publish(new RefreshTakeAwayEvent());
                    } else if ("RS".equalsIgnoreCase(currentBillType)) {
                        EventBus.publish(new RefreshReservationEvent());
                    } else if ("CC".equalsIgnoreCase(currentBillType)) {
                        EventBus.publish(new RefreshCashNCarryEvent());
                    }
                    // This panel's own BillStatusSubscriber receives this event too. For DL, TA,
                    // RS and CC it overrides part of what switchButtonEnable just set, so the two
                    // must stay in this order.
                    EventBus.publish(new BillStatusEvent(billstatus));
                } catch (Exception ex) {
                    // Only the publish calls are inside the try. A failure here is logged, and the
                    // button state already set stays as it is.
                    logger.error("Error Loading Bill", ex);
                }
            }
        }
    }

    /**
     * Relabels and sets the mode for the new bill type, then refreshes its list. DK only clears
     * the selection.
     */
    private class BillTypeSubscriber implements
            EventSubscriber<BillTypeEvent> {

        @Override
        public void onEvent(BillTypeEvent t) {
            // The type is stored here as well, so this handler does not depend on
            // BillTypePublisher having called setBillType first.
            currentBillType = t.getBillType();
            // The codes are compared with equals, so a lower-case type matches none of the
            // branches but still triggers the refresh below.
            if (t.getBillType().equals("DL") || t.getBillType().equals("TA") || t.getBillType().equals("CC")) {

                buttonCheckIn.setText("[F1] NEW");
                buttonBatalMeja.setText("[F8] BATAL");
                // setDeliveryMode enables check-in for these types even before any host or bill is
                // selected.
                setDeliveryMode();

            } else if (t.getBillType().equals("RS")) {
                buttonCheckIn.setText("[F1] NEW");
                buttonBatalMeja.setText("[F8] BATAL");
                setReservationMode();

            } else if (t.getBillType().equals("DI")) {
                buttonCheckIn.setText("[F1] CHECK IN");
                buttonBatalMeja.setText("[F8] BATAL MEJA");
                // Switching to dine-in drops any selection carried over from another type.
                resetSelection();
            } else if (t.getBillType().equals("DK")) {

                // DK keeps the button texts of whatever type was active before and only drops the
                // selection.
                resetSelection();
            }
            
            // Runs for every type, including an unknown one, for which refreshAction does nothing.
            refreshAction.actionPerformed(null);
        }
    }

    /**
     * Adjusts single buttons on top of the state switchButtonEnable left; it never resets the
     * others. Dine-in and DK bill types are ignored.
     */
    private class BillStatusSubscriber implements
            EventSubscriber<BillStatusEvent> {

        @Override
        public void onEvent(BillStatusEvent event) {
            // Each type branch sets the order, print, pay and cancel buttons from the bill status,
            // plus some panelSecond buttons.
            if ("DL".equalsIgnoreCase(currentBillType)) {

                // Example in DL: N or CANCEL turns off order, print, pay and cancel, whatever
                // switchButtonEnable set before.
                if ("N".equalsIgnoreCase(event.getBillstatus()) || "CANCEL".equalsIgnoreCase(
                        event.getBillstatus()))
                {
                    buttonMenuOrder.setEnabled(false);
                    buttonBillPrint.setEnabled(false);
                    buttonBillInvoice.setEnabled(false);
                    buttonBatalMeja.setEnabled(false);
                } else if ("CHECKIN".equalsIgnoreCase(event.getBillstatus())) {
                    buttonMenuOrder.setEnabled(menuOrderEnabled);
                    buttonBatalMeja.setEnabled(true);
                    buttonBillPrint.setEnabled(false);
                    buttonBillInvoice.setEnabled(false);
                } else if ("ORDER".equalsIgnoreCase(event.getBillstatus())) {
                    buttonMenuOrder.setEnabled(menuOrderEnabled);
                    // In DL, TA and CC, print and pay are enabled with true rather than the
                    // privilege flags. The F4 and F6 bindings still check billPrintEnabled and
                    // billPayEnabled through isEnabled.
                    buttonBillPrint.setEnabled(true);
                    buttonBillInvoice.setEnabled(false);
                    buttonBatalMeja.setEnabled(false);
                    buttonExtraOrder.setEnabled(menuOrderEnabled);
                } else if ("PRINTBILL".equalsIgnoreCase(event.getBillstatus())) {
                    buttonMenuOrder.setEnabled(false);
                    buttonBillPrint.setEnabled(true);
                    buttonBillInvoice.setEnabled(true);
                    buttonBatalMeja.setEnabled(false);
                    buttonExtraOrder.setEnabled(menuOrderEnabled);
                    buttonExtraBillPrint.setEnabled(billPrintEnabled);
                } else if ("PAYBILL".equalsIgnoreCase(event.getBillstatus())) {
                    buttonMenuOrder.setEnabled(false);
                    buttonBillPrint.setEnabled(false);
                    buttonBillInvoice.setEnabled(false);
                    buttonBatalMeja.setEnabled(false);
                    buttonExtraOrder.setEnabled(menuOrderEnabled);
                    buttonExtraBillPrint.setEnabled(billPrintEnabled);
                    buttonExtraBillPay.setEnabled(billPayEnabled);
                } else {
                    // The final else covers any status not listed above.
                    buttonMenuOrder.setEnabled(menuOrderEnabled);
                    buttonBillPrint.setEnabled(true);
                    buttonBillInvoice.setEnabled(true);
                    buttonBatalMeja.setEnabled(true);
                }
            } else if ("TA".equalsIgnoreCase(currentBillType)) {

                // TA differs from DL in CHECKIN, where buttonExtraOrder is turned off, in
                // PRINTBILL and PAYBILL, which leave buttonExtraOrder alone, and in the fallback,
                // where only pay stays on.
                if ("N".equalsIgnoreCase(event.getBillstatus()) || "CANCEL".equalsIgnoreCase(
                        event.getBillstatus()))
                {
                    buttonMenuOrder.setEnabled(false);
                    buttonBillPrint.setEnabled(false);
                    buttonBillInvoice.setEnabled(false);
                    buttonBatalMeja.setEnabled(false);
                } else if ("CHECKIN".equalsIgnoreCase(event.getBillstatus())) {
                    buttonMenuOrder.setEnabled(menuOrderEnabled);
                    buttonBillPrint.setEnabled(false);
                    buttonBillInvoice.setEnabled(false);
                    buttonBatalMeja.setEnabled(true);
                    buttonExtraOrder.setEnabled(false);
                } else if ("ORDER".equalsIgnoreCase(event.getBillstatus())) {
                    buttonMenuOrder.setEnabled(menuOrderEnabled);
                    buttonBillPrint.setEnabled(true);
                    buttonBillInvoice.setEnabled(false);
                    buttonBatalMeja.setEnabled(false);
                    buttonExtraOrder.setEnabled(menuOrderEnabled);
                } else if ("PRINTBILL".equalsIgnoreCase(event.getBillstatus())) {
                    buttonMenuOrder.setEnabled(false);
                    buttonBillPrint.setEnabled(true);
                    buttonBillInvoice.setEnabled(true);
                    buttonBatalMeja.setEnabled(false);
                    buttonExtraBillPrint.setEnabled(billPrintEnabled);
                } else if ("PAYBILL".equalsIgnoreCase(event.getBillstatus())) {
                    buttonMenuOrder.setEnabled(false);
                    buttonBillPrint.setEnabled(false);
                    buttonBillInvoice.setEnabled(false);
                    buttonBatalMeja.setEnabled(false);
                    buttonExtraBillPay.setEnabled(billPayEnabled);
                } else {
                    buttonMenuOrder.setEnabled(false);
                    buttonBillPrint.setEnabled(false);
                    buttonBillInvoice.setEnabled(true);
                    buttonBatalMeja.setEnabled(false);
                }
            } else if ("RS".equalsIgnoreCase(currentBillType)) {

                // RS has no fallback branch, so an unlisted status leaves the buttons as they
                // were.
                if ("PAYBILL".equalsIgnoreCase(event.getBillstatus()) || "N".equalsIgnoreCase(
                        event.getBillstatus()) || "CANCEL".equalsIgnoreCase(
                        event.getBillstatus()))
                {
                    // RS groups PAYBILL with N and CANCEL and turns all four main buttons off.
                    buttonMenuOrder.setEnabled(false);
                    buttonBatalMeja.setEnabled(false);
                    buttonBillPrint.setEnabled(false);
                    buttonBillInvoice.setEnabled(false);
                } else if ("CHECKIN".equalsIgnoreCase(event.getBillstatus())) {
                    buttonMenuOrder.setEnabled(menuOrderEnabled);
                    buttonBatalMeja.setEnabled(true);
                    buttonBillPrint.setEnabled(false);
                    buttonBillInvoice.setEnabled(false);
                } else if ("ORDER".equalsIgnoreCase(event.getBillstatus())) {
                    buttonMenuOrder.setEnabled(menuOrderEnabled);
                    buttonBatalMeja.setEnabled(true);
                    // A reservation with a non-empty host code cannot print here. The host code
                    // must not be null in RS mode.
                    if (hostInfo.getHostCode().length() > 0) {
                        buttonBillPrint.setEnabled(false);
                    } else {
                        buttonBillPrint.setEnabled(billPrintEnabled);
                    }
                    buttonBillInvoice.setEnabled(false);
                } else if ("PRINTBILL".equalsIgnoreCase(event.getBillstatus())) {
                    buttonMenuOrder.setEnabled(false);
                    buttonBatalMeja.setEnabled(false);
                    // The same host-code rule also blocks pay in the print-bill state.
                    if (hostInfo.getHostCode().length() > 0) {
                        buttonBillPrint.setEnabled(false);
                        buttonBillInvoice.setEnabled(false);
                    } else {
                        buttonBillPrint.setEnabled(billPrintEnabled);
                        buttonBillInvoice.setEnabled(billPayEnabled);
                    }
                }

            } else if ("CC".equalsIgnoreCase(currentBillType)) {
                // CC applies exactly the same rules as TA, branch for branch.
                if ("N".equalsIgnoreCase(event.getBillstatus()) || "CANCEL".equalsIgnoreCase(
                        event.getBillstatus()))
                {
                    buttonMenuOrder.setEnabled(false);
                    buttonBillPrint.setEnabled(false);
                    buttonBillInvoice.setEnabled(false);
                    buttonBatalMeja.setEnabled(false);
                } else if ("CHECKIN".equalsIgnoreCase(event.getBillstatus())) {
                    buttonMenuOrder.setEnabled(menuOrderEnabled);
                    buttonBillPrint.setEnabled(false);
                    buttonBillInvoice.setEnabled(false);
                    buttonBatalMeja.setEnabled(true);
                    buttonExtraOrder.setEnabled(false);
                } else if ("ORDER".equalsIgnoreCase(event.getBillstatus())) {
                    buttonMenuOrder.setEnabled(menuOrderEnabled);
                    buttonBillPrint.setEnabled(true);
                    buttonBillInvoice.setEnabled(false);
                    buttonBatalMeja.setEnabled(false);
                    buttonExtraOrder.setEnabled(menuOrderEnabled);
                } else if ("PRINTBILL".equalsIgnoreCase(event.getBillstatus())) {
                    buttonMenuOrder.setEnabled(false);
                    buttonBillPrint.setEnabled(true);
                    buttonBillInvoice.setEnabled(true);
                    buttonBatalMeja.setEnabled(false);
                    buttonExtraBillPrint.setEnabled(billPrintEnabled);
                } else if ("PAYBILL".equalsIgnoreCase(event.getBillstatus())) {
                    buttonMenuOrder.setEnabled(false);
                    buttonBillPrint.setEnabled(false);
                    buttonBillInvoice.setEnabled(false);
                    buttonBatalMeja.setEnabled(false);
                    buttonExtraBillPay.setEnabled(billPayEnabled);
                } else {
                    buttonMenuOrder.setEnabled(false);
                    buttonBillPrint.setEnabled(false);
                    buttonBillInvoice.setEnabled(true);
                    buttonBatalMeja.setEnabled(false);
                }

            }

        }
    }

    /**
     * Lets other parts of the program trigger the same refresh that the timer runs.
     */
    private class RefreshDineInSubscriber implements
            EventSubscriber<RefreshDineInEvent> {

        @Override
        public void onEvent(RefreshDineInEvent event) {
            refreshDineIn();
        }
    }

    private class PossesStatusSubscriber implements
            EventSubscriber<PossesEvent> {

        @Override
        public void onEvent(PossesEvent event) {
            // Stored only. It takes effect the next time switchButtonEnable runs.
            possesStatus = event.getPossesStatus();
        }
    }

    /**
     * Only dine-in checks that the stored host status still matches. It warns and returns false
     * when it has changed, and needs hostInfo to be set. Every other type always passes.
     */
    private boolean checkActionValidation() {
        // Example: the panel holds DINE for a host while ActionPanelValidator finds that the
        // host's status has changed. The warning is shown, false is returned and the action stops.
        if ("DI".equals(currentBillType)) {
            if (!ActionPanelValidator.checkCurrentBillStatus(hostInfo.getHostId(),
                    hostInfo.getHostStatus())) {
                MessageManager.showWarningDialog("",
                        "<html>Status meja sudah berubah<br/>Silahkan refresh terlebih dahulu !</html>");
                return false;
            }
        }
        return true;
    }

    /**
     * Background loop that refreshes the host view every 5000 ms for the life of the panel. It
     * occupies one SwingWorker pool thread permanently and only ends when the thread is
     * interrupted.
     */
    private class RefreshWorker extends SwingWorker {

        /**
         * The worker is declared raw, so doInBackground returns Object. It returns null only after
         * an interruption.
         */
        @Override
        protected Object doInBackground() throws Exception {
            try {
                while (true) {

                    // invokeAndWait blocks the worker until the tick has finished on the event
                    // thread. Ticks therefore never overlap, and the 5000 ms sleep counts from the
                    // end of each tick, not from its start.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            // Ticks are skipped entirely while a layout edit is active, so the
                            // view is not reloaded under the editor, and while a modal dialog is
                            // open, as the action that opened it goes on with hostInfo after it.
                            boolean modalOpen = false;
                            // Every window of the application is checked, and the OR-assignment
                            // keeps modalOpen true once any showing modal dialog is found.
                            for (Window window : Window.getWindows()) {
                                modalOpen |= window instanceof Dialog && ((Dialog) window).isModal()
                                        && window.isShowing();
                            }
                            if (!editLayout && !modalOpen) {
                                try {
                                    // In dine-in mode refreshDineIn clears hostInfo and both
                                    // labels, so a selected table is dropped on every tick.
                                    refreshDineIn();
                                    // spHostLock is run with the literal argument test after each
                                    // refresh, and its failure is caught together with a refresh
                                    // failure.
                                    spHostLock sp = new spHostLock();
                                    sp.execute("test");
                                }
                                catch (Exception ex){
                                    // Failures are caught inside the runnable and shown as a
                                    // notification. One failing refresh or lock call therefore
                                    // does not end the loop.
                                    EventBus.publish(new NotificationEvent("<html>"+ex.getMessage()+"<br><br></html>",5000));
                                }
                            }
                        }
                    });
                    // The sleep runs on the worker thread, outside the runnable, so the event
                    // thread is free between ticks.
                    Thread.sleep(5000);
                }
            } catch (InterruptedException e) {
                // An interruption during invokeAndWait or sleep ends the loop and is logged as an
                // error.
                logger.error("Error Refresh Meja", e);
                return null;
            }

        }
    }

    private class EditLayoutSubscriber implements
            EventSubscriber<EditLayoutEvent> {

        @Override
        public void onEvent(EditLayoutEvent event) {
            // Read by RefreshWorker on each tick to pause refreshing while the layout is being
            // edited.
            editLayout = event.isIsEdit();
        }
    }

    /**
     * With AUTO_CHECKOUT set, a saved payment closes the bill at once.
     */
    private class AfterSaveRcvSubscriber implements
            EventSubscriber<AfterSaveRcvEvent> {

        @Override
        public void onEvent(AfterSaveRcvEvent event) {
            // When autoCheckout is false the event is ignored and hostInfo is not replaced.
            if (autoCheckout){
                // The event's HostInfo is taken as is, not copied as in onEvent, and the check-out
                // action needs its bill number to be set.
                hostInfo = event.getHostInfo();
                // For DI, checkOutAction still runs checkActionValidation against the status
                // carried in the event's HostInfo.
                checkOutAction.actionPerformed(null);
            }            
        }
    }
    
    

}
