/*
 * Prints or previews a sales summary for one cashier session, chosen by cashier, date and shift.
 * The Preview and Print buttons both call validasi, which checks the three filters and looks up
 * the matching session number into lastPossesNo. Then printRingkasanPenjualan opens five query
 * datasets keyed by that number, binds each to a text report template, and nests four of them
 * under the first before previewing or printing. lastPossesNo is the state these methods share:
 * setPossesNo writes it and every report query reads it, so validasi must succeed before any
 * printing.
 */
package com.galdenix.presto.plugin.ui.rpt;

import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.confui.ConfMgr;
import com.galdenix.bee.ui.BReportFrame;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.ui.myswing.BtnPreview;
import com.galdenix.bee.ui.myswing.BtnPrint;
import com.galdenix.bee.ui.myswing.JCbokasirPOS;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dbswing.JBDatePicker;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.report.BTextReport;
import com.galdenix.lib.report.TextPrinting;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

import org.openide.util.Exceptions;

public class FrmLaporanRingkasanPenjualan extends BReportFrame {

    /**
     * Supplies the localized message shown by validasi when no date is picked.
     */
    LocaleInstance l = LocaleInstance.getInstance();
    Reg reg = Reg.getInstance();
    /**
     * Session number found by setPossesNo for the current filters, or null when no row matches or
     * the lookup throws. Each report query passes it as its single argument, so it must be
     * refreshed by validasi before each print.
     */
    private String lastPossesNo;

    /**
     * Creates new form FrmLaporanRingkasanPenjualan
     */
    public FrmLaporanRingkasanPenjualan() {
        // Must run first, because the next two lines set values on components that initComponents
        // creates.
        initComponents();
        // Defaults the cashier to the configured cashier code and the date to today, while the
        // shift field starts empty, so the user must type a shift before validasi passes.
        jCbokasirPOS1.setKeyValue(ConfMgr.getConfig().getKodeKasir());
        jBDatePicker2.setDate(new Date());
    }

    @Override
    protected void prepareReport() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents

    private void initComponents() {

        jPanel2 = new JPanel();
        btnPreview1 = new BtnPreview();
        btnPrint1 = new BtnPrint();
        jLabel20 = new JLabel();
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel7 = new JLabel();
        txtShift = new JTextField();
        jCbokasirPOS1 = new JCbokasirPOS();
        jBDatePicker2 = new JBDatePicker();

        setClosable(true);
        setIconifiable(true);
        setTitle("Laporan Ringkasan Penjualan | Presto");

        btnPreview1.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        // Each button only forwards its event to a handler method, so changes to button behaviour
        // belong in btnPreview1ActionPerformed and btnPrint1ActionPerformed.
        btnPreview1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnPreview1ActionPerformed(evt);
            }
        });

        btnPrint1.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        btnPrint1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnPrint1ActionPerformed(evt);
            }
        });

        // The leading container gap has a minimum of 69 and can grow to Short.MAX_VALUE, so extra
        // width pushes the two buttons, fixed at 134 and 128 pixels, to the right edge.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap(69, Short.MAX_VALUE)
                .addComponent(btnPreview1, PREFERRED_SIZE, 134, PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnPrint1, PREFERRED_SIZE, 128, PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(btnPreview1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                    .addComponent(btnPrint1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)))
        );

        jLabel20.setFont(new Font("DejaVu Sans", Font.BOLD, 12)); // NOI18N
        jLabel20.setForeground(new Color(102, 102, 102));
        jLabel20.setText("LAPORAN RINGKASAN PENJUALAN");

        jPanel3.setBackground(new Color(204, 204, 204));
        jPanel3.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));

        jPanel1.setBackground(new Color(204, 204, 204));
        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(255, 255, 255)), "Filter", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11))); // NOI18N

        jLabel1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel1.setText("Tanggal:");

        jLabel2.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel2.setText("Shift:");

        jLabel7.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
        jLabel7.setText("Kasir:");

        // Labels sit in one column aligned to their trailing edge and inputs in a second column,
        // and the shift field is fixed at 45 pixels wide.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel1, Alignment.TRAILING)
                    .addComponent(jLabel7, Alignment.TRAILING)
                    .addComponent(jLabel2, Alignment.TRAILING))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jBDatePicker2, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                    .addComponent(jCbokasirPOS1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                    .addComponent(txtShift, PREFERRED_SIZE, 45, PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jBDatePicker2, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel7)
                    .addComponent(jCbokasirPOS1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(txtShift, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                .addContainerGap(24, Short.MAX_VALUE))
        );

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Stacks the title label, the filter panel and the button bar from top to bottom; only the
        // filter panel stretches vertically, and the title is pushed to the right by a flexible
        // gap.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel3, GroupLayout.Alignment.LEADING, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel20))
                    .addComponent(jPanel2, GroupLayout.Alignment.LEADING, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel20)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel2, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                .addGap(6, 6, 6))
        );

        getAccessibleContext().setAccessibleName("Laporan Penjualan menu");

        // Sizes the frame to the preferred sizes of the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnPreview1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPreview1ActionPerformed

        // The report is built only when validasi returns true, which means lastPossesNo now holds
        // a session for the chosen filters.
        if (validasi()) {
            printRingkasanPenjualan(true);
        }

    }//GEN-LAST:event_btnPreview1ActionPerformed

    private void btnPrint1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPrint1ActionPerformed

        // Uses the same validation as Preview, so both buttons report on the same session for
        // identical filter values.
        if (validasi()) {
            printRingkasanPenjualan(false);
        }

    }//GEN-LAST:event_btnPrint1ActionPerformed

    private void setPossesNo() {
        // Cleared first so that a failed or empty lookup cannot leave the previous session's
        // number in place and print the wrong session.
        lastPossesNo = null;
        try {
            Posses posses = new Posses();

            // Builds the filter from the cashier key, the shift text and the date, each quoted by
            // the BHelp helpers; the shift is compared as a quoted string, not as a number.
            posses.Load(String.format("posid=%s AND shift=%s AND possesdate=%s",
                    BHelp.QuoteSingle(jCbokasirPOS1.getKeyValue()), BHelp.QuoteSingle(txtShift.getText()), BHelp.QuoteDate(jBDatePicker2.getDate())));

            // When no row matches, the result stays null; when rows exist, possesno is read from
            // the dataset's current row.
            lastPossesNo = posses.getDataSet().isEmpty() ? null : posses.getDataSet().getString("possesno");
        } catch (Exception ex) {
            // A failed load is only logged, and lastPossesNo stays null, so validasi then shows
            // the "Posses tidak ditemukan" error.
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Returns a newly opened dataset on the default database, holding the rows of
     * fPrintPossesMaster for lastPossesNo; the caller keeps the dataset.
     */
    private QueryDataSet getPossesMaster() {
        QueryDataSet master = new QueryDataSet();
        String sql = String.format("SELECT * FROM fPrintPossesMaster(%s)", BHelp.QuoteSingle(lastPossesNo));

        if (master.isOpen()) {
            master.close();
        }
        master.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
        master.open();

        return master;
    }

    private void printRingkasanPenjualan(boolean preview) {
        try {

            Reg reg = Reg.getInstance();

            QueryDataSet master = getPossesMaster();

            QueryDataSet master2 = new QueryDataSet();
            QueryDataSet detail_kategori = new QueryDataSet();
            QueryDataSet detail_promo = new QueryDataSet();
            QueryDataSet penjualan_compliment_credit = new QueryDataSet();
            // The four datasets below follow the same pattern as getPossesMaster: one database
            // function per section, each called with the quoted lastPossesNo and opened on the
            // default database.
            String sql_master2 = String.format("SELECT * FROM fPrintRingkasanPenjualanMaster(%s)", BHelp.QuoteSingle(lastPossesNo));

            if (master2.isOpen()) {
                master2.close();
            }
            master2.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql_master2));
            master2.open();

            String sql_detail = String.format("SELECT * FROM fPrintRingkasanPenjualanDetailKategori(%s)", BHelp.QuoteSingle(lastPossesNo));

            if (detail_kategori.isOpen()) {
                detail_kategori.close();
            }
            detail_kategori.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql_detail));
            detail_kategori.open();

            String sql_promo = String.format("SELECT * FROM fPrintRingkasanPenjualanDetailPromo(%s)", BHelp.QuoteSingle(lastPossesNo));

            if (detail_promo.isOpen()) {
                detail_promo.close();
            }
            detail_promo.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql_promo));
            detail_promo.open();

            String sql_compliment_credit = String.format("SELECT * FROM fPrintRingkasanPenjualanDetailComplimentCredit(%s)", BHelp.QuoteSingle(lastPossesNo));

            if (penjualan_compliment_credit.isOpen()) {
                penjualan_compliment_credit.close();
            }
            penjualan_compliment_credit.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql_compliment_credit));
            penjualan_compliment_credit.open();

            // Each report's name doubles as the registry key for its template text, so for example
            // "POSSES_MSTSUM" names the report and also selects the template read by
            // reg.getValueString.
            BTextReport reportMaster = new BTextReport(BDM.getDefault(), "POSSES_MSTSUM", reg.getValueString("POSSES_MSTSUM"), master);
            BTextReport reportMaster2 = new BTextReport(BDM.getDefault(), "POSSES_MST2SUM", reg.getValueString("POSSES_MST2SUM"), master2);
            BTextReport reportDetail = new BTextReport(BDM.getDefault(), "POSSES_DTLSUM", reg.getValueString("POSSES_DTLSUM"), detail_kategori);
            BTextReport reportPromo = new BTextReport(BDM.getDefault(), "POSSES_PRMSUM", reg.getValueString("POSSES_PRMSUM"), detail_promo);
            BTextReport reportComplimentCredit = new BTextReport(BDM.getDefault(), "POSSES_FOCCR",
                    reg.getValueString("POSSES_FOCCR"), penjualan_compliment_credit);
            // The four other reports are attached as subreports of reportMaster, which is the only
            // report processed and then previewed or printed below.
            reportMaster.addSubReport(reportMaster2);
            reportMaster.addSubReport(reportDetail);
            reportMaster.addSubReport(reportPromo);
            reportMaster.addSubReport(reportComplimentCredit);
            reportMaster.process();

            // preview is true from the Preview button and false from the Print button.
            if (preview) {
                reportMaster.Preview();
            } else {
                // Wraps the already processed master report, so process must run before this
                // point.
                TextPrinting textPrinting = new TextPrinting(reportMaster);
                // No print dialog is shown. The target printer comes from the "text1" config tag,
                // and an empty tag means the system's default printer.
                textPrinting.setshowPrintDialog(false);
                textPrinting.setPrint(ConfMgr.getConfig().getValByTag("text1"));
                textPrinting.print();
            }
        } catch (Exception ex) {
            // Any exception from the queries, the registry, the report building or the printing
            // ends here and is shown under the title "PRINT GAGAL"; nothing is rethrown to the
            // button handler.
            UIMgr.showErrorDialog("PRINT GAGAL", ex);
        }
    }

    /**
     * Checks the cashier, then the shift, then the date, stopping at the first empty field,
     * showing its message and moving focus to it. For example, with a cashier chosen and a blank
     * shift it shows "Masukkan Shift", focuses txtShift and returns false without touching the
     * database.
     */
    private boolean validasi() {
        if (jCbokasirPOS1.getKeyValue() == null || jCbokasirPOS1.getKeyValue().length() == 0) {
            UIMgr.showErrorDialog("Masukkan Kasir");
            jCbokasirPOS1.requestFocus();
            return false;
        } else if (txtShift.getText() == null || txtShift.getText().length() == 0) {
            UIMgr.showErrorDialog("Masukkan Shift");
            txtShift.requestFocus();
            return false;
        } else if (jBDatePicker2.getDate() == null) {
            UIMgr.showErrorDialog(l.getMessageUI(null, "ex.periode"));
            jBDatePicker2.requestFocus();
            return false;
        }
        // The database lookup runs only after all three inputs are present, which also means
        // setPossesNo never builds a filter from a null date.
        setPossesNo();

        // The filters are filled in but match no session, or the lookup failed, so nothing is
        // printed.
        if (lastPossesNo == null) {
            UIMgr.showErrorDialog("Posses tidak ditemukan, silahkan periksa kembali!");
            return false;
        }

        return true;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BtnPreview btnPreview1;
    private BtnPrint btnPrint1;
    private JBDatePicker jBDatePicker2;
    private JCbokasirPOS jCbokasirPOS1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    /**
     * Free text that validasi checks only for emptiness; whatever is typed goes as a quoted string
     * into the session lookup.
     */
    private JTextField txtShift;
    // End of variables declaration//GEN-END:variables
}
