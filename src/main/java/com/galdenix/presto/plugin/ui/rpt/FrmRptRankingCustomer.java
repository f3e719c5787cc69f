/*
 * A form collects filters for a customer ranking of sales and turns them into a JasperReports run.
 * The constructor builds the form, applies translated labels and sets defaults. The preview and
 * print buttons first pass checking(), which requires both period dates, and then call the
 * inherited viewReport or printReport. prepareReport loads the RankingCustomer.jrxml template and
 * replaces its query with SQL built from the current filter widgets. It then compiles the template
 * and fills it over the default database connection with header parameters, leaving the result in
 * jasperPrint.
 */
package com.galdenix.presto.plugin.ui.rpt;

import com.galdenix.bee.bl.Branch;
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
import com.galdenix.bee.ui.myswing.JCboUsePPN;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dbswing.JBTimePicker;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.presto.plugin.ui.myswing.JCboHost;
import com.galdenix.presto.plugin.ui.myswing.JCboPromo;
import com.galdenix.presto.plugin.ui.myswing.JCboRcvDType;
import com.galdenix.presto.plugin.ui.myswing.JCboUseSC;
import com.borland.dbswing.JdbLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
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

public class FrmRptRankingCustomer extends BReportFrame implements ResourceGetter {
  private LocaleInstance l = LocaleInstance.getInstance();
    private BtnPreview btnPreview1;
    private BtnPrint btnPrint1;
    /**
     * Period control whose start and end bound s.saledate in the query and feed the STARTDATE and
     * ENDDATE parameters; checking() rejects a run while either end is null.
     */
    private JBOSPeriode jBOSPeriode1;
    /**
     * Lower bound on bill arrival time; a null date means no lower bound is applied.
     */
    private JBTimePicker jBTimePicker1;
    /**
     * Upper bound on bill arrival time; a null date means no upper bound is applied.
     */
    private JBTimePicker jBTimePicker2;
    private JCboBPGrp jCboBPGrp1;
    private JCboBranch jCboBranch1;
    private JCboCrc jCboCrc1;
    private JCboHost jCboHost1;
    private JCboPromo jCboPromo1;
    private JCboRcvDType jCboRcvDType1;
    private JCboUsePPN jCboUsePPn1;
    private JCboUseSC jCboUseSC1;
    /**
     * Decides the LR report parameter; it is hidden unless the user holds the matching right.
     */
    private JCheckBox jCheckBox1;
    private JLabel jLabel1;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JdbLabel jdbLabel1;
    private JdbLabel jdbLabel3;
    private JLabel lblStatusPPn;
    /** Creates new form FrmRptRankingCustomer */
    public FrmRptRankingCustomer() {
        // initComponents must run first, because initLang, the defaults below and the button
        // listeners all use the components it creates; calling them earlier would fail on null
        // fields.
        initComponents();
         initLang();
        btnPrint1.setVisible(true);

        // The period control gets its starting value through UIMgr before the form is shown;
        // checking() still blocks the report if either end is later cleared.
        UIMgr.setPeriode(jBOSPeriode1, 1);

      // Clearing both time pickers leaves the arrival-time filters off by default, since
      // prepareReport adds a time condition only for a picker whose date is not null.
      jBTimePicker1.setDate(null);
        jBTimePicker2.setDate(null);
        // The profit option is shown only when BAuthMgr grants the BIZRULE/LR right; while hidden
        // it stays unselected, so prepareReport passes a null LR parameter.
        jCheckBox1.setVisible(BAuthMgr.getDefault().getAuth("BIZRULE","LR"));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Every component is created before any is configured, because the GroupLayout code
        // further down refers to all of them.
        jPanel2 = new JPanel();
        btnPreview1 = new BtnPreview();
        btnPrint1 = new BtnPrint();
        jLabel20 = new JLabel();
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jdbLabel1 = new JdbLabel();
        jCboBPGrp1 = new JCboBPGrp();
        jdbLabel3 = new JdbLabel();
        jCheckBox1 = new JCheckBox();
        jBOSPeriode1 = new JBOSPeriode();
        jLabel1 = new JLabel();
        jCboBranch1 = new JCboBranch();
        jLabel5 = new JLabel();
        jCboCrc1 = new JCboCrc();
        jCboUsePPn1 = new JCboUsePPN();
        lblStatusPPn = new JLabel();
        jLabel17 = new JLabel();
        jCboRcvDType1 = new JCboRcvDType();
        jCboPromo1 = new JCboPromo();
        jCboHost1 = new JCboHost();
        jBTimePicker1 = new JBTimePicker();
        jLabel15 = new JLabel();
        jBTimePicker2 = new JBTimePicker();
        jLabel16 = new JLabel();
        jLabel14 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jCboUseSC1 = new JCboUseSC();

        setClosable(true);
        setIconifiable(true);
        setTitle("Laporan Ranking Customer | Penjualan");

        // Right-aligned flow row that holds the preview and print buttons at the bottom of the
        // frame.
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        btnPreview1.setFont(new Font("Dialog", Font.BOLD, 11));
        // Each button hands off to a handler method below, which validates the period before any
        // report work starts.
        btnPreview1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPreview1ActionPerformed(evt);
            }
        });
        jPanel2.add(btnPreview1);

        btnPrint1.setFont(new Font("Dialog", Font.BOLD, 11));
        btnPrint1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrint1ActionPerformed(evt);
            }
        });
        jPanel2.add(btnPrint1);

        jLabel20.setFont(new Font("DejaVu Sans", Font.BOLD, 12));
        jLabel20.setForeground(new Color(102, 102, 102));
        jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel20.setText("LAPORAN RANKING CUSTOMER");

        jPanel3.setBackground(new Color(204, 204, 204));
        jPanel3.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));

        jPanel1.setBackground(new Color(204, 204, 204));
        // initLang needs this titled border, because it casts the border to TitledBorder to set a
        // translated title; any other border type would throw ClassCastException there.
        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(255, 255, 255)), "Filter", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));

        jdbLabel1.setText("Periode:");
        jdbLabel1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));

        jdbLabel3.setText("Grup Customer:");
        jdbLabel3.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));

        jCheckBox1.setBackground(new Color(204, 204, 204));
        jCheckBox1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jCheckBox1.setText("Tampilkan Laba Rugi");
        jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox1.setMargin(new Insets(0, 0, 0, 0));

        jBOSPeriode1.setBackground(new Color(204, 204, 204));
        jBOSPeriode1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));

        jLabel1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel1.setText("Cabang:");

        jLabel5.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel5.setText("Mata Uang:");

        lblStatusPPn.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        lblStatusPPn.setHorizontalAlignment(SwingConstants.RIGHT);
        lblStatusPPn.setText("Status PPN:");
        lblStatusPPn.setPreferredSize(new Dimension(96, 14));

        jLabel17.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel17.setText("Tipe Pembayaran:");

        // Both pickers show hours and minutes only; prepareReport compares their time values with
        // the bill arrival time.
        jBTimePicker1.setFormatTime("HH:mm");

        jLabel15.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel15.setText("s/d");

        jBTimePicker2.setFormatTime("HH:mm");

        jLabel16.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel16.setText("Jam:");

        jLabel14.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel14.setText("Meja:");

        jLabel18.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel18.setText("Promo:");

        jLabel19.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("Status Service:");
        jLabel19.setPreferredSize(new Dimension(96, 14));

        // Two-column filter form: labels sit in a trailing-aligned column and inputs in a
        // leading-aligned column beside them.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The non-resizable inner group gives the branch, customer group and currency combos one
        // shared width, the widest of their preferred sizes. The two time pickers are fixed at 52
        // pixels with the s/d label between them.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(lblStatusPPn, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                    .add(jdbLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5)
                    .add(jdbLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1)
                    .add(jLabel17)
                    .add(jLabel18)
                    .add(jLabel14)
                    .add(jLabel16)
                    .add(jLabel19, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jCheckBox1)
                    .add(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, jCboBranch1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, jCboBPGrp1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, jCboCrc1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(jCboUsePPn1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jCboRcvDType1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jCboPromo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jCboHost1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jBTimePicker1, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel15)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jBTimePicker2, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE))
                    .add(jCboUseSC1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Rows run top to bottom as period, currency, customer group, branch, PPN status, payment
        // type, promo, table, time range, service status and the check box. This order does not
        // depend on the order used in the horizontal group above.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jdbLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel5)
                    .add(jCboCrc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jdbLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jCboBPGrp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jCboBranch1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblStatusPPn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jCboUsePPn1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel17)
                    .add(jCboRcvDType1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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
                    .add(jBTimePicker1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jBTimePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15)
                    .add(jLabel16))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel19, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jCboUseSC1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCheckBox1)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // jPanel3 frames the filter panel with container gaps on every side and lets it grow with
        // the frame.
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

        // The title label, the framed filters and the button row stack vertically, and only the
        // filter frame takes extra height; 419 is the preferred width given to the title and
        // button rows.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jLabel20, GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE)
                    .add(jPanel2, GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel20)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Sizes the frame to the preferred sizes worked out by the layouts above.
        pack();
    }

    /**
     * Print and preview use the same guard, so neither starts a report while an end of the period
     * is empty.
     */
    private void btnPrint1ActionPerformed(ActionEvent evt) {
 if (checking()) {printReport(); }
    }

    private void btnPreview1ActionPerformed(ActionEvent evt) {
   if (checking()) { viewReport();}
    }
  /**
   * Both ends of the period are required. A missing date shows the same message for either end,
   * moves focus back to the period control and stops the report.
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

    return true;
  }

    /**
     * Rebuilds the query on every run from the widget values at that moment, so the query stored
     * in the template is replaced each time. Any failure, from loading the template to filling it,
     * is passed on to the caller unchanged.
     */
    protected void prepareReport() throws Exception {
        try {
            StringBuffer filter = new StringBuffer();
            StringBuffer sql = new StringBuffer();

            FileInfo f = FileInfo.getInstance();
            // The template path is the plugins folder plus report/RankingCustomer.jrxml, joined
            // with the platform separator; a missing or malformed file makes the load throw and
            // stops the run.
            jasperDesign = JRXmlLoader.load(f.getPluginsPath() + f.getFileSeparator() + "report" + f.getFileSeparator() + "RankingCustomer.jrxml");
            JRDesignQuery sqlqueryku = new JRDesignQuery();

            // Each alias here is a field name the template reads, so renaming or dropping a column
            // needs the same change in RankingCustomer.jrxml. Per group, freq counts the sales,
            // total sums s.total and pl sums fProfitSale for each sale.
            sql.append("SELECT branchname,bpgrpdesc,crcname,crcsymbol,s.custid, b.bpname, a.addr, c.cityname, count(*) as freq, sum(s.total) as total, sum(fProfitSale(s.saleno)) as pl ");
            // Inner joins to bp and crc drop any sale whose customer or currency row is missing.
            // The branch table is left joined, so a sale without a matching branch still counts,
            // with a null branchname.
            sql.append("FROM sale s JOIN bp b ON s.custid=b.bpid ");
            // Left join so customers with no address, or an address with no city, still appear
            // with null addr and cityname. Only the first address is joined, so each customer
            // appears once.
            sql.append("LEFT JOIN addr a ON a.bpid=b.bpid AND a.addrno=(SELECT min(addrno) FROM addr WHERE bpid=b.bpid) ");
            sql.append("JOIN crc on crc.crcid=s.crcid left join branch on branch.branchid=s.branchid ");
            sql.append("LEFT JOIN city c ON c.cityid=a.cityid ");
            // Customers outside any group keep their sales in the report, with a null bpgrpdesc.
            sql.append("LEFT JOIN bpgrp ON b.bpgrpid=bpgrp.bpgrpid ");
            // These conditions limit the count to non-draft sales of type S within the chosen
            // period. They then add the customer group, branch and currency combos and the PPN and
            // service-charge flags, which fIsUsePPn and fIsUseSC work out for each sale.
            JBSQL.ANDFilter(filter, "s.isdraft=false");
            JBSQL.ANDFilterPeriode(filter, "s.saledate", jBOSPeriode1);
            JBSQL.ANDFilterCombo(filter, "b.bpgrpid", jCboBPGrp1);
            JBSQL.ANDFilterCombo(filter, "s.branchid", jCboBranch1);
            JBSQL.ANDFilter(filter, "s.saletype='S'");
            JBSQL.ANDFilterCombo(filter, "s.crcid", jCboCrc1);
            JBSQL.ANDFilterComboBoolean(filter, "fIsUsePPn(s.saleno)", jCboUsePPn1);
             JBSQL.ANDFilterComboBoolean(filter, "fIsUseSC(s.saleno)", jCboUseSC1);
            // The promo, receive-type, host and arrival-time filters ask whether the sale has
            // such a row, so a sale with several of them is still counted once.
             if (jCboPromo1.getKeyValue()!=null){
             // The promo key goes into the SQL quoted as a string through BHelp.QuoteSingle, while
             // the receive-type and host keys below are placed in the text as they are.
             JBSQL.ANDFilter(filter, "EXISTS (SELECT 1 FROM saledisc sd WHERE sd.saleno=s.saleno AND sd.discid="+BHelp.QuoteSingle(jCboPromo1.getKeyValue())+")");
             }

            if (jCboRcvDType1.getKeyValue()!=null){
            JBSQL.ANDFilter(filter, "EXISTS (SELECT 1 FROM salercvdtype sr WHERE sr.saleno=s.saleno AND sr.rcvdtypeid="+jCboRcvDType1.getKeyValue()+")");
            }
            // The shared prefix is left open. Each use appends one condition and the closing
            // parenthesis, so host key 7 gives EXISTS (SELECT 1 FROM billsale bs JOIN bill bl ON
            // bl.billno=bs.billno WHERE bs.saleno=s.saleno AND bl.hostid=7).
            String bill = "EXISTS (SELECT 1 FROM billsale bs JOIN bill bl ON bl.billno=bs.billno WHERE bs.saleno=s.saleno AND ";
            if (jCboHost1.getKeyValue()!=null){
            JBSQL.ANDFilter(filter, bill+"bl.hostid="+jCboHost1.getKeyValue()+")");
            }

        // Each picker is tested through getDate() but adds its getTime() text, compared with
        // bl.arrivetime as a quoted literal; the start and end bounds become two separate EXISTS
        // tests.
        if ( jBTimePicker1.getDate() != null) {
            JBSQL.ANDFilter(filter, bill + "bl.arrivetime>='" + jBTimePicker1.getTime().
                            toString() + "')");
        }
        if ( jBTimePicker2.getDate() != null) {
            JBSQL.ANDFilter(filter, bill + "bl.arrivetime<='" + jBTimePicker2.getTime().
                            toString() + "')");
        }
            // Clauses are added in SQL order: first WHERE from the collected filter, then GROUP
            // BY, then ORDER BY.
            JBSQL.setWHERE(sql, filter);
            // The GROUP BY lists every non-aggregated selected column, so a customer gets one row
            // for each branch and currency they sold in. A customer with sales in two branches,
            // for example, is ranked twice, once in each branch.
            JBSQL.setGROUPBY(sql, "branchname,bpgrpdesc,crcname,crcsymbol,s.custid, b.bpname, a.addr, c.cityname ");
            // Rows are sorted by currency, branch and customer group, and within each such block
            // by summed total, largest first.
            JBSQL.setORDERBY(sql, "crcname,branchname,bpgrpdesc,total desc ");


            sqlqueryku.setText(sql.toString());
            jasperDesign.setQuery(sqlqueryku);

            // The template is compiled on each run because the query text changes with the
            // filters.
            JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);

            // The connection comes from the default BDM database and is used only to fill the
            // report below.
            Connection con = BDM.getDefault().getDatabase().getJdbcConnection();

            HashMap parameterMap = new HashMap();

            // The parameters hold the header values: the logo file path, the period ends and the
            // company name, followed below by branch and profit settings.
            parameterMap.put("image", imageMgr.getInstance().getFile().toString());
            parameterMap.put("STARTDATE", jBOSPeriode1.getStartDate());
            parameterMap.put("ENDDATE", jBOSPeriode1.getEndDate());
            parameterMap.put("cmpname", Cmp.getInstance().getCmpName());
            // BRANCH holds the selected branch's name when a key is chosen; a null or empty key
            // falls back to the fixed text in the else branch.
            if (jCboBranch1.getKeyValue() != null && jCboBranch1.getKeyValue().length()>0) {
                parameterMap.put("BRANCH", Branch.getInstance().getBranchName(jCboBranch1.getKeyValue()));
            } else {
                parameterMap.put("BRANCH", "ALL *)");
            }


             // The two tests cover both states, so LR is set on every run: the translated print.lr
             // text when the box is ticked, and null otherwise.
             if (jCheckBox1.isSelected())
            parameterMap.put("LR", l.getMessageUI(null, "print.lr"));
            if (!jCheckBox1.isSelected())
            parameterMap.put("LR",null);

            // The filled report is stored in the jasperPrint field, which this method uses to pass
            // its result on.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameterMap, con);
        } catch (Exception ex) {
            throw ex;
        }
    }


    /**
     * Replaces the hard-coded texts with translated ones looked up for this class; components not
     * listed here keep the text set in initComponents.
     */
    private void initLang() {
         this.setTitle(getResourcesUI("title"));
         jLabel20.setText(getResourcesUI("jLabel20.text"));
         jdbLabel1.setText(getResourcesUI("jdbLabel1.text"));
         jLabel1.setText(getResourcesUI("jLabel1.text"));
         jLabel5.setText(getResourcesUI("jLabel5.text"));
         jdbLabel3.setText(getResourcesUI("jdbLabel3.text"));
         jCheckBox1.setText(getResourcesUI("jCheckBox1.text"));
         lblStatusPPn.setText(getResourcesUI("lblStatusPPn.text"));
         ((TitledBorder)jPanel1.getBorder()).setTitle(getResourcesUI("jPanel1.border.Title"));
    }
  /**
   * Uses getClass(), so a subclass would look its keys up under its own class rather than this
   * one.
   */
  public String getResourcesUI(String key) {
    return l.getMessageUI(this.getClass(),key);
  }

  /**
   * Same lookup as getResourcesUI, but through the business-layer message set.
   */
  public String getResourcesBL(String key) {
    return l.getMessageBL(this.getClass(),key);
  }

  /**
   * Same lookup as getResourcesUI, but through the library message set.
   */
  public String getResourcesLib(String key) {
    return l.getMessageLib(this.getClass(),key);
  }
}
