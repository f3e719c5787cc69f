/*
 * Builds a Swing report frame that collects sales filters, turns them into one SQL query ranking
 * items by summed quantity, and fills a JasperReports template with it. The constructor creates
 * the widgets, localizes their labels, sets default period, time and rank values, and caches the
 * filter panel's layout. The Advance link swaps an empty placeholder for a panel of extra filters
 * and back again, keeping the toggle and currentPanel fields in step. The Preview and Print
 * buttons first run checking() and then call the inherited viewReport or printReport.
 * prepareReport reads every filter widget directly, builds the SQL into the inherited
 * jasperDesign, and stores the filled result in the inherited jasperPrint.
 */
package com.galdenix.presto.plugin.ui.rpt;

import com.galdenix.bee.bl.Cmp;
import com.galdenix.bee.confui.FileInfo;
import com.galdenix.bee.ui.BReportFrame;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.ui.imageMgr;
import com.galdenix.bee.ui.myswing.BtnPreview;
import com.galdenix.bee.ui.myswing.BtnPrint;
import com.galdenix.bee.ui.myswing.JBOSPeriode;
import com.galdenix.bee.ui.myswing.JCboBPGrp;
import com.galdenix.bee.ui.myswing.JCboBranch;
import com.galdenix.bee.ui.myswing.JCboBrand;
import com.galdenix.bee.ui.myswing.JCboCrc;
import com.galdenix.bee.ui.myswing.JCboModel;
import com.galdenix.bee.ui.myswing.JCboRank;
import com.galdenix.bee.ui.myswing.JCboUsePPN;
import com.galdenix.bee.ui.myswing.PikDept;
import com.galdenix.bee.ui.myswing.PikItGrp;
import com.galdenix.bee.ui.myswing.PikPrj;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dbswing.JBTimePicker;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.JBHelp;
import com.galdenix.lib.dx.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.presto.plugin.ui.myswing.JCboHost;
import com.galdenix.presto.plugin.ui.myswing.JCboPromo;
import com.galdenix.presto.plugin.ui.myswing.JCboRcvDType;
import com.galdenix.presto.plugin.ui.myswing.JCboUseSC;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The widgets double as the query's inputs: prepareReport reads each one at the moment it runs, so
 * the report always matches what the frame shows then, including filters hidden in the collapsed
 * advanced panel.
 */
public class FrmRptRangkingItem extends BReportFrame implements ResourceGetter {
    /**
     * Source of localized strings; the three ResourceGetter methods at the end pass this class to
     * it, so keys resolve per class.
     */
    private LocaleInstance l=LocaleInstance.getInstance(); /*resource*/
    /**
     * True while the advanced panel is shown. It flips on each Advance click and decides the arrow
     * icon and whether the hidden filters get cleared; it starts false, matching currentPanel
     * starting at jPanel5.
     */
    private boolean toggle;
    /**
     * jPanel1's GroupLayout, cached by initLayout so doToggle can swap one child for another in
     * place without rebuilding the groups.
     */
    private GroupLayout groupLayout;
    /**
     * Whichever of jPanel5 (the empty placeholder) or jPanel4 (dept, project, branch, PPN and
     * service filters) currently fills the slot below the Advance link; doToggle branches on it.
     */
    private JPanel currentPanel;
    private BtnPreview btnPreview1;
    private BtnPrint btnPrint1;
    private JBOSPeriode jBOSPeriode1;
    private JBTimePicker jBTimePicker1;
    private JBTimePicker jBTimePicker2;
    private JCboBPGrp jCboBPGrp1;
    private JCboBranch jCboBranch1;
    private JCboBrand jCboBrand1;
    private JCboCrc jCboCrc1;
    private JCboHost jCboHost1;
    private JCboModel jCboModel1;
    private JCboPromo jCboPromo1;
    private JCboRank jCboRank1;
    private JCboRcvDType jCboRcvDType1;
    private JCboUsePPN jCboUsePPn1;
    private JCboUseSC jCboUseSC1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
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
    private JPanel jPanel5;
    private JLabel lblStatusPPN;
    private PikDept pikDept1;
    private PikItGrp pikItGrp1;
    private PikPrj pikPrj1;
    private JLabel txtAdvance;

