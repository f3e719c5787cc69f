/*
 * A report window for changes to selling prices. The user picks a period, an item, a currency and
 * a price level. Preview and Print first pass checking(), then hand off to the base class's
 * viewReport or printReport. prepareReport overrides a base-class hook: it loads the JRXML design,
 * sets its SQL query over the pricelog table from the same filter widgets, compiles the design and
 * fills it. The result goes into the inherited jasperDesign and jasperPrint fields.
 */
package com.galdenix.presto.plugin.ui.rpt;

import com.galdenix.bee.bl.Cmp;
import com.galdenix.bee.bl.ItemList;
import com.galdenix.bee.confui.FileInfo;
import com.galdenix.bee.ui.BReportFrame;
import com.galdenix.bee.ui.FrmHistoryHPP;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.ui.imageMgr;
import com.galdenix.bee.ui.myswing.BtnPreview;
import com.galdenix.bee.ui.myswing.BtnPrint;
import com.galdenix.bee.ui.myswing.JBOSPeriode;
import com.galdenix.bee.ui.myswing.JCboCrc;
import com.galdenix.bee.ui.myswing.JCboPrcLvl;
import com.galdenix.bee.ui.myswing.PikItem;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.JBHelp;
import com.galdenix.lib.dx.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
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
 * Implements ResourceGetter so that message lookups go through the shared LocaleInstance. Every
 * lookup names FrmHistoryHPP as its owning class, not this class.
 */
public class FrmRptPriceLog extends BReportFrame implements ResourceGetter{

    /**
     * The one locale source used both for the period error message and for the three resource
     * getters at the end of the class.
     */
    private LocaleInstance l = LocaleInstance.getInstance();
    private boolean toggle = false;
    private BtnPreview btnPreview1;
    private BtnPrint btnPrint1;
    private JBOSPeriode jBOSPeriode1;
    private JCboCrc jCboCrc1;
    private JCboPrcLvl jCboPrcLvl1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private PikItem pikItem1;

    /**
     * Creates new form FrmRptPriceLog
     */
    public FrmRptPriceLog() {
        initComponents();
        // Called after initComponents because jBOSPeriode1 is created there and would still be
        // null before it. The preset period it applies is decided inside UIMgr.
        UIMgr.setPeriode(jBOSPeriode1, 1);
        // The print button is shown explicitly here, next to the preview button that
        // initComponents already placed in the button row.
        btnPrint1.setVisible(true);
    }

