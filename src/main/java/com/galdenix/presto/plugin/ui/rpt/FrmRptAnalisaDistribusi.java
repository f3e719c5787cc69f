/*
 * Builds a sales distribution report for one chosen item over a chosen period, totalled per
 * branch, customer group, currency, customer area and customer. The frame lays out the filter
 * controls. The preview and print buttons run checking before handing off to the inherited
 * viewReport or printReport. prepareReport turns the current filter choices into a SQL query and
 * puts it into a JasperReports template read from the plugins folder. It then compiles and fills
 * that template over the application's JDBC connection and stores the result in the inherited
 * jasperPrint field. Visible texts come from locale resources keyed by this class.
 */
package com.galdenix.presto.plugin.ui.rpt;

import com.galdenix.bee.bl.Cmp;
import com.galdenix.bee.bl.ItemList;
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
import com.galdenix.bee.ui.myswing.PikDept;
import com.galdenix.bee.ui.myswing.PikItem;
import com.galdenix.bee.ui.myswing.PikPrj;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dbswing.JBTimePicker;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.presto.plugin.ui.myswing.JCboHost;
import com.galdenix.presto.plugin.ui.myswing.JCboPromo;
import com.galdenix.presto.plugin.ui.myswing.JCboRcvDType;
import com.galdenix.presto.plugin.ui.myswing.JCboUseSC;
import com.borland.dbswing.JdbLabel;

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
 * Takes the jasperDesign and jasperPrint fields and the viewReport and printReport calls from
 * BReportFrame. It meets ResourceGetter through the three getResources methods, each of which
 * looks its key up under this class.
 */
public class FrmRptAnalisaDistribusi extends BReportFrame implements ResourceGetter{
  /**
   * Shared locale lookup used by initLang, checking and the getResources methods. It is set at
   * field initialization, so it is ready before the constructor calls initLang.
   */
  private LocaleInstance l =
      LocaleInstance.getInstance();
  private BtnPreview btnPreview1;
  private BtnPrint btnPrint1;
  /**
   * Period picker. Checking requires both its start and end dates, and they feed the sale date
   * filter and the STARTDATE and ENDDATE report parameters.
   */
  private JBOSPeriode jBOSPeriode1;
  /**
   * Lower bound on the bill arrival time. A null date means prepareReport adds no lower bound.
   */
  private JBTimePicker jBTimePicker1;
  /**
   * Upper bound on the bill arrival time. A null date means prepareReport adds no upper bound.
   */
  private JBTimePicker jBTimePicker2;
  private JCboBPGrp jCboBPGrp1;
  private JCboBranch jCboBranch1;
  private JCboCrc jCboCrc1;
  /**
   * Table filter. Choosing one keeps only sales linked to a bill for that host.
   */
  private JCboHost jCboHost1;
  private JCboPromo jCboPromo1;
  private JCboRcvDType jCboRcvDType1;
  private JCboUsePPN jCboUsePPn1;
  private JCboUseSC jCboUseSC1;
  private JLabel jLabel1;
  private JLabel jLabel14;
  private JLabel jLabel15;
  private JLabel jLabel16;
  private JLabel jLabel17;
  private JLabel jLabel18;
  private JLabel jLabel19;
  private JLabel jLabel20;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JdbLabel jdbLabel1;
  private JdbLabel jdbLabel2;
  private JdbLabel labelBPGrp;
  private JLabel lblStatusPPn;

  private PikDept pikDept1;
  /**
   * Item picker. An item must be chosen before a report can be built, and its key also fills the
   * ItemDesc parameter.
   */
  private PikItem pikItem1;
  private PikPrj pikPrj1;

   /**
    * initComponents has to run before initLang, because initLang sets texts on the labels and the
    * titled border that initComponents creates.
    */
   public FrmRptAnalisaDistribusi(){
     initComponents();
     initLang();

     btnPrint1.setVisible(true);

     // Presets the period picker through UIMgr before the user sees the form.
     UIMgr.setPeriode(jBOSPeriode1, 1);
     // Clearing both time pickers keeps the arrival time conditions out of the query until the
     // user picks a time, since prepareReport only adds them for a non-null date.
     jBTimePicker1.setDate(null);
     jBTimePicker2.setDate(null);

   }