    public FrmRptRangkingItem() {
        // Every widget is created here, so initLang, the default values and initLayout below must
        // all come after this call.
        initComponents();
        initLang();
        btnPrint1.setVisible(true);
        UIMgr.setPeriode(jBOSPeriode1, 1);
        // Clearing both pickers keeps the arrival-time filters out of the query until a user picks
        // a time, because prepareReport adds them only when getDate() is not null.
        jBTimePicker1.setDate(null);
        jBTimePicker2.setDate(null);
        // This must follow initComponents, because the GroupLayout it reads is installed on
        // jPanel1 there and jPanel5 is the panel placed in the slot.
        initLayout();
        // Selects the tenth entry of the rank combo; its key value is what prepareReport passes to
        // JBSQL.setLIMIT, so it sets how many items the report lists by default.
        jCboRank1.setSelectedIndex(9);
    }

    private void initLayout() {
        // The cast holds only while jPanel1 keeps the GroupLayout given to it in initComponents;
        // installing any other layout there would make this throw ClassCastException.
        groupLayout = (GroupLayout) jPanel1.getLayout();
        currentPanel = jPanel5;
    }

    /**
     * jPanel4 gets its own layout here but is never added to jPanel1; only jPanel5, whose
     * preferred height is zero, sits in the slot. The advanced filters therefore start hidden
     * until doToggle swaps them in.
     */
    private void initComponents() {
        jPanel4 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        pikDept1 = new PikDept();
        pikPrj1 = new PikPrj();
        jCboBranch1 = new JCboBranch();
        jLabel2 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        lblStatusPPN = new javax.swing.JLabel();
        jCboUsePPn1 = new JCboUsePPN();
        jCboUseSC1 = new JCboUseSC();
        jLabel19 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        btnPreview1 = new BtnPreview();
        btnPrint1 = new BtnPrint();
        jLabel20 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jBOSPeriode1 = new JBOSPeriode();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jCboBrand1 = new JCboBrand();
        jCboModel1 = new JCboModel();
        pikItGrp1 = new PikItGrp();
        jLabel9 = new javax.swing.JLabel();
        jCboCrc1 = new JCboCrc();
        txtAdvance = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        jCboRank1 = new JCboRank();
        jLabel6 = new javax.swing.JLabel();
        jCboBPGrp1 = new JCboBPGrp();
        jLabel17 = new javax.swing.JLabel();
        jCboRcvDType1 = new JCboRcvDType();
        jCboPromo1 = new JCboPromo();
        jCboHost1 = new JCboHost();
        jBTimePicker1 = new JBTimePicker();
        jLabel15 = new javax.swing.JLabel();
        jBTimePicker2 = new JBTimePicker();
        jLabel16 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();

        jPanel4.setOpaque(false);

        jLabel7.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        // This text, like most label texts set in this method, is replaced by initLang; jLabel14
        // through jLabel19 and txtAdvance keep the text given here because initLang does not touch
        // them.
        jLabel7.setText("Dept.:");
        jLabel7.setPreferredSize(new java.awt.Dimension(96, 14));

        pikDept1.setOpaque(false);

        pikPrj1.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        pikPrj1.setOpaque(false);

        jLabel2.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Cabang:");
        jLabel2.setPreferredSize(new java.awt.Dimension(96, 14));

        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Project:");
        jLabel8.setPreferredSize(new java.awt.Dimension(96, 14));

        lblStatusPPN.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        lblStatusPPN.setHorizontalAlignment(SwingConstants.RIGHT);
        lblStatusPPN.setText("Status PPN:");
        lblStatusPPN.setPreferredSize(new java.awt.Dimension(96, 14));

        jLabel19.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("Status Service:");
        jLabel19.setPreferredSize(new java.awt.Dimension(96, 14));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // Labels form one trailing-aligned column so their right edges line up; the two pickers
        // stretch to fill the width, while the three combos keep their preferred width and the
        // trailing flexible gap takes up the extra space.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(lblStatusPPN, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel19, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(pikPrj1, GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)
                    .add(pikDept1, GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jCboBranch1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jCboUsePPn1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jCboUseSC1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Rows run PPN, dept, project, branch, service from top to bottom; the final container gap
        // can grow, so extra height collects below the last row.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblStatusPPN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jCboUsePPn1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(pikDept1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(pikPrj1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jCboBranch1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel19, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jCboUseSC1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        setClosable(true);
        setIconifiable(true);
        // Placeholder title; initLang replaces it with the localized "title" resource.
        setTitle("Grafik Ranking Item | Penjualan");

        // Right alignment with a 5 pixel horizontal and zero vertical gap places the two buttons
        // side by side at the right edge of the bottom bar.
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        btnPreview1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // Both button listeners only forward to the handler methods, which hold the validation and
        // report calls.
        btnPreview1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPreview1ActionPerformed(evt);
            }
        });
        jPanel2.add(btnPreview1);

        btnPrint1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        btnPrint1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrint1ActionPerformed(evt);
            }
        });
        jPanel2.add(btnPrint1);

        jLabel20.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.BOLD, 12));
        jLabel20.setForeground(new java.awt.Color(102, 102, 102));
        jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel20.setText("GRAFIK RANKING ITEM");

        jPanel3.setBackground(new java.awt.Color(204, 204, 204));
        jPanel3.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));

        jPanel1.setBackground(new java.awt.Color(204, 204, 204));
        // initLang later casts this border to TitledBorder to localize the "Filter" caption, so
        // whatever border replaces it must still be a TitledBorder.
        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255)), "Filter", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)));

        jLabel1.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Periode:");
        jLabel1.setPreferredSize(new java.awt.Dimension(64, 14));

        jBOSPeriode1.setBackground(new java.awt.Color(204, 204, 204));
        jBOSPeriode1.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Item Grup:");
        jLabel3.setPreferredSize(new java.awt.Dimension(64, 14));

        jLabel4.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Merk:");
        jLabel4.setPreferredSize(new java.awt.Dimension(64, 14));

        jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Model:");
        jLabel5.setPreferredSize(new java.awt.Dimension(64, 14));

        pikItGrp1.setBackground(new java.awt.Color(204, 204, 204));
        pikItGrp1.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));

        jLabel9.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Mata Uang:");

        txtAdvance.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        // The arrow image must be on the classpath at this path; getResource returns null
        // otherwise and building the ImageIcon fails. doToggle later switches between this icon
        // and arrow_up.png.
        txtAdvance.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/arrow.png"))); // NOI18N
        // The underlined HTML text makes the label look like a link; a JLabel fires no action
        // events, so the click is taken by the mouse listener below.
        txtAdvance.setText("<html><u>Advance</u></html>");
        txtAdvance.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                txtAdvanceMouseClicked(evt);
            }
        });

        jPanel5.setOpaque(false);

        // Placeholder with preferred width 394 and preferred height 0, so it takes no vertical
        // space until doToggle replaces it with jPanel4.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 394, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        jLabel10.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Top:");

        jCboRank1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

        jLabel6.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        jLabel6.setText("Grup Customer:");

        jLabel17.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        jLabel17.setText("Tipe Pembayaran:");

        // Both pickers use HH:mm; the chosen value reaches the query through getTime().toString()
        // in prepareReport.
        jBTimePicker1.setFormatTime("HH:mm");

        jLabel15.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        jLabel15.setText("s/d");

        jBTimePicker2.setFormatTime("HH:mm");

        jLabel16.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        jLabel16.setText("Jam:");

        jLabel14.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        jLabel14.setText("Meja:");

        jLabel18.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
        jLabel18.setText("Promo:");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // jPanel5 spans the whole width at the top level, so whatever panel doToggle puts in its
        // place also gets the full width. The inner parallel group created with resizable false
        // makes the currency, model, brand and customer-group combos share one width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel6)
                            .add(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel9)
                            .add(jLabel10)))
                    .add(GroupLayout.TRAILING, jLabel17)
                    .add(GroupLayout.TRAILING, jLabel14)
                    .add(GroupLayout.TRAILING, jLabel18)
                    .add(GroupLayout.TRAILING, jLabel16))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jBOSPeriode1, GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
                            .add(jCboRank1, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                            .add(txtAdvance, GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
                            .add(pikItGrp1, GroupLayout.DEFAULT_SIZE, 272, Short.MAX_VALUE)
                            .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(GroupLayout.LEADING, jCboCrc1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(GroupLayout.LEADING, jCboModel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(GroupLayout.LEADING, jCboBrand1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(GroupLayout.LEADING, jCboBPGrp1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .add(20, 20, 20))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jCboRcvDType1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jCboPromo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jCboHost1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(jBTimePicker1, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel15)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jBTimePicker2, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)))
                        .add(0, 0, Short.MAX_VALUE))))
        );
        // Brand, model, currency and rank are stacked in one column beside a separate column of
        // their labels, spaced by fixed 11 and 12 pixel gaps rather than baseline groups. The slot
        // panel sits below the Advance link at its preferred size, and at least 15 pixels remain
        // under it.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pikItGrp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jCboBPGrp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jCboBrand1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(5, 5, 5)
                        .add(jCboModel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jCboCrc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jCboRank1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(11, 11, 11)
                        .add(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(12, 12, 12)
                        .add(jLabel9)
                        .add(12, 12, 12)
                        .add(jLabel10)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCboRcvDType1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel17))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel18)
                    .add(jCboPromo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel14)
                    .add(jCboHost1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(jBTimePicker1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jBTimePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtAdvance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(15, Short.MAX_VALUE))
        );

        // jPanel3 only frames jPanel1 with the standard container gaps, so the grey box and its
        // line border surround the titled filter area.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The content pane stacks the header label, the filter box, which takes any extra height,
        // and the button bar at its preferred height.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jLabel20, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
                    .add(jPanel2, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel20)
                .add(5, 5, 5)
                .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Sizes the frame to its preferred sizes, with jPanel5 adding no height, so the frame
        // opens in its collapsed form.
        pack();
    }                        

    /**
     * toggle is flipped before doToggle reads it. Starting from false with jPanel5 in place, the
     * first click sets toggle true and shows jPanel4, and every later click keeps toggle true
     * exactly when jPanel4 is shown.
     */
    private void txtAdvanceMouseClicked(MouseEvent evt) {                                        
        toggle = !toggle;
        doToggle();
    }  
    
    /**
     * GroupLayout.replace puts the new panel in the old one's place with the same constraints, so
     * no groups are rebuilt; pack then resizes the frame so jPanel4's rows appear or vanish.
     */
    private void doToggle() {
        if (currentPanel == jPanel5){
            groupLayout.replace(currentPanel, jPanel4);
            currentPanel = jPanel4;
        } else {
            groupLayout.replace(currentPanel, jPanel5);
            currentPanel = jPanel5;
        }
        
        // Without pack the frame would keep its old size, clipping jPanel4 when expanding or
        // leaving empty space when collapsing.
        pack();
        if (toggle) {
            txtAdvance.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/arrow_up.png")));
        } else {
            txtAdvance.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/arrow.png")));
            // When collapsing, dept, project, branch, PPN and service are reset so those filters do
            // not stay in the query while their fields are hidden.
            pikDept1.setKeyValue(null);
            pikPrj1.setKeyValue(null);
            jCboBranch1.setKeyValue(null);
            jCboUsePPn1.setKeyValue(null);
            jCboUseSC1.setKeyValue(null);
        }
    }  
    
    /**
     * Printing goes through checking(), as the preview does.
     */
    private void btnPrint1ActionPerformed(ActionEvent evt) {                                          
        // checking() has already shown its own error dialog and moved focus when it returns false,
        // so this handler only has to stop.
        if (checking()) {
            printReport();
        }
    }                                         

    private void btnPreview1ActionPerformed(ActionEvent evt) {                                            
        // viewReport is inherited from BReportFrame; this frame adds only the validation step
        // before it.
        if (checking()) {
            viewReport();
        }
    }
    
    /**
     * Loads the template, writes the period into two title elements, builds the ranking SQL from
     * every filter widget, puts that SQL into the design, compiles it, and fills it over the
     * default database connection. The result goes into the inherited jasperPrint field.
     */
    protected void prepareReport() throws Exception {
        try {
            StringBuffer filter = new StringBuffer();
            StringBuffer sql = new StringBuffer();
            QueryDataSet qdsDept = new QueryDataSet();
            
            FileInfo f = FileInfo.getInstance();
            // With a plugins path P and a separator '/', this reads
            // P/report/GrafikRangkingItem.jrxml; if the file is absent the load throws and no
            // report is built.
            jasperDesign = JRXmlLoader.load(f.getPluginsPath() + f.getFileSeparator() + "report" + f.getFileSeparator() + "GrafikRangkingItem.jrxml");
            
            JRDesignQuery sqlqueryku = new JRDesignQuery();       
            
            // staticText-2 and staticText-4 are element keys in the template; they receive the
            // quoted start and end dates of the chosen period.
            JBHelp.setTitleElement(jasperDesign, "staticText-2", JBSQL.QuoteDate(jBOSPeriode1.getStartDate()));
            JBHelp.setTitleElement(jasperDesign, "staticText-4", JBSQL.QuoteDate(jBOSPeriode1.getEndDate()));
    
            // The filter buffer starts with the period condition on the sale date; each later
            // ANDFilter call adds to the same buffer, which setWHERE then puts into the query.
            JBSQL.ANDFilterPeriode(filter, "s.saledate", jBOSPeriode1);

            // Each sale line's qty goes through fQtyZtoQty1 together with its item and unit before
            // summing, and the ORDER BY below uses the same expression. The inner joins drop lines
            // whose sale, item or customer row is missing, while the LEFT JOIN on bpgrp keeps
            // customers that have no group.
            sql.append(
                    "SELECT SUM(fQtyZtoQty1(sd.itemid,sd.qty,sd.unit)), "
                    + "sd.itemid, "
                    + "i.itemdesc "
                    + "FROM saled sd "
                    + "JOIN sale s ON sd.saleno=s.saleno "
                    + "JOIN item i ON sd.itemid=i.itemid "
                    + "JOIN bp ON s.custid=bp.bpid "
                    + "LEFT JOIN bpgrp ON bp.bpgrpid=bpgrp.bpgrpid ");

            // Draft sales are left out of the ranking.
            JBSQL.ANDFilter(filter, "s.isdraft=false");
            JBSQL.ANDFilterCombo(filter, "s.branchid", jCboBranch1);
            JBSQL.ANDFilterCombo(filter, "bp.bpgrpid", jCboBPGrp1);
            
            // Hanya untuk transaksi customer / penjualan.
            JBSQL.ANDFilter(filter, "s.saletype='S'");
            
            JBSQL.ANDFilterPicker(filter, "sd.deptid", pikDept1);
            JBSQL.ANDFilterPicker(filter, "sd.prjid", pikPrj1);
            
            // Both conditions are computed per sale through fIsUsePPN and fIsUseSC; doToggle
            // clears these two combos when the advanced panel collapses.
            JBSQL.ANDFilterComboBoolean(filter, "fIsUsePPN(s.saleno)", jCboUsePPn1);
            JBSQL.ANDFilterComboBoolean(filter, "fIsUseSC(s.saleno)", jCboUseSC1);
            // The promo, receive type, host and time filters ask whether the sale has such a row,
            // so a sale with several of them still counts its lines once. Picking a promo keeps
            // only sales that have a matching saledisc row.
            if (jCboPromo1.getKeyValue() != null) {
                // The promo key is wrapped by BHelp.QuoteSingle before it goes into the subquery.
                JBSQL.ANDFilter(filter, "EXISTS (SELECT 1 FROM saledisc sc WHERE sc.saleno=s.saleno AND sc.discid=" + BHelp.QuoteSingle(jCboPromo1.getKeyValue()) + ")");
            }
            
            // Once set, the receive type and host filters drop sales that have no salercvdtype
            // row or no bill.
            if (jCboRcvDType1.getKeyValue() != null) {
                JBSQL.ANDFilter(filter, "EXISTS (SELECT 1 FROM salercvdtype sr WHERE sr.saleno=s.saleno AND sr.rcvdtypeid=" + jCboRcvDType1.getKeyValue() + ")");
            }
            
            // The prefix is left open after AND; each use below adds one bill condition and the
            // closing parenthesis. Host, start time and end time each become their own EXISTS
            // clause, so with a host and a start time both set, one bill of the sale may match the
            // host and a different bill may match the time.
            String bill = "EXISTS (SELECT 1 FROM billsale bs JOIN bill b ON b.billno=bs.billno WHERE bs.saleno=s.saleno AND ";
            if (jCboHost1.getKeyValue() != null) {
                JBSQL.ANDFilter(filter, bill + "b.hostid=" + jCboHost1.getKeyValue() + ")");
            }  
            
            // The test is on getDate() while the value comes from getTime(); both pickers start
            // cleared by the constructor, so neither bound applies by default.
            if (jBTimePicker1.getDate() != null) {
                JBSQL.ANDFilter(filter, bill + "b.arrivetime>='" + jBTimePicker1.getTime().toString() + "')");
            }
            
            if (jBTimePicker2.getDate() != null) {
                JBSQL.ANDFilter(filter, bill + "b.arrivetime<='" + jBTimePicker2.getTime().toString() + "')");
            }
            
            if (pikItGrp1.getKeyValue() != null) {
                // The item's group must appear among the rows fitgrplist returns for the picked
                // group id, which is quoted before it is formatted into the call.
                JBSQL.ANDFilter(filter, String.format("i.itgrpid IN (select * from fitgrplist(%s) f)", BHelp.QuoteSingle(pikItGrp1.getKeyValue())));
            }
            
            JBSQL.ANDFilterCombo(filter, "i.brandid", jCboBrand1);
            JBSQL.ANDFilterCombo(filter, "i.modelid", jCboModel1);
            // Through the buttons, checking() has already refused an empty currency before this
            // line runs.
            JBSQL.ANDFilterCombo(filter, "s.crcid", jCboCrc1);
            
            // The clauses are added in SQL order, WHERE, GROUP BY, ORDER BY, LIMIT, each to the
            // same buffer.
            JBSQL.setWHERE(sql, filter);
            // itemdesc is grouped along with itemid because it is selected without an aggregate.
            JBSQL.setGROUPBY(sql, "sd.itemid,i.itemdesc");
            JBSQL.setORDERBY(sql, "sum(fQtyZtoQty1(sd.itemid,sd.qty,sd.unit)) desc");
            // The rank combo's key value caps the row count; if the selected key were 10, the
            // report would show the ten items with the highest summed quantity.
            JBSQL.setLIMIT(sql, jCboRank1.getKeyValue());
            
            sqlqueryku.setText(sql.toString());            
            // The query built here replaces the one stored in the template, so the report always
            // runs this SQL.
            jasperDesign.setQuery(sqlqueryku);
            
            // The design is compiled anew on every run, because its query text changes with the
            // filters.
            JasperReport jasperReport = net.sf.jasperreports.engine.JasperCompileManager.compileReport(jasperDesign);
            // The report is filled over the JDBC connection of BDM's default database.
            Connection conn = BDM.getDefault().getDatabase().getJdbcConnection();
            HashMap parameterMap = new HashMap();
            // Branch receives the combo's selected item object rather than its key value; these
            // parameter names must match the ones declared in the template.
            parameterMap.put("Branch", jCboBranch1.getSelectedItem());
            parameterMap.put("image", imageMgr.getInstance().getFile().toString());
            parameterMap.put("STARTDATE",jBOSPeriode1.getStartDate());
            parameterMap.put("ENDDATE",jBOSPeriode1.getEndDate());
            parameterMap.put("cmpname", Cmp.getInstance().getCmpName());
            
            // The filled report is kept in the inherited jasperPrint field, which becomes the
            // output once this method returns.
            jasperPrint = JasperFillManager.fillReport(jasperReport, 
                                                       parameterMap, conn);  
        } catch (Exception ex) {
            throw ex;
        }
    }
    
    /**
     * Returns false at the first failing check after showing a dialog and focusing the widget, in
     * this order: start date, end date, currency. Both period checks use the same "ex.periode"
     * message, looked up with a null class, while the currency message comes from this class's
     * resources.
     */
    private boolean checking() {
        if (jBOSPeriode1.getStartDate() == null) {
           UIMgr.showErrorDialog(l.getMessageUI(null,"ex.periode"));
           jBOSPeriode1.requestFocus();
           return false;
        }
        
        if (jBOSPeriode1.getEndDate() == null) {
           UIMgr.showErrorDialog(l.getMessageUI(null,"ex.periode"));
           jBOSPeriode1.requestFocus();
           return false;
        }
        
        if (jCboCrc1.getKeyValue() == null) {
           UIMgr.showErrorDialog(getResourcesUI("ex.crc"));
           jCboCrc1.requestFocus();
           return false;
        }
        return true;
    }
    
    /**
     * Must run after initComponents, since it writes into the widgets created there; labels it
     * skips keep their hard-coded text.
     */
    private void initLang(){  
       setTitle(getResourcesUI("title"));
       jLabel20.setText(getResourcesUI("jLabel20.text"));
       jLabel1.setText(getResourcesUI("jLabel1.text"));
       jLabel2.setText(getResourcesUI("jLabel2.text"));
       jLabel7.setText(getResourcesUI("jLabel7.text"));
       jLabel8.setText(getResourcesUI("jLabel8.text"));
       jLabel9.setText(getResourcesUI("jLabel9.text"));
       jLabel4.setText(getResourcesUI("jLabel4.text"));
       jLabel5.setText(getResourcesUI("jLabel5.text"));
       jLabel6.setText(getResourcesUI("jLabel6.text"));
       jLabel3.setText(getResourcesUI("jLabel3.text"));
       jLabel10.setText(getResourcesUI("jLabel10.text"));
       lblStatusPPN.setText(getResourcesUI("lblStatusPPN.text"));
       
       
       
       ((TitledBorder)jPanel1.getBorder()).setTitle(getResourcesUI("jPanel1.border.Title"));
    }

    @Override
    public String getResourcesUI(String key) {
       // Passing this.getClass() makes keys resolve per class; the two methods below do the same
       // for BL and Lib messages.
       return l.getMessageUI(this.getClass(), key);  
    }

    @Override
    public String getResourcesBL(String key) {
       return l.getMessageBL(this.getClass(), key);  
    }

    @Override
    public String getResourcesLib(String key) {
       return l.getMessageLib(this.getClass(),key);  
    }
}
