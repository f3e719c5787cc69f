/*
 * Shows a report window whose filter form drives a ranking chart of sales totals per sales rep.
 * The window is built with hard-coded texts, which initLang then replaces with localized ones. The
 * Preview and Print buttons both run checking() first. prepareReport loads a JRXML design and
 * writes the period dates into its title. It then builds a grouped, ordered and limited SQL query
 * from the filter controls, sets it on the design, compiles the design and fills it from the
 * default database. The design and the filled print live in the superclass fields jasperDesign and
 * jasperPrint, which prepareReport overwrites on each run.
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
import com.galdenix.bee.ui.myswing.JCboCrc;
import com.galdenix.bee.ui.myswing.JCboRank;
import com.galdenix.bee.ui.myswing.JCboUsePPN;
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

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Implements ResourceGetter so that every localized text lookup goes through the shared
 * LocaleInstance, keyed by this window's runtime class.
 */
public class FrmRptGrafikRangkingSrep extends BReportFrame implements ResourceGetter {
    /**
     * Shared locale lookup used by checking() for period messages and by the three getResources
     * methods.
     */
    private LocaleInstance l = LocaleInstance.getInstance();

    private BtnPreview btnPreview1;
    private BtnPrint btnPrint1;
    private JBOSPeriode jBOSPeriode1;
    private JBTimePicker jBTimePicker1;
    private JBTimePicker jBTimePicker2;
    private JCboBPGrp jCboBPGrp1;
    private JCboBranch jCboBranch1;
    private JCboCrc jCboCrc1;
    private JCboHost jCboHost1;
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
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JLabel lblStatusPPN;
    
    /**
     * initComponents must run first because every later step uses the controls it creates.
     * initLang then overwrites the texts set there.
     */
    public FrmRptGrafikRangkingSrep() {
        initComponents();
        initLang();
        this.btnPrint1.setVisible(true);
        UIMgr.setPeriode(jBOSPeriode1, 1);
        // Clearing both pickers means no arrival-time condition is added by default, because
        // prepareReport only adds one when getDate() is not null.
        jBTimePicker1.setDate(null);
        jBTimePicker2.setDate(null);
        // Index 9 selects the tenth entry of the rank combo. Its key value later becomes the row
        // limit of the query, so this choice sets how many reps the chart shows by default.
        this.jCboRank1.setSelectedIndex(9);
    }
    /**
     * Creates every control, wires the two buttons to their handlers, sets default texts and
     * fonts, and nests the three panels with GroupLayout. Labels jLabel14 through jLabel19 keep
     * the texts set here because initLang does not touch them.
     */
    private void initComponents() {
        this.jPanel2 = new JPanel();
        this.btnPreview1 = new BtnPreview();
        this.btnPrint1 = new BtnPrint();
        this.jLabel20 = new JLabel();
        this.jPanel3 = new JPanel();
        this.jPanel1 = new JPanel();
        this.jLabel1 = new JLabel();
        this.jBOSPeriode1 = new JBOSPeriode();
        this.jLabel2 = new JLabel();
        this.jCboBranch1 = new JCboBranch();
        this.jLabel4 = new JLabel();
        this.jCboCrc1 = new JCboCrc();
        this.jCboUsePPn1 = new JCboUsePPN();
        this.lblStatusPPN = new JLabel();
        this.jLabel10 = new JLabel();
        this.jCboRank1 = new JCboRank();
        this.jLabel6 = new JLabel();
        this.jCboBPGrp1 = new JCboBPGrp();
        this.jLabel17 = new JLabel();
        this.jCboRcvDType1 = new JCboRcvDType();
        this.jCboPromo1 = new JCboPromo();
        this.jCboHost1 = new JCboHost();
        this.jBTimePicker1 = new JBTimePicker();
        this.jLabel15 = new JLabel();
        this.jBTimePicker2 = new JBTimePicker();
        this.jLabel16 = new JLabel();
        this.jLabel14 = new JLabel();
        this.jLabel18 = new JLabel();
        this.jCboUseSC1 = new JCboUseSC();
        this.jLabel19 = new JLabel();

        setClosable(true);
        setIconifiable(true);
        // Temporary title; initLang replaces it from the resource key "title".
        setTitle("Grafik Ranking Referensi | Penjualan");

        // Preview and Print sit at the right edge with 5-pixel gaps and no vertical padding.
        this.jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        this.btnPreview1.setFont(new Font("Dialog", Font.BOLD, 11));
        // Only forwards to the handler, so any check or report logic for Preview belongs in
        // btnPreview1ActionPerformed.
        this.btnPreview1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                FrmRptGrafikRangkingSrep.this.btnPreview1ActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.btnPreview1);