   /**
    * Creates every control, sets fonts and default texts, and wires the two buttons. It lays out
    * three nested panels: the filter panel jPanel1 sits inside the bordered jPanel3, with the
    * heading label above it and the button row jPanel2 below. Several texts set here are replaced
    * by initLang right after this method returns.
    */
   private void initComponents() {
         jPanel2 = new JPanel();
         btnPreview1 = new BtnPreview();
         btnPrint1 = new BtnPrint();
         jLabel20 = new JLabel();
         jPanel3 = new JPanel();
         jPanel1 = new JPanel();
         jdbLabel1 = new JdbLabel();
         jdbLabel2 = new JdbLabel();
         pikItem1 = new PikItem();
         jBOSPeriode1 = new JBOSPeriode();
         jLabel1 = new JLabel();
         jCboBranch1 = new JCboBranch();
         jLabel3 = new JLabel();
         jLabel4 = new JLabel();
         jLabel5 = new JLabel();
         jCboCrc1 = new JCboCrc();
         pikPrj1 = new PikPrj();
         pikDept1 = new PikDept();
         jCboUsePPn1 = new JCboUsePPN();
         lblStatusPPn = new JLabel();
         labelBPGrp = new JdbLabel();
         jCboBPGrp1 = new JCboBPGrp();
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
         // Replaced by the localized title in initLang.
         setTitle("Laporan Analisa Distribusi | Penjualan");
         jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

         btnPreview1.setFont(new Font("Dialog", Font.BOLD, 11));
         // Both buttons go through checking first, so an incomplete filter never reaches report
         // building.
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

         // Heading text and style. The text is later replaced from the resources in initLang.
         jLabel20.setFont(new Font("DejaVu Sans", Font.BOLD, 12));
         jLabel20.setForeground(new Color(102, 102, 102));
         jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
         jLabel20.setText("LAPORAN ANALISA DISTRIBUSI");

         jPanel3.setBackground(new Color(204, 204, 204));
         jPanel3.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));

         jPanel1.setBackground(new Color(204, 204, 204));
         // The border must stay a TitledBorder, because initLang casts jPanel1's border to
         // TitledBorder to localize its title. Any other border type would make that cast throw
         // ClassCastException.
         jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(255, 255, 255)), "Filter", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));

         jdbLabel1.setText("Item:");
         jdbLabel1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));

         jdbLabel2.setText("Periode:");
         jdbLabel2.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));

         pikItem1.setBackground(new Color(204, 204, 204));
         pikItem1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));

         jBOSPeriode1.setBackground(new Color(204, 204, 204));
         jBOSPeriode1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));

         jLabel1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
         jLabel1.setText("Cabang:");

         jLabel3.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
         jLabel3.setText("Dept.:");

         jLabel4.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
         jLabel4.setText("Project:");

         jLabel5.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
         jLabel5.setText("Mata Uang:");

         pikPrj1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
         pikPrj1.setOpaque(false);

         pikDept1.setOpaque(false);

         lblStatusPPn.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
         lblStatusPPn.setHorizontalAlignment(SwingConstants.RIGHT);
         lblStatusPPn.setText("Status PPN:");
         lblStatusPPn.setPreferredSize(new Dimension(96, 14));

         labelBPGrp.setText("Grup Customer:");
         labelBPGrp.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));

         jLabel17.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
         jLabel17.setText("Tipe Pembayaran:");

         // Both time pickers show hours and minutes only.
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

         // Two columns: right aligned labels in the first, their fields in the second. The
         // vertical group pairs each label with its field row by row: period, item, customer
         // group, currency, department, project, branch, PPN status, payment type, promo, table,
         // time range and service status. The inner group with resizable set to false lets members
         // with an unbounded maximum size, such as the item and period pickers, stretch to the
         // width of that group.
         GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
         jPanel1.setLayout(jPanel1Layout);
         jPanel1Layout.setHorizontalGroup(
             jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
             .add(jPanel1Layout.createSequentialGroup()
                 .addContainerGap()
                 .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                     .add(jdbLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .add(jdbLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .add(labelBPGrp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .add(jLabel5)
                     .add(jLabel3)
                     .add(jLabel4)
                     .add(jLabel1)
                     .add(lblStatusPPn, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                     .add(jLabel17)
                     .add(jLabel18)
                     .add(jLabel14)
                     .add(jLabel16)
                     .add(jLabel19, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                     .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false)
                         .add(jCboUsePPn1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                         .add(jCboBranch1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                         .add(pikDept1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                         .add(jCboCrc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                         .add(jCboBPGrp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                         .add(pikItem1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                         .add(jBOSPeriode1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                         .add(pikPrj1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
         jPanel1Layout.setVerticalGroup(
             jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
             .add(jPanel1Layout.createSequentialGroup()
                 .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                     .add(jdbLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .add(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                     .add(jdbLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .add(pikItem1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                     .add(jCboBPGrp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .add(labelBPGrp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                     .add(jCboCrc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .add(jLabel5))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                     .add(jLabel3)
                     .add(pikDept1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                     .add(jLabel4)
                     .add(pikPrj1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                     .add(jLabel1)
                     .add(jCboBranch1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                     .add(jCboUsePPn1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .add(lblStatusPPn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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
                 .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                     .add(jCboUseSC1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .add(jLabel19, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                 .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
         );

         // jPanel3 only frames jPanel1, with container gaps on every side.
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

         // The filter area takes all spare height, while the heading label and the button row keep
         // their preferred height.
         GroupLayout layout = new GroupLayout(getContentPane());
         getContentPane().setLayout(layout);
         layout.setHorizontalGroup(
             layout.createParallelGroup(GroupLayout.LEADING)
             .add(layout.createSequentialGroup()
                 .addContainerGap()
                 .add(layout.createParallelGroup(GroupLayout.LEADING)
                     .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                     .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                     .add(GroupLayout.TRAILING, jLabel20, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                 .addContainerGap())
         );
         layout.setVerticalGroup(
             layout.createParallelGroup(GroupLayout.LEADING)
             .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                 .addContainerGap()
                 .add(jLabel20)
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                 .addContainerGap())
         );
     // Sizes the frame to the preferred size of its layout.
     pack();
   }

  /**
   * Prints directly, without a preview, and only when checking accepts the filter.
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

  /**
   * Tests in a fixed order: item, then period start, then period end. At the first missing value
   * it shows an error dialog, moves focus to that control and returns false, so the user sees one
   * message at a time. It returns true only when all three are set. The item message comes from
   * this class's resources, while the period message is looked up with a null class.
   */
  private boolean checking() {
    if (pikItem1.getKeyValue()==null){
        UIMgr.showErrorDialog(getResourcesUI("ex.item"));
        pikItem1.requestFocus();
        return false;
    }
    if (jBOSPeriode1.getStartDate()==null){
        UIMgr.showErrorDialog(l.getMessageUI(null,"ex.periode"));
        jBOSPeriode1.requestFocus();
        return false;
    }
    if (jBOSPeriode1.getEndDate()==null){
        UIMgr.showErrorDialog(l.getMessageUI(null,"ex.periode"));
        jBOSPeriode1.requestFocus();
        return false;
    }

     return true;
  }

  /**
   * Builds the query text first, then the report. The template is loaded from disk and compiled
   * again on every call, so each run reflects the current filters and the current template file.
   * Any failure in loading, compiling or filling reaches the caller unchanged.
   */
  protected void prepareReport() throws Exception {
    try {
      // filter collects the WHERE conditions joined with AND. sql holds the SELECT and FROM, which
      // JBSQL later extends with WHERE, GROUP BY and ORDER BY.
      StringBuffer filter = new StringBuffer();
      StringBuffer sql = new StringBuffer();

      FileInfo f = FileInfo.getInstance();
      // The path is the plugins folder, then report, then the file name, joined with the separator
      // FileInfo supplies.
      jasperDesign = JRXmlLoader.load(f.
                                      getPluginsPath() +
                                      f.getFileSeparator() +
                                      "report" + f.getFileSeparator() +
                                      "AnalisisDistribusi.jrxml");
      // The query set on this object replaces whatever query the template itself declares.
      JRDesignQuery sqlqueryku = new JRDesignQuery();

      // Per line, omzet adds sd.qty times the net unit amount (baseprice - discamt - disc2amt +
      // scamt + taxamt). Example: qty 2, baseprice 100, discamt 10, disc2amt 5, scamt 8, taxamt 9
      // gives 2 * 102 = 204. qty1 sums the value fQtyZToQty1 returns for each line, and qty passes
      // that same sum to fQty1Desc. A customer's area is that of its first address.
      sql.append("SELECT br.branchname, bpg.bpgrpdesc, crcname, " +
           "crcsymbol, a.areaname, b.bpname, " +
           "fQty1Desc(sd.itemid,sum(fQtyZToQty1(sd.itemid,sd.qty,sd.unit))) as qty, " +
           "sum(sd.qty*(sd.baseprice-sd.discamt-sd.disc2amt+sd.scamt+sd.taxamt)) as omzet, "+
           " sum(fQtyZToQty1(sd.itemid,sd.qty,sd.unit)) as qty1 " +
           "FROM saled sd " +
           "JOIN sale s ON sd.saleno=s.saleno " +
           "JOIN bp b ON s.custid=b.bpid " +
           "JOIN crc ON crc.crcid=s.crcid " +
           "LEFT JOIN bpgrp bpg ON b.bpgrpid=bpg.bpgrpid " +
           "LEFT JOIN addr ad ON ad.bpid=b.bpid AND ad.addrno=(SELECT min(addrno) FROM addr WHERE bpid=b.bpid) " +
           "LEFT JOIN area a ON a.areaid=ad.areaid " +
           "LEFT JOIN branch br ON s.branchid=br.branchid");

      // Two fixed conditions keep only non-draft sales and, further down, only sales whose
      // saletype is S. The other conditions come from the filter controls, each helper receiving
      // the column or expression to match and the control that holds the choice.
      JBSQL.ANDFilter(filter, "s.isdraft=false");
      JBSQL.ANDFilterPicker(filter, "sd.itemid", pikItem1);
      JBSQL.ANDFilterPeriode(filter, "s.saledate", jBOSPeriode1);
      JBSQL.ANDFilterCombo(filter, "s.branchid", jCboBranch1);
      JBSQL.ANDFilterCombo(filter, "b.bpgrpid", jCboBPGrp1);
      JBSQL.ANDFilterPicker(filter, "sd.deptid", pikDept1);
      JBSQL.ANDFilterPicker(filter, "sd.prjid", pikPrj1);
      JBSQL.ANDFilter(filter, "s.saletype='S'");
      JBSQL.ANDFilterCombo(filter, "s.crcid", jCboCrc1);
      // The expression passed here is a database function called per sale with its sale number.
      // The yes or no choice is matched against that function's result, not against a stored
      // column. The service status filter below works the same way with its own function.
      JBSQL.ANDFilterComboBoolean(filter, "fIsUsePPn(s.saleno)", jCboUsePPn1);
      JBSQL.ANDFilterComboBoolean(filter, "fIsUseSC(s.saleno)", jCboUseSC1);
      // The promo, payment type and bill filters ask whether the sale has such a row, so a sale
      // with several of them still counts its lines once. Choosing a promo keeps only sales that
      // have a saledisc row with that discid.
      if (jCboPromo1.getKeyValue() != null)
          JBSQL.ANDFilter(filter, "EXISTS (SELECT 1 FROM saledisc sc WHERE sc.saleno=s.saleno AND sc.discid=" +
                          BHelp.QuoteSingle(jCboPromo1.getKeyValue()) + ")");
      if (jCboRcvDType1.getKeyValue() != null)
          JBSQL.ANDFilter(filter, "EXISTS (SELECT 1 FROM salercvdtype sr WHERE sr.saleno=s.saleno AND sr.rcvdtypeid=" +
                          jCboRcvDType1.getKeyValue() + ")");

      // Choosing a table (host) drops sales that have no bill.
      String bill = "EXISTS (SELECT 1 FROM billsale bs JOIN bill bl ON bl.billno=bs.billno WHERE bs.saleno=s.saleno AND ";
      // The shared prefix ends in an open AND, so each use appends its own condition and the
      // closing parenthesis. The host test and each time bound therefore become separate EXISTS
      // tests over the sale's bills.
      if (jCboHost1.getKeyValue()!=null)
         JBSQL.ANDFilter(filter,bill+"bl.hostid="+jCboHost1.getKeyValue()+")");

      // Optional arrival time range of the bill
      if (jBTimePicker1.getDate() != null)
          JBSQL.ANDFilter(filter, bill + "bl.arrivetime>='" + jBTimePicker1.getTime().toString() +
                          "')");
      // The upper bound is its own EXISTS test, added independently of the lower one.
      if (jBTimePicker2.getDate() != null)
          JBSQL.ANDFilter(filter, bill + "bl.arrivetime<='" + jBTimePicker2.getTime().toString() +
                          "')");

      // The WHERE clause is attached only here, after every condition has been gathered. Grouping
      // adds sd.itemid and sd.listprice beyond the selected columns, so one customer yields a row
      // per item and list price. For example, lines of one customer at list prices 100 and 120
      // give two rows, each with its own qty, qty1 and omzet.
      JBSQL.setWHERE(sql, filter);
      JBSQL.setGROUPBY(sql,
                       "br.branchname, bpg.bpgrpdesc, crcname, " +
           "crcsymbol, a.areaname, b.bpname, sd.itemid, sd.listprice");
      // Sorting stops at customer group, so the order of areas and customers within a group is
      // left to the database and the template.
      JBSQL.setORDERBY(sql, "crcname, br.branchname, bpg.bpgrpdesc");

      sqlqueryku.setText(sql.toString());
      // The query must be set on the design before compiling, because compileReport works from
      // jasperDesign.
      jasperDesign.setQuery(sqlqueryku);
      JasperReport jasperReport = JasperCompileManager.compileReport(
          jasperDesign);
      // The connection comes from the application's default data module and is handed to
      // JasperFillManager to run the query.
      Connection conn = BDM.getDefault().getDatabase().getJdbcConnection();
      // Keys must match the parameter names declared in AnalisisDistribusi.jrxml for the template
      // to pick up these values.
      HashMap parameterMap = new HashMap();

      // Item description for the report heading, looked up from the chosen item key, which
      // checking guarantees is set.
      parameterMap.put("ItemDesc",
                       ItemList.getInstance().getItemDesc(pikItem1.getKeyValue()));
      parameterMap.put("STARTDATE", jBOSPeriode1.getStartDate());
      parameterMap.put("ENDDATE", jBOSPeriode1.getEndDate());
      // The company logo file path is passed as a string, and the company name follows it.
      parameterMap.put("image",
                       imageMgr.getInstance().getFile().toString());
      parameterMap.put("cmpname", Cmp.getInstance().getCmpName());
      // Runs the query and fills the template. The result goes to the inherited jasperPrint field
      // for preview or printing.
      jasperPrint = JasperFillManager.fillReport(jasperReport, parameterMap,
                                                 conn);
    }
    catch (Exception ex) {
      // Rethrows the exception unchanged, so the caller sees the original failure.
      throw ex;
    }
  }


  /**
   * Replaces the frame title, the heading, the filter border title and the labels for item,
   * period, branch, department, project, currency, customer group and PPN status with texts from
   * this class's resources. The payment type, promo, table, time and service status labels keep
   * the texts set in initComponents.
   */
  private void initLang() {
      this.setTitle(getResourcesUI("title"));
      this.jLabel20.setText(getResourcesUI("jLabel20.text"));
      this.jdbLabel2.setText(getResourcesUI("jdbLabel2.text"));
      this.jLabel1.setText(getResourcesUI("jLabel1.text"));
      this.jLabel3.setText(getResourcesUI("jLabel3.text"));
      this.jLabel4.setText(getResourcesUI("jLabel4.text"));
      this.jLabel5.setText(getResourcesUI("jLabel5.text"));
      this.labelBPGrp.setText(getResourcesUI("labelBPGrp.text"));
      this.jdbLabel1.setText(getResourcesUI("jdbLabel1.text"));
      this.lblStatusPPn.setText(getResourcesUI("lblStatusPPn.text"));
      ((TitledBorder)jPanel1.getBorder()).setTitle(getResourcesUI("jPanel1.border.Title"));
  }

  /**
   * Looks the key up among UI messages for this class. Checking also uses it for the missing item
   * message.
   */
  public String getResourcesUI(String key){
      return l.getMessageUI(this.getClass(), key);
  }
  /**
   * Same lookup, for business layer messages of this class.
   */
  public String getResourcesBL(String key){
      return l.getMessageBL(this.getClass(), key);
  }
  /**
   * Same lookup, for library messages of this class.
   */
  public String getResourcesLib(String key){
      return l.getMessageLib(this.getClass(), key);
  }

}
