/*
 * Builds a report window that shows or prints a sales history for one chosen item over a date
 * period, with further optional filters. The window holds a fixed filter panel and a hidden
 * advanced panel; clicking the Advance link swaps the advanced panel in or out of the filter
 * panel's layout. The preview and print buttons first run checking(), which demands a period and
 * an item, then call viewReport() or printReport(). prepareReport() loads one of two JasperReports
 * designs, depending on the show-PID checkbox. It builds matching SQL from every filter widget and
 * fills the report, leaving the result in the inherited jasperPrint field.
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
import com.galdenix.bee.ui.myswing.JCboPOS;
import com.galdenix.bee.ui.myswing.JCboUsePPN;
import com.galdenix.bee.ui.myswing.PikCust;
import com.galdenix.bee.ui.myswing.PikDept;
import com.galdenix.bee.ui.myswing.PikItem;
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
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A report frame whose base class BReportFrame supplies the inherited jasperDesign and jasperPrint
 * fields and the viewReport and printReport calls. Implementing ResourceGetter lets the form's
 * texts and messages be fetched from LocaleInstance under this class's key space.
 */
public class FrmRwtPenjualanPerItem extends BReportFrame implements ResourceGetter {

    /**
     * Shared locale lookup used by the three getResources methods and directly by checking() for
     * the period error message.
     */
    private LocaleInstance l = LocaleInstance.getInstance();
    /**
     * True while the advanced panel is shown; flipped on each Advance click before doToggle()
     * reads it to pick the arrow icon and to decide whether to clear the advanced filters.
     */
    private boolean toggle = false;
    /**
     * The GroupLayout of the filter panel jPanel1, cached by initLayout() so doToggle() can call
     * replace() on it.
     */
    private GroupLayout groupLayout;
    /**
     * Whichever of jPanel5 (empty placeholder) or jPanel4 (advanced filters) currently sits in
     * jPanel1's layout; replace() needs the component actually present, so this must always match
     * what the layout holds.
     */
    private JPanel currentPanel;

    /**
     * Order matters: initComponents() must create the widgets before initLang() relabels them, and
     * before initLayout() reads jPanel1's layout and jPanel5.
     */
    public FrmRwtPenjualanPerItem() {
        initComponents();
        initLang();
        UIMgr.setPeriode(jBOSPeriode1, 1);
        // Clearing both time pickers leaves the arrive-time filters off by default, because
        // prepareReport() adds them only when getDate() is not null.
        jBTimePicker1.setDate(null);
        jBTimePicker2.setDate(null);
        btnPrint1.setVisible(true);
        // Run last so the cached layout and starting panel are those built by initComponents(),
        // with the placeholder jPanel5 in place.
        initLayout();

    }
    
    
    /**
     * Captures the state doToggle() relies on; the cast holds because initComponents() gives
     * jPanel1 an org.jdesktop GroupLayout.
     */
    private void initLayout() {
        groupLayout = (GroupLayout) jPanel1.getLayout();
        currentPanel = jPanel5;
    }

