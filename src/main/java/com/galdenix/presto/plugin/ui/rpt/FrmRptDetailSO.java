/*
 * Builds and fills a JasperReports detail report over the so and sod tables, or their _void
 * copies, from a Swing filter form. The form offers period, customer, PikSrep, branch, currency,
 * host, time range and a Void check box. The constructor lays out the form, applies localized
 * texts and clears the time pickers. The preview and print buttons first run checking, which
 * requires a full period and loads the picked customer into bp, and only then call the inherited
 * viewReport or printReport. prepareReport loads DetailSO.jrxml and sets its main query from the
 * chosen tables and the filters. It compiles DetailSOSub.jrxml with a matching line-item query and
 * fills the inherited jasperPrint over the default database connection.
 */
package com.galdenix.presto.plugin.ui.rpt;

import com.galdenix.presto.plugin.bl.BP;
import com.galdenix.bee.bl.Cmp;
import com.galdenix.bee.confui.FileInfo;
import com.galdenix.bee.ui.BReportFrame;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.ui.imageMgr;
import com.galdenix.bee.ui.myswing.BtnPreview;
import com.galdenix.bee.ui.myswing.BtnPrint;
import com.galdenix.bee.ui.myswing.JBOSPeriode;
import com.galdenix.bee.ui.myswing.JCboBranch;
import com.galdenix.bee.ui.myswing.JCboCrc;
import com.galdenix.bee.ui.myswing.JFormLabel;
import com.galdenix.bee.ui.myswing.PikCust;
import com.galdenix.bee.ui.myswing.PikSrep;
import com.galdenix.lib.abstraction.BUIResources;
import com.galdenix.lib.dbswing.JBTimePicker;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.JBSQL;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.presto.plugin.ui.myswing.JCboHost;
import com.borland.dbswing.JdbLabel;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Extends BReportFrame, whose jasperDesign and jasperPrint fields prepareReport assigns, and
 * implements ResourceGetter through the three getResources methods below, each of which looks
 * texts up under this class.
 */
public class FrmRptDetailSO extends BReportFrame implements ResourceGetter {

    /**
     * Table object reused across runs: checking loads the picked customer's row into it and
     * prepareReport reads its bpname column for the report header, so its content is whatever the
     * last successful LoadID left there.
     */
    private BP bp = (BP) BTableProvider.createTable(
        BP.class);
    /**
     * Shared locale instance used for every message and resource lookup in this frame.
     */
    private LocaleInstance l = LocaleInstance.getInstance();

    public FrmRptDetailSO() {
        super();
        // initComponents must run first: initLang and the calls after it touch components created
        // there and would hit null fields otherwise.
        initComponents();

        // Replaces the hard-coded title, form heading, filter labels and border title set in
        // initComponents with localized texts.
        initLang();
        btnPrint1.setVisible(true);
        UIMgr.setPeriode(jBOSPeriode1, 1);
        // Clearing both pickers leaves getDate null, so prepareReport adds no arrival time
        // condition until the user picks a time.
        jBTimePicker1.setDate(null);
        jBTimePicker2.setDate(null);
    }