    /**
     * Builds the whole window. A title label sits at the top, the filter panel jPanel1 sits inside
     * the bordered grey panel jPanel3, and the Preview and Print buttons sit in the right-aligned
     * row jPanel2. It ends with pack(), so the frame takes its preferred size.
     */
    private void initComponents() {
        jPanel2 = new JPanel();
        btnPreview1 = new BtnPreview();
        btnPrint1 = new BtnPrint();
        jLabel20 = new JLabel();
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jBOSPeriode1 = new JBOSPeriode();
        pikItem1 = new PikItem();
        jLabel9 = new JLabel();
        jCboCrc1 = new JCboCrc();
        jLabel10 = new JLabel();
        jCboPrcLvl1 = new JCboPrcLvl();

        setClosable(true);
        setIconifiable(true);
        setTitle("Laporan Perubahan Harga Jual | Penjualan");
        // A right-aligned FlowLayout with a 5-pixel horizontal gap and no vertical gap keeps both
        // buttons against the right edge, however wide the frame grows.
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        // The icon is looked up on the classpath through getResource. If that path does not
        // resolve, the ImageIcon constructor receives null and building the frame fails.
        btnPreview1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/preview.gif"))); // NOI18N
        btnPreview1.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        // The listener only forwards the event, so the validation and report logic stays in
        // btnPreview1ActionPerformed. previewClicked can then reuse that logic.
        btnPreview1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPreview1ActionPerformed(evt);
            }
        });
        jPanel2.add(btnPreview1);

        btnPrint1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/printing.png"))); // NOI18N
        btnPrint1.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        btnPrint1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrint1ActionPerformed(evt);
            }
        });
        jPanel2.add(btnPrint1);

        jLabel20.setFont(new Font("DejaVu Sans", Font.BOLD, 12));
        jLabel20.setForeground(new Color(102, 102, 102));
        jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel20.setText("LAPORAN PERUBAHAN HARGA JUAL");
        jPanel3.setBackground(new Color(204, 204, 204));
        jPanel3.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        jPanel1.setBackground(new Color(204, 204, 204));
        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(255, 255, 255)), "Filter", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));
        jLabel1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Periode:");
        jLabel1.setPreferredSize(new Dimension(64, 14));

        jLabel2.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Item:");
        jLabel2.setPreferredSize(new Dimension(64, 14));

        jBOSPeriode1.setBackground(new Color(204, 204, 204));
        jBOSPeriode1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N

        pikItem1.setBackground(new Color(204, 204, 204));
        pikItem1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N

        jLabel9.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Mata Uang:");

        jLabel10.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Level Harga:");

        // Horizontally the filter panel has two columns after a 23-pixel indent. The four labels
        // are right-aligned on their trailing edge, and the four input widgets are left-aligned at
        // their preferred widths. Spare width goes to the trailing container gap.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jLabel10)
                    .add(GroupLayout.TRAILING, jLabel9)
                    .add(GroupLayout.TRAILING, jLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(GroupLayout.TRAILING, jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pikItem1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jCboCrc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jCboPrcLvl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically there are four rows from top to bottom: period, then a fixed 8-pixel gap,
        // item, currency and price level. Each label shares a row with its widget.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(GroupLayout.TRAILING, jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(8, 8, 8)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pikItem1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel9)
                    .add(jCboCrc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel10)
                    .add(jCboPrcLvl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // jPanel3 only frames jPanel1 with the standard container gaps and lets it stretch in both
        // directions.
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

        // In the content pane the title label sits at the top and the filter frame takes all extra
        // height. The button row keeps its preferred height at the bottom, after an UNRELATED gap.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jLabel20, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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

        // pack() sizes the frame from the preferred sizes set by the group layouts above.
        pack();
    }

    /**
     * Printing happens only when all three required filters are filled in. Otherwise checking()
     * has already shown the error.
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
     * Lets other code open this window with an item preselected, by setting the picker's key
     * value.
     */
    public void setItem(String itemid) {
        pikItem1.setKeyValue(itemid);
    }

    /**
     * Triggers a preview from code. It passes a null event, which the handler never reads, so the
     * same validation runs as for a real click.
     */
    public void previewClicked() {
        btnPreview1ActionPerformed(null);
    }

    /**
     * Checks the start date, then the end date, then the item. At the first missing value it shows
     * an error, moves focus to that widget and returns false. Currency and price level are not
     * checked here.
     */
    private boolean checking() {
        if (jBOSPeriode1.getStartDate() == null) {
            // The period message is looked up with a null class, while the item message below goes
            // through getResourcesUI and the FrmHistoryHPP bundle.
            UIMgr.showErrorDialog(l.getMessageUI(null, "ex.periode"));
            jBOSPeriode1.requestFocus();
            return false;
        }

        if (jBOSPeriode1.getEndDate() == null) {
            UIMgr.showErrorDialog(l.getMessageUI(null, "ex.periode"));
            jBOSPeriode1.requestFocus();
            return false;
        }

        // The item is required because prepareReport looks up both the report title and the
        // ITEMDESC parameter from this key.
        if (pikItem1.getKeyValue() == null) {
            UIMgr.showErrorDialog(getResourcesUI("ex.item"));
            pikItem1.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void prepareReport() throws Exception {
        // Any exception from loading, compiling or filling is rethrown as it is, so it reaches
        // whoever called prepareReport.
        try {
            StringBuffer sql = new StringBuffer();
            StringBuffer filter = new StringBuffer();
            JRDesignQuery sqlqueryku = new JRDesignQuery();
            FileInfo f = FileInfo.getInstance();
            // The design is read from report/LaporanPerubahanHargaJual.jrxml under the plugins
            // path on every call. The query and title set below therefore always start from the
            // file's own design.
            jasperDesign = JRXmlLoader.load(f.getPluginsPath() + FileInfo.getInstance().getFileSeparator()
                    + "report" + FileInfo.getInstance().getFileSeparator() + "LaporanPerubahanHargaJual.jrxml");

            // Both joins are inner joins, so a pricelog row appears only if its prclvlid matches a
            // price level and its itemid matches an item. The joins supply prclvldesc and
            // itemdesc.
            sql.append("SELECT p.*, pl.prclvldesc,i.itemdesc FROM pricelog p "
                    + "JOIN prclvl pl ON p.prclvlid=pl.prclvlid "
                    + "JOIN item i ON i.itemid=p.itemid");

            // Each JBSQL helper reads its widget and appends a condition to filter. Only after all
            // four are added does setWHERE attach the combined filter to sql, and the ORDER BY
            // comes after the WHERE clause.
            JBSQL.ANDFilterPeriode(filter, "p.pricelogdate", jBOSPeriode1);
            JBSQL.ANDFilterPicker(filter, "p.itemid", pikItem1);
            JBSQL.ANDFilterCombo(filter, "p.crcid", jCboCrc1);
            JBSQL.ANDFilterCombo(filter, "p.prclvlid", jCboPrcLvl1);
            JBSQL.setWHERE(sql, filter);
            // Rows are sorted by pricelogid first and then by pricelogdate.
            JBSQL.setORDERBY(sql, "p.pricelogid,p.pricelogdate");
            sqlqueryku.setText(sql.toString());

            // Replaces the text of the design element with the key staticText-3 with the picked
            // item's name. checking() guarantees that the key value is not null.
            JBHelp.setTitleElement(jasperDesign, "staticText-3",
                    pikItem1.getItemName(pikItem1.getKeyValue()));

            // The query has to be placed on the design before compileReport, because the compiled
            // report carries the query it was compiled with.
            jasperDesign.setQuery(sqlqueryku);
            JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);
            // The fill runs its query over the JDBC connection of BDM's default database.
            Connection conn = BDM.getDefault().getDatabase().getJdbcConnection();

            // Values reach the report only under parameter names that the JRXML declares:
            // ITEMDESC, image, STARTDATE, ENDDATE and cmpname.
            HashMap parameterMap = new HashMap();
            parameterMap.put("ITEMDESC", ItemList.getInstance().getItemDesc(pikItem1.getKeyValue()));
            parameterMap.put("image", imageMgr.getInstance().getFile().toString());
            parameterMap.put("STARTDATE", jBOSPeriode1.getStartDate());
            parameterMap.put("ENDDATE", jBOSPeriode1.getEndDate());
            parameterMap.put("cmpname", Cmp.getInstance().getCmpName());
            // The filled report is stored in the inherited jasperPrint field for the base class to
            // show or print.
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameterMap, conn);
        } catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * Like the two getters after it, this resolves keys against FrmHistoryHPP.class. That is how
     * the ex.item message in checking() is found.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(FrmHistoryHPP.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(FrmHistoryHPP.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(FrmHistoryHPP.class, key);
    }

}
