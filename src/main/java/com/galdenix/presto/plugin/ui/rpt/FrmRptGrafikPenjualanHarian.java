/*
 * Report window for a daily sales chart: the user sets filters in a Swing form, and a
 * JasperReports design is loaded from the plugins folder and filled from the database. The
 * constructor builds and localizes the form, then hands a layout reference to the "Advance"
 * toggle, which swaps an empty placeholder panel for a panel of extra filters. The preview and
 * print buttons first run checking(). prepareReport then turns the current filter values into one
 * SQL call to the fGrafikPenjualan function, puts that text into the loaded design as its query,
 * compiles it and fills it over the shared JDBC connection. The results go into the inherited
 * jasperDesign and jasperPrint fields.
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
import com.galdenix.bee.ui.myswing.JCboUsePPN;
import com.galdenix.bee.ui.myswing.PikCust;
import com.galdenix.bee.ui.myswing.PikDept;
import com.galdenix.bee.ui.myswing.PikItem;
import com.galdenix.bee.ui.myswing.PikPrj;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dbswing.JBTimePicker;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.presto.plugin.ui.myswing.JCboHost;
import com.galdenix.presto.plugin.ui.myswing.JCboPromo;
import com.galdenix.presto.plugin.ui.myswing.JCboRcvDType;
import com.galdenix.presto.plugin.ui.myswing.JCboUseSC;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

/**
 * Report frame that also serves as a ResourceGetter, so its labels and error texts are looked up
 * under this class through the shared LocaleInstance.
 */
