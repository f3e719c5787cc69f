/*
 * Provides an internal window for creating, opening, editing, saving and voiding discount
 * promotions held in one DiscTrans. The DiscTrans master dataset feeds the bound header, period
 * and limit fields, and its detail datasets feed the tables. Toolbar buttons call the do* methods,
 * which change a shared BdbState; propertyChange reacts to each change by enabling or disabling
 * the panels and toolbar actions. The promo type combo swaps an empty placeholder for one of three
 * detail panels; two of them share the default detail dataset, so switching between those two
 * clears its rows. Small add buttons check the picker input against the item master and existing
 * rows before posting a new detail row.
 */
package com.galdenix.presto.plugin.ui;

import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.bl.SRepList;
import com.galdenix.bee.confui.LoggerInit;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.ui.myswing.JCboBPGrp;
import com.galdenix.bee.ui.myswing.PikItGrp;
import com.galdenix.bee.ui.myswing.PikItem;
import com.galdenix.bee.ui.res.SystemProperties;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.dbswing.BdbState;
import com.galdenix.lib.dbswing.JBDatePicker;
import com.galdenix.lib.dbswing.JBTimePicker;
import com.galdenix.lib.dbswing.JBToolbar;
import com.galdenix.lib.dbswing.JBToolbarEvent;
import com.galdenix.lib.dbswing.JBToolbarListener;
import com.galdenix.lib.dbswing.JBdbTable;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.presto.plugin.bl.DiscTrans;
import com.galdenix.presto.plugin.bl.ItemPResto;
import com.galdenix.presto.plugin.ui.myswing.JCboDiscType;
import com.borland.dbswing.JdbCheckBox;
import com.borland.dbswing.JdbTextArea;
import com.borland.dbswing.JdbTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrmDisc extends JInternalFrame implements PropertyChangeListener {

    private static Logger logger = LoggerFactory.getLogger(FrmDisc.class);    

    /**
     * Edit mode shared with the toolbar and this form: 1 means a new record, 2 means an opened
     * record being edited, and anything else means view only. Every change reaches propertyChange
     * through the listener registered in initListener.
     */
    private BdbState state = new BdbState();
    /**
     * Business object behind every bound control. Its master dataset holds the promo header,
     * getDataSetDetail() holds the promo rows, getDataSetDetail(1) holds the exclusions,
     * getDataSetDetail(2) backs the payment type table, and getDiscDDay() backs the day table.
     */
    private DiscTrans discTrans = new DiscTrans();
    /**
     * Layout of jPanel2, kept so doToggle can swap the detail panel in place without rebuilding
     * the layout groups.
     */
    private GroupLayout groupLayout;
    /**
     * The panel that currently sits in jPanel2's detail slot. It starts as pnlDiscD and must
     * always name the panel that is really in the layout, because GroupLayout.replace looks that
     * component up.
     */
    private JPanel currentPanel;
    private JButton btnClear;
    private JButton btnClearBuyGet;
    private JButton btnClearDiscExc;
    private JButton btnNew;
    private JButton btnNewBuyGet;
    private JButton btnNewDiscExc;
    /**
     * Bound to the master "dateenabled" column; toggling it calls resetDate, which enables or
     * disables both date pickers.
     */
    private JdbCheckBox cbDateEnabled;
    /**
     * Bound to "timeenabled"; toggling it calls resetTime, which enables or disables both time
     * pickers.
     */
    private JdbCheckBox cbTimeEnabled;
    private JBDatePicker jBDatePicker1;
    private JBDatePicker jBDatePicker2;
    private JBTimePicker jBTimePicker1;
    private JBTimePicker jBTimePicker2;
    private JBToolbar jBToolbar1;
    private JBdbTable jBdbTable1;
    private JBdbTable jBdbTable2;
    /**
     * Shows the default detail dataset in the category and item panel; jBdbTable6 shows the same
     * dataset in the buy and get panel.
     */
    private JBdbTable jBdbTable3;
    private JBdbTable jBdbTable4;
    /**
     * Shares getDataSetDetail() with jBdbTable3, so rows added in one panel also exist for the
     * other until doToggle clears them.
     */
    private JBdbTable jBdbTable6;
    private JCboBPGrp jCboBPGrp1;
    private JCboDiscType jCboDiscType1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane7;
    private JdbCheckBox jdbCheckBox1;
    private JdbCheckBox jdbCheckBox2;
    private JdbCheckBox jdbCheckBox3;
    private JdbTextArea jdbTextArea1;
    private JdbTextField jdbTextField2;
    private PikItGrp pikItGrp1;
    private PikItGrp pikItGrp2;
    private PikItGrp pikItGrpBuy;
    private PikItGrp pikItGrpGet;
    private PikItem pikItem1;
    private PikItem pikItem2;
    private PikItem pikItemBuy;
    private PikItem pikItemGet;
    /**
     * Detail panel for promo type 1, with discount value and minimum and maximum totals bound to
     * master columns.
     */
    private JPanel pnlAllItem;
    /**
     * Detail panel for promo type 3, whose rows pair a buy group or item and quantity with a get
     * group or item and quantity.
     */
    private JPanel pnlBuyGet;
    /**
     * Empty placeholder that fills the detail slot until a promo type is chosen; it has no
     * controls of its own.
     */
    private JPanel pnlDiscD;
    /**
     * Detail panel for promo type 2, with a list of discounted groups or items and a second list
     * of exclusions.
     */
    private JPanel pnlKatItem;
    /**
     * Unbound input: its text is read only by btnNewActionPerformed and copied into the new detail
     * row's "discexp" column.
     */
    private JdbTextField txtDiskonItem;
    private JdbTextField txtDiskonItem3;
    private JdbTextField txtDiskonItem4;
    private JdbTextField txtDiskonItem5;
    /**
     * Unbound quantity inputs; btnNewBuyGetActionPerformed parses their text into BigDecimal
     * values for "qtybuy" and "qtyget".
     */
    private JdbTextField txtQtyBuy;
    private JdbTextField txtQtyGet;

    /**
     * The order of calls matters here. The widgets exist only after initComponents, initLayout
     * reads the layout that initComponents installed, and the listener must be registered before
     * the final setState so that this change reaches propertyChange.
     */
    public FrmDisc() {
        LoggerInit.INSTANCE.initLogger();
        SystemProperties.getDefault();
        initComponents();
        // Toolbar object id passed together with the default authorization manager, which the
        // toolbar uses for its permission handling.
        jBToolbar1.setObjid("180102");
        jBToolbar1.setAuthMgr(BAuthMgr.getDefault());
        initForm();
        initLayout();
        // Hands the toolbar the same BdbState object, so the toolbar and this form see one shared
        // mode.
        jBToolbar1.setState(state);
        initListener();
        // Starts in view mode. propertyChange then runs initPanel(false), which disables every
        // panel and clears the picker inputs.
        state.setState(0);
    }

    /**
     * Clears both time pickers after binding, before any record is loaded.
     */
    private void initForm() {
        jBTimePicker1.setDate(null);
        jBTimePicker2.setDate(null);
    }

    private void initLayout() {
        // The cast holds because initComponents installs an org.jdesktop GroupLayout on jPanel2.
        groupLayout = (GroupLayout) jPanel2.getLayout();
        // pnlDiscD is the component that initComponents placed in jPanel2's detail slot.
        currentPanel = pnlDiscD;
    }

    /**
     * Shows the detail panel that matches the promo type in the combo. Type 1 shows pnlAllItem,
     * type 2 shows pnlKatItem, and type 3 shows pnlBuyGet. A null key or any other type value
     * leaves the layout unchanged and skips pack. Going from type 2 to type 3, or from 3 to 2,
     * deletes all rows of the shared default detail dataset, because category rows and buy/get
     * rows use different columns. Going to type 1 keeps them.
     */
    private void doToggle() {
        // A null key can occur, for example for a new record whose disctype is still empty;
        // nothing is swapped then.
        if (jCboDiscType1.getKeyValue() != null) {
            if (jCboDiscType1.getKeyValue().longValue() == 1L) {
                groupLayout.replace(currentPanel, pnlAllItem);
                currentPanel = pnlAllItem;
            } else if (jCboDiscType1.getKeyValue().longValue() == 2L) {
                // Example: currentPanel is pnlBuyGet and the user picks type 2. The buy/get rows
                // are deleted first, then pnlKatItem replaces pnlBuyGet and shows the emptied
                // table.
                if (currentPanel == pnlBuyGet) {
                    discTrans.getDataSetDetail().deleteAllRows();
                }
                groupLayout.replace(currentPanel, pnlKatItem
                        );
                currentPanel = pnlKatItem;
                // Both panels show the same dataset, so its column visibility has to be set again
                // each time the panel changes.
                initTableKatItem();
            } else if (jCboDiscType1.getKeyValue().longValue() == 3L) {
                if (currentPanel == pnlKatItem) {
                    discTrans.getDataSetDetail().deleteAllRows();
                }
                groupLayout.replace(currentPanel, pnlBuyGet
                        );
                currentPanel = pnlBuyGet;
                initTableBuyGet();
            }
            // Resizes the frame to the preferred size of the newly inserted panel.
            pack();
        }
    }
    
    /**
     * Shows only the discount expression column for category and item rows and hides the four
     * buy/get columns. These are column properties on the dataset, so they also affect jBdbTable6,
     * which shares it.
     */
    private void initTableKatItem() {
        com.borland.dx.dataset.DataSet ds = discTrans.getDataSetDetail();
        ds.getColumn("discexp").setVisible(1);
        ds.getColumn("qtybuy").setVisible(0);
        ds.getColumn("itgrpgetname").setVisible(0);
        ds.getColumn("itemgetdesc").setVisible(0);
        ds.getColumn("qtyget").setVisible(0);
        // Rebuilds jBdbTable3's columns so that the visibility changes above take effect in the
        // table.
        jBdbTable3.updateModel();
    }
    
    /**
     * The reverse of initTableKatItem: it hides "discexp" and shows the buy quantity and the get
     * group, item and quantity columns, then refreshes jBdbTable6.
     */
    private void initTableBuyGet() {
        com.borland.dx.dataset.DataSet ds = discTrans.getDataSetDetail();
        ds.getColumn("discexp").setVisible(0);
        ds.getColumn("qtybuy").setVisible(1);
        ds.getColumn("itgrpgetname").setVisible(1);
        ds.getColumn("itemgetdesc").setVisible(1);
        ds.getColumn("qtyget").setVisible(1);
        jBdbTable6.updateModel();
    }

    /**
     * Builds all widgets, binds the data-aware ones to DiscTrans datasets by column name, wires
     * the event handlers and lays out the panels. All three detail panels are built here, but only
     * pnlDiscD is added to jPanel2; doToggle inserts the others later.
     */
    private void initComponents() {
        pnlAllItem = new JPanel();
        jLabel19 = new JLabel();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        txtDiskonItem3 = new JdbTextField();
        txtDiskonItem4 = new JdbTextField();
        txtDiskonItem5 = new JdbTextField();
        jLabel26 = new JLabel();
        pnlKatItem = new JPanel();
        pikItGrp1 = new PikItGrp();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        pikItem1 = new PikItem();
        jLabel12 = new JLabel();
        txtDiskonItem = new JdbTextField();
        jScrollPane4 = new JScrollPane();
        jBdbTable3 = new JBdbTable();
        btnClear = new JButton();
        btnNew = new JButton();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        pikItGrp2 = new PikItGrp();
        pikItem2 = new PikItem();
        jLabel15 = new JLabel();
        jScrollPane5 = new JScrollPane();
        jBdbTable4 = new JBdbTable();
        btnNewDiscExc = new JButton();
        btnClearDiscExc = new JButton();
        pnlBuyGet = new JPanel();
        jScrollPane7 = new JScrollPane();
        jBdbTable6 = new JBdbTable();
        jPanel8 = new JPanel();
        jLabel16 = new JLabel();
        pikItGrpBuy = new PikItGrp();
        pikItemBuy = new PikItem();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        txtQtyBuy = new JdbTextField();
        jPanel9 = new JPanel();
        jLabel23 = new JLabel();
        pikItGrpGet = new PikItGrp();
        pikItemGet = new PikItem();
        jLabel24 = new JLabel();
        jLabel25 = new JLabel();
        txtQtyGet = new JdbTextField();
        btnNewBuyGet = new JButton();
        btnClearBuyGet = new JButton();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        jdbTextField2 = new JdbTextField();
        jCboDiscType1 = new JCboDiscType();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jCboBPGrp1 = new JCboBPGrp();
        jLabel5 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jdbTextArea1 = new JdbTextArea();
        jdbCheckBox1 = new JdbCheckBox();
        jPanel4 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jBdbTable1 = new JBdbTable();
        jdbCheckBox2 = new JdbCheckBox();
        jPanel1 = new JPanel();
        jLabel6 = new JLabel();
        jBTimePicker1 = new JBTimePicker();
        jLabel7 = new JLabel();
        jBTimePicker2 = new JBTimePicker();
        jLabel9 = new JLabel();
        jScrollPane3 = new JScrollPane();
        jBdbTable2 = new JBdbTable();
        jLabel8 = new JLabel();
        cbTimeEnabled = new JdbCheckBox();
        jdbCheckBox3 = new JdbCheckBox();
        jBDatePicker1 = new JBDatePicker();
        jLabel27 = new JLabel();
        jBDatePicker2 = new JBDatePicker();
        cbDateEnabled = new JdbCheckBox();
        pnlDiscD = new JPanel();
        jBToolbar1 = new JBToolbar();
        jLabel20 = new JLabel();

        // This panel's three fields are bound to master columns, so type 1 promos store their
        // values on the header row rather than in detail rows.
        pnlAllItem.setBorder(BorderFactory.createTitledBorder(null, "Semua Item / Diskon Bill", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));

        jLabel19.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel19.setText("Nilai Diskon:");

        jLabel21.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel21.setText("Total Minimal:");

        jLabel22.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel22.setText("Total Maksimal:");

        // Maximum total ("maxtrx"), discount expression ("discexp") and minimum total ("mintrx")
        // of the master row.
        txtDiskonItem3.setColumnName("maxtrx");
        txtDiskonItem3.setDataSet(discTrans.getDataSetMaster());

        txtDiskonItem4.setColumnName("discexp");
        txtDiskonItem4.setDataSet(discTrans.getDataSetMaster());

        txtDiskonItem5.setColumnName("mintrx");
        txtDiskonItem5.setDataSet(discTrans.getDataSetMaster());

        jLabel26.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        // The label tells users that 0 in both the minimum and the maximum means no limit.
        jLabel26.setText("Minimal dan Maksimal 0 artinya tidak dibatasi ");

        GroupLayout pnlAllItemLayout = new GroupLayout(pnlAllItem);
        pnlAllItem.setLayout(pnlAllItemLayout);
        pnlAllItemLayout.setHorizontalGroup(
            pnlAllItemLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlAllItemLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlAllItemLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlAllItemLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(jLabel26))
                    .add(pnlAllItemLayout.createSequentialGroup()
                        .add(pnlAllItemLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel22)
                            .add(jLabel21)
                            .add(jLabel19))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlAllItemLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtDiskonItem3, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
                            .add(txtDiskonItem4, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
                            .add(txtDiskonItem5, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)))
                )
                .addContainerGap(93, Short.MAX_VALUE))
        );
        pnlAllItemLayout.setVerticalGroup(
            pnlAllItemLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlAllItemLayout.createSequentialGroup()
                .add(2, 2, 2)
                .add(pnlAllItemLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel19)
                    .add(txtDiskonItem4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(5, 5, 5)
                .add(pnlAllItemLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel21)
                    .add(txtDiskonItem5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(7, 7, 7)
                .add(pnlAllItemLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel22)
                    .add(txtDiskonItem3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel26)
                .addContainerGap(261, Short.MAX_VALUE))
        );

        pnlKatItem.setBorder(BorderFactory.createTitledBorder(null, "Spesifik Kategori/Item", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));

        // When a group is picked, the item picker below is narrowed to that group. The same
        // pattern is used for pikItGrp2, pikItGrpBuy and pikItGrpGet.
        pikItGrp1.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                pikItGrp1PropertyChange(evt);
            }
        });

        jLabel10.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel10.setText("Item Grup:");

        jLabel11.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel11.setText("Item:");

        jLabel12.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel12.setText("Diskon:");

        // Rows are added only through btnNew and removed only through btnClear, so the table's own
        // delete, append and popup actions are turned off.
        jBdbTable3.setDataSet(discTrans.getDataSetDetail());
        jBdbTable3.setEnableDeleteAction(false);
        jBdbTable3.setEnabledAppendRow(false);
        jBdbTable3.setPopupMenuEnabled(false);
        jScrollPane4.setViewportView(jBdbTable3);

        btnClear.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/lib/dbswing/images/action_stop.gif"))); // NOI18N
        btnClear.setFocusable(false);
        btnClear.setPreferredSize(new Dimension(19, 19));
        btnClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnClearActionPerformed(evt);
            }
        });

        btnNew.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/tambah_item.png"))); // NOI18N
        btnNew.setFocusable(false);
        btnNew.setPreferredSize(new Dimension(19, 19));
        btnNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewActionPerformed(evt);
            }
        });

        jLabel13.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel13.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel13.setText("-------------------- Daftar Pengecualian --------------------");

        jLabel14.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel14.setText("Item Grup:");

        pikItGrp2.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                pikItGrp2PropertyChange(evt);
            }
        });

        jLabel15.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel15.setText("Item:");

        // Exclusion rows live in detail dataset 1, separate from the discount rows, so they
        // survive when doToggle clears the default detail dataset.
        jBdbTable4.setDataSet(discTrans.getDataSetDetail(1));
        jBdbTable4.setEnableDeleteAction(false);
        jBdbTable4.setEnabledAppendRow(false);
        jBdbTable4.setPopupMenuEnabled(false);
        jScrollPane5.setViewportView(jBdbTable4);

        btnNewDiscExc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/tambah_item.png"))); // NOI18N
        btnNewDiscExc.setFocusable(false);
        btnNewDiscExc.setPreferredSize(new Dimension(19, 19));
        btnNewDiscExc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewDiscExcActionPerformed(evt);
            }
        });

        btnClearDiscExc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/lib/dbswing/images/action_stop.gif"))); // NOI18N
        btnClearDiscExc.setFocusable(false);
        btnClearDiscExc.setPreferredSize(new Dimension(19, 19));
        btnClearDiscExc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnClearDiscExcActionPerformed(evt);
            }
        });

        GroupLayout pnlKatItemLayout = new GroupLayout(pnlKatItem);
        pnlKatItem.setLayout(pnlKatItemLayout);
        pnlKatItemLayout.setHorizontalGroup(
            pnlKatItemLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(pnlKatItemLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlKatItemLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane4, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .add(pnlKatItemLayout.createSequentialGroup()
                        .add(pnlKatItemLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel12)
                            .add(jLabel11)
                            .add(jLabel10))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlKatItemLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(GroupLayout.TRAILING, pnlKatItemLayout.createSequentialGroup()
                                .add(txtDiskonItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnNew, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, 0)
                                .add(btnClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(pikItem1, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
                            .add(pikItGrp1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        )
                    .add(jScrollPane5, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .add(pnlKatItemLayout.createSequentialGroup()
                        .add(pnlKatItemLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel15)
                            .add(jLabel14))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlKatItemLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pikItGrp2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlKatItemLayout.createSequentialGroup()
                                .add(pikItem2, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnNewDiscExc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, 0)
                                .add(btnClearDiscExc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE))))
                    )
                .addContainerGap())
        );
        pnlKatItemLayout.setVerticalGroup(
            pnlKatItemLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlKatItemLayout.createSequentialGroup()
                .add(4, 4, 4)
                .add(pnlKatItemLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pikItGrp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlKatItemLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pikItem1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlKatItemLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlKatItemLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel12)
                        .add(txtDiskonItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(btnClear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnNew, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane4, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel13)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlKatItemLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pikItGrp2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel14))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlKatItemLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pikItem2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15)
                    .add(btnClearDiscExc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnNewDiscExc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane5, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlBuyGet.setBorder(BorderFactory.createTitledBorder(null, "Buy - Get Promo", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));

        // Same dataset as jBdbTable3; initTableBuyGet chooses which of its columns are visible
        // here.
        jBdbTable6.setDataSet(discTrans.getDataSetDetail());
        jBdbTable6.setEnableDeleteAction(false);
        jBdbTable6.setEnabledAppendRow(false);
        jBdbTable6.setPopupMenuEnabled(false);
        jScrollPane7.setViewportView(jBdbTable6);

        jPanel8.setBorder(BorderFactory.createTitledBorder(null, "BUY", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));

        jLabel16.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel16.setText("Item Grup:");

        pikItGrpBuy.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                pikItGrpBuyPropertyChange(evt);
            }
        });

        jLabel17.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel17.setText("Item:");

        jLabel18.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel18.setText("Jumlah:");

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel8Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel18)
                    .add(jLabel17)
                    .add(jLabel16))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(txtQtyBuy, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                    .add(pikItGrpBuy, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pikItemBuy, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(pikItGrpBuy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel16))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(pikItemBuy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel17))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel8Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel18)
                    .add(txtQtyBuy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        jPanel9.setBorder(BorderFactory.createTitledBorder(null, "GET", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));

        jLabel23.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel23.setText("Item Grup:");

        pikItGrpGet.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                pikItGrpGetPropertyChange(evt);
            }
        });

        jLabel24.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel24.setText("Item:");

        jLabel25.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel25.setText("Jumlah:");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel9Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel25)
                    .add(jLabel24)
                    .add(jLabel23))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel9Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(txtQtyGet, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                    .add(pikItGrpGet, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE)
                    .add(pikItemGet, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(pikItGrpGet, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel23))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(pikItemGet, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel24))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel9Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel25)
                    .add(txtQtyGet, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        btnNewBuyGet.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/lib/dbswing/images/new.png"))); // NOI18N
        btnNewBuyGet.setFocusable(false);
        btnNewBuyGet.setPreferredSize(new Dimension(19, 19));
        btnNewBuyGet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewBuyGetActionPerformed(evt);
            }
        });

        btnClearBuyGet.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/lib/dbswing/images/action_stop.gif"))); // NOI18N
        btnClearBuyGet.setFocusable(false);
        btnClearBuyGet.setPreferredSize(new Dimension(19, 19));
        btnClearBuyGet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnClearBuyGetActionPerformed(evt);
            }
        });

        GroupLayout pnlBuyGetLayout = new GroupLayout(pnlBuyGet);
        pnlBuyGet.setLayout(pnlBuyGetLayout);
        pnlBuyGetLayout.setHorizontalGroup(
            pnlBuyGetLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane7, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .add(pnlBuyGetLayout.createSequentialGroup()
                .add(pnlBuyGetLayout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(GroupLayout.LEADING, jPanel9, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(1, 1, 1)
                .add(btnNewBuyGet, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0)
                .add(btnClearBuyGet, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        pnlBuyGetLayout.setVerticalGroup(
            pnlBuyGetLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBuyGetLayout.createSequentialGroup()
                .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBuyGetLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pnlBuyGetLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(btnClearBuyGet, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(btnNewBuyGet, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane7, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Frame settings. The listener below reacts only to closing and closed events; the other
        // callbacks are empty.
        setClosable(true);
        setForeground(Color.white);
        setIconifiable(true);
        setTitle("Diskon");
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt) {
            }
            public void internalFrameClosed(InternalFrameEvent evt) {
                formInternalFrameClosed(evt);
            }
            public void internalFrameClosing(InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
            }
            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }
            public void internalFrameIconified(InternalFrameEvent evt) {
            }
            public void internalFrameOpened(InternalFrameEvent evt) {
            }
        });

        jPanel2.setBackground(new Color(204, 204, 204));
        jPanel2.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));

        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Promo", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));

        jLabel2.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel2.setText("Nama:");

        // Header fields bound to master columns: name ("discname"), type ("disctype"), member
        // group ("bpgrpid"), note ("discnote") and active flag ("active").
        jdbTextField2.setColumnName("discname");
        jdbTextField2.setDataSet(discTrans.getDataSetMaster());

        jCboDiscType1.setColumnName("disctype");
        jCboDiscType1.setDataSet(discTrans.getDataSetMaster());
        jCboDiscType1.setEnableRightClickEvent(false);
        jCboDiscType1.setOpaque(false);
        // A change of type swaps the detail panel through doToggle, which also fires when loading
        // a record changes the bound value.
        jCboDiscType1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCboDiscType1ItemStateChanged(evt);
            }
        });

        jLabel3.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel3.setText("Jenis Promo:");

        jLabel4.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel4.setText("Membership:");

        jCboBPGrp1.setColumnName("bpgrpid");
        jCboBPGrp1.setDataSet(discTrans.getDataSetMaster());

        jLabel5.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel5.setText("Keterangan:");

        jdbTextArea1.setColumns(20);
        jdbTextArea1.setRows(5);
        jdbTextArea1.setColumnName("discnote");
        jdbTextArea1.setDataSet(discTrans.getDataSetMaster());
        jScrollPane1.setViewportView(jdbTextArea1);

        jdbCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jdbCheckBox1.setText("Aktif");
        jdbCheckBox1.setColumnName("active");
        jdbCheckBox1.setDataSet(discTrans.getDataSetMaster());
        jdbCheckBox1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jdbCheckBox1.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jLabel2)
                    .add(GroupLayout.TRAILING, jLabel3)
                    .add(GroupLayout.TRAILING, jLabel4)
                    .add(GroupLayout.TRAILING, jLabel5))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jdbCheckBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jdbTextField2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jCboDiscType1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jCboBPGrp1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE))
                        .addContainerGap(51, Short.MAX_VALUE))
                    )
                )
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jdbTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel3)
                    .add(jCboDiscType1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel4)
                    .add(jCboBPGrp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel5)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jdbCheckBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel4.setBorder(BorderFactory.createTitledBorder(null, "Tipe Pembayaran", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));

        // Detail dataset 2 backs this table. The "allrcvdtype" check box below is stored on the
        // master row.
        jBdbTable1.setDataSet(discTrans.getDataSetDetail(2));
        jBdbTable1.setEnableDeleteAction(false);
        jBdbTable1.setEnabledAppendRow(false);
        jBdbTable1.setPopupMenuEnabled(false);
        jScrollPane2.setViewportView(jBdbTable1);

        jdbCheckBox2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jdbCheckBox2.setText("Semua Tipe Pembayaran");
        jdbCheckBox2.setColumnName("allrcvdtype");
        jdbCheckBox2.setDataSet(discTrans.getDataSetMaster());
        jdbCheckBox2.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jdbCheckBox2.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(jdbCheckBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    )
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jdbCheckBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Periode", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));

        jLabel6.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel6.setText("Periode:");

        jBTimePicker1.setColumnName("timestart");
        jBTimePicker1.setDataSet(discTrans.getDataSetMaster());
        // The time pickers show hours and minutes only, for example 08:30.
        jBTimePicker1.setDateFormatString("HH:mm");

        jLabel7.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel7.setText("Waktu:");

        jBTimePicker2.setColumnName("timeend");
        jBTimePicker2.setDataSet(discTrans.getDataSetMaster());
        jBTimePicker2.setDateFormatString("HH:mm");

        jLabel9.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel9.setText("s/d");

        // The day table comes from DiscTrans's day object. The "allday" check box above it is a
        // master column.
        jBdbTable2.setDataSet(discTrans.getDiscDDay().getDataSet());
        jBdbTable2.setEnableDeleteAction(false);
        jBdbTable2.setEnabledAppendRow(false);
        jBdbTable2.setPopupMenuEnabled(false);
        jScrollPane3.setViewportView(jBdbTable2);

        jLabel8.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel8.setText("Hari:");

        cbTimeEnabled.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbTimeEnabled.setText(" ");
        cbTimeEnabled.setColumnName("timeenabled");
        cbTimeEnabled.setDataSet(discTrans.getDataSetMaster());
        cbTimeEnabled.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        cbTimeEnabled.setMargin(new Insets(0, 0, 0, 0));
        cbTimeEnabled.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbTimeEnabledItemStateChanged(evt);
            }
        });

        jdbCheckBox3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jdbCheckBox3.setText("Semua Hari");
        jdbCheckBox3.setColumnName("allday");
        jdbCheckBox3.setDataSet(discTrans.getDataSetMaster());
        jdbCheckBox3.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jdbCheckBox3.setMargin(new Insets(0, 0, 0, 0));

        // Start and end dates bound to "datestart" and "dateend"; cbDateEnabled controls whether
        // they can be edited.
        jBDatePicker1.setColumnName("datestart");
        jBDatePicker1.setDataSet(discTrans.getDataSetMaster());

        jLabel27.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel27.setText("s/d");

        jBDatePicker2.setColumnName("dateend");
        jBDatePicker2.setDataSet(discTrans.getDataSetMaster());

        cbDateEnabled.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbDateEnabled.setText(" ");
        cbDateEnabled.setColumnName("dateenabled");
        cbDateEnabled.setDataSet(discTrans.getDataSetMaster());
        cbDateEnabled.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        cbDateEnabled.setMargin(new Insets(0, 0, 0, 0));
        cbDateEnabled.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbDateEnabledItemStateChanged(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(16, 16, 16)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel6)
                    .add(jLabel7)
                    .add(jLabel8))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jBTimePicker1, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                        .add(3, 3, 3)
                        .add(jLabel9)
                        .add(3, 3, 3)
                        .add(jBTimePicker2, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbTimeEnabled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jdbCheckBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jBDatePicker1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(3, 3, 3)
                        .add(jLabel27)
                        .add(3, 3, 3)
                        .add(jBDatePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cbDateEnabled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel6)
                    .add(jBDatePicker1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel27)
                    .add(jBDatePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cbDateEnabled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jBTimePicker1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9)
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jBTimePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(cbTimeEnabled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jLabel7))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(jdbCheckBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(10, 10, 10)
                .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE)
                .addContainerGap())
        );

        // A layout with only a stretchable zero-size gap, so the placeholder takes whatever space
        // the detail slot gets and shows nothing.
        GroupLayout pnlDiscDLayout = new GroupLayout(pnlDiscD);
        pnlDiscD.setLayout(pnlDiscDLayout);
        pnlDiscDLayout.setHorizontalGroup(
            pnlDiscDLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        pnlDiscDLayout.setVerticalGroup(
            pnlDiscDLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        // Left column: the Promo header above the swappable detail slot. Right column: payment
        // types above the period panel. The slot holds pnlDiscD at first, and doToggle swaps it
        // through groupLayout.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlDiscD, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlDiscD, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Delete, print and refresh are turned off, and their listener callbacks below are empty.
        // Only new, open, edit, save, cancel and void reach do* methods.
        jBToolbar1.setEnableDelete(false);
        jBToolbar1.setEnablePrint(false);
        jBToolbar1.setEnableRefresh(false);
        jBToolbar1.addJBToolbarListener(new JBToolbarListener() {
            public void toolbarNewPerformed(JBToolbarEvent evt) {
                jBToolbar1ToolbarNewPerformed(evt);
            }
            public void toolbarOpenPerformed(JBToolbarEvent evt) {
                jBToolbar1ToolbarOpenPerformed(evt);
            }
            public void toolbarEditPerformed(JBToolbarEvent evt) {
                jBToolbar1ToolbarEditPerformed(evt);
            }
            public void toolbarSavePerformed(JBToolbarEvent evt) {
                jBToolbar1ToolbarSavePerformed(evt);
            }
            public void toolbarCancelPerformed(JBToolbarEvent evt) {
                jBToolbar1ToolbarCancelPerformed(evt);
            }
            public void toolbarDeletePerformed(JBToolbarEvent evt) {
            }
            public void toolbarVoidPerformed(JBToolbarEvent evt) {
                jBToolbar1ToolbarVoidPerformed(evt);
            }
            public void toolbarPrintPerformed(JBToolbarEvent evt) {
            }
            public void toolbarRefreshPerformed(JBToolbarEvent evt) {
            }
        });

        jLabel20.setFont(new Font("DejaVu Sans", Font.BOLD, 12)); // NOI18N
        jLabel20.setForeground(new Color(102, 102, 102));
        jLabel20.setText("DISKON");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jBToolbar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(jLabel20))
                    .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jBToolbar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel20)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Sizes the frame to the preferred size of the initial layout, which contains the empty
        // placeholder panel.
        pack();
    }

    /**
     * When the REFRESHONCLOSE registry value is true (the default-true getter is used), the record
     * is reloaded from storage by its discid before the window goes away.
     */
    private void formInternalFrameClosing(InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameClosing
        if (Reg.getInstance().getValueBooleanDefaultTrue("REFRESHONCLOSE")) {
            doRefresh();
        }
    }//GEN-LAST:event_formInternalFrameClosing

    private void jBToolbar1ToolbarEditPerformed(JBToolbarEvent evt) {//GEN-FIRST:event_jBToolbar1ToolbarEditPerformed
        doEdit();
    }//GEN-LAST:event_jBToolbar1ToolbarEditPerformed

    /**
     * Reloads the SRepList singleton after the window has closed. A failure is only logged, so
     * closing always completes.
     */
    private void formInternalFrameClosed(InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameClosed
        try {
            SRepList.getInstance().Load();
        } catch (Exception ex) {
            logger.error("", ex);
        }
    }//GEN-LAST:event_formInternalFrameClosed

    private void jBToolbar1ToolbarOpenPerformed(JBToolbarEvent evt) {//GEN-FIRST:event_jBToolbar1ToolbarOpenPerformed
        doOpen();
    }//GEN-LAST:event_jBToolbar1ToolbarOpenPerformed

    private void jBToolbar1ToolbarCancelPerformed(JBToolbarEvent evt) {//GEN-FIRST:event_jBToolbar1ToolbarCancelPerformed
        doCancel();
    }//GEN-LAST:event_jBToolbar1ToolbarCancelPerformed

    private void jBToolbar1ToolbarSavePerformed(JBToolbarEvent evt) {//GEN-FIRST:event_jBToolbar1ToolbarSavePerformed
        doSave();
    }//GEN-LAST:event_jBToolbar1ToolbarSavePerformed

    private void jBToolbar1ToolbarNewPerformed(JBToolbarEvent evt) {//GEN-FIRST:event_jBToolbar1ToolbarNewPerformed
        doNew();
    }//GEN-LAST:event_jBToolbar1ToolbarNewPerformed

    private void jBToolbar1ToolbarVoidPerformed(JBToolbarEvent evt) {//GEN-FIRST:event_jBToolbar1ToolbarVoidPerformed
        doVoid();
    }//GEN-LAST:event_jBToolbar1ToolbarVoidPerformed

    /**
     * Deletes the row at the current cursor of the default detail dataset, which is the row
     * selected in jBdbTable3. The rowCount check keeps an empty dataset from receiving a delete.
     */
    private void btnClearActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnClearActionPerformed

        com.borland.dx.dataset.DataSet ds = discTrans.getDataSetDetail();
        if (ds.rowCount() > 0) {
            ds.deleteRow();
        }        
}//GEN-LAST:event_btnClearActionPerformed

    /**
     * Adds one category or item discount row. A validation failure throws before New(), so the row
     * is only created after every check passes. The caught exception's message, for example the
     * empty discount message, is shown in an error dialog.
     */
    private void btnNewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNewActionPerformed
       
        
        try {
            validateDiscD();
            discTrans.getDetail().New();
            // The group is required by validateDiscD; the item is optional, and a row without
            // "itemid" applies to the whole group.
            discTrans.getDataSetDetail().setString("itgrpid", pikItGrp1.getKeyValue());
            if (pikItem1.getKeyValue() != null) {
                discTrans.getDataSetDetail().setString("itemid", pikItem1.getKeyValue());
            }
            // The discount is stored as the raw text of the field. This method does not parse or
            // check its format.
            discTrans.getDataSetDetail().setString("discexp", txtDiskonItem.getText());
            // Posting commits the new row to the dataset, so it shows in jBdbTable3 before the
            // inputs are cleared.
            discTrans.getDataSetDetail().post();
            resetDiscD();
        } catch (Exception ex) {
            UIMgr.showErrorDialog(ex.getMessage());
        }
    }//GEN-LAST:event_btnNewActionPerformed

    /**
     * Same flow as btnNew, but it writes to exclusion dataset 1 and has no discount value.
     */
    private void btnNewDiscExcActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNewDiscExcActionPerformed
        
        try {
           validateDiscDExc();
            discTrans.getDetail(1).New();
            discTrans.getDataSetDetail(1).setString("itgrpid", pikItGrp2.getKeyValue());
            if (pikItem2.getKeyValue() != null) {
                discTrans.getDataSetDetail(1).setString("itemid", pikItem2.getKeyValue());
            }
            discTrans.getDataSetDetail(1).post();
            resetDiscDExc();
        } catch (Exception ex) {
            UIMgr.showErrorDialog(ex.getMessage());
        }
        
}//GEN-LAST:event_btnNewDiscExcActionPerformed

    /**
     * Removes the selected exclusion row, if there is one.
     */
    private void btnClearDiscExcActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnClearDiscExcActionPerformed
        com.borland.dx.dataset.DataSet ds = discTrans.getDataSetDetail(1);
        if (ds.rowCount() > 0) {
            ds.deleteRow();
        } 
    }//GEN-LAST:event_btnClearDiscExcActionPerformed

    /**
     * Same action as btnClear, because the buy/get table shows the same default detail dataset.
     */
    private void btnClearBuyGetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnClearBuyGetActionPerformed
        com.borland.dx.dataset.DataSet ds = discTrans.getDataSetDetail();
        if (ds.rowCount() > 0) {
            ds.deleteRow();
        }
}//GEN-LAST:event_btnClearBuyGetActionPerformed

    /**
     * Adds one buy/get row after validateBuyGet passes. The buy side goes into "itgrpid", "itemid"
     * and "qtybuy", the get side into "itgrpidget", "itemidget" and "qtyget", and the optional buy
     * item is written only when picked.
     */
    private void btnNewBuyGetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNewBuyGetActionPerformed
        try {
            validateBuyGet();
            discTrans.getDetail().New();
            discTrans.getDataSetDetail().setString("itgrpid", pikItGrpBuy.getKeyValue());
            if (pikItemBuy.getKeyValue() != null) {
                discTrans.getDataSetDetail().setString("itemid", pikItemBuy.getKeyValue());
            }
            // The quantity text is parsed here. "3" becomes 3, while text such as "3x" throws
            // NumberFormatException, and the catch below shows that exception's message.
            discTrans.getDataSetDetail().setBigDecimal("qtybuy", new BigDecimal(txtQtyBuy.getText()));
            discTrans.getDataSetDetail().setString("itgrpidget", pikItGrpGet.getKeyValue());
            if (pikItemGet.getKeyValue() != null) {
                discTrans.getDataSetDetail().setString("itemidget", pikItemGet.getKeyValue());
            }
            discTrans.getDataSetDetail().setBigDecimal("qtyget", new BigDecimal(txtQtyGet.getText()));
            discTrans.getDataSetDetail().post();
            resetBuyGet();
        } catch (Exception ex) {
            UIMgr.showErrorDialog(ex.getMessage());
        }
    }//GEN-LAST:event_btnNewBuyGetActionPerformed

    /**
     * Each item event of the type combo leads to doToggle, which reads the combo's current key
     * rather than the event.
     */
    private void jCboDiscType1ItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jCboDiscType1ItemStateChanged
        doToggle();
    }//GEN-LAST:event_jCboDiscType1ItemStateChanged

    /**
     * Re-enables or disables the time pickers to match the check box and refreshes their shown
     * values.
     */
    private void cbTimeEnabledItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cbTimeEnabledItemStateChanged
        resetTime();
    }//GEN-LAST:event_cbTimeEnabledItemStateChanged

    /**
     * Ignores a change to null and a picker with no key, so clearing the group leaves the item
     * picker's last group filter in place.
     */
    private void pikItGrp1PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_pikItGrp1PropertyChange
        if (evt.getNewValue() != null && pikItGrp1.getKeyValue() != null) {
            String itgrpid = pikItGrp1.getKeyValue();
            setItGrp(pikItem1, itgrpid);
        }
    }//GEN-LAST:event_pikItGrp1PropertyChange

    private void pikItGrp2PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_pikItGrp2PropertyChange
        if (evt.getNewValue() != null && pikItGrp2.getKeyValue() != null) {
            String itgrpid = pikItGrp2.getKeyValue();
            setItGrp(pikItem2, itgrpid);
        }
    }//GEN-LAST:event_pikItGrp2PropertyChange

    private void pikItGrpBuyPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_pikItGrpBuyPropertyChange
        if (evt.getNewValue() != null && pikItGrpBuy.getKeyValue() != null) {
            String itgrpid = pikItGrpBuy.getKeyValue();
            setItGrp(pikItemBuy, itgrpid);
        }
    }//GEN-LAST:event_pikItGrpBuyPropertyChange

    private void pikItGrpGetPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_pikItGrpGetPropertyChange
        if (evt.getNewValue() != null && pikItGrpGet.getKeyValue() != null) {
            String itgrpid = pikItGrpGet.getKeyValue();
            setItGrp(pikItemGet, itgrpid);
        }
    }//GEN-LAST:event_pikItGrpGetPropertyChange

    /**
     * Same as cbTimeEnabled, but for the date pickers.
     */
    private void cbDateEnabledItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cbDateEnabledItemStateChanged
        resetDate();
    }//GEN-LAST:event_cbDateEnabledItemStateChanged

    /**
     * Throws with a user-facing message when the discount row input is incomplete, names an item
     * outside the chosen group, or duplicates an existing row. On success the dataset cursor is
     * put back where it was.
     */
    private void validateDiscD() throws Exception {
        if (pikItGrp1.getKeyValue() == null) {
            throw new Exception("Masukkan Item Grup !");
        }
        if (txtDiskonItem.getText().length() == 0) {
            throw new Exception("Masukkan Diskon !");
        }
        // An item is only cross-checked when a non-empty key is picked: the item is loaded by id
        // and its "itgrpid" must equal the chosen group.
        if (pikItem1.getKeyValue() != null && pikItem1.getKeyValue().length() != 0) {
            ItemPResto item = new ItemPResto();
            item.LoadID(pikItem1.getKeyValue());
            if (!item.getDataSet().getString("itgrpid").equals(pikItGrp1.getKeyValue())) {
                throw new Exception("Item tidak satu grup dengan Item Grup !");
            }
        }
        // The duplicate scan below moves the cursor of the shared dataset, so the current row is
        // saved first and restored at the end.
        int row = discTrans.getDataSetDetail().getRow();
        int rowCount = discTrans.getDataSetDetail().rowCount();
        for (int i = 0; i < rowCount; i++) {
            discTrans.getDataSetDetail().goToRow(i);
            // Only rows in the same group (case-insensitive) can clash. A row whose "itgrpid" is
            // null never matches, because equalsIgnoreCase(null) is false.
            if (pikItGrp1.getKeyValue().equalsIgnoreCase(discTrans.getDataSetDetail().getString("itgrpid"))) {
                if (pikItem1.getKeyValue() != null && !discTrans.getDataSetDetail().isNull("itemid")
                        && pikItem1.getKeyValue().equalsIgnoreCase(discTrans.getDataSetDetail().getString("itemid"))) {
                    throw new Exception("Item promo sama, silahkan pilih item yang lain !");
                } else if (pikItem1.getKeyValue() == null && discTrans.getDataSetDetail().isNull("itemid")) {
                    throw new Exception("Item promo sama, silahkan pilih item yang lain !");
                }
            }
        }
        // Reached only when no duplicate was found; this restores the cursor saved before the
        // scan.
        discTrans.getDataSetDetail().goToRow(row);
    }

    /**
     * Same checks as validateDiscD applied to exclusion dataset 1, except that there is no
     * discount value to check.
     */
    private void validateDiscDExc() throws Exception {
        if (pikItGrp2.getKeyValue() == null) {
            throw new Exception("Masukkan Item Grup !");
        }
        if (pikItem2.getKeyValue() != null && pikItem2.getKeyValue().length() != 0) {
            ItemPResto item = new ItemPResto();
            item.LoadID(pikItem2.getKeyValue());
            if (!item.getDataSet().getString("itgrpid").equals(pikItGrp2.getKeyValue())) {
                throw new Exception("Item tidak satu grup dengan Item Grup !");
            }
        }

        // Saves and later restores the exclusion dataset cursor around the duplicate scan.
        int row = discTrans.getDataSetDetail(1).getRow();
        int rowCount = discTrans.getDataSetDetail(1).rowCount();
        for (int i = 0; i < rowCount; i++) {
            discTrans.getDataSetDetail(1).goToRow(i);
            if (pikItGrp2.getKeyValue().equalsIgnoreCase(discTrans.getDataSetDetail(1).getString("itgrpid"))) {
                if (pikItem2.getKeyValue() != null && !discTrans.getDataSetDetail(1).isNull("itemid")
                        && pikItem2.getKeyValue().equalsIgnoreCase(discTrans.getDataSetDetail(1).getString("itemid"))) {
                    throw new Exception("Item promo sama, silahkan pilih item yang lain !");
                } else if (pikItem2.getKeyValue() == null && discTrans.getDataSetDetail(1).isNull("itemid")) {
                    throw new Exception("Item promo sama, silahkan pilih item yang lain !");
                }
            }
        }
        discTrans.getDataSetDetail(1).goToRow(row);
    }

    /**
     * Validates buy and get input in field order and throws at the first problem. The buy item is
     * optional, but the get item is required. The duplicate scan compares only the buy side
     * against existing rows' "itgrpid" and "itemid", so two rows with the same buy side and
     * different get items are still rejected.
     */
    private void validateBuyGet() throws Exception {
        if (pikItGrpBuy.getKeyValue() == null) {
            throw new Exception("Masukkan Item Grup Buy !");
        }
        // A picked buy item must belong to the picked buy group, checked by loading the item by
        // id.
        if (pikItemBuy.getKeyValue() != null && pikItemBuy.getKeyValue().length() != 0) {
            ItemPResto item = new ItemPResto();
            item.LoadID(pikItemBuy.getKeyValue());
            if (!item.getDataSet().getString("itgrpid").equals(pikItGrpBuy.getKeyValue())) {
                throw new Exception("Item tidak satu grup dengan Item Grup !");
            }
        }
        if (txtQtyBuy.getText().length() == 0) {
            throw new Exception("Masukkan Jumlah Buy !");
        }

        if (pikItGrpGet.getKeyValue() == null) {
            throw new Exception("Masukkan Item Grup Get !");
        }
        // Unlike the buy side, an empty get item is refused, so every buy/get row names an exact
        // item to give.
        if (pikItemGet.getKeyValue() == null) {
            throw new Exception("Masukkan Item Get !");
        }
        // The null case was rejected just above, so this line only has to skip an empty key before
        // loading the item.
        if (pikItemGet.getKeyValue().length() != 0) {
            ItemPResto item = new ItemPResto();
            item.LoadID(pikItemGet.getKeyValue());
            if (!item.getDataSet().getString("itgrpid").equals(pikItGrpGet.getKeyValue())) {
                throw new Exception("Item tidak satu grup dengan Item Grup !");
            }
        }
        if (txtQtyGet.getText().length() == 0) {
            throw new Exception("Masukkan Jumlah Get !");
        }

        // Duplicate check on the buy side, with the cursor saved here and restored after the loop.
        int row = discTrans.getDataSetDetail().getRow();
        int rowCount = discTrans.getDataSetDetail().rowCount();
        for (int i = 0; i < rowCount; i++) {
            discTrans.getDataSetDetail().goToRow(i);
            if (pikItGrpBuy.getKeyValue().equalsIgnoreCase(discTrans.getDataSetDetail().getString("itgrpid"))) {
                if (pikItemBuy.getKeyValue() != null && !discTrans.getDataSetDetail().isNull("itemid")
                        && pikItemBuy.getKeyValue().equalsIgnoreCase(discTrans.getDataSetDetail().getString("itemid"))) {
                    throw new Exception("Item promo sama, silahkan pilih item yang lain !");
                } else if (pikItemBuy.getKeyValue() == null && discTrans.getDataSetDetail().isNull("itemid")) {
                    throw new Exception("Item promo sama, silahkan pilih item yang lain !");
                }
            }
        }
        discTrans.getDataSetDetail().goToRow(row);
    }

    /**
     * Clears the category/item inputs after a successful add and when the form leaves edit mode.
     */
    private void resetDiscD() {
        pikItGrp1.setKeyValue(null);
        pikItem1.setKeyValue(null);
        txtDiskonItem.setText(null);
    }

    /**
     * Clears only the two exclusion pickers, because the exclusion panel has no value field.
     */
    private void resetDiscDExc() {
        pikItGrp2.setKeyValue(null);
        pikItem2.setKeyValue(null);        
    }

    /**
     * Clears all six buy/get inputs so the next row starts from empty fields.
     */
    private void resetBuyGet() {
        pikItGrpBuy.setKeyValue(null);
        pikItemBuy.setKeyValue(null);
        txtQtyBuy.setText(null);
        pikItGrpGet.setKeyValue(null);
        pikItemGet.setKeyValue(null);
        txtQtyGet.setText(null);
    }

    /**
     * Enables the date pickers only when cbDateEnabled is checked. Each picker then shows the
     * master's stored date, or today's date when that column is null.
     */
    private void resetDate() {
        boolean isDateEnabled = cbDateEnabled.isSelected();
        jBDatePicker1.setEnabled(isDateEnabled);
        jBDatePicker2.setEnabled(isDateEnabled);

        // Example: for a new record with no "datestart", picker 1 shows today's date rather than
        // staying blank.
        if (!discTrans.getDataSetMaster().isNull("datestart")) {
            jBDatePicker1.setDate(discTrans.getDataSetMaster().getDate("datestart"));
        } else {
            jBDatePicker1.setDate(new java.util.Date());
        }

        if (!discTrans.getDataSetMaster().isNull("dateend")) {
            jBDatePicker2.setDate(discTrans.getDataSetMaster().getDate("dateend"));
        } else {
            jBDatePicker2.setDate(new java.util.Date());
        }
    }

    /**
     * Same as resetDate for the time pickers. A null "timestart" or "timeend" shows the current
     * time.
     */
    private void resetTime() {
        boolean isTimeEnabled = cbTimeEnabled.isSelected();
        jBTimePicker1.setEnabled(isTimeEnabled);
        jBTimePicker2.setEnabled(isTimeEnabled);
        if (!discTrans.getDataSetMaster().isNull("timestart")) {
            jBTimePicker1.setDate(discTrans.getDataSetMaster().getTime("timestart"));
        } else {
            jBTimePicker1.setDate(new java.util.Date());
        }
        if (!discTrans.getDataSetMaster().isNull("timeend")) {
            jBTimePicker2.setDate(discTrans.getDataSetMaster().getTime("timeend"));
        } else {
            jBTimePicker2.setDate(new java.util.Date());
        }
    }

    /**
     * Passes one enabled flag to BUtil.setEnabledPanel for the main panel and for all three detail
     * panels, whether or not they are shown. The date and time pickers are then reset, because
     * resetDate and resetTime set their enabled state from the check boxes and would otherwise
     * keep the panel-wide setting.
     */
    private void initPanel(boolean enabled) {
        BUtil.setEnabledPanel(jPanel2, enabled);
        BUtil.setEnabledPanel(pnlAllItem, enabled);
        BUtil.setEnabledPanel(pnlKatItem, enabled);
        BUtil.setEnabledPanel(pnlBuyGet, enabled);
        resetDate();        
        resetTime();
        // Leaving edit mode also clears every unposted picker and quantity input, so stale entries
        // cannot be added later.
        if (!enabled) {
            resetDiscD();
            resetDiscDExc();
            resetBuyGet();
        }
    }
    
    /**
     * Called for each change of the shared state. States 1 and 2 unlock the form and lock Edit;
     * any other state locks the form.
     */
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // state 1 = new record, state 2 = opened for editing, anything else = view only
        if (state.getState() == 2 || state.getState() == 1) { 
            initPanel(true);
            jBToolbar1.setEnableEdit(false);
            // A new record has nothing stored to void, so Void and Print stay off. An opened
            // record gets Void and starts with empty add inputs.
            if (state.getState() == 1) {                
                jBToolbar1.setEnableVoid(false);
                jBToolbar1.setEnablePrint(false);
            } else {
                jBToolbar1.setEnableVoid(true);
                resetDiscD();
                resetDiscDExc();
                resetBuyGet();
            }
            jBToolbar1.setEnableEdit(false);
        } else {
            initPanel(false);
            // Edit is switched on only for a record that has a non-empty discid, for example after
            // saving or opening one.
            if (discTrans.getDataSetMaster().getString("discid").length() > 0) {
                jBToolbar1.setEnableEdit(true);
            }            
        }        
    }
    
    /**
     * Limits the item picker to items of the given group.
     */
    private void setItGrp(PikItem pikItem, String ItGrpId) {
        pikItem.setItGrpID(ItGrpId);
    }
    
    /**
     * Reloads the current master record by its discid. Errors are only logged, which also covers a
     * record that was never saved.
     */
    public void doRefresh() {
        try {
            discTrans.LoadID(discTrans.getDataSetMaster().getString("discid"));
        } catch (Exception ex) {
            logger.error("", ex);
        }
    }

    /**
     * Starts a new record. discTrans.New() runs before the state change, so propertyChange and
     * resetDate/resetTime see the fresh master row.
     */
    public void doNew() {        
        discTrans.New();
        state.setState(1);
        jdbTextField2.requestFocus();
        // Unchecking both boxes fires their item listeners, which call resetDate and resetTime and
        // disable the pickers.
        cbDateEnabled.setSelected(false);
        cbTimeEnabled.setSelected(false);
    }

    /**
     * Shows the shared selection dialog and reads its selected id once setVisible returns.
     */
    public void doOpen() {
        DlgDisc dlgDisc = DlgDisc.getInstance();
        dlgDisc.setVisible(true);
        // A null id means nothing was chosen; the current record and state are kept.
        String discid = dlgDisc.getSelectedID();
        if (discid != null) {
            try {
                // If loading fails, the error is logged and the state stays as it was, so the form
                // does not enter edit mode on a failed load.
                discTrans.LoadID(discid);
                state.setState(2);
            } catch (Exception ex) {
                logger.error("", ex);
            }
        }
    }

    /**
     * Reloads the current record from storage before entering edit mode, so editing starts from
     * the stored data rather than whatever is on screen. An empty or null discid does nothing.
     */
    public void doEdit() {
        String discid = discTrans.getDataSetMaster().getString("discid");
        if (discid != null && discid.length() > 0) {
            try {
                discTrans.LoadID(discid);
                state.setState(2);
            } catch (Exception ex) {
                logger.error("", ex);
            }
        }
    }

    /**
     * Runs discTrans.validate() before Save, and either failure jumps to the error dialog. Only a
     * successful save returns to view mode (state 0); on failure the state is unchanged, so the
     * user stays in edit mode with the entered data.
     */
    public void doSave() {
        try {
            discTrans.validate();
            discTrans.Save();
            UIMgr.showMessageDialog("Saved, OK !", this);
            state.setState(0);
        } catch (Exception e) {
            UIMgr.showErrorDialog("Gagal Simpan Data !", e, this, logger);
        }
    }

    /**
     * Discards the pending changes through DiscTrans and returns to view mode, which disables the
     * panels and clears the add inputs.
     */
    public void doCancel() {
        discTrans.Cancel();
        state.setState(0);
    }

    /**
     * Voids the loaded record and returns to view mode. If Void throws, the error is shown and the
     * state is not changed.
     */
    public void doVoid() {
        try {
            discTrans.Void();
            UIMgr.showMessageDialog("Void, OK !", this);
            state.setState(0);
        } catch (Exception e) {
            UIMgr.showErrorDialog("Gagal Void Data !", e, this, logger);
        }
    }
   
    /**
     * Listens only to the "state" property; the constructor calls this before its first setState
     * so that change reaches propertyChange.
     */
    private void initListener() {
        state.addPropertyChangeListener("state", this);
    }
}