    /**
     * Creates and lays out every widget. jPanel4, the advanced filter panel (dept, project,
     * branch, service status and show PID), gets its own layout here but is never added to a
     * container; it stays off screen until doToggle() swaps it in for jPanel5.
     */
    private void initComponents() {
        jPanel4 = new JPanel();
        jLabel7 = new JLabel();
        pikDept1 = new PikDept();
        pikPrj1 = new PikPrj();
        jLabel8 = new JLabel();
        jCboBranch1 = new JCboBranch();
        jLabel4 = new JLabel();
        jcbShowPID = new JCheckBox();
        jLabel21 = new JLabel();
        jCboUseSC1 = new JCboUseSC();
        jPanel2 = new JPanel();
        btnPreview1 = new BtnPreview();
        btnPrint1 = new BtnPrint();
        jLabel20 = new JLabel();
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel6 = new JLabel();
        jBOSPeriode1 = new JBOSPeriode();
        pikCust1 = new PikCust();
        pikItem1 = new PikItem();
        jCboPOS1 = new JCboPOS();
        jLabel9 = new JLabel();
        jCboCrc1 = new JCboCrc();
        txtAdvance = new JLabel();
        jPanel5 = new JPanel();
        lblStatusPPn = new JLabel();
        jCboUsePPn1 = new JCboUsePPN();
        jLabel5 = new JLabel();
        jCboBPGrp1 = new JCboBPGrp();
        jLabel17 = new JLabel();
        jCboRcvDType1 = new JCboRcvDType();
        jCboPromo1 = new JCboPromo();
        jLabel18 = new JLabel();
        jLabel14 = new JLabel();
        jCboHost1 = new JCboHost();
        jBTimePicker1 = new JBTimePicker();
        jLabel19 = new JLabel();
        jBTimePicker2 = new JBTimePicker();
        jLabel16 = new JLabel();

        // Non-opaque so that, once swapped into jPanel1, the advanced panel shows jPanel1's grey
        // background instead of its own.
        jPanel4.setOpaque(false);

        jLabel7.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Dept.:");
        jLabel7.setMaximumSize(new java.awt.Dimension(92, 14));
        jLabel7.setMinimumSize(new java.awt.Dimension(92, 14));
        jLabel7.setPreferredSize(new java.awt.Dimension(92, 14));

        pikDept1.setOpaque(false);

        pikPrj1.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        pikPrj1.setOpaque(false);

        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Project:");
        jLabel8.setMaximumSize(new java.awt.Dimension(92, 14));
        jLabel8.setMinimumSize(new java.awt.Dimension(92, 14));
        jLabel8.setPreferredSize(new java.awt.Dimension(92, 14));

        jLabel4.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Cabang:");
        jLabel4.setMaximumSize(new java.awt.Dimension(92, 14));
        jLabel4.setMinimumSize(new java.awt.Dimension(92, 14));
        jLabel4.setPreferredSize(new java.awt.Dimension(92, 14));

        // The grey background matches the 204,204,204 colour of jPanel1, the panel this checkbox
        // ends up inside.
        jcbShowPID.setBackground(new java.awt.Color(204, 204, 204));
        jcbShowPID.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        jcbShowPID.setText("Tampilkan PID");
        jcbShowPID.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jcbShowPID.setMargin(new Insets(0, 0, 0, 0));

        jLabel21.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel21.setText("Status Service:");
        jLabel21.setPreferredSize(new java.awt.Dimension(96, 14));

        // Two columns: right-aligned labels in a trailing group, then the pickers and combos in a
        // leading group; the pickers stretch from 214 pixels while the combos and checkbox keep
        // their preferred width, pushed left by a zero-minimum flexible gap.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel21, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(pikDept1, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
                    .add(pikPrj1, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jcbShowPID)
                            .add(jCboBranch1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jCboUseSC1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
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
                    .add(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCboUseSC1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel21, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jcbShowPID)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // This hard-coded title is later replaced by the localized one in initLang().
        setClosable(true);
        setIconifiable(true);
        setTitle("Laporan Riwayat Penjualan Per Item | Penjualan");

        // Right-aligned flow with 5-pixel horizontal and no vertical gaps, so the preview and
        // print buttons sit at the bottom-right.
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        btnPreview1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/preview.gif"))); // NOI18N
        btnPreview1.setFont(new Font("Dialog", Font.BOLD, 11));
        // Both buttons route through a handler that validates the filters before producing the
        // report.
        btnPreview1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPreview1ActionPerformed(evt);
            }
        });
        jPanel2.add(btnPreview1);

        btnPrint1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/printing.png"))); // NOI18N
        btnPrint1.setFont(new Font("Dialog", Font.BOLD, 11));
        btnPrint1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrint1ActionPerformed(evt);
            }
        });
        jPanel2.add(btnPrint1);

        jLabel20.setFont(new java.awt.Font("DejaVu Sans", java.awt.Font.BOLD, 12));
        jLabel20.setForeground(new java.awt.Color(102, 102, 102));
        jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel20.setText("LAPORAN RIWAYAT PENJUALAN PER ITEM");

        jPanel3.setBackground(new java.awt.Color(204, 204, 204));
        jPanel3.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));

        jPanel1.setBackground(new java.awt.Color(204, 204, 204));
        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255)), "Filter", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)));

        jLabel1.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Periode:");
        jLabel1.setPreferredSize(new java.awt.Dimension(64, 14));

        jLabel2.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Item:");
        jLabel2.setPreferredSize(new java.awt.Dimension(64, 14));

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Customer:");
        jLabel3.setPreferredSize(new java.awt.Dimension(64, 14));

        jLabel6.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Kasir:");
        jLabel6.setPreferredSize(new java.awt.Dimension(64, 14));

        jBOSPeriode1.setBackground(new java.awt.Color(204, 204, 204));
        jBOSPeriode1.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N

        pikCust1.setBackground(new java.awt.Color(204, 204, 204));
        pikCust1.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N

        pikItem1.setBackground(new java.awt.Color(204, 204, 204));
        pikItem1.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N

        jLabel9.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Mata Uang:");

        txtAdvance.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        txtAdvance.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/arrow.png"))); // NOI18N
        // HTML underline makes the label look like a link; it has no button behaviour of its own,
        // so the mouse listener below supplies the click action.
        txtAdvance.setText("<html><u>Advance</u></html>");
        txtAdvance.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                txtAdvanceMouseClicked(evt);
            }
        });

        // Placeholder that holds jPanel4's spot in jPanel1's layout while the advanced filters are
        // collapsed.
        jPanel5.setOpaque(false);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // A single flexible gap with a 389-pixel preferred width keeps the filter panel's width
        // steady when the advanced panel is hidden.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 389, Short.MAX_VALUE)
        );
        // Zero preferred height, so the collapsed placeholder adds no vertical space below the
        // Advance link.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        lblStatusPPn.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        lblStatusPPn.setHorizontalAlignment(SwingConstants.RIGHT);
        lblStatusPPn.setText("Status PPn:");

        jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Grup Customer:");
        jLabel5.setPreferredSize(new java.awt.Dimension(64, 14));

        jLabel17.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel17.setText("Tipe Pembayaran:");

        jLabel18.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel18.setText("Promo:");

        jLabel14.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel14.setText("Meja:");

        jBTimePicker1.setFormatTime("HH:mm");

        jLabel19.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel19.setText("s/d");

        jBTimePicker2.setFormatTime("HH:mm");

        jLabel16.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel16.setText("Jam:");

        // Filter panel layout: one column of right-aligned labels, one column of fields, and
        // jPanel5 spanning the full width as the slot doToggle() later fills with jPanel4 or the
        // placeholder.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(14, 14, 14)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel5, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel9)
                            .add(lblStatusPPn)))
                    .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jLabel17)
                            .add(GroupLayout.TRAILING, jLabel18)
                            .add(GroupLayout.TRAILING, jLabel14)
                            .add(GroupLayout.TRAILING, jLabel16))))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(txtAdvance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jCboUsePPn1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jCboBPGrp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(pikCust1, GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
                            .add(pikItem1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(GroupLayout.LEADING, jCboCrc1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(GroupLayout.LEADING, jCboPOS1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jBTimePicker1, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel19)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jBTimePicker2, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jCboRcvDType1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jCboPromo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jCboHost1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        // Rows from the top: period, item, customer, customer group, POS, currency, PPn status,
        // payment type, promo, host, time range, the Advance link, then the swappable panel,
        // preceded by a gap that can grow from 8 pixels.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pikItem1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(pikCust1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jCboBPGrp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jCboPOS1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jCboCrc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCboUsePPn1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblStatusPPn))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCboRcvDType1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel17))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCboPromo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel18))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCboHost1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel14))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(jBTimePicker1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jBTimePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel19))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtAdvance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 8, Short.MAX_VALUE)
                .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(13, Short.MAX_VALUE))
        );

        // Wraps the filter panel in a grey, line-bordered container with standard container
        // margins on every side.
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

        // Content pane stacks the heading label, the filter container and the button row; only the
        // filter container can grow vertically.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jLabel20, GroupLayout.DEFAULT_SIZE, 421, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel20)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Sizes the frame to the preferred sizes computed from the layouts above, with the
        // advanced panel still hidden.
        pack();
    }

    /**
     * Flips the expanded flag first, since doToggle() reads it to choose the icon and whether to
     * clear the advanced filters.
     */
    private void txtAdvanceMouseClicked(MouseEvent evt) {
        toggle = !toggle;
        doToggle();
    }

    /**
     * Swaps the placeholder and the advanced panel inside jPanel1, then resizes the frame. On
     * collapse it clears dept, project, branch and service status and unticks show PID, so hidden
     * fields don't keep filtering the report.
     */
    private void doToggle() {

        // The swap goes by which panel is currently in place, not by the flag, so the panel shown
        // and the flag stay in step only because both change once per click.
        if (currentPanel == jPanel5) {
            groupLayout.replace(currentPanel, jPanel4);
            currentPanel = jPanel4;
        } else {
            groupLayout.replace(currentPanel, jPanel5);
            currentPanel = jPanel5;
        }

        // Without re-packing the frame would keep its old size and the newly inserted advanced
        // panel would be squeezed or left with empty space.
        pack();

        // An up arrow marks the expanded state and a down-style arrow the collapsed one.
        if (toggle) {
            txtAdvance.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/arrow_up.png")));
        } else {
            txtAdvance.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/arrow.png")));
            pikDept1.setKeyValue(null);
            pikPrj1.setKeyValue(null);
            jCboBranch1.setKeyValue(null);
            jCboUseSC1.setKeyValue(null);
            jcbShowPID.setSelected(false);
        }
    }

    /**
     * Printing goes ahead only when checking() passes; a failed check has already shown an error
     * and moved focus.
     */
    private void btnPrint1ActionPerformed(ActionEvent evt) {
            if (checking()) {
                printReport();
            }
    }

    /**
     * The event argument is never read, which lets previewClicked() pass null.
     */
    private void btnPreview1ActionPerformed(ActionEvent evt) {
        if (checking()) {
            viewReport();
        }
    }

    /**
     * Lets other code preselect the item, which checking() requires, before calling
     * previewClicked().
     */
    public void setItem(String itemid) {
        pikItem1.setKeyValue(itemid);
    }

    /**
     * Runs the same validation and preview as pressing the preview button, for callers outside
     * this frame.
     */
    public void previewClicked() {
        btnPreview1ActionPerformed(null);
    }

    /**
     * Returns false at the first missing value, after showing an error and focusing the widget:
     * start date, then end date, then item. Example: with a period set but no item, it returns
     * false and focuses the item picker.
     */
    private boolean checking() {
        if (jBOSPeriode1.getStartDate() == null) {
            // The period message is looked up with a null class, unlike the item message below,
            // which goes through getResourcesUI with this class.
            UIMgr.showErrorDialog(l.getMessageUI(null, "ex.periode"));
            jBOSPeriode1.requestFocus();
            return false;
        };
        if (jBOSPeriode1.getEndDate() == null) {
            UIMgr.showErrorDialog(l.getMessageUI(null, "ex.periode"));
            jBOSPeriode1.requestFocus();
            return false;
        };
        // The item is mandatory because prepareReport() uses it for the SQL filter, the report
        // title element and the ItemDesc parameter.
        if (pikItem1.getKeyValue() == null) {
            UIMgr.showErrorDialog(getResourcesUI("ex.item"));
            pikItem1.requestFocus();
            return false;
        };
        return true;
    }

    /**
     * Called through the base class; it leaves the compiled and filled result in the inherited
     * jasperPrint. The show-PID checkbox picks both the design file and the query shape, so the
     * two must stay paired: each design expects the columns its query returns.
     */
    @Override
    protected void prepareReport() throws Exception {
        try {
            StringBuffer sql = new StringBuffer();
            StringBuffer filter = new StringBuffer();

            JRDesignQuery sqlqueryku = new JRDesignQuery();

            FileInfo f = FileInfo.getInstance();

            // Detail mode: one report row per sale detail line with its PID, and no GROUP BY is
            // added later.
            if (jcbShowPID.isSelected()) {
                jasperDesign = JRXmlLoader.load(f.getPluginsPath()
                        + f.getFileSeparator() + "report"
                        + f.getFileSeparator() + "RiwayatPenjualanPerItemPID.jrxml");
                // qty1 comes from fQtyZToQty1 over the line's item, qty and unit, and pl from
                // fProfitSaleD per detail line. The salercvdtype and saledisc joins exist only so
                // the payment-type and promo filters below can reference sr and sc, and they join
                // only the chosen type and promo, so no line is repeated.
                sql.append("SELECT br.branchname, bpgrpdesc, bl.billno, bl.billdate, "
                        + "h.hostdesc, bl.pax, s.saledate, sd.saleno, bp.bpname, sd.pid, "
                        + "sd.qty, fQtyZToQty1(sd.itemid, sd.qty, sd.unit) as qty1, "
                        + "sd.unit, sd.listprice, sd.discamt, sd.taxamt, "
                        + "sd.discexp, sd.subtotal as subtotal, "
                        + "fProfitSaleD(sd.saleno, sd.saledno) as pl, crcname, crcsymbol, unit1 "
                        + "FROM saled sd JOIN sale s ON sd.saleno=s.saleno "
                        + "LEFT JOIN billsale bs ON bs.saleno=s.saleno "
                        + "LEFT JOIN bill bl ON bl.billno=bs.billno "
                        + "LEFT JOIN host h ON h.hostid=bl.hostid "
                        + "LEFT JOIN salercvdtype sr ON sr.saleno=s.saleno AND sr.rcvdtypeid=" + BHelp.QuoteSingle(jCboRcvDType1.getKeyValue()) + " "
                        + "LEFT JOIN saledisc sc ON sc.saleno=s.saleno AND sc.discid=" + BHelp.QuoteSingle(jCboPromo1.getKeyValue()) + " "
                        + "JOIN bp ON s.custid=bp.bpid "
                        + "JOIN item on item.itemid=sd.itemid "
                        + "LEFT JOIN branch br ON s.branchid=br.branchid "
                        + "join crc on crc.crcid=s.crcid "
                        + "LEFT JOIN bpgrp ON bp.bpgrpid=bpgrp.bpgrpid ");
            } else {
                // Summary mode uses the design without the PID column, read from the report folder
                // under the plugins path.
                jasperDesign = JRXmlLoader.load(f.getPluginsPath()
                        + f.getFileSeparator() + "report"
                        + f.getFileSeparator() + "RiwayatPenjualanPerItem.jrxml");
                // Summary query sums quantity and profit. Example: two detail lines of the item in
                // one sale with equal unit, price, discounts, tax, subtotal, base price and cost,
                // and qty 2 and 3, become one row with qty 5, qty1 computed on 5, and pl equal to
                // the two profits added. Lines differing in any grouped column stay separate.
                sql.append("SELECT br.branchname, bpgrpdesc, bl.billno, bl.billdate, "
                        + "h.hostdesc, bl.pax, s.saledate, sd.saleno, bp.bpname, "
                        + "sum(sd.qty) as qty, sd.unit, "
                        + "fQtyZToQty1(sd.itemid,sum(sd.qty),sd.unit) as qty1,"
                        + "sd.unit, sd.listprice, sd.discamt, sd.taxamt, "
                        + "sd.discexp,sd.subtotal as subtotal, "
                        + "sum(fProfitSaleD(sd.saleno, sd.saledno)) as pl, crcname, crcsymbol, unit1 "
                        + "FROM saled sd JOIN sale s ON sd.saleno=s.saleno "
                        + "JOIN bp ON s.custid=bp.bpid "
                        + "LEFT JOIN billsale bs ON bs.saleno=s.saleno "
                        + "LEFT JOIN bill bl ON bl.billno=bs.billno "
                        + "LEFT JOIN host h ON h.hostid=bl.hostid "
                        + "LEFT JOIN salercvdtype sr ON sr.saleno=s.saleno AND sr.rcvdtypeid=" + BHelp.QuoteSingle(jCboRcvDType1.getKeyValue()) + " "
                        + "LEFT JOIN saledisc sc ON sc.saleno=s.saleno AND sc.discid=" + BHelp.QuoteSingle(jCboPromo1.getKeyValue()) + " "
                        + "JOIN item ON item.itemid=sd.itemid "
                        + "LEFT JOIN branch br ON s.branchid=br.branchid "
                        + "join crc on crc.crcid=s.crcid "
                        + "LEFT JOIN bpgrp ON bp.bpgrpid=bpgrp.bpgrpid ");
            }

            // Filters are added one by one to a single AND-joined condition; draft sales are
            // always left out.
            JBSQL.ANDFilter(filter, "s.isdraft=false");
            JBSQL.ANDFilterPicker(filter, "s.custid", pikCust1);
            JBSQL.ANDFilterPeriode(filter, "s.saledate", jBOSPeriode1);
            JBSQL.ANDFilterPicker(filter, "sd.itemid", pikItem1);
            JBSQL.ANDFilterCombo(filter, "s.branchid", jCboBranch1);
            JBSQL.ANDFilterPicker(filter, "sd.deptid", pikDept1);
            JBSQL.ANDFilterPicker(filter, "sd.prjid", pikPrj1);
            // Only sales whose saletype equals 'S' are included, whatever the other filters are.
            JBSQL.ANDFilter(filter, "s.saletype='S'");
            JBSQL.ANDFilterCombo(filter, "s.posid", jCboPOS1);
            JBSQL.ANDFilterCombo(filter, "s.crcid", jCboCrc1);
            JBSQL.ANDFilterCombo(filter, "bp.bpgrpid", jCboBPGrp1);
            // The PPn and service-status combos are tri-state filters tested against SQL functions
            // per sale rather than against a column.
            JBSQL.ANDFilterComboBoolean(filter, "fIsUsePPn(sd.saleno)", jCboUsePPn1);
            JBSQL.ANDFilterComboBoolean(filter, "fIsUseSC(s.saleno)", jCboUseSC1);
            // Filters on the promo alias from the LEFT JOIN, so a chosen promo keeps only sales
            // that actually carry that discount.
            JBSQL.ANDFilterCombo(filter, "sc.discid", jCboPromo1);
            // The payment-type join already limits sr to the chosen type; this condition then
            // drops sales with no such payment row, because sr.rcvdtypeid is null for them.
            // Example: choosing type 3 keeps only sales that have a type-3 payment.
            if (jCboRcvDType1.getKeyValue() != null) {
                JBSQL.ANDFilter(filter, "sr.rcvdtypeid="
                        + jCboRcvDType1.getKeyValue());
            }
            // The host column comes from the LEFT JOIN on bill, so choosing a host also removes
            // sales that have no bill.
            if (jCboHost1.getKeyValue() != null) {
                JBSQL.ANDFilter(filter, "bl.hostid="
                        + jCboHost1.getKeyValue());
            }
            // Lower bound on the bill's arrive time as the picker's time text; because bill is
            // LEFT JOINed, setting either time bound also drops sales without a bill.
            if (jBTimePicker1.getDate() != null) {
                JBSQL.ANDFilter(filter, "bl.arrivetime>='"
                        + jBTimePicker1.getTime().toString() + "'");
            }
            // Upper bound, inclusive, built the same way as the lower bound.
            if (jBTimePicker2.getDate() != null) {
                JBSQL.ANDFilter(filter, "bl.arrivetime<='"
                        + jBTimePicker2.getTime().toString() + "'");
            }

            // The clauses are attached in SQL order: WHERE now, GROUP BY only for the summary
            // query, then ORDER BY.
            JBSQL.setWHERE(sql, filter);

            // Summary mode only; every non-summed column selected must appear here, so a column
            // added to that SELECT needs adding to this list too.
            if (!jcbShowPID.isSelected()) {
                JBSQL.setGROUPBY(sql, "crcname, crcsymbol, br.branchname, bpgrpdesc, bl.billno, bl.billdate, h.hostdesc,"
                        + " bl.pax, s.saledate, sd.saleno, bp.bpname, sd.itemid, sd.unit, sd.listprice, sd.subtotal,"
                        + " sd.discamt, sd.discexp, sd.taxamt, sd.baseprice, sd.cost, s.saleno, unit1");
            }

            // Rows come sorted by currency, branch, customer group and then bill, which the
            // designs presumably break into groups; changing it could split those groups.
            JBSQL.setORDERBY(sql, "crcname, br.branchname, bpgrpdesc, bl.billno, bl.billdate");

            sqlqueryku.setText(sql.toString());

            // Puts the chosen item's name into the design's element named staticText-3 before
            // compiling, so the heading names the item.
            JBHelp.setTitleElement(jasperDesign, "staticText-3", pikItem1.getItemName(pikItem1.getKeyValue()));
            jasperDesign.setQuery(sqlqueryku);

            // The design is loaded, given its query and compiled again on every run, because the
            // SQL text changes with the filters.
            JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);
            // The report is filled over the application's default database connection, with the
            // query above run inside JasperReports.
            Connection conn = BDM.getDefault().getDatabase().getJdbcConnection();

            //Fill parameter
            HashMap parameterMap = new HashMap();
            // Parameters read by the design: the logo image path, item description, period bounds
            // and company name.
            parameterMap.put("image", imageMgr.getInstance().getFile().toString());
            parameterMap.put("ItemDesc", ItemList.getInstance().getItemDesc(pikItem1.getKeyValue()));
            parameterMap.put("STARTDATE", jBOSPeriode1.getStartDate());
            parameterMap.put("ENDDATE", jBOSPeriode1.getEndDate());
            parameterMap.put("cmpname", Cmp.getInstance().getCmpName());

            // Stores the filled report in the inherited field for the base class to show or print.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameterMap, conn);

        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Replaces the hard-coded texts with localized ones keyed by field name, and retitles the
     * filter panel's border, which works because initComponents() gave jPanel1 a TitledBorder.
     * Labels not listed here keep the text set in initComponents().
     */
    private void initLang() {
        setTitle(getResourcesUI("title"));
        jLabel20.setText(getResourcesUI("jLabel20.text"));
        jLabel1.setText(getResourcesUI("jLabel1.text"));
        jLabel4.setText(getResourcesUI("jLabel4.text"));
        jLabel7.setText(getResourcesUI("jLabel7.text"));
        jLabel8.setText(getResourcesUI("jLabel8.text"));
        jLabel9.setText(getResourcesUI("jLabel9.text"));
        jLabel6.setText(getResourcesUI("jLabel6.text"));
        jLabel3.setText(getResourcesUI("jLabel3.text"));
        jLabel2.setText(getResourcesUI("jLabel2.text"));
        jLabel5.setText(getResourcesUI("jLabel5.text"));
        jcbShowPID.setText(getResourcesUI("jcbShowPID.text"));
        lblStatusPPn.setText(getResourcesUI("lblStatusPPn.text"));
        ((TitledBorder) jPanel1.getBorder()).setTitle(getResourcesUI("jPanel1.border.Title"));
    }

    /**
     * Looks up a UI text under this class, so each key used in initLang() and checking() must
     * exist for this class in each locale.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    /**
     * Same lookup for business-layer messages under this class.
     */
    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    /**
     * Same lookup for library messages under this class.
     */
    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    /**
     * Widgets created in initComponents(); prepareReport() reads the filter values straight from
     * them at report time, so nothing is copied or cached between runs.
     */
    private BtnPreview btnPreview1;
    private BtnPrint btnPrint1;
    private JBOSPeriode jBOSPeriode1;
    private JBTimePicker jBTimePicker1;
    private JBTimePicker jBTimePicker2;
    private JCboBPGrp jCboBPGrp1;
    private JCboBranch jCboBranch1;
    private JCboCrc jCboCrc1;
    private JCboHost jCboHost1;
    private JCboPOS jCboPOS1;
    private JCboPromo jCboPromo1;
    private JCboRcvDType jCboRcvDType1;
    private JCboUsePPN jCboUsePPn1;
    private JCboUseSC jCboUseSC1;
    private JLabel jLabel1;
    private JLabel jLabel14;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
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
    private JCheckBox jcbShowPID;
    private JLabel lblStatusPPn;
    private PikCust pikCust1;
    private PikDept pikDept1;
    private PikItem pikItem1;
    private PikPrj pikPrj1;
    private JLabel txtAdvance;
}