public class FrmRptGrafikPenjualanHarian extends BReportFrame implements
    ResourceGetter {

  /**
   * Shared locale lookup used by checking(), initLang() and the three getResources methods.
   */
  private LocaleInstance l = LocaleInstance.getInstance();
  /**
   * True while the advanced filter panel is shown. Each click on the Advance label flips it, and
   * doToggle reads it to pick the arrow icon and to decide whether to clear the hidden filters.
   */
  private boolean toggle = false;
  /**
   * Layout of the filter panel jPanel1, cached by initLayout so doToggle can call replace on it
   * without looking it up again.
   */
  private GroupLayout groupLayout;
  /**
   * Whichever of jPanel5 (empty placeholder) or jPanel4 (advanced filters) now sits in jPanel1's
   * layout slot. It starts as jPanel5.
   */
  private JPanel currentPanel;

  /**
   * The order matters. initComponents must create the widgets before initLang relabels them, and
   * initLayout reads the layout that initComponents installed on jPanel1.
   */
  public FrmRptGrafikPenjualanHarian() {
    initComponents();
    initLang();
    btnPrint1.setVisible(true);
    UIMgr.setPeriode(jBOSPeriode1, 1);
    // With both time pickers cleared, prepareReport sees getDate() as null and sends SQL null for
    // the hour range, so no time filter applies until the user picks one.
    jBTimePicker1.setDate(null);
    jBTimePicker2.setDate(null);

    // The profit-and-loss checkbox is shown only when BAuthMgr grants the "BIZRULE"/"LR" right.
    // Its selected state is still passed to the query as true or false either way.
    jCheckBox1.setVisible(
        BAuthMgr.getDefault().getAuth("BIZRULE", "LR"));

    // Must run last: the cast in initLayout needs jPanel1 to already have the GroupLayout
    // installed in initComponents.
    initLayout();
  }

  /**
   * Caches the filter panel's layout and marks the placeholder jPanel5 as the panel now shown,
   * which is the collapsed state that doToggle expects the first time.
   */
  private void initLayout() {
    // This cast succeeds only because initComponents gave jPanel1 an org.jdesktop GroupLayout.
    // Changing that layout type would break the Advance toggle here.
    groupLayout = (GroupLayout) jPanel1.getLayout();
    currentPanel = jPanel5;
  }

  /**
   * Creates every widget and wires three nested GroupLayouts. Filter rows go in jPanel1, jPanel1
   * is framed by jPanel3, and the content pane stacks the title label, jPanel3 and the button bar
   * jPanel2. The advanced-filter panel jPanel4 is built here but not placed; only doToggle swaps
   * it in.
   */
  private void initComponents() {
    jPanel4 = new JPanel();
    pikDept1 = new PikDept();
    pikPrj1 = new PikPrj();
    jCboBranch1 = new JCboBranch();
    jCheckBox1 = new JCheckBox();
    jLabel6 = new JLabel();
    jLabel9 = new JLabel();
    jLabel8 = new JLabel();
    jCboUseSC1 = new JCboUseSC();
    jLabel19 = new JLabel();
    jPanel2 = new JPanel();
    btnPreview1 = new BtnPreview();
    btnPrint1 = new BtnPrint();
    jLabel20 = new JLabel();
    jPanel3 = new JPanel();
    jPanel1 = new JPanel();
    jLabel1 = new JLabel();
    jLabel3 = new JLabel();
    pikCust1 = new PikCust();
    jLabel5 = new JLabel();
    pikItem1 = new PikItem();
    jBOSPeriode1 = new JBOSPeriode();
    jLabel10 = new JLabel();
    jCboCrc1 = new JCboCrc();
    txtAdvance = new JLabel();
    jPanel5 = new JPanel();
    jCboUsePPn1 = new JCboUsePPN();
    lblStatusPPN = new JLabel();
    jLabel2 = new JLabel();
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
    // jPanel4 holds the advanced filters (department, project, branch, service status,
    // profit-and-loss checkbox). Like jPanel5 it is transparent, so it blends into the grey filter
    // panel when swapped in.
    jPanel4.setOpaque(false);
    pikDept1.setOpaque(false);
    pikPrj1.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    pikPrj1.setOpaque(false);
    jCheckBox1.setBackground(new java.awt.Color(204, 204, 204));
    jCheckBox1.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    jCheckBox1.setText("Tampilkan Laba Rugi");
    jCheckBox1
        .setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jCheckBox1.setMargin(new Insets(0, 0, 0, 0));
    jCheckBox1.setOpaque(false);
    jLabel6.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel6.setText("Cabang:");
    jLabel6.setPreferredSize(new java.awt.Dimension(92,
        14));
    jLabel9.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel9.setText("Project:");
    jLabel9.setPreferredSize(new java.awt.Dimension(92,
        14));
    jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel8.setText("Dept.:");
    jLabel8.setPreferredSize(new java.awt.Dimension(92,
        14));
    jLabel19.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel19.setText("Status Service:");
    jLabel19.setPreferredSize(new java.awt.Dimension(96,
        14));
    // In jPanel4, labels share a trailing-aligned column so their right edges line up, and fields
    // fill a second column. The department and project pickers stretch, while the branch and
    // service combos keep their preferred width, pushed left by a flexible zero-minimum gap.
    GroupLayout jPanel4Layout = new GroupLayout(
        jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    jPanel4Layout.setHorizontalGroup(jPanel4Layout
        .createParallelGroup(GroupLayout.LEADING)
        .add(
        jPanel4Layout
        .createSequentialGroup()
        .addContainerGap()
        .add(
        jPanel4Layout
        .createParallelGroup(
        GroupLayout.TRAILING)
        .add(jLabel8,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jLabel9,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jLabel6,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jLabel19,
        GroupLayout.PREFERRED_SIZE, 78,
        GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(
        LayoutStyle.RELATED)
        .add(
        jPanel4Layout
        .createParallelGroup(
        GroupLayout.LEADING)
        .add(pikDept1, GroupLayout.DEFAULT_SIZE,
        245, Short.MAX_VALUE)
        .add(pikPrj1, GroupLayout.DEFAULT_SIZE,
        245, Short.MAX_VALUE)
        .add(
        jPanel4Layout
        .createSequentialGroup()
        .add(
        jPanel4Layout
        .createParallelGroup(
        GroupLayout.LEADING)
        .add(jCheckBox1)
        .add(jCboBranch1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jCboUseSC1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE))
        .add(0, 0, Short.MAX_VALUE)))
        .addContainerGap()));
    // Vertical order of the advanced rows: department, project, branch, service status, then the
    // checkbox. The last container gap absorbs any extra height.
    jPanel4Layout.setVerticalGroup(jPanel4Layout
        .createParallelGroup(GroupLayout.LEADING)
        .add(
        jPanel4Layout
        .createSequentialGroup()
        .add(
        jPanel4Layout
        .createParallelGroup(
        GroupLayout.LEADING)
        .add(pikDept1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jLabel8,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(
        LayoutStyle.RELATED)
        .add(
        jPanel4Layout
        .createParallelGroup(
        GroupLayout.LEADING)
        .add(pikPrj1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jLabel9,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(
        LayoutStyle.RELATED)
        .add(
        jPanel4Layout
        .createParallelGroup(
        GroupLayout.LEADING)
        .add(jCboBranch1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jLabel6,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(
        LayoutStyle.RELATED)
        .add(
        jPanel4Layout
        .createParallelGroup(
        GroupLayout.LEADING)
        .add(jLabel19,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jCboUseSC1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(
        LayoutStyle.RELATED).add(jCheckBox1)
        .addContainerGap(
        GroupLayout.DEFAULT_SIZE,
        Short.MAX_VALUE)));
    setClosable(true);
    setIconifiable(true);
    setTitle("Grafik Penjualan Harian | Penjualan");
    // Button bar is right-aligned with 5 pixels between buttons and no vertical padding.
    jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    // Preview and print both go through checking() first, so an invalid filter never reaches
    // prepareReport.
    btnPreview1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnPreview1ActionPerformed(evt);
      }
    });
    jPanel2.add(btnPreview1);
    btnPrint1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnPrint1ActionPerformed(evt);
      }
    });
    jPanel2.add(btnPrint1);
    jLabel20.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.BOLD, 12));
    jLabel20.setForeground(new java.awt.Color(102, 102,
        102));
    jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel20.setText("GRAFIK PENJUALAN HARIAN");
    jPanel3
        .setBackground(new java.awt.Color(204, 204, 204));
    jPanel3
        .setBorder(BorderFactory
        .createLineBorder(new java.awt.Color(
        153, 153, 153)));
    jPanel1.setBackground(new java.awt.Color(204, 204,
        204));
    // The title "Filter" set here is replaced in initLang, which casts this border back to
    // TitledBorder. Changing the border type would break that cast.
    jPanel1.setBorder(BorderFactory.createTitledBorder(
        BorderFactory
        .createLineBorder(new java.awt.Color(
        255, 255, 255)), "Filter",
        TitledBorder.DEFAULT_JUSTIFICATION,
        TitledBorder.DEFAULT_POSITION, new java.awt.Font(
        "Dialog", java.awt.Font.BOLD, 11)));
    jLabel1.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel1.setText("Periode:");
    jLabel1.setPreferredSize(new java.awt.Dimension(64, 14));
    jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel3.setText("Customer:");
    jLabel3.setPreferredSize(new java.awt.Dimension(64, 14));
    pikCust1.setBackground(new java.awt.Color(204, 204, 204));
    pikCust1.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel5.setText("Item:");
    jLabel5.setPreferredSize(new java.awt.Dimension(64, 14));
    pikItem1.setBackground(new java.awt.Color(204, 204, 204));
    pikItem1.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    jBOSPeriode1.setBackground(new java.awt.Color(204, 204, 204));
    jBOSPeriode1.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    jLabel10.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel10.setText("Mata Uang:");
    // The Advance label acts as a link: underlined HTML text, a down-arrow icon, and a mouse
    // listener instead of a button action.
    txtAdvance.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    txtAdvance.setIcon(new javax.swing.ImageIcon(
        getClass().getResource(
        "/com/galdenix/bee/ui/myswing/images/icon/arrow.png")));
    txtAdvance.setText("<html><u>Advance</u></html>");
    txtAdvance.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        txtAdvanceMouseClicked(evt);
      }
    });
    // jPanel5 is an empty, transparent, zero-minimum placeholder. It reserves the slot in
    // jPanel1's layout where doToggle swaps in jPanel4, so while collapsed it takes up no height.
    jPanel5.setOpaque(false);
    GroupLayout jPanel5Layout = new GroupLayout(
        jPanel5);
    jPanel5.setLayout(jPanel5Layout);
    jPanel5Layout.setHorizontalGroup(jPanel5Layout
        .createParallelGroup(GroupLayout.LEADING).add(0,
        0, Short.MAX_VALUE));
    jPanel5Layout
        .setVerticalGroup(jPanel5Layout
        .createParallelGroup(GroupLayout.LEADING).add(0,
        0, Short.MAX_VALUE));
    lblStatusPPN.setFont(new java.awt.Font(
        "Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    lblStatusPPN.setHorizontalAlignment(SwingConstants.RIGHT);
    lblStatusPPN.setText("Status PPN:");
    lblStatusPPN.setPreferredSize(new java.awt.Dimension(
        96, 14));
    jLabel2.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    jLabel2.setText("Grup Customer:");
    jLabel17.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11));
    jLabel17.setText("Tipe Pembayaran:");
    // Both time pickers show hours and minutes only. prepareReport sends their getTime() text as
    // the start and end of the hour range.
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
    GroupLayout jPanel1Layout = new GroupLayout(
        jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    // Horizontal layout of jPanel1 has two parts: the placeholder slot spans the full width, and
    // beside it sit a trailing-aligned label column and a field column. The field column has one
    // group for stretching pickers and one for fixed-size combos and the two 52-pixel time pickers
    // around the "s/d" label.
    jPanel1Layout
        .setHorizontalGroup(jPanel1Layout
        .createParallelGroup(GroupLayout.LEADING)
        .add(
        jPanel5,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.DEFAULT_SIZE,
        Short.MAX_VALUE)
        .add(
        jPanel1Layout
        .createSequentialGroup()
        .addContainerGap()
        .add(
        jPanel1Layout
        .createParallelGroup(
        GroupLayout.TRAILING)
        .add(lblStatusPPN,
        GroupLayout.PREFERRED_SIZE,
        72,
        GroupLayout.PREFERRED_SIZE)
        .add(jLabel10)
        .add(jLabel2)
        .add(jLabel3,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jLabel5,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jLabel1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jLabel17)
        .add(jLabel18)
        .add(jLabel14)
        .add(jLabel16))
        .addPreferredGap(
        LayoutStyle.RELATED)
        .add(
        jPanel1Layout
        .createParallelGroup(
        GroupLayout.LEADING)
        .add(jPanel1Layout
        .createSequentialGroup()
        .add(jPanel1Layout
        .createParallelGroup(
        GroupLayout.LEADING)
        .add(txtAdvance,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jCboUsePPn1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jCboCrc1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jCboBPGrp1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(pikCust1,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.DEFAULT_SIZE,
        Short.MAX_VALUE)
        .add(pikItem1,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.DEFAULT_SIZE,
        Short.MAX_VALUE)
        .add(jBOSPeriode1,
        GroupLayout.DEFAULT_SIZE, 267,
        Short.MAX_VALUE))
        .addContainerGap(21,
        Short.MAX_VALUE))
        .add(jPanel1Layout
        .createSequentialGroup()
        .add(jPanel1Layout
        .createParallelGroup(
        GroupLayout.LEADING)
        .add(jCboRcvDType1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jCboPromo1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jCboHost1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jPanel1Layout
        .createSequentialGroup()
        .add(jBTimePicker1,
        GroupLayout.PREFERRED_SIZE,
        52,
        GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(
        LayoutStyle.RELATED)
        .add(jLabel15)
        .addPreferredGap(
        LayoutStyle.RELATED)
        .add(jBTimePicker2,
        GroupLayout.PREFERRED_SIZE,
        52,
        GroupLayout.PREFERRED_SIZE)))
        .add(0, 0,
        Short.MAX_VALUE)))));
    // Vertical order of the filter rows: period, item, customer, customer group, currency, PPN
    // status, payment type, promo, table, hour range, the Advance link, and finally the
    // placeholder slot, so the advanced filters open below the link.
    jPanel1Layout
        .setVerticalGroup(jPanel1Layout
        .createParallelGroup(GroupLayout.LEADING)
        .add(jPanel1Layout
        .createSequentialGroup()
        .add(
        jPanel1Layout
        .createParallelGroup(
        GroupLayout.LEADING)
        .add(jLabel1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jBOSPeriode1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(
        LayoutStyle.RELATED)
        .add(
        jPanel1Layout
        .createParallelGroup(
        GroupLayout.LEADING)
        .add(jLabel5,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(pikItem1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(
        LayoutStyle.RELATED)
        .add(
        jPanel1Layout
        .createParallelGroup(
        GroupLayout.LEADING)
        .add(jLabel3,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(pikCust1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(
        LayoutStyle.RELATED)
        .add(
        jPanel1Layout
        .createParallelGroup(
        GroupLayout.LEADING)
        .add(jCboBPGrp1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jLabel2))
        .addPreferredGap(
        LayoutStyle.RELATED)
        .add(
        jPanel1Layout
        .createParallelGroup(
        GroupLayout.LEADING)
        .add(jCboCrc1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jLabel10))
        .addPreferredGap(
        LayoutStyle.RELATED)
        .add(
        jPanel1Layout
        .createParallelGroup(
        GroupLayout.LEADING)
        .add(jCboUsePPn1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(lblStatusPPN,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(
        LayoutStyle.RELATED)
        .add(
        jPanel1Layout
        .createParallelGroup(
        GroupLayout.LEADING)
        .add(jLabel17)
        .add(jCboRcvDType1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(
        LayoutStyle.RELATED)
        .add(
        jPanel1Layout
        .createParallelGroup(
        GroupLayout.BASELINE)
        .add(jLabel18)
        .add(jCboPromo1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(
        LayoutStyle.RELATED)
        .add(
        jPanel1Layout
        .createParallelGroup(
        GroupLayout.BASELINE)
        .add(jLabel14)
        .add(jCboHost1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(
        LayoutStyle.RELATED)
        .add(
        jPanel1Layout
        .createParallelGroup(
        GroupLayout.BASELINE)
        .add(jBTimePicker1,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jBTimePicker2,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE)
        .add(jLabel15)
        .add(jLabel16)).addPreferredGap(
        LayoutStyle.RELATED).add(txtAdvance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(
        LayoutStyle.RELATED).add(jPanel5,
        GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE).addContainerGap(
        15, Short.MAX_VALUE)));
    // jPanel3 only frames jPanel1 with container gaps, letting the filter panel grow with the
    // window.
    GroupLayout jPanel3Layout = new GroupLayout(
        jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(jPanel3Layout
        .createParallelGroup(GroupLayout.LEADING).add(
        jPanel3Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel1, GroupLayout.DEFAULT_SIZE,
        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap()));
    jPanel3Layout.setVerticalGroup(jPanel3Layout
        .createParallelGroup(GroupLayout.LEADING).add(
        jPanel3Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel1, GroupLayout.DEFAULT_SIZE,
        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap()));
    GroupLayout layout = new GroupLayout(
        getContentPane());
    getContentPane().setLayout(layout);
    // All three content-pane children share one column and stretch to the frame width. The button
    // bar is trailing-aligned so its FlowLayout keeps the buttons on the right.
    layout.setHorizontalGroup(layout.createParallelGroup(
        GroupLayout.LEADING).add(
        layout.createSequentialGroup().addContainerGap().add(
        layout.createParallelGroup(GroupLayout.LEADING).add(
        GroupLayout.TRAILING, jPanel2, GroupLayout.DEFAULT_SIZE,
        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(
        jPanel3, GroupLayout.DEFAULT_SIZE,
        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(
        jLabel20, GroupLayout.DEFAULT_SIZE,
        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap()));
    // Title label, a fixed 5-pixel gap, the stretchable filter frame, then the button bar at its
    // preferred height.
    layout.setVerticalGroup(layout.createParallelGroup(
        GroupLayout.LEADING).add(
        layout.createSequentialGroup().addContainerGap().add(
        jLabel20).add(5, 5, 5)
        .add(jPanel3, GroupLayout.DEFAULT_SIZE,
        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.UNRELATED).add(
        jPanel2, GroupLayout.PREFERRED_SIZE,
        GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE).addContainerGap()));
    // Sizes the frame to the preferred layout with the advanced panel collapsed. doToggle calls
    // pack again after each swap.
    pack();
  }

  /**
   * Flips the expanded flag before doToggle reads it, so toggle already holds the state being
   * switched to.
   */
  private void txtAdvanceMouseClicked(MouseEvent evt) {
    toggle = !toggle;
    doToggle();
  }

  /**
   * Swaps panels by comparing currentPanel, but picks the icon and the reset from the toggle flag.
   * The two stay in step only because each click changes both once. Example: first click, toggle
   * becomes true, jPanel5 is replaced by jPanel4, and the up arrow is shown.
   */
  private void doToggle() {
    if (currentPanel == jPanel5) {
      // GroupLayout.replace keeps the slot's constraints, so jPanel4 takes the placeholder's place
      // below the Advance link with no change to the layout tree.
      groupLayout.replace(currentPanel, jPanel4);
      currentPanel = jPanel4;
    } else {
      groupLayout.replace(currentPanel, jPanel5);
      currentPanel = jPanel5;
    }
    // Without pack the frame would keep its old size, and the expanded panel would be clipped or
    // the collapsed one would leave empty space.
    pack();
    if (toggle) {
      txtAdvance.setIcon(new javax.swing.ImageIcon(
          getClass().getResource(
          "/com/galdenix/bee/ui/myswing/images/icon/arrow_up.png")));
    } else {
      txtAdvance
          .setIcon(new javax.swing.ImageIcon(
          getClass()
          .getResource(
          "/com/galdenix/bee/ui/myswing/images/icon/arrow.png")));
      // When collapsing, the advanced filters are cleared and the checkbox unticked. Hidden
      // choices would otherwise still feed into the SQL in prepareReport even though the user can
      // no longer see them.
      pikDept1.setKeyValue(null);
      pikPrj1.setKeyValue(null);
      jCboBranch1.setKeyValue(null);
      jCboUseSC1.setKeyValue(null);
      jCheckBox1.setSelected(false);
    }
  }

  /**
   * Validation runs before the inherited printReport.
   */
  private void btnPrint1ActionPerformed(ActionEvent evt) {
    if (checking()) {
      printReport();
    }
  }

  /**
   * Same check as printing, then the inherited viewReport.
   */
  private void btnPreview1ActionPerformed(ActionEvent evt) {

    if (checking()) {
      viewReport();
    }
  }

  /**
   * Builds a fresh design on each call: it reloads the jrxml, puts in the filter-based query,
   * compiles it and fills it. Results go into the inherited jasperDesign and jasperPrint fields,
   * and any failure is thrown to the caller.
   */
  @Override
  protected void prepareReport() throws Exception {
    try {
      StringBuilder name = new StringBuilder();
      StringBuilder sql = new StringBuilder();
      QueryDataSet data = new QueryDataSet();
      FileInfo f = FileInfo.getInstance();

      // The design file is read from the plugin's report folder using FileInfo's path and
      // separator. A missing file makes JRXmlLoader throw, and nothing is filled.
      jasperDesign = JRXmlLoader
          .load(f.getPluginsPath()
          + f.getFileSeparator()
          + "report"
          + f.getFileSeparator()
          + "GrafikTotalPenjualanHarian.jrxml");
      // The query lives in the design, so it is set before compiling. A changed filter therefore
      // needs a new compile, not just new parameters.
      JRDesignQuery sqlqueryku = new JRDesignQuery();
      // An empty PPN key becomes Java null so the SQL gets the bare literal null instead of an
      // empty value. StringBuilder.append writes a null String as the text "null".
      String usePPN = jCboUsePPn1.getKeyValue();
      if (usePPN != null) {
        if (usePPN.length() == 0) {
          usePPN = null;
        }
      }
      // Same empty-to-null rule as PPN, for the service status combo that only the advanced panel
      // shows.
      String useSC = jCboUseSC1.getKeyValue();
      if (useSC != null) {
        if (useSC.length() == 0) {
          useSC = null;
        }
      }
      // Builds a call with 19 positional arguments, so their order must match fGrafikPenjualan's
      // signature. Dates and text keys go through BHelp quoting. The sixth argument is a literal
      // null and the eighth is the constant 'S'. The checkbox goes in as true or false. PPN,
      // payment type, table and service status are appended unquoted, so a null shows up as SQL
      // null. Example: PPN key "" becomes null, giving "...,null, ..." at that position. An unset
      // time picker also gives null.
      sql.append("select * from fGrafikPenjualan(")
          .append(BHelp.QuoteDate(jBOSPeriode1.getStartDate()))
          .append(",")
          .append(
          BHelp.QuoteDate(jBOSPeriode1.getEndDate()))
          .append(",")
          .append(
          BHelp.QuoteSingle(jCboBranch1.getKeyValue()))
          .append(",")
          .append(
          BHelp.QuoteSingle(pikCust1.getKeyValue()))
          .append(",")
          .append(
          BHelp.QuoteSingle(jCboBPGrp1.getKeyValue()))
          .append(",null,")
          .append(
          BHelp.QuoteSingle(pikItem1.getKeyValue()))
          .append(", 'S',").append(jCheckBox1.isSelected())
          .append(",")
          .append(
          BHelp.QuoteSingle(jCboCrc1.getKeyValue()))
          .append(",")
          .append(
          BHelp.QuoteSingle(pikDept1.getKeyValue()))
          .append(",")
          .append(
          BHelp.QuoteSingle(pikPrj1.getKeyValue()))
          .append(",").append(usePPN).append(", ")
          .append(jCboRcvDType1.getKeyValue()).append(
          ", ").append(
          BHelp.QuoteSingle(jCboPromo1.getKeyValue())).append(
          ", ").append(jCboHost1.getKeyValue()).append(
          ", ").append(
          jBTimePicker1.getDate() != null ? BHelp.QuoteSingle(jBTimePicker1.getTime().toString())
          : null).append(", ").append(
          jBTimePicker2.getDate() != null ? BHelp.QuoteSingle(jBTimePicker2.getTime().toString())
          : null).append(", ").append(useSC).append(")");
      // The finished SQL text becomes the design's main query and replaces whatever query the
      // jrxml declared.
      sqlqueryku.setText(sql.toString());
      jasperDesign.setQuery(sqlqueryku);


      // Compiles the design after the query is set, so the compiled report carries this run's
      // filters.
      JasperReport jasperReport = JasperCompileManager
          .compileReport(jasperDesign);
      // The fill runs over the application's shared database connection taken from BDM's default
      // instance.
      Connection conn = BDM.getDefault().getDatabase()
          .getJdbcConnection();
      // Entries are matched by name to parameters declared in the report design, so renaming a key
      // here or there breaks that link.
      HashMap parameterMap = new HashMap();
      // Branch gets the combo's selected item, the displayed choice, not its key. The query above
      // uses the key.
      parameterMap.put("Branch", jCboBranch1.getSelectedItem());
      parameterMap.put("image",
          imageMgr.getInstance().getFile().toString());
      parameterMap.put("STARTDATE",
          jBOSPeriode1.getStartDate());
      parameterMap.put("ENDDATE",
          jBOSPeriode1.getEndDate());
      parameterMap.put("cmpname",
          Cmp.getInstance().getCmpName());

      // Runs the compiled query on the connection and stores the filled result in the inherited
      // jasperPrint field.
      jasperPrint = JasperFillManager.fillReport(
          jasperReport, parameterMap, conn);


    } catch (Exception ex) {
      throw ex;
    }
  }

  /**
   * Returns true only when the period has both dates and a currency is chosen. On the first
   * failing field it shows a localized error, moves focus there and returns false. All other
   * filters are optional and may stay null.
   */
  private boolean checking() {

    // Start and end dates are checked one by one but share the same "ex.periode" message, looked
    // up without a class.
    if (jBOSPeriode1.getStartDate() == null) {
      UIMgr.showErrorDialog(l.getMessageUI(null,
          "ex.periode"));
      jBOSPeriode1.requestFocus();
      return false;
    }
    if (jBOSPeriode1.getEndDate() == null) {
      UIMgr.showErrorDialog(l.getMessageUI(null,
          "ex.periode"));
      jBOSPeriode1.requestFocus();
      return false;
    }
    // Currency is required because it goes to the SQL call quoted; its error text comes from this
    // class's resources.
    if (jCboCrc1.getKeyValue() == null) {
      UIMgr.showErrorDialog(getResourcesUI("ex.crc"));
      jCboCrc1.requestFocus();
      return false;
    }
    return true;
  }

  /**
   * Replaces the hard-coded texts from initComponents with localized ones for the title, the
   * listed labels, the checkbox and the filter border. Labels not listed here keep the texts set
   * in initComponents.
   */
  private void initLang() {
    setTitle(getResourcesUI("title"));
    jLabel20.setText(getResourcesUI("jLabel20.text"));
    jLabel1.setText(getResourcesUI("jLabel1.text"));
    jLabel2.setText(getResourcesUI("jLabel2.text"));
    jLabel6.setText(getResourcesUI("jLabel6.text"));
    jLabel8.setText(getResourcesUI("jLabel8.text"));
    jLabel9.setText(getResourcesUI("jLabel9.text"));
    jLabel10.setText(getResourcesUI("jLabel10.text"));
    jLabel3.setText(getResourcesUI("jLabel3.text"));
    jLabel5.setText(getResourcesUI("jLabel5.text"));
    jCheckBox1.setText(getResourcesUI("jCheckBox1.text"));
    ((TitledBorder) jPanel1.getBorder()).setTitle(
        getResourcesUI("jPanel1.border.Title"));
  }

  /**
   * UI-text lookup keyed by this class, used for the labels and the currency error.
   */
  public String getResourcesUI(String key) {
    return l.getMessageUI(this.getClass(), key);
  }

  /**
   * Business-layer message lookup keyed by this class, for ResourceGetter.
   */
  public String getResourcesBL(String key) {
    return l.getMessageBL(this.getClass(), key);
  }

  /**
   * Library message lookup keyed by this class, for ResourceGetter.
   */
  public String getResourcesLib(String key) {
    return l.getMessageLib(this.getClass(), key);
  }
  // Variables declaration - do not modify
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
  private JCboRcvDType jCboRcvDType1;
  private JCboUsePPN jCboUsePPn1;
  private JCboUseSC jCboUseSC1;
  private JCheckBox jCheckBox1;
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
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel8;
  private JLabel jLabel9;
  /**
   * Filter panel whose cached GroupLayout holds the slot that doToggle swaps.
   */
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  /**
   * Advanced-filter panel. It is only in the component tree while expanded.
   */
  private JPanel jPanel4;
  /**
   * Empty placeholder that fills the advanced slot while collapsed.
   */
  private JPanel jPanel5;
  private JLabel lblStatusPPN;
  private PikCust pikCust1;
  private PikDept pikDept1;
  private PikItem pikItem1;
  private PikPrj pikPrj1;
  /**
   * Clickable "Advance" label. Its icon shows the expanded state.
   */
  private JLabel txtAdvance;
  // End of variables declaration
}
