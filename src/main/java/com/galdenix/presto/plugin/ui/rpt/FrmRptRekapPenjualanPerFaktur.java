/*
 * Collects filter choices for a per-invoice sales summary report and renders it with JasperReports
 * from SQL assembled at run time. Construction goes through Init_Sale_Type, which builds the
 * components and seeds the period, date and time defaults. It also applies localized captions and
 * caches jPanel1's GroupLayout, so the Advance link can swap an empty placeholder panel for the
 * advanced filter panel and back. Preview and Print first pass checking(), then call viewReport or
 * printReport, which this class inherits. prepareReport, which overrides a protected method, reads
 * the same controls to choose one of four jrxml templates, build a SELECT over either the live or
 * the void sale tables, add one AND condition per chosen filter and fill jasperPrint.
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
import com.galdenix.bee.ui.myswing.JCboCanvas;
import com.galdenix.bee.ui.myswing.JCboCrc;
import com.galdenix.bee.ui.myswing.JCboLunas;
import com.galdenix.bee.ui.myswing.JCboPOS;
import com.galdenix.bee.ui.myswing.JCboTermType;
import com.galdenix.bee.ui.myswing.JCboUsePPN;
import com.galdenix.bee.ui.myswing.PikCust;
import com.galdenix.bee.ui.myswing.PikSrep;
import com.galdenix.bee.ui.myswing.PikVendor;
import com.galdenix.bee.ui.myswing.jCboJatuhTempo;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dbswing.JBDatePicker;
import com.galdenix.lib.dbswing.JBTimePicker;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.JBHelp;
import com.galdenix.lib.dx.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.presto.plugin.ui.myswing.JCboHost;
import com.galdenix.presto.plugin.ui.myswing.JCboPromo;
import com.galdenix.presto.plugin.ui.myswing.JCboRcvDType;
import com.galdenix.presto.plugin.ui.myswing.JCboUseSC;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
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
 * The frame inherits jasperDesign and jasperPrint, which prepareReport assigns, along with
 * viewReport and printReport, which the button handlers call. The three public getResources
 * methods at the end route message lookups through the LocaleInstance held in l.
 */
public class FrmRptRekapPenjualanPerFaktur extends BReportFrame implements ResourceGetter {

      /**
       * Holds the sale type code for the life of the frame. It is assigned only during
       * construction, read by initLang to pick the sale.* or cons.* title keys, and quoted into
       * the s.saletype condition by prepareReport.
       */
      private String Sale_Type;
      /**
       * Assigned from LocaleInstance.getInstance() before anything else in each constructor,
       * because initLang, checking() and the getResources methods all read it.
       */
      private LocaleInstance l;
    
      /**
       * Builds the sales form, with the same result as calling the other constructor with "S".
       */
      public FrmRptRekapPenjualanPerFaktur() {
          // l must be set before Init_Sale_Type runs, because that method ends in initLang, whose
          // getResourcesUI calls dereference l.
          this.l = LocaleInstance.getInstance();
          // The no-argument frame reports sales, type "S".
          Sale_Type = "S";
          // With "S" passed on, initLang takes the sale.title and sale.jLabel20.text keys, and
          // every report run filters on s.saletype='S'.
          Init_Sale_Type(Sale_Type);
      }

      /**
       * initLang compares the argument with "S" and "K" ignoring case, while prepareReport quotes
       * it into the s.saletype condition exactly as given. A null argument makes initLang throw a
       * NullPointerException, because it calls equalsIgnoreCase on Sale_Type.
       */
      public FrmRptRekapPenjualanPerFaktur(String saletype) {
          this.l = LocaleInstance.getInstance();
          // Sale_Type is overwritten by Init_Sale_Type with saletype before initLang reads it. If
          // the value is neither "S" nor "K", the frame keeps the title set in initComponents.
          Sale_Type = "S";
          Init_Sale_Type(saletype);
      }

      

      /**
       * This runs once per construction, and the order matters. initComponents must come first
       * because every later step touches the fields it creates. Sale_Type is assigned before
       * initLang, which picks the title from it. initLayout reads jPanel1's layout, so it needs
       * the finished components.
       */
      private void Init_Sale_Type(String saletype) {
          // After initComponents returns, every component field is non-null. jPanel4 has its own
          // layout but is not yet inside jPanel1, so the steps below can set values and visibility
          // freely.
          initComponents();
          // This sets the default period on jBOSPeriode1 before the user sees the frame.
          UIMgr.setPeriode(jBOSPeriode1, 1);
          // Both time pickers start empty so that prepareReport adds no arrival-time filter until
          // a time is chosen.
          jBTimePicker1.setDate(null);
          jBTimePicker2.setDate(null);
          btnPrint1.setVisible(true);
          // The profit and loss option is shown only to users with the BIZRULE/LR authorization.
          jCheckBox1.setVisible(BAuthMgr.getDefault().
                                getAuth("BIZRULE", "LR"));
          // Until this line Sale_Type holds the "S" set by the constructor. From here on it holds
          // the argument, which is the value initLang and prepareReport see.
          this.Sale_Type = saletype;
          initLang();
          // The due-date picker is seeded with today, giving the Jatuh Tempo filter a date to
          // compare against.
          jBDatePicker1.setDate(BHelp.getCurrentDate_SQL());          
          // The supplier picker stays hidden until chkSupplier is ticked.
          showSupplier(false);
          // initLayout only reads jPanel1's layout and sets currentPanel, so it can follow
          // showSupplier's pack. The final pack then sizes the frame to the collapsed form with
          // the supplier row hidden.
          initLayout();
          pack();
    }

      /**
       * groupLayout is jPanel1's layout, which initComponents sets to an org.jdesktop GroupLayout.
       * The cast fails if that layout is changed. currentPanel starts as jPanel5, the empty
       * placeholder, so the advanced filters begin collapsed.
       */
      private void initLayout() {
          groupLayout = (GroupLayout) jPanel1.getLayout();
          currentPanel = jPanel5;
    }