        this.btnPrint1.setFont(new Font("Dialog", Font.BOLD, 11));
        this.btnPrint1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                FrmRptGrafikRangkingSrep.this.btnPrint1ActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.btnPrint1);

        this.jLabel20.setFont(new Font("DejaVu Sans", Font.BOLD, 12));
        this.jLabel20.setForeground(new Color(102, 102, 102));
        // Right alignment pushes the heading text to the right end of its row.
        this.jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel20.setText("GRAFIK RANKING REFERENSI");

        this.jPanel3.setBackground(new Color(204, 204, 204));
        this.jPanel3.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));

        this.jPanel1.setBackground(new Color(204, 204, 204));
        // initLang casts this panel's border back to TitledBorder to localize its title. Replacing
        // it with any other border type would make that cast throw ClassCastException.
        this.jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(255, 255, 255)), "Filter", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));

        this.jLabel1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel1.setText("Periode:");

        this.jBOSPeriode1.setBackground(new Color(204, 204, 204));

        this.jLabel2.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel2.setText("Cabang:");

        this.jLabel4.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel4.setText("Mata Uang:");

        this.lblStatusPPN.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.lblStatusPPN.setHorizontalAlignment(SwingConstants.RIGHT);
        this.lblStatusPPN.setText("Status PPN:");
        // The horizontal layout pins this label's width to 72 pixels, so only the 14-pixel height
        // of this preferred size takes effect.
        this.lblStatusPPN.setPreferredSize(new Dimension(96, 14));

        this.jLabel10.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel10.setText("Top:");

        this.jCboRank1.setFont(new Font("Dialog", Font.PLAIN, 11));

        this.jLabel6.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel6.setText("Grup Customer:");

        this.jLabel17.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel17.setText("Tipe Pembayaran:");

        // The picker displays hours and minutes. prepareReport reads the value through
        // getTime().toString(), not through this display format.
        this.jBTimePicker1.setFormatTime("HH:mm");

        this.jLabel15.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel15.setText("s/d");

        this.jBTimePicker2.setFormatTime("HH:mm");

        this.jLabel16.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel16.setText("Jam:");

        this.jLabel14.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel14.setText("Meja:");

        this.jLabel18.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel18.setText("Promo:");

        this.jLabel19.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel19.setText("Status Service:");
        // As with lblStatusPPN, the horizontal group overrides this width, here to 78 pixels.
        this.jLabel19.setPreferredSize(new Dimension(96, 14));

        // The labels form one right-aligned column and the inputs a left-aligned column next to
        // it.
        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        // The nested non-resizable TRAILING group gives the branch, customer group and currency
        // combos one shared width, the widest of their preferred widths, because each may grow to
        // Short.MAX_VALUE. The other inputs keep their own preferred widths, and rank and both
        // pickers are fixed at 52 pixels.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(this.jLabel2)
                    .add(this.lblStatusPPN, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                    .add(this.jLabel10)
                    .add(this.jLabel6)
                    .add(this.jLabel4)
                    .add(this.jLabel1)
                    .add(this.jLabel17)
                    .add(this.jLabel18)
                    .add(this.jLabel14)
                    .add(this.jLabel16)
                    .add(this.jLabel19, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(this.jCboRcvDType1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.jCboUsePPn1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.jCboRank1, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, this.jCboBranch1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, this.jCboBPGrp1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, this.jCboCrc1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(this.jCboPromo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.jCboHost1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(this.jBTimePicker1, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(this.jLabel15)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(this.jBTimePicker2, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE))
                    .add(this.jCboUseSC1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Rows are stacked top to bottom with related gaps. Branch, PPN and top are an exception:
        // the three combos form one sequence, and their three labels form a parallel sequence
        // spaced by fixed 12-pixel gaps, so those labels only line up with their combos as long as
        // the combo heights stay close to that spacing. Rows from payment type down are
        // baseline-aligned, and the panel ends with a fixed 17-pixel bottom gap.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(this.jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.jLabel1))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(this.jCboCrc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.jLabel4))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(this.jLabel6)
                    .add(this.jCboBPGrp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(this.jCboBranch1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(this.jCboUsePPn1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(this.jCboRank1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(this.jLabel2)
                        .add(12, 12, 12)
                        .add(this.lblStatusPPN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(12, 12, 12)
                        .add(this.jLabel10)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jCboRcvDType1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.jLabel17))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jCboPromo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.jLabel18))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jCboHost1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.jLabel14))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel16)
                    .add(this.jBTimePicker1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.jBTimePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.jLabel15))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(this.jLabel19, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.jCboUseSC1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(17, 17, 17))
        );

        // jPanel3 is a bordered frame that wraps the filter panel with container gaps and lets it
        // grow in both directions.
        GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(this.jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(this.jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The content pane stacks the heading, the filter frame and the button bar. Only the
        // filter frame takes extra height. The heading and button bar start at a preferred width
        // of 426 and are right-aligned.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(this.jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, this.jLabel20, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, this.jPanel2, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(this.jLabel20)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(this.jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(this.jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Sizes the window to the preferred sizes computed by the layouts above.
        pack();
    }

    /**
     * Print builds the report only after checking() accepts both period dates and the currency.
     */
    private void btnPrint1ActionPerformed(ActionEvent evt) {
        if (checking())
            printReport();
    }

    /**
     * Preview uses the same guard as Print, so nothing is built while a period date or the
     * currency is missing.
     */
    private void btnPreview1ActionPerformed(ActionEvent evt) {
        if (checking())
            viewReport();
    }

    /**
     * The design is reloaded and recompiled on every call because its query text depends on the
     * current filters. jasperPrint is assigned only at the last step, so a failure at any earlier
     * point leaves the previous print in place. The catch block rethrows the same exception
     * unchanged to the caller.
     */
    protected void prepareReport() throws Exception {
        try {
            // Each JBSQL filter helper below adds its condition to filter, and setWHERE later
            // merges them into sql. The order of the filter calls therefore only changes the order
            // of the conditions in the text.
            StringBuffer filter = new StringBuffer();
            StringBuffer sql= new StringBuffer();
            FileInfo f = FileInfo.getInstance();
            // Builds the path as pluginsPath + separator + "report" + separator + file name. If
            // the file is absent or unreadable, JRXmlLoader.load throws and the exception
            // propagates out of this method.
            this.jasperDesign = JRXmlLoader.load(f.getPluginsPath()+f.getFileSeparator()+"report"+f.getFileSeparator()+"GrafikRangkingReferensi.jrxml");
            JRDesignQuery sqlqueryku = new JRDesignQuery();
            //judul
            JBHelp.setTitleElement(this.jasperDesign, "staticText-3", JBSQL.QuoteDate(this.jBOSPeriode1.getStartDate()));
            JBHelp.setTitleElement(this.jasperDesign, "staticText-5", JBSQL.QuoteDate(this.jBOSPeriode1.getEndDate()));
            // Limits sales to the chosen period by comparing s.saledate with the bounds of
            // jBOSPeriode1.
            JBSQL.ANDFilterPeriode(filter, "s.saledate", this.jBOSPeriode1);
            // SUM(total) is grouped per sales rep further down, giving one bar per rep. The rep is
            // LEFT JOINed so sales without one still count. bp is an inner JOIN, so a sale whose
            // custid has no bp row is left out.
            sql.append("SELECT SUM(total), s.srepid, srepname FROM sale s LEFT JOIN srep ON s.srepid=srep.srepid JOIN bp ON s.custid=bp.bpid LEFT JOIN bpgrp ON bp.bpgrpid=bpgrp.bpgrpid ");
            // Drafts are excluded here, and only sales with saletype 'S' are kept a few lines
            // below.
            JBSQL.ANDFilter(filter, "s.isdraft=false");
            JBSQL.ANDFilterCombo(filter, "s.branchid", this.jCboBranch1);
            JBSQL.ANDFilterCombo(filter, "bp.bpgrpid", this.jCboBPGrp1);
            JBSQL.ANDFilter(filter, "s.saletype='S'");
            JBSQL.ANDFilterCombo(filter, "s.crcid", this.jCboCrc1);
            // PPN and service status are tested per sale through the database functions fIsUsePPN
            // and fIsUseSC, called with s.saleno.
            JBSQL.ANDFilterComboBoolean(filter, "fIsUsePPN(s.saleno)", this.jCboUsePPn1);
            JBSQL.ANDFilterComboBoolean(filter, "fIsUseSC(s.saleno)", this.jCboUseSC1);
            // The promo, receipt type, host and time filters ask whether the sale has such a row,
            // so a sale with several of them is summed once. Choosing a promo keeps only sales
            // that have that discount row.
            if (this.jCboPromo1.getKeyValue() != null)
                JBSQL.ANDFilter(filter, "EXISTS (SELECT 1 FROM saledisc sc WHERE sc.saleno=s.saleno AND sc.discid="+BHelp.QuoteSingle(this.jCboPromo1.getKeyValue())+")");
            if (this.jCboRcvDType1.getKeyValue() != null)
                JBSQL.ANDFilter(filter, "EXISTS (SELECT 1 FROM salercvdtype sr WHERE sr.saleno=s.saleno AND sr.rcvdtypeid="+this.jCboRcvDType1.getKeyValue()+")");
            // Shared prefix for the host and time conditions. Each condition becomes its own
            // EXISTS, so different bills of one sale can satisfy them. Example: a sale has bill A
            // with host 3 at 10:00 and bill B with host 5 at 20:00. With host 3 and a start time
            // of 19:00, A satisfies the host test and B the time test, so the sale is included.
            String bill = "EXISTS (SELECT 1 FROM billsale bs JOIN bill b ON b.billno=bs.billno WHERE bs.saleno=s.saleno AND ";
            if (this.jCboHost1.getKeyValue() != null)
                JBSQL.ANDFilter(filter, bill+"b.hostid="+this.jCboHost1.getKeyValue()+")");
            // These compare b.arrivetime with the picker time as quoted text. When either time is
            // set, sales with no bill are excluded.
            if (this.jBTimePicker1.getDate() != null)
                JBSQL.ANDFilter(filter, bill+"b.arrivetime>='"+this.jBTimePicker1.getTime().toString()+"')");
            if (this.jBTimePicker2.getDate() != null)
                JBSQL.ANDFilter(filter, bill+"b.arrivetime<='"+this.jBTimePicker2.getTime().toString()+"')");
            // Applies the accumulated conditions after the joins, so the bp and bpgrp columns are
            // available to the customer group filter.
            JBSQL.setWHERE(sql, filter);
            // Grouping on both id and name keeps one row per rep. Sales with no rep fall into a
            // single group whose srepid and srepname are both null.
            JBSQL.setGROUPBY(sql, "s.srepid,srepname");
            // The highest totals come first, and the rank combo's key value caps the number of rows
            // returned.
            JBSQL.setORDERBY(sql, "SUM(total) desc");
            // The rank combo's current key value is passed to setLIMIT. Changing the combo's
            // default index in the constructor changes how many bars appear.
            JBSQL.setLIMIT(sql, this.jCboRank1.getKeyValue());
            sqlqueryku.setText(sql.toString());
            this.jasperDesign.setQuery(sqlqueryku);
            // Compilation happens after setQuery so that the compiled report carries this run's
            // SQL.
            JasperReport jasperReport = JasperCompileManager.compileReport(this.jasperDesign);
            // The fill runs the query on the JDBC connection of the application's default
            // database.
            Connection conn = BDM.getDefault().getDatabase().getJdbcConnection();
            HashMap parameterMap = new HashMap();
            // The report reads these two entries by name, so the keys "image" and "cmpname" must
            // match parameter names declared in GrafikRangkingReferensi.jrxml.
            parameterMap.put("image", imageMgr.getInstance().getFile().toString());
            parameterMap.put("cmpname", Cmp.getInstance().getCmpName());
            this.jasperPrint = JasperFillManager.fillReport(jasperReport, parameterMap, conn);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Validates in order: start date, end date, currency. The first failure shows an error, moves
     * focus to the offending control and returns false. Example: with both dates set and no
     * currency, the user sees the "ex.crc" message from this class's resources and focus lands on
     * jCboCrc1. The period messages are looked up with a null class instead.
     */
    private boolean checking() {
        if (this.jBOSPeriode1.getStartDate() == null) {
            UIMgr.showErrorDialog(this.l.getMessageUI(null, "ex.periode"));
            this.jBOSPeriode1.requestFocus();
            return false;
        }
        if (this.jBOSPeriode1.getEndDate() == null) {
            UIMgr.showErrorDialog(this.l.getMessageUI(null, "ex.periode"));
            this.jBOSPeriode1.requestFocus();
            return false;
        }
        if (this.jCboCrc1.getKeyValue() == null) {
            UIMgr.showErrorDialog(getResourcesUI("ex.crc"));
            this.jCboCrc1.requestFocus();
            return false;
        }
        return true;
    }
    /**
     * Replaces the window title, the heading, six filter labels and the filter border title with
     * localized texts. The payment type, promo, table, time, "s/d" and service status labels keep
     * the texts set in initComponents.
     */
    private void initLang() {
        setTitle(getResourcesUI("title"));
        this.jLabel20.setText(getResourcesUI("jLabel20.text")); // NOI18N
        this.jLabel1.setText(getResourcesUI("jLabel1.text")); // NOI18N
        this.jLabel2.setText(getResourcesUI("jLabel2.text")); // NOI18N
        this.jLabel4.setText(getResourcesUI("jLabel4.text")); // NOI18N
        this.jLabel6.setText(getResourcesUI("jLabel6.text")); // NOI18N
        this.jLabel10.setText(getResourcesUI("jLabel10.text")); // NOI18N
        this.lblStatusPPN.setText(getResourcesUI("lblStatusPPN.text")); // NOI18N
        ((TitledBorder)this.jPanel1.getBorder()).setTitle(getResourcesUI("jPanel1.border.Title"));
    }
    /**
     * Passes getClass(), so a subclass resolves the same keys under its own class rather than this
     * one.
     */
    public String getResourcesUI(String key) {
        return this.l.getMessageUI(getClass(), key);
    }
    /**
     * Same lookup through LocaleInstance.getMessageBL, also keyed by the runtime class.
     */
    public String getResourcesBL(String key) {
        return this.l.getMessageBL(getClass(), key);
    }
    /**
     * Same lookup through LocaleInstance.getMessageLib, also keyed by the runtime class.
     */
    public String getResourcesLib(String key) {
        return this.l.getMessageLib(getClass(), key);
    }
}
