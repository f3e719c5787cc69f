/*
 * Builds and shows an order summary report per item, filtered by the widgets of this internal
 * frame. The constructor lays out the form, then swaps in localized texts and default values; the
 * Advance link swaps an extra filter panel (dept, project, branch, void) into a placeholder slot
 * of the filter panel and back. Preview and Print both run checking() first, then the inherited
 * viewReport() or printReport(). prepareReport() picks a report template, builds the SQL from the
 * current filters, compiles the template with that query, and fills it into the jasperPrint field.
 * The Void checkbox decides the template, the source tables, an extra reason column and the
 * grouping.
 */
package com.galdenix.presto.plugin.ui.rpt;

import com.galdenix.presto.plugin.bl.BP;
import com.galdenix.bee.bl.Cmp;
import com.galdenix.bee.bl.SRepList;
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
import com.galdenix.bee.ui.myswing.PikDept;
import com.galdenix.bee.ui.myswing.PikItGrp;
import com.galdenix.bee.ui.myswing.PikPrj;
import com.galdenix.bee.ui.myswing.PikSrep;
import com.galdenix.lib.BHelp;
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
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class FrmRptRekapSOperItem extends BReportFrame
        implements ResourceGetter {

    /**
     * Loaded by checking() with the chosen customer key; prepareReport() then reads its "bpname"
     * value for the report's CustID parameter.
     */
    private BP bp = (BP) BTableProvider.createTable(BP.class);
    /**
     * Shared salesman list, used only to turn the picked salesman key into a name for the report's
     * "sales" parameter.
     */
    private SRepList sales = SRepList.getInstance();
    private LocaleInstance l = LocaleInstance.getInstance();
    /**
     * True while the advanced panel is shown. txtAdvanceMouseClicked flips it before doToggle
     * reads it, so it stays in step with currentPanel as long as only that handler calls doToggle.
     */
    private boolean toggle = false;
    /**
     * jPanel1's layout, kept so doToggle can call replace() on the slot that jPanel5 holds at
     * start.
     */
    private GroupLayout groupLayout;
    /**
     * Whichever of jPanel5 (empty placeholder) or jPanel4 (advanced filters) is now in jPanel1.
     * replace() looks up this component in the layout, so it must always match the one actually
     * added.
     */
    private JPanel currentPanel;

    /**
     * The order matters: initComponents must build the widgets before initLang rewrites their
     * texts, and before initLayout reads jPanel1's layout.
     */
    public FrmRptRekapSOperItem() {
        super();
        initComponents();
        initLang();

        UIMgr.setPeriode(jBOSPeriode1, 1);
        // Both hour pickers start empty, so prepareReport adds no arrivetime bounds until the user
        // picks a time.
        jBTimePicker1.setDate(null);
        jBTimePicker2.setDate(null);

        btnPrint1.setVisible(true);
        // Must come last, because it casts jPanel1's layout, which initComponents sets.
        initLayout();
    }

    private void initLayout() {
        // initComponents gives jPanel1 a GroupLayout, so this cast holds as long as that layout
        // code keeps that type.
        groupLayout = (GroupLayout) jPanel1.getLayout();
        currentPanel = jPanel5;
    }

    /**
     * Builds every widget and nests the panels: jPanel1 (filters) sits inside jPanel3, with the
     * title label above it and the button bar jPanel2 below. jPanel4 is laid out here but not
     * added to any container.
     */
    private void initComponents() {

        jPanel4 = new JPanel();
        jLabel3 = new JLabel();
        pikDept1 = new PikDept();
        pikPrj1 = new PikPrj();
        jLabel1 = new JLabel();
        jCboBranch1 = new JCboBranch();
        jLabel4 = new JLabel();
        jcbIsVoid = new JCheckBox();
        jPanel2 = new JPanel();
        btnPreview1 = new BtnPreview();
        btnPrint1 = new BtnPrint();
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jdbLabel1 = new JdbLabel();
        jdbLabel2 = new JdbLabel();
        jdbLabel3 = new JdbLabel();
        pikCust1 = new PikCust();
        jBOSPeriode1 = new JBOSPeriode();
        pikItGrp1 = new PikItGrp();
        jLabel5 = new JLabel();
        jCboCrc1 = new JCboCrc();
        txtAdvance = new JLabel();
        jPanel5 = new JPanel();
        jLabel6 = new JLabel();
        pikSrep1 = new PikSrep();
        jLabel8 = new JLabel();
        jCboHost1 = new JCboHost();
        jBTimePicker1 = new JBTimePicker();
        jBTimePicker2 = new JBTimePicker();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        labelForm = new JFormLabel();

        // jPanel4 gets its own layout here, but it only enters the form when doToggle swaps it in
        // for jPanel5.
        jPanel4.setOpaque(false);

        jLabel3.setFont(BUIResources.getDefaultFont());
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Dept:");
        jLabel3.setPreferredSize(new Dimension(64, 14));

        pikDept1.setOpaque(false);

        pikPrj1.setOpaque(false);

        jLabel1.setFont(BUIResources.getDefaultFont());
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Cabang:");
        jLabel1.setPreferredSize(new Dimension(64, 14));

        jLabel4.setFont(BUIResources.getDefaultFont());
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Project:");
        jLabel4.setPreferredSize(new Dimension(64, 14));

        jcbIsVoid.setBackground(new Color(204, 204, 204));
        jcbIsVoid.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jcbIsVoid.setText("Void");
        jcbIsVoid.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jcbIsVoid.setMargin(new Insets(0, 0, 0, 0));
        // The handler is empty. The checkbox state is read only when the report is prepared, where
        // it selects the template, tables and grouping.
        jcbIsVoid.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jcbIsVoidActionPerformed(evt);
            }
        });

        // Two columns: right-aligned labels, then the pickers. The dept and project pickers
        // stretch from 240 px, and a fixed 62 px gap follows the column.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(GroupLayout.TRAILING, jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(GroupLayout.TRAILING, jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel4Layout.createSequentialGroup()
                .add(jcbIsVoid)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jCboBranch1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(pikPrj1, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                .add(pikDept1, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE))
                .add(62, 62, 62))))
                );
        // Rows from top to bottom: Dept, Project, Branch, then the Void checkbox, with a gap under
        // it that can grow.
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(pikDept1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(pikPrj1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jCboBranch1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jcbIsVoid)
                .addContainerGap(13, Short.MAX_VALUE))
                );

        setClosable(true);
        setIconifiable(true);
        setTitle("Rekap S.O. per Item | Penjualan");

        // Right-aligned flow with no vertical gap, so Preview and Print hug the right edge of the
        // button bar.
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        // The icon is loaded from the classpath. getResource returns null if the image is absent,
        // so the path must stay valid.
        btnPreview1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/preview.gif"))); // NOI18N
        btnPreview1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnPreview1ActionPerformed(evt);
            }
        });
        jPanel2.add(btnPreview1);

        btnPrint1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/printing.png"))); // NOI18N
        btnPrint1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnPrint1ActionPerformed(evt);
            }
        });
        jPanel2.add(btnPrint1);

        jPanel3.setBackground(new Color(204, 204, 204));
        jPanel3.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));

        jPanel1.setBackground(new Color(204, 204, 204));
        // initLang later casts this border to TitledBorder to localize its title, so it has to
        // stay a titled border.
        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(255, 255, 255)), "Filter", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, BUIResources.getDefaultFontBold()));

        jdbLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jdbLabel1.setText("Periode:");
        jdbLabel1.setFont(BUIResources.getDefaultFont());

        jdbLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jdbLabel2.setText("Item Grup:");
        jdbLabel2.setFont(BUIResources.getDefaultFont());

        jdbLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jdbLabel3.setText("Customer:");
        jdbLabel3.setFont(BUIResources.getDefaultFont());

        pikCust1.setBackground(new Color(204, 204, 204));

        jBOSPeriode1.setBackground(new Color(204, 204, 204));

        pikItGrp1.setBackground(new Color(204, 204, 204));

        jLabel5.setFont(BUIResources.getDefaultFont());
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Mata Uang:");

        txtAdvance.setFont(BUIResources.getDefaultFont());
        txtAdvance.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/arrow.png"))); // NOI18N
        // HTML underline makes the label look like a link. Clicks reach txtAdvanceMouseClicked
        // through the mouse listener below.
        txtAdvance.setText("<html><u>Advance</u></html>");
        txtAdvance.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                txtAdvanceMouseClicked(evt);
            }
        });

        // Zero-sized placeholder that can stretch without limit. It holds the slot in jPanel1's
        // layout where jPanel4 is swapped in.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 0, Short.MAX_VALUE));
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 0, Short.MAX_VALUE));

        jLabel6.setFont(BUIResources.getDefaultFont());
        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Salesman:");

        pikSrep1.setBackground(new Color(204, 204, 204));

        jLabel8.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel8.setText("Meja:");

        // Both pickers show hours and minutes only. prepareReport compares their time text with
        // b.arrivetime.
        jBTimePicker1.setFormatTime("HH:mm");

        jBTimePicker2.setFormatTime("HH:mm");

        jLabel9.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel9.setText("s/d");

        jLabel10.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel10.setText("Jam:");

        // jPanel5 is the only child that spans the full width in the parallel group, and it comes
        // last in the vertical sequence. Because doToggle uses replace(), jPanel4 takes over
        // exactly these constraints.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                .add(jLabel5)
                .add(jLabel6)
                .add(jdbLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jdbLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jdbLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel8)
                .add(jLabel10))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jCboCrc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(txtAdvance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(pikItGrp1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pikCust1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pikSrep1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jCboHost1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jBTimePicker1, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel9)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jBTimePicker2, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
                );
        // Filter rows from top to bottom: period, item group, customer, salesman, currency, host,
        // hour range, then the Advance link and the swappable slot. Host and hour rows align on
        // the baseline.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jBOSPeriode1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jdbLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pikItGrp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jdbLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pikCust1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jdbLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pikSrep1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .add(jLabel6))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jCboCrc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel5))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jCboHost1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel8))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel10)
                .add(jBTimePicker1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jBTimePicker2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel9))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtAdvance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

        // jPanel3 only frames jPanel1 with the default container gaps on all sides.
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

        labelForm.setText("REKAP S.O. PER ITEM");

        // Title label on top, the filter frame in the middle (it absorbs any extra height), and
        // the button bar at the bottom.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(labelForm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(labelForm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                );

        // Sizes the frame to the preferred sizes set above. doToggle calls pack() again after each
        // swap.
        pack();
    }

    private void txtAdvanceMouseClicked(MouseEvent evt) {
        // The flag is flipped before doToggle runs, so doToggle sees the new state: true means the
        // panel is being opened.
        toggle = !toggle;
        doToggle();
    }

    // Swaps the empty placeholder panel with the advanced filter panel and back
    private void doToggle() {
        // currentPanel is compared by identity, so the branch depends on currentPanel holding the
        // exact component now in the layout.
        if (currentPanel == jPanel5) {
            groupLayout.replace(currentPanel, jPanel4);
            currentPanel = jPanel4;
        } else {
            groupLayout.replace(currentPanel, jPanel5);
            currentPanel = jPanel5;
        }
        // Resizes the frame so the taller jPanel4 fits, or so it shrinks back when the empty
        // placeholder returns.
        pack();
        if (toggle) {
            // An up arrow marks the open state. The else branch restores the down arrow used at
            // construction.
            txtAdvance.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/arrow_up.png")));
        } else {
            txtAdvance.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/ui/myswing/images/icon/arrow.png")));
            // When the advanced panel closes, its dept, project, branch and void values are
            // cleared. Otherwise they would still narrow the query while they cannot be seen.
            pikDept1.setKeyValue(null);
            pikPrj1.setKeyValue(null);
            jCboBranch1.setKeyValue(null);
            jcbIsVoid.setSelected(false);
        }
    }

    /**
     * Printing goes ahead only when checking() passes, so the customer lookup and the period check
     * always run first.
     */
    private void btnPrint1ActionPerformed(ActionEvent evt) {
        if (checking()) {
            printReport();
        }
    }

    /**
     * Same guard as Print. The shared check keeps both paths' report input alike.
     */
    private void btnPreview1ActionPerformed(ActionEvent evt) {
        if (checking()) {
            viewReport();
        }
    }

    private void jcbIsVoidActionPerformed(ActionEvent evt) {
    }
    /**
     * Also works as a loader: it loads bp for the picked customer, which prepareReport later
     * needs. A failed load is only logged and does not stop validation, so bp may keep whatever it
     * held before.
     */
    private boolean checking() {
        // The customer load runs before the period checks, so it happens even when the method then
        // returns false.
        if (pikCust1.getKeyValue() != null) {
            try {
                bp.LoadID(pikCust1.getKeyValue());
            } catch (Exception ex) {
                logger.error("", ex);
            }
        }
        // A missing start or end date gives the same message, puts focus back on the period widget
        // and blocks the report.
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
     * Runs in fixed steps: load the template, build the SELECT, add filters, WHERE, GROUP BY and
     * ORDER BY, put the query into the template, compile, then fill it with parameters over the
     * default JDBC connection. The result goes into the inherited jasperDesign and jasperPrint
     * fields.
     */
    protected void prepareReport() throws Exception {
        try {
            StringBuffer filter = new StringBuffer();
            StringBuffer sql = new StringBuffer();

            FileInfo f = FileInfo.getInstance();
            // The template path is the plugins path, then "report", then the file name. With "/"
            // as separator that gives <pluginsPath>/report/RekapSOPerItem_Void.jrxml.
            if (jcbIsVoid.isSelected()) {
                jasperDesign = JRXmlLoader.load(f.getPluginsPath()
                        + f.getFileSeparator()
                        + "report"
                        + f.getFileSeparator()
                        + "RekapSOPerItem_Void.jrxml");
            } else {
                jasperDesign = JRXmlLoader.load(f.getPluginsPath()
                        + f.getFileSeparator()
                        + "report"
                        + f.getFileSeparator()
                        + "RekapSOPerItem.jrxml");
            }

            // The query set on this object replaces whatever query the loaded template carried.
            JRDesignQuery sqlqueryku = new JRDesignQuery();

            // The void variant reads the *_void tables and adds r.reason. The reason join is an
            // inner join on refno = sono with transtype 'ORDER_VOID', so voided orders without
            // such a reason row drop out.
            if (jcbIsVoid.isSelected()) {
                // qty sums fQtyZToQty1(itemid, qty, unit) per group and passes the sum to
                // fQty1Desc. qtydelivered and qtybo use i.unit1 as the unit argument. outstand
                // first converts qty with sd.unit, subtracts qtydelivered, then converts again
                // with i.unit1.
                sql.append("select br.branchname,i.itgrpid, it.itgrpname, sd.itemid, sd.itemdesc,crcname,crcsymbol, ")
                        .append("r.reason, ")
                        .append("fQty1Desc(sd.itemid, sum(fQtyZToQty1(sd.itemid,sd.qty,sd.unit))) as qty, ")
                        .append("fQty1Desc(sd.itemid, sum(fQtyZToQty1(sd.itemid,sd.qtydelivered,i.unit1))) as qtydelivered, ")
                        .append("fQty1Desc(sd.itemid, sum(fQtyZToQty1(sd.itemid,(fQtyZToQty1(sd.itemid,sd.qty,sd.unit)-sd.qtydelivered),i.unit1))) as outstand, ")
                        .append("fQty1Desc(sd.itemid, sum(fQtyZToQty1(sd.itemid,sd.qtybo,i.unit1))) as qtybo, ")
                        .append("(sum(((sd.baseprice-sd.discamt)*sd.qty))) as total, ")
                        .append("(sum(((sd.baseprice-sd.discamt)*sd.qtydelivered))) as omzet, ")
                        .append("(sum(((sd.baseprice-sd.discamt)*sd.qtybo))) as lostsale from sod_void sd ")
                        .append("left join so_void s on sd.sono=s.sono ")
                        .append("LEFT JOIN billso_void bs ON bs.sono=s.sono ")
                        .append("LEFT JOIN bill b ON b.billno=bs.billno ")
                        .append("left join item i on i.itemid=sd.itemid ")
                        .append("left join itgrp it on it.itgrpid=i.itgrpid ")
                        .append("join crc on crc.crcid=s.crcid ")
                        .append("JOIN reason r ON r.refno=s.sono AND r.transtype='ORDER_VOID' ")
                        .append("left join branch br on s.branchid=br.branchid");
            } else {
                // Same columns as the void branch except r.reason, read from sod and so. Bills are
                // reached through billso with left joins, so orders without a bill stay in the
                // result unless a host or hour filter tests b columns. The crc join is inner, so a
                // row whose s.crcid has no crc match drops out.
                sql.append("select br.branchname,i.itgrpid, it.itgrpname, sd.itemid, sd.itemdesc,crcname,crcsymbol, ")
                        .append("fQty1Desc(sd.itemid, sum(fQtyZToQty1(sd.itemid,sd.qty,sd.unit))) as qty, ")
                        .append("fQty1Desc(sd.itemid, sum(fQtyZToQty1(sd.itemid,sd.qtydelivered,i.unit1))) as qtydelivered, ")
                        .append("fQty1Desc(sd.itemid, sum(fQtyZToQty1(sd.itemid,(fQtyZToQty1(sd.itemid,sd.qty,sd.unit)-sd.qtydelivered),i.unit1))) as outstand, ")
                        .append("fQty1Desc(sd.itemid, sum(fQtyZToQty1(sd.itemid,sd.qtybo,i.unit1))) as qtybo, ")
                        .append("(sum(((sd.baseprice-sd.discamt)*sd.qty))) as total, ")
                        .append("(sum(((sd.baseprice-sd.discamt)*sd.qtydelivered))) as omzet, ")
                        .append("(sum(((sd.baseprice-sd.discamt)*sd.qtybo))) as lostsale from sod sd ")
                        .append("left join so s on sd.sono=s.sono ")
                        .append("LEFT JOIN billso bs ON bs.sono=s.sono ")
                        .append("LEFT JOIN bill b ON b.billno=bs.billno ")
                        .append("left join item i on i.itemid=sd.itemid ")
                        .append("left join itgrp it on it.itgrpid=i.itgrpid ")
                        .append("join crc on crc.crcid=s.crcid ")
                        .append("left join branch br on s.branchid=br.branchid");
            }

            // Draft orders are always excluded. The order date range always comes from the period
            // widget, which checking() has made sure has both ends.
            JBSQL.ANDFilter(filter, "s.isdraft=false");
            JBSQL.ANDFilterPeriode(filter, "s.sodate", jBOSPeriode1);
            // The combo and picker filters add conditions on their columns. The advanced ones
            // (branch, dept, project) are cleared by doToggle when the panel closes.
            JBSQL.ANDFilterCombo(filter, "s.branchid", jCboBranch1);
            JBSQL.ANDFilterPicker(filter, "sd.deptid", pikDept1);
            JBSQL.ANDFilterPicker(filter, "sd.prjid", pikPrj1);
            JBSQL.ANDFilterPicker(filter, "s.custid", pikCust1);
            JBSQL.ANDFilterPicker(filter, "s.srepid", pikSrep1);
            JBSQL.ANDFilterCombo(filter, "s.crcid", jCboCrc1);

            // Item group membership is tested against the set from fitgrplist, called with the key
            // quoted by BHelp.QuoteSingle, not against i.itgrpid alone.
            if (pikItGrp1.getKeyValue() != null) {
                JBSQL.ANDFilter(filter, String.format("i.itgrpid IN "
                        + "(select * from fitgrplist(%s) f)", BHelp.QuoteSingle(pikItGrp1.getKeyValue())));
            }
            if (jCboHost1.getKeyValue() != null) {
                // The host key goes into the SQL as it is, without quotes, so it is compared in
                // whatever form getKeyValue returns.
                JBSQL.ANDFilter(filter, "b.hostid=" + jCboHost1.getKeyValue());
            }
            // Each bound is tested on its own and both are inclusive. Setting only the first
            // picker gives an open range from that time onward, and setting only the second gives
            // one up to that time.
            if (jBTimePicker1.getDate() != null) {
                JBSQL.ANDFilter(filter, "b.arrivetime>='" + jBTimePicker1.getTime().toString() + "'");
            }
            if (jBTimePicker2.getDate() != null) {
                JBSQL.ANDFilter(filter, "b.arrivetime<='" + jBTimePicker2.getTime().toString() + "'");
            }

            // WHERE is applied only once all conditions are in the filter buffer. A condition
            // added after this line would not reach the query.
            JBSQL.setWHERE(sql, filter);

            // GROUP BY must list every non-aggregated column in the SELECT. That is why the void
            // branch adds r.reason, matching its extra select column.
            if (jcbIsVoid.isSelected()) {
                JBSQL.setGROUPBY(sql, "br.branchname,i.itgrpid, it.itgrpname, sd.itemid, sd.itemdesc,crcname,crcsymbol,r.reason");
            } else {
                JBSQL.setGROUPBY(sql, "br.branchname,i.itgrpid, it.itgrpname, sd.itemid, sd.itemdesc,crcname,crcsymbol");
            }
            // Rows come sorted by currency name, then branch name.
            JBSQL.setORDERBY(sql, "crcname,br.branchname");
            sqlqueryku.setText(sql.toString());

            jasperDesign.setQuery(sqlqueryku);
            JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);
            // The fill runs its query over the default database's JDBC connection.
            Connection conn = BDM.getDefault().getDatabase().getJdbcConnection();
            HashMap parameterMap = new HashMap();
            // The template receives the image path, both period dates and the company name. CustID
            // and sales then carry either the chosen name or localized "all" texts.
            parameterMap.put("image", imageMgr.getInstance().getFile().toString());
            parameterMap.put("STARTDATE", jBOSPeriode1.getStartDate());
            parameterMap.put("ENDDATE", jBOSPeriode1.getEndDate());
            parameterMap.put("cmpname", Cmp.getInstance().getCmpName());
            if (pikCust1.getKeyValue() != null) {
                // Reads the name from bp as loaded by checking(). This relies on checking() having
                // run just before for the same customer key, which both button handlers make sure
                // of.
                parameterMap.put("CustID", bp.getString("bpname"));
            } else {
                parameterMap.put("CustID", l.getMessageUI(null, "print.allcust"));
            }
            if (pikSrep1.getKeyValue() != null) {
                // Formats the header as "Sales : " followed by the name from the shared salesman
                // list. For example, a salesman named Ana gives "Sales : Ana".
                parameterMap.put("sales", String.format("Sales : %s", sales.getSRepName(pikSrep1.getKeyValue())));
            } else {
                parameterMap.put("sales", l.getMessageUI(null, "print.allsales"));
            }
            jasperPrint = JasperFillManager.fillReport(jasperReport, parameterMap, conn);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Overwrites the texts from initComponents with lookups for this class's keys. It must run
     * after initComponents, because it casts jPanel1's titled border to set its title.
     */
    private void initLang() {
        this.setTitle(getResourcesUI("title"));
        labelForm.setText(getResourcesUI("jLabel20.text"));
        jdbLabel1.setText(getResourcesUI("jdbLabel1.text"));
        jLabel1.setText(getResourcesUI("jLabel1.text"));
        jLabel3.setText(getResourcesUI("jLabel3.text"));
        jLabel4.setText(getResourcesUI("jLabel4.text"));
        jLabel5.setText(getResourcesUI("jLabel5.text"));
        jLabel6.setText(getResourcesUI("jLabel6.text"));
        jdbLabel3.setText(getResourcesUI("jdbLabel3.text"));
        jdbLabel2.setText(getResourcesUI("jdbLabel2.text"));
        ((TitledBorder)jPanel1.getBorder()).setTitle(getResourcesUI("jPanel1.border.Title"));
        
    }

    // Getting Multilanguage Resource
    public String getResourcesUI(String key) {
        // Passing this.getClass() scopes the UI lookup to this frame, so keys such as "title"
        // resolve per class.
        return l.getMessageUI(this.getClass(), key);
    }

    /**
     * Same class-scoped lookup as getResourcesUI, but in the BL message set.
     */
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    /**
     * Same class-scoped lookup in the Lib message set.
     */
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
    /**
     * Every widget below is created in initComponents. jPanel4 and its children are only in the
     * form while the advanced panel is open.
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
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JCheckBox jcbIsVoid;
    private JdbLabel jdbLabel1;
    private JdbLabel jdbLabel2;
    private JdbLabel jdbLabel3;
    private JFormLabel labelForm;
    private PikCust pikCust1;
    private PikDept pikDept1;
    private PikItGrp pikItGrp1;
    private PikPrj pikPrj1;
    private PikSrep pikSrep1;
    private JLabel txtAdvance;
}