    private void initComponents() {
        jPanel2 = new JPanel();
        btnPreview1 = new BtnPreview();
        btnPrint1 = new BtnPrint();
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jdbLabel1 = new JdbLabel();
        jdbLabel2 = new JdbLabel();
        pikCust1 = new PikCust();
        jBOSPeriode1 = new JBOSPeriode();
        jLabel1 = new JLabel();
        jCboBranch1 = new JCboBranch();
        jLabel5 = new JLabel();
        pikSrep1 = new PikSrep();
        jLabel6 = new JLabel();
        jCboCrc1 = new JCboCrc();
        jcbIsVoid = new JCheckBox();
        jCboHost1 = new JCboHost();
        jLabel8 = new JLabel();
        jLabel10 = new JLabel();
        jBTimePicker1 = new JBTimePicker();
        jLabel9 = new JLabel();
        jBTimePicker2 = new JBTimePicker();
        labelForm = new JFormLabel();

        this.setClosable(true);
        this.setIconifiable(true);
        // Placeholder title; initLang overwrites it with the title resource.
        this.setTitle("Laporan Detail Order Penjualan (SO) | Penjualan");

        // Right-aligned row that holds the preview and print buttons.
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        btnPreview1.setIcon(
            new ImageIcon(this.getClass().
                          getResource("/com/galdenix/bee/ui/myswing/images/icon/preview.gif"))); // NOI18N
        // Both buttons route to handlers that validate the form through checking before any report
        // work starts.
        btnPreview1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPreview1ActionPerformed(evt);
            }
        });
        jPanel2.add(btnPreview1);

        btnPrint1.setIcon(
            new ImageIcon(this.getClass().
                          getResource("/com/galdenix/bee/ui/myswing/images/icon/printing.png"))); // NOI18N
        btnPrint1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrint1ActionPerformed(evt);
            }
        });
        jPanel2.add(btnPrint1);

        jPanel3.setBackground(new Color(204, 204, 204));
        jPanel3.setBorder(BorderFactory.createLineBorder(new Color(153, 153,
                153)));

        jPanel1.setBackground(new Color(204, 204, 204));
        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.
                                                           createLineBorder(new Color(255, 255, 255)),
                "Filter", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, BUIResources.getDefaultFontBold()));

        // Texts set here for jdbLabel1, jdbLabel2, jLabel1, jLabel5 and jLabel6 are replaced in
        // initLang; jLabel8, jLabel9, jLabel10 and the Void check box keep these literals.
        jdbLabel1.setText("Periode:");

        jdbLabel2.setText("Customer:");

        pikCust1.setBackground(new Color(204, 204, 204));

        jBOSPeriode1.setBackground(new Color(204, 204, 204));

        jLabel1.setText("Cabang:");

        jLabel5.setText("Pelayan:");

        pikSrep1.setBackground(new Color(204, 204, 204));

        jLabel6.setText("Mata Uang:");

        jcbIsVoid.setBackground(new Color(204, 204, 204));
        jcbIsVoid.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jcbIsVoid.setText("Void");
        jcbIsVoid.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jcbIsVoid.setMargin(new Insets(0, 0, 0, 0));
        jcbIsVoid.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcbIsVoidActionPerformed(evt);
            }
        });

        jLabel8.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel8.setText("Meja:");

        jLabel10.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel10.setText("Jam:");

        // HH:mm format limits both pickers to hours and minutes.
        jBTimePicker1.setFormatTime("HH:mm");

        jLabel9.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel9.setText("s/d");

        jBTimePicker2.setFormatTime("HH:mm");

        // Two columns: a trailing-aligned column of labels and a leading column of inputs; period,
        // customer and PikSrep stretch to full width, branch and currency share a width, and the
        // two time pickers are fixed at 52 pixels around the s/d label.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.
                                              LEADING).add(jPanel1Layout.
                createSequentialGroup().addContainerGap().add(jPanel1Layout.
                createParallelGroup(GroupLayout.TRAILING).add(jdbLabel1, GroupLayout.
                PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.
                PREFERRED_SIZE).add(jdbLabel2, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.
                                    PREFERRED_SIZE).add(jLabel5).add(jLabel6).
                                    add(jLabel1).add(jLabel8).add(jLabel10)).
                addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.
                createParallelGroup(GroupLayout.LEADING).add(jBOSPeriode1,
                GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                add(pikCust1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE).add(pikSrep1, GroupLayout.DEFAULT_SIZE,
                                         GroupLayout.DEFAULT_SIZE,
                                         Short.MAX_VALUE).add(jPanel1Layout.
                createSequentialGroup()
                .add(jPanel1Layout.
                     createParallelGroup(GroupLayout.LEADING)
                     .add(jPanel1Layout.
                          createSequentialGroup()
                          .add(jBTimePicker1, GroupLayout.PREFERRED_SIZE, 52,
                               GroupLayout.PREFERRED_SIZE)
                          .addPreferredGap(LayoutStyle.RELATED)
                          .add(jLabel9)
                          .addPreferredGap(LayoutStyle.RELATED)
                          .add(jBTimePicker2, GroupLayout.PREFERRED_SIZE, 52,
                               GroupLayout.PREFERRED_SIZE)).add(jcbIsVoid)
                     .add(jPanel1Layout.
                          createParallelGroup(GroupLayout.TRAILING, false).
                          add(GroupLayout.LEADING, jCboBranch1,
                              GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                              Short.MAX_VALUE)
                          .add(GroupLayout.LEADING, jCboCrc1,
                               GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                               Short.MAX_VALUE)).add(jCboHost1,
                                                     GroupLayout.PREFERRED_SIZE,
                                                     GroupLayout.DEFAULT_SIZE,
                                                     GroupLayout.PREFERRED_SIZE)).
                                                     add(0, 0, Short.MAX_VALUE))).
            addContainerGap()));
        // One row per filter in the order period, customer, PikSrep, currency, branch, host, time
        // range and Void box; the trailing container gap absorbs extra height so the rows stay at
        // the top.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.
                                       createParallelGroup(GroupLayout.LEADING).
                                       add(jPanel1Layout.createSequentialGroup().
            add(jPanel1Layout.
                createParallelGroup(GroupLayout.LEADING).
                add(jdbLabel1,
                    GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.
                    PREFERRED_SIZE).add(jBOSPeriode1, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.
                                        PREFERRED_SIZE)).addPreferredGap(LayoutStyle.
                RELATED).add(jPanel1Layout.
                             createParallelGroup(GroupLayout.LEADING).
                             add(pikCust1, GroupLayout.PREFERRED_SIZE,
                                 GroupLayout.DEFAULT_SIZE, GroupLayout.
                                 PREFERRED_SIZE).
                             add(jdbLabel2, GroupLayout.PREFERRED_SIZE,
                                 GroupLayout.DEFAULT_SIZE, GroupLayout.
                                 PREFERRED_SIZE)).addPreferredGap(LayoutStyle.
                RELATED).add(jPanel1Layout.
                             createParallelGroup(GroupLayout.LEADING).
                             add(jLabel5).add(pikSrep1, GroupLayout.PREFERRED_SIZE,
                                              GroupLayout.DEFAULT_SIZE,
                                              GroupLayout.PREFERRED_SIZE)).
                addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.
                createParallelGroup(GroupLayout.LEADING)
                .add(jLabel6).add(jCboCrc1,
                                  GroupLayout.PREFERRED_SIZE,
                                  GroupLayout.DEFAULT_SIZE,
                                  GroupLayout.
                                  PREFERRED_SIZE)).addPreferredGap(LayoutStyle.
                RELATED).add(jPanel1Layout.
                             createParallelGroup(GroupLayout.LEADING).
                             add(jLabel1).add(jCboBranch1, GroupLayout.PREFERRED_SIZE,
                                              GroupLayout.DEFAULT_SIZE,
                                              GroupLayout.PREFERRED_SIZE)).
                addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.
                createParallelGroup(GroupLayout.BASELINE)
                .add(jCboHost1, GroupLayout.PREFERRED_SIZE,
                     GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
                add(jLabel8)).addPreferredGap(LayoutStyle.RELATED).add(
                jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel10)
                .add(jBTimePicker1,
                     GroupLayout.PREFERRED_SIZE,
                     GroupLayout.DEFAULT_SIZE,
                     GroupLayout.PREFERRED_SIZE).
                add(jBTimePicker2, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .
                add(jLabel9)).addPreferredGap(LayoutStyle.RELATED).add(
                jcbIsVoid).
            addContainerGap(GroupLayout.
                            DEFAULT_SIZE,
                            Short.MAX_VALUE)));

        // jPanel3 only frames jPanel1 with container gaps, letting the filter panel stretch in
        // both directions inside the grey border.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(
                jPanel3Layout.createSequentialGroup().addContainerGap().add(
                    jPanel1,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE).addContainerGap()));
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(
                jPanel3Layout.createSequentialGroup().addContainerGap().add(
                    jPanel1,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE).addContainerGap()));

        labelForm.setText("LAPORAN DETAIL ORDER PENJUALAN");

        // Content pane stacks labelForm, the framed filter panel and the button row; only jPanel3
        // grows vertically, while the heading and buttons stay at preferred height.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.
                createSequentialGroup().
                addContainerGap().
                add(layout.
                    createParallelGroup(GroupLayout.LEADING).
                    add(jPanel3,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE).
                    add(jPanel2,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE).add(labelForm,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING).add(layout.
                createSequentialGroup().
                addContainerGap().
                add(labelForm,
                    GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.
                RELATED).add(jPanel3,
                             GroupLayout.DEFAULT_SIZE,
                             GroupLayout.DEFAULT_SIZE,
                             Short.MAX_VALUE).addPreferredGap(LayoutStyle.
                RELATED).add(jPanel2,
                             GroupLayout.PREFERRED_SIZE,
                             GroupLayout.DEFAULT_SIZE,
                             GroupLayout.PREFERRED_SIZE).addContainerGap()));

        // Sizes the frame to the preferred sizes computed from these layouts.
        pack();
    }

    /**
     * Print and preview share the same guard, so a missing period bound never reaches the report
     * code.
     */
    private void btnPrint1ActionPerformed(ActionEvent evt) {
        if (checking()) {
            printReport();
        }
    }

    private void btnPreview1ActionPerformed(ActionEvent evt) {
        if (checking()) {
            viewReport();
        }
    }

    private void jcbIsVoidActionPerformed(ActionEvent evt) {
    }

    /**
     * Returns false and focuses the period field with the ex.periode message when either bound is
     * empty, otherwise true. It also loads the picked customer into bp first; a failing load is
     * only logged and does not affect the result. With no customer picked bp is left untouched and
     * prepareReport uses the all-customers text instead.
     */
    private boolean checking() {
        if (pikCust1.getKeyValue() != null) {
            try {
                bp.LoadID(pikCust1.getKeyValue());
            } catch (Exception ex) {
                logger.error("", ex);
            }
        }
        // Start and end are checked separately, but both show the same message whichever bound is
        // missing.
        if (jBOSPeriode1.getStartDate() == null) {
            UIMgr.showErrorDialog(l.getMessageUI(null, "ex.periode"));
            jBOSPeriode1.requestFocus();
            return false;
        }
        if (jBOSPeriode1.getEndDate() == null) {
            UIMgr.showErrorDialog(l.getMessageUI(null, "ex.periode"));
            jBOSPeriode1.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Any load, compile, connection or fill failure propagates; the catch rethrows the same
     * exception, so callers see it unchanged.
     */
    protected void prepareReport() throws Exception {
        try {
            StringBuffer filter = new StringBuffer();
            StringBuffer sql = new StringBuffer();

            FileInfo fileInfo = FileInfo.getInstance();
            // Main design is read from report/DetailSO.jrxml under the plugins path, joined with
            // the configured file separator; its query is replaced below.
            jasperDesign = JRXmlLoader.load(fileInfo.getPluginsPath() +
                                            fileInfo.getFileSeparator() +
                                            "report" +
                                            fileInfo.getFileSeparator() +
                                            "DetailSO.jrxml");

            JRDesignQuery sqlqueryku = new JRDesignQuery();
            JRDesignQuery subReportQuery = new JRDesignQuery();
            // The check box switches the whole data source: selected reads so_void, billso_void
            // and sod_void with the void reason, unselected reads the live so, billso and sod
            // tables.
            if (jcbIsVoid.isSelected()) {
                // The join to reason is inner and requires a row of type ORDER_VOID whose billno
                // and refno match, so a void order without a linked bill has a null b.billno and
                // drops out.
                sql.append("select distinct s.sono,sodate, b.billno, b.billdate, h.hostdesc, b.pax," +
                           "bp.bpname,branchname,total,s.subtotal,freight,others,s.discamt," +
                           "s.taxamt,srepname,crcname,crcsymbol, true as void, r.reason, r.crtby " +
                           "FROM so_void s " +
                           "LEFT JOIN billso_void bs ON bs.sono=s.sono " +
                           "LEFT JOIN bill b ON b.billno=bs.billno " +
                           "LEFT JOIN host h ON h.hostid=b.hostid " +
                           "JOIN reason r ON r.billno=b.billno AND r.refno=s.sono AND r.transtype='ORDER_VOID'" +
                           "JOIN bp ON bp.bpid=s.custid " +
                           "LEFT JOIN branch ON branch.branchid=s.branchid " +
                           "LEFT JOIN srep ON srep.srepid=s.srepid " +
                           "JOIN sod_void pd ON pd.sono=s.sono " +
                           "JOIN crc ON crc.crcid=s.crcid " );
                // Line items of one order, chosen by the subreport's sono parameter; subtotal is
                // qty times baseprice minus sod.discamt, e.g. qty 3, baseprice 10000, discamt 1500
                // gives 3 × 8500 = 25500.
                subReportQuery.setText("select itemid,itemdesc,qty,fqty1desc(sod.itemid,sod.qtybo) as qtybo," +
                           "fqty1desc(sod.itemid,sod.qtydelivered) as qtydelivered,unit,sod.discexp,sod.taxid,listprice,qty*(baseprice-sod.discamt) as subtotal " +
                           "from sod_void as sod " +
                           "join so_void as so on so.sono=sod.sono where sod.sono=$P{sono}");
            } else {
                // Both branches select the same columns in the same order, with constant false and
                // empty reason and crtby here, so the design's fields fit either query. The inner
                // join to sod adds one row per order line without selecting its columns and
                // distinct collapses them: an order with 4 lines yields 4 identical rows, kept as
                // 1, and an order with no lines is excluded.
                sql.append("select distinct s.sono,sodate, b.billno, b.billdate, h.hostdesc, b.pax," +
                           "bp.bpname,branchname,total,s.subtotal,freight,others,s.discamt," +
                           "s.taxamt,srepname,crcname,crcsymbol, false as void, '' as reason, '' as crtby " +
                           "FROM so s " +
                           "LEFT JOIN billso bs ON bs.sono=s.sono " +
                           "LEFT JOIN bill b ON b.billno=bs.billno " +
                           "LEFT JOIN host h ON h.hostid=b.hostid " +
                           "JOIN bp ON bp.bpid=s.custid " +
                           "LEFT JOIN branch ON branch.branchid=s.branchid " +
                           "LEFT JOIN srep ON srep.srepid=s.srepid " +
                           "JOIN sod pd ON pd.sono=s.sono " +
                           "JOIN crc ON crc.crcid=s.crcid " );
                // Same columns as the void variant, over the live sod and so tables.
                subReportQuery.setText("select itemid,itemdesc,qty,fqty1desc(sod.itemid,sod.qtybo) as qtybo," +
                           "fqty1desc(sod.itemid,sod.qtydelivered) as qtydelivered,unit,sod.discexp,sod.taxid,listprice,qty*(baseprice-sod.discamt) as subtotal " +
                           "from sod " +
                           "join so on so.sono=sod.sono where sod.sono=$P{sono}");
            }

            // Draft orders are excluded in both modes; the next calls contribute conditions for
            // order date, customer, PikSrep, branch and currency from the form widgets into the
            // shared filter buffer.
            JBSQL.ANDFilter(filter, "s.isdraft=false");
            JBSQL.ANDFilterPeriode(filter, "s.sodate", jBOSPeriode1);
            JBSQL.ANDFilterPicker(filter, "s.custid", pikCust1);
            JBSQL.ANDFilterPicker(filter, "s.srepid", pikSrep1);
            JBSQL.ANDFilterCombo(filter, "s.branchid", jCboBranch1);
            JBSQL.ANDFilterCombo(filter, "s.crcid", jCboCrc1);
            // Host and time conditions are added only when a value is set, and they test bill
            // columns, so once one applies, orders with no linked bill fail it because those
            // columns are null.
            if (jCboHost1.getKeyValue() != null)
                JBSQL.ANDFilter(filter, "b.hostid=" + jCboHost1.getKeyValue());
            // Each bound is rendered through getTime().toString() and quoted as a literal for
            // comparison with b.arrivetime; either bound can be used alone.
            if (jBTimePicker1.getDate() != null)
                JBSQL.ANDFilter(filter, "b.arrivetime>='" + jBTimePicker1.getTime().toString() + "'");
            if (jBTimePicker2.getDate() != null)
                JBSQL.ANDFilter(filter, "b.arrivetime<='" + jBTimePicker2.getTime().toString() + "'");
            // WHERE is attached only after every condition is collected; the ORDER BY then groups
            // rows by currency, then branch, then order date.
            JBSQL.setWHERE(sql, filter);

            JBSQL.setORDERBY(sql, "crcname,branchname,sodate");

            // The built SQL replaces the query in the loaded design before compiling, so the
            // compiled report runs this text.
            sqlqueryku.setText(sql.toString());
            jasperDesign.setQuery(sqlqueryku);

            JasperReport jasperReport;
            jasperReport = JasperCompileManager.compileReport(jasperDesign);
            // Connection from the default BDM database; fillReport runs the main query over it.
            Connection conn = BDM.getDefault().getDatabase().getJdbcConnection();

            HashMap parameterMap = new HashMap();
            // CustID carries a display name, not a key: bpname from the row checking loaded, or
            // the print.allcust message when no customer is picked.
            if (pikCust1.getKeyValue() != null) {
                parameterMap.put("CustID", bp.getString("bpname"));
            } else {
                parameterMap.put("CustID", l.getMessageUI(null, "print.allcust"));
            }
            // Remaining header values: the image file path from imageMgr, both period bounds and
            // the company name.
            parameterMap.put("image", imageMgr.getInstance().getFile().toString());
            parameterMap.put("STARTDATE", jBOSPeriode1.getStartDate());
            parameterMap.put("ENDDATE", jBOSPeriode1.getEndDate());
            parameterMap.put("cmpname", Cmp.getInstance().getCmpName());

            System.getProperties();

            JasperDesign DpathM;

            // Subreport design from report/DetailSOSub.jrxml in the same folder; it gets the
            // line-item query chosen above, so its table matches the Void switch.
            DpathM = JRXmlLoader.load(fileInfo.getPluginsPath() +
                                      fileInfo.getFileSeparator() +
                                      "report" +
                                      fileInfo.getFileSeparator() +
                                      "DetailSOSub.jrxml");

            DpathM.setQuery(subReportQuery);
            JasperReport pathM;
            pathM = JasperCompileManager.compileReport(DpathM);
            // The compiled subreport is passed in the map as letak, so the main report receives it
            // ready to fill.
            parameterMap.put("letak", pathM);

            // Result is stored in the inherited jasperPrint field.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameterMap, conn);

        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Must run after initComponents; the cast of jPanel1's border holds because initComponents set
     * a TitledBorder there.
     */
    private void initLang() {
        setTitle(getResourcesUI("title"));
        labelForm.setText(getResourcesUI("jLabel20.text"));
        jdbLabel1.setText(getResourcesUI("jdbLabel1.text"));
        jLabel1.setText(getResourcesUI("jLabel1.text"));
        jLabel6.setText(getResourcesUI("jLabel6.text"));
        jdbLabel2.setText(getResourcesUI("jdbLabel2.text"));
        jLabel5.setText(getResourcesUI("jLabel5.text"));
        ((TitledBorder)jPanel1.getBorder()).setTitle(getResourcesUI("jPanel1.border.Title"));
    }

    /**
     * Looks up UI texts keyed by this class through the shared locale instance; getResourcesBL and
     * getResourcesLib do the same against the BL and Lib message sets.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    /**
     * Form widgets created in initComponents; only jBOSPeriode1 must be filled, while the pickers,
     * combos, time pickers and Void box feed optional conditions or the table switch in
     * prepareReport.
     */
    private BtnPreview btnPreview1;
    private BtnPrint btnPrint1;
    private JBOSPeriode jBOSPeriode1;
    private JBTimePicker jBTimePicker1;
    private JBTimePicker jBTimePicker2;
    private JCboBranch jCboBranch1;
    private JCboCrc jCboCrc1;
    private JCboHost jCboHost1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JCheckBox jcbIsVoid;
    private JdbLabel jdbLabel1;
    private JdbLabel jdbLabel2;
    private JFormLabel labelForm;
    private PikCust pikCust1;
    private PikSrep pikSrep1;

}