      /**
       * Creates every component and four GroupLayouts. jPanel4 holds the advanced filters, jPanel1
       * holds the main filter block with jPanel5 at its bottom, jPanel3 is a bordered frame around
       * jPanel1, and the content pane stacks the header, jPanel3 and the button bar. jPanel4
       * receives a layout here but is added to no container, and it enters jPanel1 only when
       * doToggle swaps it in. Captions set here are defaults that initLang overwrites wherever a
       * resource key exists.
       */
      private void initComponents() {//GEN-BEGIN:initComponents
          // All components are created before any is configured or laid out, so each layout group
          // below can refer to any of them.
          jPanel4 = new JPanel();
          jLabel9 = new JLabel();
          jCboJatuhTempo1 = new jCboJatuhTempo();
          jLabel10 = new JLabel();
          jCboLunas1 = new JCboLunas();
          jBDatePicker1 = new JBDatePicker();
          jLabel13 = new JLabel();
          jLabel11 = new JLabel();
          jCboBranch1 = new JCboBranch();
          jCheckBox1 = new JCheckBox();
          chkSupplier = new JCheckBox();
          jcbIsVoid = new JCheckBox();
          jCboUseSC1 = new JCboUseSC();
          jLabel21 = new JLabel();
          jLabel20 = new JLabel();
          jPanel3 = new JPanel();
          jPanel1 = new JPanel();
          jLabel1 = new JLabel();
          jLabel4 = new JLabel();
          pikCust1 = new PikCust();
          jBOSPeriode1 = new JBOSPeriode();
          labelBPGrp = new JLabel();
          jCboBPGrp1 = new JCboBPGrp();
          jLabel6 = new JLabel();
          pikSrep1 = new PikSrep();
          pikSupplier = new PikVendor();
          lblSupplier = new JLabel();
          jCboPOS1 = new JCboPOS();
          jLabel12 = new JLabel();
          jCboCanvas1 = new JCboCanvas();
          jLabel7 = new JLabel();
          jCboTermType1 = new JCboTermType();
          jLabel8 = new JLabel();
          jCboCrc1 = new JCboCrc();
          jLabel15 = new JLabel();
          jCboUsePPn1 = new JCboUsePPN();
          lblStatusPPn = new JLabel();
          txtAdvance = new JLabel();
          jPanel5 = new JPanel();
          jLabel17 = new JLabel();
          jCboRcvDType1 = new JCboRcvDType();
          jCboPromo1 = new JCboPromo();
          jLabel18 = new JLabel();
          jLabel14 = new JLabel();
          jCboHost1 = new JCboHost();
          jLabel16 = new JLabel();
          jBTimePicker1 = new JBTimePicker();
          jLabel19 = new JLabel();
          jBTimePicker2 = new JBTimePicker();
          jPanel2 = new JPanel();
          btnPreview1 = new BtnPreview();
          btnPrint1 = new BtnPrint();
  
          // jPanel4 is not opaque, so when it replaces jPanel5 inside jPanel1, jPanel1's grey
          // background shows through it.
          jPanel4.setOpaque(false);

          // Each right-aligned caption in this form gets an 11-point plain font and a 96 by 14
          // preferred size. Captions in a label column therefore end at the same edge next to
          // their controls.
          jLabel9.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
          jLabel9.setText("Jatuh Tempo:");
          jLabel9.setPreferredSize(new Dimension(96, 14));

          jLabel10.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
          jLabel10.setText("Lunas:");
          jLabel10.setPreferredSize(new Dimension(96, 14));

          jBDatePicker1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));

          // jLabel13 keeps its natural width and left alignment. The horizontal group adds it to
          // the outer leading group rather than to the label column, so it starts at the panel's
          // left edge in the row it shares with jBDatePicker1.
          jLabel13.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel13.setText("Tgl Jatuh Tempo:");

          jLabel11.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
          jLabel11.setText("Cabang:");
          jLabel11.setPreferredSize(new Dimension(96, 14));

          // The three check boxes take jPanel1's grey background and have their border and margin
          // removed, so their boxes line up with the left edge of the control column.
          jCheckBox1.setBackground(new Color(204, 204, 204));
          jCheckBox1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jCheckBox1.setText("Tampilkan Laba Rugi");
          jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
          jCheckBox1.setMargin(new Insets(0, 0, 0, 0));

          chkSupplier.setBackground(new Color(204, 204, 204));
          chkSupplier.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          chkSupplier.setText("Filter Supplier");
          chkSupplier.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
          chkSupplier.setMargin(new Insets(0, 0, 0, 0));
          // Each change to chkSupplier goes straight to chkSupplierActionPerformed, so the
          // supplier row appears or disappears as soon as the box is ticked or cleared.
          chkSupplier.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent evt) {
                  chkSupplierActionPerformed(evt);
              }
          });

          jcbIsVoid.setBackground(new Color(204, 204, 204));
          jcbIsVoid.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jcbIsVoid.setText("Void");
          jcbIsVoid.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
          jcbIsVoid.setMargin(new Insets(0, 0, 0, 0));
          // The Void state takes effect when prepareReport reads jcbIsVoid.isSelected(). That call
          // decides both the template and whether the void tables are queried.
          jcbIsVoid.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent evt) {
                  jcbIsVoidActionPerformed(evt);
              }
          });

          // initLang does not touch jLabel21, so its Status Service caption stays as written here
          // in every locale.
          jLabel21.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
          jLabel21.setText("Status Service:");
          jLabel21.setPreferredSize(new Dimension(96, 14));

          // jPanel4's horizontal layout places a right-aligned label column, a related gap and a
          // control column in sequence. jCboBranch1, jCboJatuhTempo1 and jCboLunas1 sit in a
          // non-resizable trailing group with unlimited maximum sizes, so all three stretch to the
          // width of the widest. A trailing container gap that prefers 134 pixels and may grow
          // keeps extra width out of the controls.
          GroupLayout jPanel4Layout = new GroupLayout(jPanel4);

          jPanel4.setLayout(jPanel4Layout);
          jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(
              GroupLayout.LEADING).add(
              jPanel4Layout.createSequentialGroup().
                  addContainerGap().add(
                  jPanel4Layout.createParallelGroup(
                      GroupLayout.LEADING).add(
                      jPanel4Layout.createSequentialGroup().add(
                          jPanel4Layout.
                              createParallelGroup(GroupLayout.LEADING)
                              .add(
                                  jPanel4Layout.
                                      createParallelGroup(GroupLayout.
                                      LEADING)
                                      .add(
                                          GroupLayout.TRAILING,
                                          jLabel11,
                                          GroupLayout.
                                              PREFERRED_SIZE,
                                          GroupLayout.
                                              DEFAULT_SIZE,
                                          GroupLayout.
                                              PREFERRED_SIZE)
                                      .add(
                                          GroupLayout.TRAILING,
                                          jLabel9,
                                          GroupLayout.
                                              PREFERRED_SIZE,
                                          GroupLayout.
                                              DEFAULT_SIZE,
                                          GroupLayout.
                                              PREFERRED_SIZE)
                                      .add(
                                          GroupLayout.TRAILING,
                                          jLabel10,
                                          GroupLayout.
                                              PREFERRED_SIZE,
                                          GroupLayout.
                                              DEFAULT_SIZE,
                                          GroupLayout.
                                              PREFERRED_SIZE))
                              .add(
                                  jLabel21,
                                  GroupLayout.PREFERRED_SIZE,
                                  GroupLayout.DEFAULT_SIZE,
                                  GroupLayout.PREFERRED_SIZE)).
                          addPreferredGap(LayoutStyle.RELATED).add(
                          jPanel4Layout.createParallelGroup(
                              GroupLayout.LEADING).add(
                              jBDatePicker1,
                              GroupLayout.PREFERRED_SIZE, 106,
                              GroupLayout.PREFERRED_SIZE).add(
                              chkSupplier).add(jCheckBox1).add(
                              jcbIsVoid).add(
                              jPanel4Layout.createParallelGroup(
                                  GroupLayout.TRAILING).add(
                                  jCboUseSC1,
                                  GroupLayout.PREFERRED_SIZE,
                                  GroupLayout.DEFAULT_SIZE,
                                  GroupLayout.PREFERRED_SIZE).add(
                                  jPanel4Layout.createParallelGroup(
                                      GroupLayout.TRAILING,
                                      false).add(GroupLayout.LEADING,
                                                 jCboBranch1,
                                                 GroupLayout.DEFAULT_SIZE,
                                                 GroupLayout.DEFAULT_SIZE,
                                                 Short.MAX_VALUE).add(
                                      GroupLayout.LEADING,
                                      jCboJatuhTempo1,
                                      GroupLayout.DEFAULT_SIZE,
                                      GroupLayout.DEFAULT_SIZE,
                                      Short.MAX_VALUE).add(
                                      GroupLayout.LEADING,
                                      jCboLunas1,
                                      GroupLayout.DEFAULT_SIZE,
                                      GroupLayout.DEFAULT_SIZE,
                                      Short.MAX_VALUE
                                      )))))
                              .add(jLabel13)).addContainerGap(134, Short.MAX_VALUE)));
          // Vertically the rows run jCboLunas1, jCboJatuhTempo1, jBDatePicker1 with jLabel13,
          // jCboBranch1, then jCboUseSC1 on a shared baseline with its caption. The profit,
          // supplier and void check boxes follow, with related gaps between rows and a final gap
          // that absorbs any extra height.
          jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(
              GroupLayout.LEADING).add(
              jPanel4Layout.createSequentialGroup().add(
                  jPanel4Layout.createParallelGroup(
                      GroupLayout.LEADING).add(jLabel10,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE).add(
                                               jCboLunas1,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE)).
                  addPreferredGap(LayoutStyle.RELATED).add(
                  jPanel4Layout.createParallelGroup(
                      GroupLayout.LEADING).add(jLabel9,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE).add(
                                               jCboJatuhTempo1,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE)).
                  addPreferredGap(LayoutStyle.RELATED).add(
                  jPanel4Layout.createParallelGroup(
                      GroupLayout.LEADING).add(jBDatePicker1,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE).add(
                                               jLabel13)).addPreferredGap(LayoutStyle
                                                                          .RELATED).
                  add(jPanel4Layout.createParallelGroup(
                      GroupLayout.LEADING).add(jLabel11,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE).add(
                                               jCboBranch1,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle
                                                                                 .RELATED).
                  add(jPanel4Layout.createParallelGroup(
                      GroupLayout.BASELINE).add(jCboUseSC1,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE).add(
                                               jLabel21,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE))
                              .addPreferredGap(LayoutStyle.RELATED)
                              .add(jCheckBox1)
                              .addPreferredGap(LayoutStyle.RELATED)
                              .add(chkSupplier)
                              .addPreferredGap(LayoutStyle.RELATED)
                              .add(jcbIsVoid)
                              .addContainerGap(
                                      GroupLayout.
                                          DEFAULT_SIZE, Short.MAX_VALUE)));
          setClosable(true);
          setIconifiable(true);
          setTitle("Rekap Penjualan per Faktur | Penjualan");
  
          // jLabel20 is the bold grey heading above the filter frame. Like the title, its text is
          // replaced in initLang, but only for sale types "S" and "K".
          jLabel20.setFont(new Font("DejaVu Sans", Font.BOLD, 12));
          jLabel20.setForeground(new Color(102, 102, 102));
          jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
          jLabel20.setText("REKAP PENJUALAN PER FAKTUR");

          // jPanel3 is the grey frame with a darker line border that holds jPanel1, with container
          // gaps on every side.
          jPanel3.setBackground(new Color(204, 204, 204));
          jPanel3.setBorder(BorderFactory.createLineBorder(new Color(153,
              153, 153)));

          // initLang casts this border back to TitledBorder to retitle it, so replacing it with
          // another border type would make that cast throw a ClassCastException.
          jPanel1.setBackground(new Color(204, 204, 204));
          jPanel1.setBorder(BorderFactory.
                            createTitledBorder(BorderFactory.
                                               createLineBorder(new Color(255,
              255, 255)), "Filter", TitledBorder.DEFAULT_JUSTIFICATION,
                                               TitledBorder.DEFAULT_POSITION,
                                               new Font("Dialog", Font.BOLD, 11)));

          // jLabel1 gets a 96-pixel preferred width here, but jPanel1's horizontal group fixes it
          // at 57 pixels. Because it is trailing-aligned in its column, its right edge still meets
          // the other captions.
          jLabel1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
          jLabel1.setText("Periode:");
          jLabel1.setPreferredSize(new Dimension(96, 14));

          jLabel4.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
          jLabel4.setText("Customer:");
          jLabel4.setPreferredSize(new Dimension(96, 14));
  
          // The picker panels take the same grey as jPanel1 so they blend into the filter block.
          pikCust1.setBackground(new Color(204, 204, 204));
          pikCust1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));

          jBOSPeriode1.setBackground(new Color(204, 204, 204));
          jBOSPeriode1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
  
          // labelBPGrp captions the customer group row and is retitled by initLang from the
          // labelBPGrp.text key.
          labelBPGrp.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          labelBPGrp.setHorizontalAlignment(SwingConstants.RIGHT);
          labelBPGrp.setText("Grup Customer:");
          labelBPGrp.setPreferredSize(new Dimension(96, 14));
  
          jLabel6.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
          jLabel6.setText("Salesman:");
          jLabel6.setPreferredSize(new Dimension(96, 14));

          pikSrep1.setBackground(new Color(204, 204, 204));
          pikSrep1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));

          // pikSupplier and lblSupplier are created visible. Init_Sale_Type hides them through
          // showSupplier(false) before the frame is first shown.
          pikSupplier.setBackground(new Color(204, 204, 204));
          pikSupplier.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));

          lblSupplier.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          lblSupplier.setHorizontalAlignment(SwingConstants.RIGHT);
          lblSupplier.setText("Supplier:");
          lblSupplier.setPreferredSize(new Dimension(96, 14));
  
          jLabel12.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
          jLabel12.setText("Kasir:");
          jLabel12.setPreferredSize(new Dimension(96, 14));
  
          jLabel7.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
          jLabel7.setText("Canvas:");
          jLabel7.setPreferredSize(new Dimension(96, 14));
  
          jLabel8.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
          jLabel8.setText("Term:");
          jLabel8.setPreferredSize(new Dimension(96, 14));
  
          jLabel15.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
          jLabel15.setText("Mata Uang:");
          jLabel15.setPreferredSize(new Dimension(96, 14));
  
          // jPanel1's horizontal group fixes lblStatusPPn at 72 pixels wide, in place of its
          // 96-pixel preferred width. Trailing alignment keeps its right edge in line with the
          // rest of the column.
          lblStatusPPn.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          lblStatusPPn.setHorizontalAlignment(SwingConstants.RIGHT);
          lblStatusPPn.setText("Status PPn:");
          lblStatusPPn.setPreferredSize(new Dimension(96, 14));

          txtAdvance.setFont(new Font("Dialog", Font.PLAIN, 12));
          // arrow.png marks the collapsed state, and doToggle switches to arrow_up.png on expand
          // and back on collapse. All icon paths are classpath resources, and getResource returns
          // null for a path that is absent.
          txtAdvance.setIcon(new ImageIcon(this.getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/arrow.png")));
          // The HTML underline makes the label look like a link. Clicks arrive through the mouse
          // listener, because a JLabel fires no action events.
          txtAdvance.setText("<html><u>Advance</u></html>");
          // A MouseAdapter lets only mouseClicked be overridden. A click with any mouse button
          // anywhere on the label, text or icon, toggles the section.
          txtAdvance.addMouseListener(new MouseAdapter() {
              public void mouseClicked(MouseEvent evt) {
                  txtAdvanceMouseClicked(evt);
              }
          });
  
          // jPanel5 is the empty placeholder with nothing inside it. Its layout only holds a
          // zero-sized stretchable gap, so it takes no room while the advanced filters are
          // collapsed.
          jPanel5.setOpaque(false);
  
          GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
          jPanel5.setLayout(jPanel5Layout);
          jPanel5Layout.setHorizontalGroup(jPanel5Layout
              .createParallelGroup(GroupLayout.
              LEADING).add(0, 0, Short.MAX_VALUE));
          jPanel5Layout.setVerticalGroup(jPanel5Layout
              .createParallelGroup(GroupLayout.
              LEADING).add(0, 0, Short.MAX_VALUE));
  
          // jLabel17, jLabel18, jLabel14 and jLabel16 keep their natural width. In jPanel1 they
          // are trailing-aligned in the same column as the 96-pixel captions, so their right edges
          // line up with the others.
          jLabel17.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel17.setText("Tipe Pembayaran:");
  
          jLabel18.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel18.setText("Promo:");
  
          jLabel14.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel14.setText("Meja:");
  
          jLabel16.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel16.setText("Jam:");
  
          // Both time pickers show hours and minutes only.
          jBTimePicker1.setFormatTime("HH:mm");
  
          // jLabel19 sits between the two time pickers in one sequential group, with a related gap
          // on each side.
          jLabel19.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
          jLabel19.setText("s/d");
  
          jBTimePicker2.setFormatTime("HH:mm");
  
          // jPanel1's horizontal layout has two label and control blocks. The upper one holds
          // period, customer and customer group, and the lower one runs from salesman down to the
          // time range and the Advance link. pikCust1, pikSrep1 and pikSupplier are each fixed at
          // 254 pixels and each time picker at 52, and a gap of 0 to unlimited after the lower
          // control column takes up spare width.
          GroupLayout jPanel1Layout = new GroupLayout(jPanel1);

          jPanel1.setLayout(jPanel1Layout);
          // jPanel5 sits in both the horizontal and vertical groups of jPanel1.
          // GroupLayout.replace needs a component registered in both groups to put jPanel4 into
          // the same place.
          jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
              GroupLayout.LEADING).add(
              GroupLayout.TRAILING,
              jPanel1Layout.createSequentialGroup().addContainerGap().
                  add(
                      jPanel1Layout.createParallelGroup(
                          GroupLayout.LEADING).add(
                          jPanel1Layout.createSequentialGroup().
                              add(
                                  jPanel1Layout.createParallelGroup(
                                      GroupLayout.LEADING).add(
                                      GroupLayout.TRAILING,
                                      labelBPGrp,
                                      GroupLayout.
                                          PREFERRED_SIZE,
                                      GroupLayout.
                                          DEFAULT_SIZE,
                                      GroupLayout.
                                          PREFERRED_SIZE)
                                  .add(
                                      GroupLayout.TRAILING,
                                      jLabel1,
                                      GroupLayout.
                                          PREFERRED_SIZE,
                                      57,
                                      GroupLayout.
                                          PREFERRED_SIZE)
                                  .add(
                                      GroupLayout.TRAILING,
                                      jLabel4,
                                      GroupLayout.
                                          PREFERRED_SIZE,
                                      GroupLayout.
                                          DEFAULT_SIZE,
                                      GroupLayout.
                                          PREFERRED_SIZE)).
                              addPreferredGap(LayoutStyle.RELATED)
                              .add(
                                  jPanel1Layout.createParallelGroup(
                                      GroupLayout.LEADING).add(
                                      jBOSPeriode1,
                                      GroupLayout.DEFAULT_SIZE,
                                      GroupLayout.DEFAULT_SIZE,
                                      Short.MAX_VALUE).add(
                                      pikCust1,
                                      GroupLayout.PREFERRED_SIZE,
                                      254,
                                      GroupLayout.
                                          PREFERRED_SIZE).
                                  add(jCboBPGrp1,
                                      GroupLayout.PREFERRED_SIZE,
                                      GroupLayout.DEFAULT_SIZE,
                                      GroupLayout.PREFERRED_SIZE)))
                          .add(
                              jPanel1Layout.createSequentialGroup()
                                  .add(
                                      jPanel1Layout.
                                          createParallelGroup(GroupLayout.
                                          LEADING).add(GroupLayout.TRAILING,
                                                       jLabel6,
                                                       GroupLayout.
                                                           PREFERRED_SIZE,
                                                       GroupLayout.
                                                           DEFAULT_SIZE,
                                                       GroupLayout.
                                                           PREFERRED_SIZE)
                                          .add(GroupLayout.TRAILING,
                                               lblSupplier,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE)
                                          .add(GroupLayout.TRAILING,
                                               jLabel12,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE)
                                          .add(GroupLayout.TRAILING,
                                               jLabel7,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE)
                                          .add(GroupLayout.TRAILING,
                                               jLabel8,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE)
                                          .add(GroupLayout.TRAILING,
                                               jLabel15,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE)
                                          .add(GroupLayout.TRAILING,
                                               lblStatusPPn,
                                               GroupLayout.PREFERRED_SIZE,
                                               72,
                                               GroupLayout.PREFERRED_SIZE)
                                          .add(GroupLayout.TRAILING, jLabel17)
                                          .add(GroupLayout.TRAILING, jLabel18)
                                          .add(GroupLayout.TRAILING, jLabel14)
                                          .add(GroupLayout.TRAILING, jLabel16)
                                  ).addPreferredGap(LayoutStyle.RELATED).add(
                                      jPanel1Layout.createParallelGroup(
                                          GroupLayout.LEADING).add(
                                          pikSrep1,
                                          GroupLayout.PREFERRED_SIZE,
                                          254,
                                          GroupLayout.PREFERRED_SIZE)
                                      .add(jPanel1Layout.createParallelGroup(
                                           GroupLayout.TRAILING, false).add(
                                           GroupLayout.LEADING,
                                           jCboCrc1,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           Short.MAX_VALUE).add(GroupLayout.LEADING,
                                           jCboTermType1,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           Short.MAX_VALUE).add(
                                           GroupLayout.LEADING,
                                           jCboCanvas1,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           Short.MAX_VALUE).add(
                                           GroupLayout.LEADING,
                                           jCboPOS1,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE))
                                     .add(jCboUsePPn1,
                                          GroupLayout.PREFERRED_SIZE,
                                          GroupLayout.DEFAULT_SIZE,
                                          GroupLayout.PREFERRED_SIZE)
                                    .add(txtAdvance
                                     , GroupLayout.PREFERRED_SIZE
                                     , GroupLayout.DEFAULT_SIZE
                                     , GroupLayout.PREFERRED_SIZE
                                     )
                                    .add(
                                      pikSupplier
                                      ,GroupLayout.PREFERRED_SIZE
                                      ,254
                                      ,GroupLayout.PREFERRED_SIZE
                                    )
                                    .add(
                                        jCboRcvDType1,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE).add(
                                        jCboPromo1,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE
                                    ).add(
                                        jCboHost1,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE).
                                      add(
                                      jPanel1Layout.
                                          createSequentialGroup().add(
                                              jBTimePicker1,
                                              GroupLayout.
                                                  PREFERRED_SIZE, 52,
                                              GroupLayout.
                                                  PREFERRED_SIZE)
                                          .addPreferredGap(LayoutStyle.
                                                           RELATED)
                                          .add(jLabel19).
                                          addPreferredGap(LayoutStyle
                                              .RELATED)
                                          .add(jBTimePicker2,
                                               GroupLayout.
                                                   PREFERRED_SIZE, 52,
                                               GroupLayout.
                                                   PREFERRED_SIZE)
                                                   )
                                      ).add(0, 0, Short.MAX_VALUE)))
                      .addContainerGap()).add(
                      GroupLayout.TRAILING, jPanel5,
                      GroupLayout.DEFAULT_SIZE,
                      GroupLayout.DEFAULT_SIZE,
                      Short.MAX_VALUE));

          // Vertically the rows are jBOSPeriode1, pikCust1, jCboBPGrp1, pikSrep1, pikSupplier,
          // jCboPOS1, jCboCanvas1, jCboTermType1, jCboCrc1, jCboUsePPn1, jCboRcvDType1,
          // jCboPromo1, jCboHost1 and the time pickers. Related gaps separate them, except for a
          // fixed 8-pixel gap after the supplier row. jCboCanvas1 is held at 19 pixels high and
          // jCboTermType1 at 20. txtAdvance follows, then jPanel5 at its preferred height, so a
          // panel swapped into that slot also gets its own preferred height.
          jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
              GroupLayout.LEADING).add(
              jPanel1Layout.createSequentialGroup().add(
                  jPanel1Layout.createParallelGroup(
                      GroupLayout.LEADING).add(jLabel1,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE).
                      add(jBOSPeriode1, GroupLayout.PREFERRED_SIZE,
                          GroupLayout.DEFAULT_SIZE,
                          GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle
                                                                       .RELATED).
                  add(jPanel1Layout.createParallelGroup(
                      GroupLayout.LEADING).add(pikCust1,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE).
                      add(jLabel4, GroupLayout.PREFERRED_SIZE,
                          GroupLayout.DEFAULT_SIZE,
                          GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle
                                                                       .RELATED).
                  add(jPanel1Layout.createParallelGroup(
                      GroupLayout.LEADING).add(labelBPGrp,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE).
                      add(jCboBPGrp1, GroupLayout.PREFERRED_SIZE,
                          GroupLayout.DEFAULT_SIZE,
                          GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle
                                                                       .RELATED).
                  add(jPanel1Layout.createParallelGroup(
                      GroupLayout.LEADING).add(pikSrep1,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE).
                      add(jLabel6, GroupLayout.PREFERRED_SIZE,
                          GroupLayout.DEFAULT_SIZE,
                          GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle
                                                                       .RELATED).
                  add(jPanel1Layout.createParallelGroup(
                      GroupLayout.LEADING).add(lblSupplier,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE).
                      add(pikSupplier, GroupLayout.PREFERRED_SIZE,
                          GroupLayout.DEFAULT_SIZE,
                          GroupLayout.PREFERRED_SIZE)).add(8, 8, 8).
                  add(jPanel1Layout.createParallelGroup(
                      GroupLayout.LEADING).add(jLabel12,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE).
                      add(jCboPOS1, GroupLayout.PREFERRED_SIZE,
                          GroupLayout.DEFAULT_SIZE,
                          GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle
                                                                       .RELATED).
                  add(jPanel1Layout.createParallelGroup(
                      GroupLayout.LEADING).add(jLabel7,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE).
                      add(jCboCanvas1, GroupLayout.PREFERRED_SIZE, 19,
                          GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle
                                                                       .RELATED).
                  add(jPanel1Layout.createParallelGroup(
                      GroupLayout.LEADING).add(jLabel8,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE).
                      add(jCboTermType1, GroupLayout.PREFERRED_SIZE, 20,
                          GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle
                                                                       .RELATED).
                  add(jPanel1Layout.createParallelGroup(
                      GroupLayout.LEADING).add(jLabel15,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE).
                      add(jCboCrc1, GroupLayout.PREFERRED_SIZE,
                          GroupLayout.DEFAULT_SIZE,
                          GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle
                                                                       .RELATED).
                  add(jPanel1Layout.createParallelGroup(
                      GroupLayout.LEADING).add(jCboUsePPn1,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.PREFERRED_SIZE).
                      add(lblStatusPPn, GroupLayout.PREFERRED_SIZE,
                          GroupLayout.DEFAULT_SIZE,
                          GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle
                                                                       .RELATED).
                  add(jPanel1Layout.createParallelGroup(
                      GroupLayout.LEADING).add(jLabel17).add(
                          jCboRcvDType1,
                          GroupLayout.PREFERRED_SIZE,
                          GroupLayout.DEFAULT_SIZE,
                          GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle
                                                                       .RELATED).
                  add(jPanel1Layout.createParallelGroup(
                      GroupLayout.BASELINE).add(jLabel18).add(
                          jCboPromo1,
                          GroupLayout.PREFERRED_SIZE,
                          GroupLayout.DEFAULT_SIZE,
                          GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle
                                                                       .RELATED).
                  add(jPanel1Layout.createParallelGroup(
                      GroupLayout.BASELINE).add(jLabel14).add(
                          jCboHost1,
                          GroupLayout.PREFERRED_SIZE,
                          GroupLayout.DEFAULT_SIZE,
                          GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle
                                                                       .RELATED).
                  add(jPanel1Layout.createParallelGroup(
                      GroupLayout.BASELINE).add(jBTimePicker1,
                                                GroupLayout.
                                                PREFERRED_SIZE,
                                                GroupLayout.
                                                DEFAULT_SIZE,
                                                GroupLayout.
                                                PREFERRED_SIZE).add(
                                                jBTimePicker2,
                                                GroupLayout.
                                                PREFERRED_SIZE,
                                                GroupLayout.
                                                DEFAULT_SIZE,
                                                GroupLayout.
                                                PREFERRED_SIZE)
                                                .add(jLabel19).add(jLabel16))
                                                .addPreferredGap(LayoutStyle
                                                                       .RELATED).
                    add(txtAdvance,GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.RELATED).
                  add(jPanel5, GroupLayout.PREFERRED_SIZE,
                          GroupLayout.DEFAULT_SIZE,
                          GroupLayout.PREFERRED_SIZE)

              .addContainerGap(15, Short.MAX_VALUE)));
  
          // jPanel1 fills jPanel3 in both directions, inset by the container gaps on each side.
          GroupLayout jPanel3Layout = new GroupLayout(jPanel3);

          jPanel3.setLayout(jPanel3Layout);
          jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(
              GroupLayout.LEADING).add(
              jPanel3Layout.createSequentialGroup().addContainerGap().add(
                  jPanel1, GroupLayout.DEFAULT_SIZE,
                  GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
          jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(
              GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().
              addContainerGap().add(jPanel1, GroupLayout.DEFAULT_SIZE,
                                    GroupLayout.DEFAULT_SIZE,
                                    Short.MAX_VALUE).addContainerGap()));
  
          // Buttons are right-aligned with 5 pixels between them and no vertical padding. Preview
          // is added before Print, so Print is the rightmost.
          jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
  
          // Each button's listener only forwards to its handler method, where the period check
          // takes place.
          btnPreview1.setIcon(new ImageIcon(this.getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/preview.gif")));
          btnPreview1.setFont(new Font("Dialog", Font.BOLD, 11));
          btnPreview1.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent evt) {
                  btnPreview1ActionPerformed(evt);
              }
          });
  
          jPanel2.add(btnPreview1);

          btnPrint1.setIcon(new ImageIcon(this.getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/printing.png")));
          btnPrint1.setFont(new Font("Dialog", Font.BOLD, 11));
          btnPrint1.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent evt) {
                  btnPrint1ActionPerformed(evt);
              }
          });
  
          jPanel2.add(btnPrint1);
  
          // The content pane stacks jLabel20, jPanel3 and jPanel2 vertically, and all three span
          // the full width between container gaps. Only jPanel3 may grow in height, while jPanel2
          // stays at its preferred height.
          GroupLayout layout = new GroupLayout(getContentPane());
          getContentPane().setLayout(layout);
          layout.setHorizontalGroup(layout.createParallelGroup(
              GroupLayout.LEADING).add(
              GroupLayout.TRAILING,
              layout.createSequentialGroup().addContainerGap().add(
                  layout.createParallelGroup(
                      GroupLayout.TRAILING).add(
                      GroupLayout.LEADING,
                      jPanel3,
                      GroupLayout.DEFAULT_SIZE,
                      GroupLayout.DEFAULT_SIZE,
                      Short.MAX_VALUE).add(
                      jLabel20,
                      GroupLayout.DEFAULT_SIZE,
                      GroupLayout.DEFAULT_SIZE,
                      Short.MAX_VALUE).add(
                      GroupLayout.LEADING,
                      jPanel2,
                      GroupLayout.DEFAULT_SIZE,
                      GroupLayout.DEFAULT_SIZE,
                      Short.MAX_VALUE)).
                  addContainerGap()));
          layout.setVerticalGroup(layout.createParallelGroup(
              GroupLayout.LEADING).add(
              layout.createSequentialGroup().addContainerGap().add(
                  jLabel20).addPreferredGap(LayoutStyle.RELATED).add(
                  jPanel3, GroupLayout.DEFAULT_SIZE,
                  GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                  addPreferredGap(LayoutStyle.RELATED).add(
                      jPanel2, GroupLayout.PREFERRED_SIZE,
                      GroupLayout.DEFAULT_SIZE,
                      GroupLayout.PREFERRED_SIZE).addContainerGap()));
          // This pack sizes the frame for the captions hardcoded above. Init_Sale_Type packs again
          // after localizing and hiding the supplier row.
          pack();
    }//GEN-END:initComponents
  
    /**
     * Every click alternates the advanced section between shown and hidden.
     */
    private void txtAdvanceMouseClicked(MouseEvent evt) {//GEN-FIRST:event_txtAdvanceMouseClicked
          // toggle is flipped before doToggle runs, because doToggle chooses the icon and the
          // clearing of filters from the new value.
          toggle = !toggle;
          doToggle();
    }//GEN-LAST:event_txtAdvanceMouseClicked

      // Swaps the empty placeholder panel and the advanced filter panel; collapsing resets the advanced filters
      private void doToggle() {
          // currentPanel, not toggle, decides which way the swap goes. currentPanel must name the
          // component now sitting in jPanel1's layout so that replace can find it.
          if (currentPanel == jPanel5) {
              // jPanel4 takes over the slot that jPanel5 held, with the same constraints: full
              // width across and preferred height down, directly below txtAdvance.
              groupLayout.replace(currentPanel, jPanel4);
              currentPanel = jPanel4;
          } else {
              // Collapsing puts the zero-sized jPanel5 back into that same slot.
              groupLayout.replace(currentPanel, jPanel5);
              currentPanel = jPanel5;
          }
          // The frame is repacked so its size follows the panel that was just swapped in.
          pack();
          // The click handler has already flipped toggle, so true here means the panel has just
          // expanded and the up arrow is shown.
          if (toggle) {
             txtAdvance.setIcon(new ImageIcon(this.getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/arrow_up.png")));
          }
          else {
             txtAdvance.setIcon(new ImageIcon(this.getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/arrow.png")));
             // The advanced filters are cleared on collapse so that hidden values no longer narrow
             // the report, and the due date goes back to today, as when the frame opens.
             jCboLunas1.setKeyValue(null);
             jCboJatuhTempo1.setKeyValue(null);
             jBDatePicker1.setDate(BHelp.getCurrentDate_SQL());
             jCboBranch1.setKeyValue(null);
             // With jCheckBox1 cleared, the next run puts LR with a null value.
             jCheckBox1.setSelected(false);
             chkSupplier.setSelected(false);
             // setSelected on chkSupplier fires no ActionEvent, so chkSupplierActionPerformed does
             // not run. showSupplier is therefore called directly to hide the supplier row, and it
             // packs the frame once more.
             showSupplier(false);
             jcbIsVoid.setSelected(false);
             jCboUseSC1.setKeyValue(null);
       }
    }

    private void chkSupplierActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkSupplierActionPerformed
          // Ticking or unticking the checkbox shows or hides the supplier label and picker, and
          // the frame is repacked to fit.
          showSupplier(chkSupplier.isSelected());
    }//GEN-LAST:event_chkSupplierActionPerformed

    private void btnPrint1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPrint1ActionPerformed
          // Print and preview both check the period first and do nothing further when it is
          // incomplete.
          if (checking()) {
              printReport();
          }
    }//GEN-LAST:event_btnPrint1ActionPerformed

    private void btnPreview1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPreview1ActionPerformed
          if (checking()) {
              // viewReport is inherited and is reached only when checking() returns true.
              viewReport();
          }
    }//GEN-LAST:event_btnPreview1ActionPerformed

    private void jcbIsVoidActionPerformed(ActionEvent evt) {
    }

      /**
       * A start date and an end date are both required. If either is missing, the same period
       * error is shown, focus returns to the period field, and false is returned.
       */
      private boolean checking() {
          // The start date is tested first, so when both dates are empty only one error dialog
          // appears.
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
          // true means both period bounds are set, and the STARTDATE and ENDDATE report parameters
          // rely on that.
          return true;
      }

      /**
       * The frame is repacked because hiding or showing the supplier row changes the preferred
       * height.
       */
      private void showSupplier(boolean show) {
          // pikSupplier keeps its value whether hidden or not. prepareReport reads it only while
          // chkSupplier is ticked, so a value left there while the row is hidden adds no filter.
          lblSupplier.setVisible(show);
          pikSupplier.setVisible(show);
          pack();
      }

      /**
       * This builds jasperDesign from the chosen template, attaches the filtered SQL, compiles it
       * and fills jasperPrint over the default database connection. Any failure is rethrown to the
       * caller unchanged.
       */
      protected void prepareReport() throws Exception {
          try {
              // filter gathers the WHERE conditions and sql holds the SELECT and FROM text. The
              // two are joined only when setWHERE runs, after the last filter.
              StringBuffer filter = new StringBuffer();
              StringBuffer sql = new StringBuffer();
              // FileInfo supplies the plugins path and the file separator used to build each
              // template path.
              FileInfo f = FileInfo.getInstance();
              // Two switches choose one of four report templates: chkSupplier selects the
              // BySupplier layouts and jcbIsVoid selects the _Void layouts. All are loaded from
              // the report folder under the plugins path. Any query stored in the template is
              // replaced below by setQuery.
              if (!chkSupplier.isSelected()) {
                  if (jcbIsVoid.isSelected()) {
                      // When only jcbIsVoid is ticked, the file loaded is
                      // RekapPenjualanPerFaktur_Void.jrxml in the report folder. If the file is
                      // missing, JRXmlLoader.load throws, and the exception leaves prepareReport
                      // before any query is built.
                      jasperDesign = JRXmlLoader.load(f.getPluginsPath() +
                                                      f.getFileSeparator() +
                                                      "report" +
                                                      f.getFileSeparator() +
                              "RekapPenjualanPerFaktur_Void" + ".jrxml");
                  } else {
                      jasperDesign = JRXmlLoader.load(f.getPluginsPath() +
                                                          f.getFileSeparator() +
                                                          "report" +
                                                          f.getFileSeparator() +
                                  "RekapPenjualanPerFaktur" + ".jrxml");
                  }
              } else {
                  if (jcbIsVoid.isSelected()) {
                      // With both boxes ticked, the path is the plugins path, a separator, report,
                      // another separator and RekapPenjualanPerFakturBySupplier_Void.jrxml.
                      jasperDesign = JRXmlLoader.load(f.getPluginsPath() +
                                                      f.getFileSeparator() +
                                                      "report" +
                                                      f.getFileSeparator() +
                              "RekapPenjualanPerFakturBySupplier_Void" + ".jrxml");
                  } else {
                      jasperDesign = JRXmlLoader.load(f.getPluginsPath() +
                                                      f.getFileSeparator() +
                                                      "report" +
                                                      f.getFileSeparator() +
                              "RekapPenjualanPerFakturBySupplier" + ".jrxml");
                  }
              }
              // The main query is built in two variants that must stay in step. The void variant
              // reads sale_void, saled_void, billsale_void and bill_void instead of the live
              // tables, and adds the reason column. Any column added to one SELECT normally
              // belongs in the other, and in the matching GROUP BY.
              JRDesignQuery sqlqueryku = new JRDesignQuery();
              // Both branches below fill subReportQuery, but it is attached to a design only
              // inside the chkSupplier block, on the subreport template.
              JRDesignQuery subReportQuery = new JRDesignQuery();
              if (jcbIsVoid.isSelected()) {
              // Each row is one sale. DueAmt is total minus paidamt, so total 250 with paidamt 100
              // gives 150, and qty1 sums fQtyZToQty1 over the sale's lines. Inner joins to bp,
              // reason and crc drop voided sales that lack a customer, a SALE_VOID reason or a
              // currency row. Left joins keep sales with no bill, host, group or branch and leave
              // those columns null. Only the lowest addrno of each customer is joined, so address
              // rows cannot multiply the line sum.
              sql.append("SELECT br.branchname, bpg.bpgrpdesc, bl.billno, bl.billdate, h.hostdesc, bl.pax, s.saledate, s.saleno, s.docno, b.bpname, s.total as total, s.paidamt as paidamt, (s.total - s.paidamt) as DueAmt, fProfitSale(s.saleno) as pl, SUM(fQtyZToQty1(pd.itemid, pd.qty, pd.unit)) as qty1, crcname, crcsymbol, r.reason " +
                            "FROM sale_void s JOIN saled_void pd ON pd.saleno=s.saleno JOIN bp b ON s.custid=b.bpid "+
                            "LEFT JOIN billsale_void bs ON bs.saleno=s.saleno "+
                            "LEFT JOIN bill_void bl ON bl.billno=bs.billno "+
                            "LEFT JOIN host h ON h.hostid=bl.hostid "+
                            "LEFT JOIN salercvdtype sr ON sr.saleno=s.saleno AND sr.rcvdtypeid=" + BHelp.QuoteSingle(jCboRcvDType1.getKeyValue()) + " "+
                            "LEFT JOIN saledisc sd ON sd.saleno=s.saleno AND sd.discid=" + BHelp.QuoteSingle(jCboPromo1.getKeyValue()) + " "+
                            "LEFT JOIN addr ad ON ad.bpid=b.bpid AND ad.addrno=(SELECT min(addrno) FROM addr WHERE bpid=b.bpid) "+
                            "LEFT JOIN bpgrp bpg ON b.bpgrpid=bpg.bpgrpid "+
                            "JOIN reason r ON r.transtype='SALE_VOID' AND r.refno=s.saleno "+
                            "LEFT JOIN branch br ON s.branchid=br.branchid "+
                            "JOIN crc ON crc.crcid=s.crcid ");
              // The subreport query returns one row per vendor of the items in the sale given by
              // $P{saleno}, with that vendor's sale total and profit. An empty supplier parameter
              // lets every vendor through; otherwise only the chosen vendor's row remains. The
              // query is prepared on every run but is only used when chkSupplier is ticked.
              subReportQuery.setText("SELECT DISTINCT i.vendorid, fbpname(i.vendorid) AS supplier, fSale_Supplier(m.saleno, i.vendorid) AS total, fProfitSale_Supplier(m.saleno, i.vendorid) AS profitloss FROM sale_void m JOIN saled_void d ON d.saleno=m.saleno JOIN item i ON d.itemid=i.itemid WHERE m.saleno=$P{saleno} AND ($P{supplier}='' OR i.vendorid=$P{supplier})");
              } else {
                  // The live variant's column list ends at crcsymbol and has no reason join. Its
                  // inner joins to bp and crc still drop sales without a customer or currency row.
                  // A sale linked to two bills through billsale yields one row per bill, because
                  // bl.billno is in the grouping.
                  sql.append("SELECT br.branchname, bpg.bpgrpdesc, bl.billno, bl.billdate, h.hostdesc, bl.pax, s.saledate, s.saleno, s.docno, b.bpname, s.total as total, s.paidamt as paidamt, (s.total - s.paidamt) as DueAmt, fProfitSale(s.saleno) as pl, SUM(fQtyZToQty1(pd.itemid, pd.qty, pd.unit)) as qty1, crcname, crcsymbol " +
                                "FROM sale s JOIN saled pd ON pd.saleno=s.saleno JOIN bp b ON s.custid=b.bpid "+
                                "LEFT JOIN billsale bs ON bs.saleno=s.saleno "+
                                "LEFT JOIN bill bl ON bl.billno=bs.billno "+
                                "LEFT JOIN host h ON h.hostid=bl.hostid "+
                                "LEFT JOIN salercvdtype sr ON sr.saleno=s.saleno AND sr.rcvdtypeid=" + BHelp.QuoteSingle(jCboRcvDType1.getKeyValue()) + " "+
                                "LEFT JOIN saledisc sd ON sd.saleno=s.saleno AND sd.discid=" + BHelp.QuoteSingle(jCboPromo1.getKeyValue()) + " "+
                                "LEFT JOIN addr ad ON ad.bpid=b.bpid AND ad.addrno=(SELECT min(addrno) FROM addr WHERE bpid=b.bpid) "+
                                "LEFT JOIN bpgrp bpg ON b.bpgrpid=bpg.bpgrpid "+
                                "LEFT JOIN branch br ON s.branchid=br.branchid "+
                                "JOIN crc ON crc.crcid=s.crcid ");
                  // The live subreport query reads sale and saled, so supplier totals come from
                  // the same table set as the main rows.
                  subReportQuery.setText("SELECT DISTINCT i.vendorid, fbpname(i.vendorid) AS supplier, fSale_Supplier(m.saleno, i.vendorid) AS total, fProfitSale_Supplier(m.saleno, i.vendorid) AS profitloss FROM sale m JOIN saled d ON d.saleno=m.saleno JOIN item i ON d.itemid=i.itemid WHERE m.saleno=$P{saleno} AND ($P{supplier}='' OR i.vendorid=$P{supplier})");
              }

              // Draft sales are always excluded, whatever else is chosen.
              JBSQL.ANDFilter(filter, "s.isdraft=false");
              // The period condition applies to s.saledate, using jBOSPeriode1's start and end
              // dates.
              JBSQL.ANDFilterPeriode(filter, "s.saledate",
                                     jBOSPeriode1);
              // pikCust1 narrows the report to one customer through s.custid.
              JBSQL.ANDFilterPicker(filter, "s.custid", pikCust1);
              if (jCboLunas1.getKeyValue() != null) {
                  // The index of jCboLunas1 picks the payment state, and nothing is filtered when
                  // the combo has no key value. Index 0 keeps fully paid sales, where paidamt
                  // equals total. Index 1 keeps sales still owing: total 100 with paidamt 40
                  // matches index 1 and shows a DueAmt of 60.
                  if (jCboLunas1.getSelectedIndex() == 0) {
                      JBSQL.ANDFilter(filter, "s.paidamt=s.total");
                  }
                  if (jCboLunas1.getSelectedIndex() == 1) {
                      JBSQL.ANDFilter(filter, "s.paidamt<s.total");
                  }
              }
              // jCboBranch1, jCboPOS1, pikSrep1, jCboBPGrp1, jCboTermType1, jCboCanvas1 and
              // jCboCrc1 each constrain one column. All of them are columns of s, except bpgrpid,
              // which is read from the joined customer row b.
              JBSQL.ANDFilterCombo(filter, "s.branchid", jCboBranch1);
              JBSQL.ANDFilterCombo(filter, "s.posid", jCboPOS1);
              JBSQL.ANDFilterPicker(filter, "s.srepid", pikSrep1);
              JBSQL.ANDFilterCombo(filter, "b.bpgrpid", jCboBPGrp1);
              JBSQL.ANDFilterCombo(filter, "s.termtype", jCboTermType1);
              JBSQL.ANDFilterCombo(filter, "s.canvasid", jCboCanvas1);
              JBSQL.ANDFilterCombo(filter, "s.crcid", jCboCrc1);
              // fIsUsePPn and fIsUseSC are database functions called once per sale with s.saleno.
              // The boolean combos jCboUsePPn1 and jCboUseSC1 are compared against their results.
              JBSQL.ANDFilterComboBoolean(filter, "fIsUsePPn(s.saleno)",
                                          jCboUsePPn1);
              JBSQL.ANDFilterComboBoolean(filter, "fIsUseSC(s.saleno)",
                                          jCboUseSC1);
              // Promo filtering goes through the left-joined saledisc row, which joins only the
              // chosen promo. Once a promo is chosen, only sales that have a discount row with that
              // discid remain.
              JBSQL.ANDFilterCombo(filter, "sd.discid", jCboPromo1);
              if (jCboJatuhTempo1.getKeyValue() != null) {
                  if (jCboJatuhTempo1.getSelectedIndex() == 0) {
                    // The due date is the sale date plus duedays, compared with the date in
                    // jBDatePicker1. Index 0 keeps invoices due on or before that date, and index
                    // 1 keeps those due after it. For example, a sale with duedays 30 made 10 days
                    // before the picked date falls due 20 days after it, so only index 1 keeps it.
                    JBSQL.ANDFilter(filter,
                                    "(s.duedays+s.saledate)<=" +
                                    BHelp.QuoteDate(new java.sql.Date(jBDatePicker1.getKeyValue().getTime())));
                }
                if (jCboJatuhTempo1.getSelectedIndex() == 1) {
                    // Both indexes use the same date: jBDatePicker1's key value, converted to
                    // java.sql.Date before BHelp.QuoteDate quotes it.
                    JBSQL.ANDFilter(filter,
                                    "(s.duedays+s.saledate)>" +
                                    BHelp.QuoteDate(new java.sql.Date(jBDatePicker1.getKeyValue().getTime())));
                }
            }
          JBSQL.ANDFilterPicker(filter,"s.srepid",pikSrep1);
          // The supplier filter applies only when the checkbox is ticked and a vendor is picked. A
          // sale stays if fsale_usesupplier reports that it uses that vendor, with the vendor id
          // passed quoted.
          if (chkSupplier.isSelected() && pikSupplier.getKeyValue() != null) {
              JBSQL.
                      ANDFilter(filter,
                                String.format("fsale_usesupplier(s.saleno, %s)=TRUE",
                                              BHelp.QuoteSingle(pikSupplier.getKeyValue())));
          }
          // The payment-type filter is added only when a type is chosen, and matches against the
          // left-joined salercvdtype row.
          if (jCboRcvDType1.getKeyValue() != null) {
              // A sale without a salercvdtype row for the chosen type has a null sr.rcvdtypeid
              // after the left join, so it fails this condition and is dropped. The key is
              // appended as its string form, without quotes.
              JBSQL.ANDFilter(filter,"sr.rcvdtypeid="+jCboRcvDType1.getKeyValue());
          }
          // The host filter is added only when a host is chosen.
          if (jCboHost1.getKeyValue() != null) {
              // bl comes from a left join, so once a host is chosen, sales without a bill have a
              // null bl.hostid and drop out. The key is appended without quotes.
              JBSQL.ANDFilter(filter,"bl.hostid="+jCboHost1.getKeyValue());
          }
          // Each arrival-time bound is added only when its picker holds a value, and both bounds
          // are inclusive. Init_Sale_Type clears both pickers, so by default there is no time
          // filter.
          if (jBTimePicker1.getDate() != null) {
              // With a start of 18:00 and an end of 20:00, bills arriving in that range are kept,
              // both ends included. Sales without a bill drop out, because their bl.arrivetime is
              // null. The time is placed in single quotes as getTime().toString() renders it.
              JBSQL.ANDFilter(filter,"bl.arrivetime>='"+jBTimePicker1.getTime().toString()+"'");
          }
          if (jBTimePicker2.getDate() != null) {
              // Either bound can be set on its own, and a start alone leaves the range open at the
              // end.
              JBSQL.ANDFilter(filter,"bl.arrivetime<='"+jBTimePicker2.getTime().toString()+"'");
          }
          // Only sales of the type the frame was opened with are reported.
          JBSQL.ANDFilter(filter,"s.saletype="+BHelp.QuoteSingle(Sale_Type));

          // The WHERE clause is written only after every filter has been appended. Filters added
          // after this call would not reach the query.
          JBSQL.setWHERE(sql, filter);

          if (jcbIsVoid.isSelected()) {
          // Every plain column in the SELECT has to be listed here because qty1 is a SUM over the
          // sale lines. The void list carries r.reason as well, so adding a selected column means
          // adding it to the matching list too.
          JBSQL.setGROUPBY(sql, "br.branchname, bpg.bpgrpdesc, bl.billno, bl.billdate, h.hostdesc, bl.pax, s.saledate, s.saleno, s.docno, b.bpname, s.total, s.paidamt, crcname, crcsymbol, r.reason");
          } else {
          // The live list is the void list without r.reason, matching the live SELECT.
          JBSQL.setGROUPBY(sql, "br.branchname, bpg.bpgrpdesc, bl.billno, bl.billdate, h.hostdesc, bl.pax, s.saledate, s.saleno, s.docno, b.bpname, s.total, s.paidamt, crcname, crcsymbol"); 
          }
          // Rows are sorted by currency first, then branch, customer group and bill.
          JBSQL.setORDERBY(sql, "crcname, br.branchname, bpg.bpgrpdesc, bl.billno, bl.billdate");
          // sqlqueryku now holds the whole statement, with WHERE, GROUP BY and ORDER BY in place.
          sqlqueryku.setText(sql.toString());
          // The element "staticText-3" in the loaded template receives the period description as
          // its title. Renaming that element in the jrxml would break this call.
          JBHelp.setTitleElement(jasperDesign, "staticText-3",
                                 jBOSPeriode1.getPeriodeDesc());
          // The query must be set before compiling, because the compiled report keeps the query it
          // was compiled with. Compilation therefore runs anew on every preview or print.
          jasperDesign.setQuery(sqlqueryku);
          // compileReport works on the design with the new query attached. Errors in the
          // template's expressions surface here as an exception that propagates to the caller.
          JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);
          // The connection comes from BDM's default database and is passed to fillReport, which
          // runs the main query on it.
          Connection conn = BDM.getDefault().getDatabase().getJdbcConnection();
          // Each key must match a parameter name declared in the template for its value to reach
          // the report. LR, image, STARTDATE, ENDDATE and cmpname are put on every run, while
          // SUBRPT and supplier are put only in the supplier case.
          HashMap parameterMap = new HashMap();
          // LR carries "L/R" only when the profit and loss checkbox is ticked, and null otherwise.
          // That checkbox is visible only to users granted BIZRULE/LR.
          if (jCheckBox1.isSelected()) {
              parameterMap.put("LR", "L/R");
          } else {
              // LR is put with a null value rather than left out, so the key is present in the map
              // either way.
              parameterMap.put("LR", null);
          }
          // image carries the path string of the file returned by imageMgr.
          parameterMap.put("image", imageMgr.getInstance().getFile().toString());
          // The report receives the same period bounds that checking() has already verified are
          // not null.
          parameterMap.put("STARTDATE", jBOSPeriode1.getStartDate());
          parameterMap.put("ENDDATE", jBOSPeriode1.getEndDate());
          // cmpname carries the company name taken from Cmp.
          parameterMap.put("cmpname", Cmp.getInstance().getCmpName());

          // The supplier subreport is built only while chkSupplier is ticked, which is also when
          // the BySupplier templates were loaded above.
          if (chkSupplier.isSelected()) {
              System.getProperties();

              // The supplier subreport gets its query from subReportQuery, matching the void or
              // live tables. It is compiled here and handed to the main report as a JasperReport
              // object in SUBRPT.
              JasperDesign DpathM = JRXmlLoader.load(f.getPluginsPath() +
                      f.getFileSeparator() +
                      "report" +
                      f.getFileSeparator() +
                      "RekapPenjualanPerFakturSub" + ".jrxml");
              // As with the main report, the query is set before compiling, so the compiled
              // subreport carries subReportQuery's text.
              DpathM.setQuery(subReportQuery);

              JasperReport pathM = JasperCompileManager.compileReport(DpathM);
              parameterMap.put("SUBRPT", pathM);
              // The supplier parameter is put only when a vendor is picked. Without it, the
              // subreport's own test on an empty value is what lets all vendors show.
              if (pikSupplier.getKeyValue() != null) {
                  parameterMap.put("supplier", pikSupplier.getKeyValue());
              }
          }
          // jasperPrint is assigned only after fillReport returns, so an exception anywhere above
          // leaves its previous value in place.
          jasperPrint = JasperFillManager.fillReport(jasperReport,
                  parameterMap, conn);

          }
          catch (Exception ex) {
              throw ex;
          }

      }

      /**
       * This is jPanel1's layout, cached by initLayout and used by doToggle to swap panels.
       */
      private GroupLayout groupLayout;
      /**
       * This always holds either jPanel5 (collapsed) or jPanel4 (expanded), whichever currently
       * sits in jPanel1.
       */
      private JPanel currentPanel;
      /**
       * This is true while the advanced filter panel is shown.
       */
      private boolean toggle = false;
      /**
       * The fields from here down to txtAdvance are the components created in initComponents. Each
       * is assigned exactly once there and never replaced.
       */
      private BtnPreview btnPreview1;
      private BtnPrint btnPrint1;
      /**
       * Drives three things in prepareReport: the BySupplier templates, the fsale_usesupplier
       * condition and the subreport. doToggle clears it on collapse.
       */
      private JCheckBox chkSupplier;
      /**
       * Reference date for the due-date conditions. It is seeded with today and reset to today on
       * collapse.
       */
      private JBDatePicker jBDatePicker1;
      /**
       * Supplies the period condition, the title text and the STARTDATE and ENDDATE parameters,
       * and checking() requires both of its dates.
       */
      private JBOSPeriode jBOSPeriode1;
      /**
       * Lower bound on bl.arrivetime, shown as HH:mm. It starts empty.
       */
      private JBTimePicker jBTimePicker1;
      /**
       * Upper bound on bl.arrivetime, in the same format. It also starts empty.
       */
      private JBTimePicker jBTimePicker2;
      private JCboBPGrp jCboBPGrp1;
      private JCboBranch jCboBranch1;
      private JCboCanvas jCboCanvas1;
      private JCboCrc jCboCrc1;
      private JCboHost jCboHost1;
      private jCboJatuhTempo jCboJatuhTempo1;
      /**
       * Its key value is checked first, then its selected index 0 or 1 chooses the condition.
       */
      private JCboLunas jCboLunas1;
      private JCboPOS jCboPOS1;
      private JCboPromo jCboPromo1;
      private JCboRcvDType jCboRcvDType1;
      private JCboTermType jCboTermType1;
      private JCboUsePPN jCboUsePPn1;
      private JCboUseSC jCboUseSC1;
      private JCheckBox jCheckBox1;
      private JLabel jLabel1;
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
      private JLabel jLabel20;
      private JLabel jLabel21;
      private JLabel jLabel4;
      private JLabel jLabel6;
      private JLabel jLabel7;
      private JLabel jLabel8;
      private JLabel jLabel9;
      private JPanel jPanel1;
      private JPanel jPanel2;
      private JPanel jPanel3;
      /**
       * Holds the controls that doToggle clears on collapse. It belongs to no container until the
       * first expand.
       */
      private JPanel jPanel4;
      /**
       * Occupies jPanel1's bottom slot while the advanced section is collapsed, which is also its
       * state when the frame opens.
       */
      private JPanel jPanel5;
      /**
       * Selects the void templates and tables in prepareReport, and is cleared on collapse.
       */
      private JCheckBox jcbIsVoid;
      private JLabel labelBPGrp;
      private JLabel lblStatusPPn;
      private JLabel lblSupplier;
      private PikCust pikCust1;
      private PikSrep pikSrep1;
      /**
       * Its key value is quoted into the fsale_usesupplier call and passed as the supplier
       * parameter.
       */
      private PikVendor pikSupplier;
      /**
       * Clickable label whose icon follows the value of toggle.
       */
      private JLabel txtAdvance;

      /**
       * Resource texts replace the hardcoded Indonesian captions set in initComponents. Labels not
       * listed here, such as Meja, Promo, Jam and Void, keep their hardcoded text. A sale type of
       * "K" uses the cons.* title keys.
       */
      private void initLang() {
          if (Sale_Type.equalsIgnoreCase("S")) {
              setTitle(getResourcesUI("sale.title"));
              jLabel20.setText(getResourcesUI("sale.jLabel20.text"));
          } else if (Sale_Type.equalsIgnoreCase("K")) {
              setTitle(getResourcesUI("cons.title"));
              jLabel20.setText(getResourcesUI("cons.jLabel20.text"));
          }

          // Keys are literal strings formed from the field name plus .text, for example
          // jLabel1.text for the period caption.
          jLabel1.setText(getResourcesUI("jLabel1.text"));
          jLabel11.setText(getResourcesUI("jLabel11.text"));
          jLabel15.setText(getResourcesUI("jLabel15.text"));
          jLabel7.setText(getResourcesUI("jLabel7.text"));
          jLabel8.setText(getResourcesUI("jLabel8.text"));
          jLabel12.setText(getResourcesUI("jLabel12.text"));
          jLabel10.setText(getResourcesUI("jLabel10.text"));
          jLabel9.setText(getResourcesUI("jLabel9.text"));
          jLabel13.setText(getResourcesUI("jLabel13.text"));

          // Captions of the upper block and the supplier and tax status rows are localized in this
          // group.
          jLabel4.setText(getResourcesUI("jLabel4.text"));
          jLabel6.setText(getResourcesUI("jLabel6.text"));
          labelBPGrp.setText(getResourcesUI("labelBPGrp.text"));
          lblSupplier.setText(getResourcesUI("lblSupplier.text"));
          lblStatusPPn.setText(getResourcesUI("lblStatusPPn.text"));

          jCheckBox1.setText(getResourcesUI("jCheckBox1.text"));
          chkSupplier.setText(getResourcesUI("chkSupplier.text"));

          ((TitledBorder) jPanel1.getBorder()).
                  setTitle(getResourcesUI("jPanel1.border.Title"));
    }
    

          /**
           * Messages are looked up against this class, so resource keys are scoped to
           * FrmRptRekapPenjualanPerFaktur.
           */
          public String getResourcesUI(String name) {
              return l.getMessageUI(this.getClass(), name);
          }

          /**
           * Business-layer messages, looked up against this class in the same way as the UI ones.
           */
          public String getResourcesBL(String name) {
              return l.getMessageBL(this.getClass(), name);
          }

          /**
           * Library messages, also scoped to this class.
           */
          public String getResourcesLib(String name) {
              return l.getMessageLib(this.getClass(), name);
          }
}
