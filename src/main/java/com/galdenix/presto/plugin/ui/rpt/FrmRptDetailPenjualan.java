/*
 * Builds a Jasper sales-detail report for one period from a Swing internal frame full of filter
 * widgets, in a normal or a void variant. Construction creates the widgets, presets the period,
 * the time pickers and the due date, applies localized texts, and records the filter panel's
 * GroupLayout so the Advance link can swap an empty placeholder for the advanced filter panel and
 * back. The preview and print buttons first run checking(), which loads the picked customer into
 * the shared bp table and requires both period dates, and only then call the inherited viewReport
 * or printReport. prepareReport overrides the base frame's hook. It loads and compiles the main
 * and sub report templates, writes the main SQL with a WHERE built from the filters, and leaves
 * the filled result in jasperPrint.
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
import com.galdenix.bee.ui.myswing.jCboJatuhTempo;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dbswing.JBDatePicker;
import com.galdenix.lib.dbswing.JBTimePicker;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.JBSQL;
import com.galdenix.lib.dx.provider.BTableProvider;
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
 * Report frame for the detail sales report; implementing ResourceGetter lets it look up localized
 * texts under its own class.
 */
public class FrmRptDetailPenjualan extends BReportFrame implements
		ResourceGetter {

	/**
	 * Shared customer row: checking() loads the picked customer into it, and prepareReport reads
	 * its bpname for the CustID parameter, so it holds whichever customer was last loaded
	 * successfully.
	 */
	private BP bp = (BP) BTableProvider.createTable(BP.class);
	/**
	 * Report kind, "S" unless the other constructor passes one; initLang picks the "sale." texts
	 * for "S" and the "cons." texts for "K", and for any other value keeps the titles set in
	 * initComponents.
	 */
	private String Type = "S";
	private LocaleInstance l = LocaleInstance.getInstance();
	/**
	 * True while the advanced panel jPanel4 is shown; it flips on every Advance click, just before
	 * doToggle swaps the panels.
	 */
	private boolean toggle = false;
	/**
	 * jPanel1's layout, captured by initLayout after initComponents has installed it; doToggle
	 * swaps components through it.
	 */
	private GroupLayout groupLayout;
	/**
	 * Whichever of jPanel5 (the empty placeholder) or jPanel4 (the advanced filters) jPanel1 holds
	 * now; doToggle reads it to decide which way to swap.
	 */
	private JPanel currentPanel;

	/**
	 * Default construction reports sales, because Type starts as "S".
	 */
	public FrmRptDetailPenjualan() {
		Init_Type(Type);
	}

	/**
	 * Takes the report kind; initLang reads it, so "S" and "K" get their own titles.
	 */
	public FrmRptDetailPenjualan(String type) {
		Init_Type(type);
	}

	/**
	 * The order matters: initComponents creates every widget used below, Type is set before
	 * initLang because initLang reads it, and initLayout runs last because it reads the layout
	 * initComponents installed.
	 */
	private void Init_Type(String type) {
		initComponents();

		btnPrint1.setVisible(true);

		// Presets the period picker through UIMgr with mode 1, before the user sees the frame.
		UIMgr.setPeriode(jBOSPeriode1, 1);
		// Both time pickers start empty, so prepareReport's null checks leave out the arrival-time
		// conditions until the user picks a time.
		jBTimePicker1.setDate(null);
		jBTimePicker2.setDate(null);
		// The jCheckBox1 option is shown only to users who hold the BIZRULE "LR" right; it starts
		// unselected, so for other users the LR parameter stays null.
		jCheckBox1.setVisible(BAuthMgr.getDefault()
				.getAuth("BIZRULE", "LR"));
		Type = type;
		initLang();
		// Presets today as the reference date for the jCboJatuhTempo1 filter; doToggle resets it
		// the same way when the panel collapses.
		jBDatePicker1.setDate(BHelp.getCurrentDate_SQL());
		initLayout();
	}

	/**
	 * Builds the report in four steps: it picks the templates and main SELECT by jcbIsVoid, adds
	 * the filter conditions, appends GROUP BY and ORDER BY, then compiles the main report and the
	 * sub report and fills them over the default JDBC connection into jasperPrint.
	 */
	@Override
	protected void prepareReport() throws Exception {
		// The catch rethrows every exception unchanged, so failures in loading, compiling or
		// filling reach the caller as they were raised.
		try {
			// filter gathers the AND conditions from the widgets; setWHERE later copies them into
			// sql, which by then holds the SELECT and FROM part.
			StringBuffer filter = new StringBuffer();
			StringBuffer sql = new StringBuffer();
			FileInfo f = FileInfo.getInstance();
			// The template has to match the SELECT below: the void SELECT adds r.reason, and only
			// the void template is loaded with it.
			if(jcbIsVoid.isSelected()){
				jasperDesign = JRXmlLoader.load(f.getPluginsPath()
						+ f.getFileSeparator() + "report" + f.getFileSeparator()
						+ "DetailPenjualan_Void.jrxml");
			}else{
				jasperDesign = JRXmlLoader.load(f.getPluginsPath()
						+ f.getFileSeparator() + "report" + f.getFileSeparator()
						+ "DetailPenjualan.jrxml");
			}

			// The main query goes on the main design; subReportQuery goes on the sub report design
			// compiled near the end, which receives each sale's number through $P{saleno}.
			JRDesignQuery sqlqueryku = new JRDesignQuery();
			JRDesignQuery subReportQuery = new JRDesignQuery();

			// The void variant reads the sale_void, saled_void, billsale_void and bill_void tables
			// and inner-joins reason rows of type SALE_VOID, so a voided sale with no reason row
			// is left out of the report.
			if (jcbIsVoid.isSelected()) {
				// Selects one row per sale. The header columns come from s and its joined tables,
				// and the lines d are summed into qty1 through fQtyZToQty1. Bill, host, branch,
				// salesman and group are LEFT JOINs, so a sale missing them still appears with
				// nulls.
				sql.append("SELECT b.billno, b.billdate,"
						+ " s.saleno, s.saledate, h.hostdesc, b.pax,"
						+ " bp.bpname, bpgrpdesc, branchname, docno,"
						+ " total, s.subtotal, freight, others, crcsymbol, s.discamt, s.scamt, s.taxamt, "
						+ "srepname, fprofitsale(s.saleno) AS pl, docno, SUM(fQtyZToQty1(d.itemid, d.qty, d.unit)) AS qty1, crcname, crcsymbol, r.reason FROM sale_void s JOIN saled_void d ON s.saleno=d.saleno"
						+ " JOIN bp ON bp.bpid=s.custid"
						+ " LEFT JOIN billsale_void bs ON bs.saleno=s.saleno"
						+ " LEFT JOIN bill_void b ON b.billno=bs.billno"
						+ " LEFT JOIN host h ON h.hostid=b.hostid"
						+ " LEFT JOIN branch ON branch.branchid=s.branchid"
						+ " LEFT JOIN srep ON srep.srepid=s.srepid"
						+ " LEFT JOIN salercvdtype sr ON sr.saleno=s.saleno AND sr.rcvdtypeid=" + BHelp.QuoteSingle(jCboRcvDType1.getKeyValue())
						+ " LEFT JOIN saledisc sd ON sd.saleno=s.saleno AND sd.discid=" + BHelp.QuoteSingle(jCboPromo1.getKeyValue())
						+ " JOIN crc ON crc.crcid=s.crcid"
						+ " JOIN reason r ON r.transtype='SALE_VOID' AND r.refno=s.saleno"
						+ " LEFT JOIN bpgrp ON bp.bpgrpid=bpgrp.bpgrpid ");
				// With jcbShowPID checked, the sub report lists every sale line with its pid.
				// Otherwise lines that share item, description, unit, discount expression, tax and
				// list price are summed into one row. For example, lines of 2 and 3 with baseprice
				// 10 and discamt 1 become qty 5 with subtotal 2*9 + 3*9 = 45.
				if (jcbShowPID.isSelected()) {
					subReportQuery
							.setText("select itemid,itemdesc,pid,qty,unit,discexp, taxid,listprice,qty*(baseprice-discamt) as subtotal, fProfitSaleD(saleno, saledno) as pl from saled_void where saleno=$P{saleno}");
				} else {
					subReportQuery
							.setText("select itemid,itemdesc,sum(qty) as qty,unit,discexp, taxid,listprice,sum(qty*(baseprice-discamt)) as subtotal, sum(fProfitSaleD(saleno, saledno)) as pl from saled_void where saleno=$P{saleno} group by itemid,itemdesc,unit,discexp,taxid,listprice");
				}
			} else {
				// Same SELECT as the void branch, but it reads the live sale, saled, billsale and
				// bill tables and has no reason column.
				sql.append("SELECT b.billno, b.billdate,"
						+ " s.saleno, s.saledate, h.hostdesc, b.pax,"
						+ " bp.bpname, bpgrpdesc, branchname, docno,"
						+ " total, s.subtotal, freight, others, crcsymbol, s.discamt, s.scamt, s.taxamt, "
						+ "srepname, fprofitsale(s.saleno) AS pl, docno, SUM(fQtyZToQty1(d.itemid, d.qty, d.unit)) AS qty1, crcname, crcsymbol FROM sale s JOIN saled d ON s.saleno=d.saleno"
						+ " JOIN bp ON bp.bpid=s.custid"
						+ " LEFT JOIN billsale bs ON bs.saleno=s.saleno"
						+ " LEFT JOIN bill b ON b.billno=bs.billno"
						+ " LEFT JOIN host h ON h.hostid=b.hostid"
						+ " LEFT JOIN branch ON branch.branchid=s.branchid"
						+ " LEFT JOIN srep ON srep.srepid=s.srepid"
						+ " LEFT JOIN salercvdtype sr ON sr.saleno=s.saleno AND sr.rcvdtypeid=" + BHelp.QuoteSingle(jCboRcvDType1.getKeyValue())
						+ " LEFT JOIN saledisc sd ON sd.saleno=s.saleno AND sd.discid=" + BHelp.QuoteSingle(jCboPromo1.getKeyValue())
						+ " JOIN crc ON crc.crcid=s.crcid"
						+ " LEFT JOIN bpgrp ON bp.bpgrpid=bpgrp.bpgrpid ");
				// Same sub report choice as above, but the lines come from saled.
				if (jcbShowPID.isSelected()) {
					subReportQuery
							.setText("select itemid,itemdesc,pid,qty,unit,discexp, taxid,listprice,qty*(baseprice-discamt) as subtotal, fProfitSaleD(saleno, saledno) as pl from saled where saleno=$P{saleno}");
				} else {
					subReportQuery
							.setText("select itemid,itemdesc,sum(qty) as qty,unit,discexp, taxid,listprice,sum(qty*(baseprice-discamt)) as subtotal, sum(fProfitSaleD(saleno, saledno)) as pl from saled where saleno=$P{saleno} group by itemid,itemdesc,unit,discexp,taxid,listprice");
				}
			}

			// Draft sales never enter the report, whatever the other filters are.
			JBSQL.ANDFilter(filter, "s.isdraft=false");
			// Limits saledate to the chosen period; checking() has already made sure that both
			// period ends are set.
			JBSQL.ANDFilterPeriode(filter, "s.saledate", jBOSPeriode1);
			JBSQL.ANDFilterPicker(filter, "s.custid", pikCust1);
			JBSQL.ANDFilterCombo(filter, "s.termtype", jCboTermType1);
			JBSQL.ANDFilterCombo(filter, "s.branchid", jCboBranch1);
			JBSQL.ANDFilterCombo(filter, "s.posid", jCboPOS1);
			JBSQL.ANDFilterCombo(filter, "s.crcid", jCboCrc1);
			JBSQL.ANDFilterCombo(filter, "bp.bpgrpid", jCboBPGrp1);
			// fIsUsePPn and fIsUseSC are database functions that take the sale number, so these
			// two filters are evaluated per sale row in SQL.
			JBSQL.ANDFilterComboBoolean(filter, "fIsUsePPn(s.saleno)",
					jCboUsePPn1);
			JBSQL.ANDFilterComboBoolean(filter, "fIsUseSC(s.saleno)", jCboUseSC1);
			JBSQL.ANDFilterCombo(filter, "s.crcid", jCboCrc1);
			JBSQL.ANDFilterCombo(filter, "sd.discid", jCboPromo1);
			// Only indexes 0 and 1 add a condition. Index 0 keeps sales whose paidamt equals
			// total, and index 1 keeps those with paidamt below total: a total of 100 with 100
			// paid matches 0, and with 60 paid it matches 1.
			if (jCboLunas1.getKeyValue() != null) {
				if (jCboLunas1.getSelectedIndex() == 0) {
					JBSQL.ANDFilter(filter, "s.paidamt=s.total");
				}
				if (jCboLunas1.getSelectedIndex() == 1) {
					JBSQL.ANDFilter(filter, "s.paidamt<s.total");
				}
			}
			// Compares the sale date plus duedays with the date picked in jBDatePicker1. Index 0
			// keeps sales due on or before it, and index 1 those due after it. A sale dated the
			// 1st with duedays 30 falls due on the 31st, so with the picker on the 15th it matches
			// only index 1.
			if (jCboJatuhTempo1.getKeyValue() != null) {
				if (jCboJatuhTempo1.getSelectedIndex() == 0) {
					JBSQL.ANDFilter(filter, "(s.duedays+s.saledate)<="
							+ BHelp.QuoteDate(jBDatePicker1.getDate()));
				} else if (jCboJatuhTempo1.getSelectedIndex() == 1) {
					JBSQL.ANDFilter(filter, "(s.duedays+s.saledate)>"
							+ BHelp.QuoteDate(jBDatePicker1.getDate()));
				}
			}
			// sr, sd and b come from LEFT JOINs, so any filter on their columns also removes sales
			// that have no matching row there. sr and sd join only the chosen payment type and
			// promo, so they never repeat a sale's lines.
			if (jCboRcvDType1.getKeyValue() != null) {
				JBSQL.ANDFilter(filter, "sr.rcvdtypeid="
						+ jCboRcvDType1.getKeyValue());
			}
			// Host comes from the LEFT-joined bill, so picking a host keeps only sales that belong
			// to a bill at that host.
			if (jCboHost1.getKeyValue() != null) {
				JBSQL.ANDFilter(filter, "b.hostid=" + jCboHost1.getKeyValue());
			}
			// The two time bounds apply independently and are inclusive: 18:00 to 20:00 keeps
			// bills whose arrivetime is from 18:00 through 20:00, and an empty picker leaves its
			// side open.
			if (jBTimePicker1.getDate() != null) {
				JBSQL.ANDFilter(filter, "b.arrivetime>='"
						+ jBTimePicker1.getTime().toString() + "'");
			}
			if (jBTimePicker2.getDate() != null) {
				JBSQL.ANDFilter(filter, "b.arrivetime<='"
						+ jBTimePicker2.getTime().toString() + "'");
			}
			// Salesman and canvas filters work like the customer and combo filters above: each one
			// takes a column and the widget that holds the chosen key.
			JBSQL.ANDFilterPicker(filter, "s.srepid", pikSrep1);
			JBSQL.ANDFilterCombo(filter, "s.canvasid", jCboCanvas1);
			// Keeps only rows whose saletype is 'S'; this is the last condition, and setWHERE
			// follows, so every new condition has to be added before that call.
			JBSQL.ANDFilter(filter, "s.saletype='S'");
			JBSQL.setWHERE(sql, filter);
			// The GROUP BY lists every non-aggregated column in the SELECT, so SUM folds a sale's
			// lines into one row; the void list adds r.reason because only that SELECT has it. A
			// column added to either SELECT must be added to the matching list.
			if (jcbIsVoid.isSelected()) {
				JBSQL.setGROUPBY(
						sql,
						"b.billno, billdate, s.saleno, s.saledate, h.hostdesc, b.pax, bp.bpname, bpgrpdesc, branchname, docno, total, s.subtotal, freight, others, s.discamt, s.scamt, s.taxamt, srepname, docno, crcsymbol, crcname, r.reason");
			} else {
				JBSQL.setGROUPBY(
						sql,
						"b.billno, billdate, s.saleno, s.saledate, h.hostdesc, b.pax, bp.bpname, bpgrpdesc, branchname, docno, total, s.subtotal, freight, others, s.discamt, s.scamt, s.taxamt, srepname, docno, crcsymbol, crcname");
			}
			// Rows come out by currency, then customer group, branch and sale date, and s.saleno
			// orders the sales of one day by number.
			JBSQL.setORDERBY(sql, "crcname, bpgrpdesc, branchname, saledate, s.saleno");

			// The template is read and compiled anew on every run, with the freshly built SQL set
			// as its query.
			sqlqueryku.setText(sql.toString());
			jasperDesign.setQuery(sqlqueryku);
			JasperReport jasperReport = JasperCompileManager
					.compileReport(jasperDesign);

			// The fill runs the main query, and the template's sub report query, over this default
			// database connection.
			Connection conn = BDM.getDefault().getDatabase().getJdbcConnection();
			HashMap parameterMap = new HashMap();

			// The customer name comes from bp, which checking() loaded from pikCust1; with no
			// customer picked, the localized "print.allcust" text is passed instead.
			if (pikCust1.getKeyValue() != null){
				parameterMap.put("CustID", bp.getString("bpname"));
			}else{
				parameterMap.put("CustID", l.getMessageUI(null, "print.allcust"));
			}

			// LR is "L/R" only when jCheckBox1 is checked, and null otherwise.
			if (jCheckBox1.isSelected()){
				parameterMap.put("LR", "L/R");
			}else{
				parameterMap.put("LR", null);
			}

			// Passes the path of imageMgr's file as the "image" parameter.
			parameterMap.put("image", imageMgr.getInstance().getFile()
					.toString());

			// The period ends and the company name go to the report as STARTDATE, ENDDATE and
			// cmpname.
			parameterMap.put("STARTDATE", jBOSPeriode1.getStartDate());
			parameterMap.put("ENDDATE", jBOSPeriode1.getEndDate());
			parameterMap.put("cmpname", Cmp.getInstance().getCmpName());

			System.getProperties();

			// The sub report design follows jcbShowPID, like subReportQuery, so the pid column
			// exists only in the template that gets the query selecting it.
			JasperReport pathM;
			if (jcbShowPID.isSelected()) {
				JasperDesign DpathM = JRXmlLoader.load(f.getPluginsPath()
						+ f.getFileSeparator() + "report"
						+ f.getFileSeparator() + "DetailPenjualanSubPID.jrxml");
				DpathM.setQuery(subReportQuery);
				pathM = JasperCompileManager.compileReport(DpathM);
			} else {
				JasperDesign DpathM = JRXmlLoader.load(f.getPluginsPath()
						+ f.getFileSeparator() + "report"
						+ f.getFileSeparator() + "DetailPenjualanSub.jrxml");
				DpathM.setQuery(subReportQuery);
				pathM = JasperCompileManager.compileReport(DpathM);
			}
			// The compiled sub report reaches the main report as the "letak" parameter.
			parameterMap.put("letak", pathM);
			// Fills the compiled main report with the parameters over conn and stores the result
			// in the inherited jasperPrint field.
			jasperPrint = JasperFillManager.fillReport(jasperReport,
					parameterMap, conn);

		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Creates every widget, sets its font, text and size, and builds the GroupLayouts of jPanel4,
	 * jPanel1, jPanel3 and the content pane. jPanel4 holds the advanced filters but is never
	 * placed in a layout here; jPanel1 holds the empty jPanel5 in its place until doToggle swaps
	 * them.
	 */
	private void initComponents() {

		jPanel4 = new JPanel();
		jLabel7 = new JLabel();
		jCboLunas1 = new JCboLunas();
		jLabel8 = new JLabel();
		jCboJatuhTempo1 = new jCboJatuhTempo();
		jLabel11 = new JLabel();
		jBDatePicker1 = new JBDatePicker();
		jCboBranch1 = new JCboBranch();
		jCheckBox1 = new JCheckBox();
		jcbShowPID = new JCheckBox();
		jLabel9 = new JLabel();
		jcbIsVoid = new JCheckBox();
		jCboUseSC1 = new JCboUseSC();
		jLabel19 = new JLabel();
		jPanel2 = new JPanel();
		btnPreview1 = new BtnPreview();
		btnPrint1 = new BtnPrint();
		jLabel20 = new JLabel();
		jPanel3 = new JPanel();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		jLabel4 = new JLabel();
		pikCust1 = new PikCust();
		jdbLabel1 = new JdbLabel();
		jLabel5 = new JLabel();
		jCboCanvas1 = new JCboCanvas();
		jLabel6 = new JLabel();
		pikSrep1 = new PikSrep();
		jCboTermType1 = new JCboTermType();
		jBOSPeriode1 = new JBOSPeriode();
		jCboPOS1 = new JCboPOS();
		jLabel10 = new JLabel();
		jLabel13 = new JLabel();
		jCboCrc1 = new JCboCrc();
		txtAdvance = new JLabel();
		jPanel5 = new JPanel();
		lblStatusPPn = new JLabel();
		jCboUsePPn1 = new JCboUsePPN();
		jLabel12 = new JLabel();
		jCboBPGrp1 = new JCboBPGrp();
		jLabel14 = new JLabel();
		jCboHost1 = new JCboHost();
		jBTimePicker1 = new JBTimePicker();
		jBTimePicker2 = new JBTimePicker();
		jLabel15 = new JLabel();
		jLabel16 = new JLabel();
		jCboRcvDType1 = new JCboRcvDType();
		jLabel17 = new JLabel();
		jLabel18 = new JLabel();
		jCboPromo1 = new JCboPromo();

		// jPanel4 is not opaque, so jPanel1's grey background shows through it once it is swapped
		// in.
		jPanel4.setOpaque(false);

		// Many of these label texts are only defaults: initLang replaces them with localized ones
		// after this method returns.
		jLabel7.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel7.setText("Lunas:");
		jLabel7.setPreferredSize(new Dimension(96, 14));

		jLabel8.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel8.setText("Jatuh Tempo:");
		jLabel8.setPreferredSize(new Dimension(96, 14));

		jLabel11.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel11.setText("Tgl Jatuh Tempo:");

		jBDatePicker1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N

		// The checkbox's grey background matches the colour of jPanel1.
		jCheckBox1.setBackground(new Color(204, 204, 204));
		jCheckBox1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jCheckBox1.setText("Tampilkan Laba-Rugi");
		jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox1.setMargin(new Insets(0, 0, 0, 0));

		jcbShowPID.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
		jcbShowPID.setText("Show PID");
		jcbShowPID.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jcbShowPID.setMargin(new Insets(0, 0, 0, 0));
		jcbShowPID.setOpaque(false);

		jLabel9.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel9.setText("Cabang:");
		jLabel9.setPreferredSize(new Dimension(96, 14));

		jcbIsVoid.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
		jcbIsVoid.setText("Void");
		jcbIsVoid.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jcbIsVoid.setMargin(new Insets(0, 0, 0, 0));
		jcbIsVoid.setOpaque(false);

		jLabel19.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel19.setText("Status Service:");
		jLabel19.setPreferredSize(new Dimension(96, 14));

		// In jPanel4, the labels sit right-aligned in one column and the widgets in a second
		// column. The date picker is fixed at 105 wide, and the non-resizable inner group keeps
		// the combos and checkboxes the same width.
		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);

		jPanel4Layout
				.setHorizontalGroup(jPanel4Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(jPanel4Layout
								.createSequentialGroup()
								.addContainerGap()
								.add(jPanel4Layout
										.createParallelGroup(
												GroupLayout.TRAILING)
										.add(jLabel11)
										.add(jLabel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jLabel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jLabel19, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel4Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(jCboUseSC1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jcbIsVoid)
										.add(jPanel4Layout
												.createParallelGroup(
														GroupLayout.LEADING,
														false)
												.add(jBDatePicker1, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
												.add(jCboJatuhTempo1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.add(jCboLunas1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.add(jCboBranch1,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.add(jcbShowPID)
												.add(jCheckBox1)))
								.addContainerGap(33, Short.MAX_VALUE)));

		// Vertically, jPanel4 stacks its label/widget rows, then the three checkboxes, and leaves
		// any extra height below them.
		jPanel4Layout
				.setVerticalGroup(jPanel4Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(jPanel4Layout
								.createSequentialGroup()
								.add(jPanel4Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(jLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jCboLunas1,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel4Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(jCboJatuhTempo1,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jLabel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel4Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(jBDatePicker1,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jLabel11))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel4Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(jLabel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jCboBranch1,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel4Layout
										.createParallelGroup(
												GroupLayout.BASELINE)
										.add(jCboUseSC1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jLabel19, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jCheckBox1).addPreferredGap(LayoutStyle.RELATED)
								.add(jcbShowPID).addPreferredGap(LayoutStyle.RELATED)
								.add(jcbIsVoid)
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// The frame can be closed and iconified; initLang later replaces this title for the "S"
		// and "K" types.
		setClosable(true);
		setIconifiable(true);

		setTitle("Laporan Detail Penjualan | Penjualan");

		// Lays out the preview and print buttons right-aligned, with 5 pixels between them and no
		// vertical gap.
		jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

		btnPreview1.setIcon(new ImageIcon(getClass().getResource(
				"/com/galdenix/bee/ui/myswing/images/icon/preview.gif"))); // NOI18N
		btnPreview1.setFont(new Font("Dialog", Font.BOLD, 11));
		// Preview clicks go to btnPreview1ActionPerformed, which runs checking() before
		// viewReport.
		btnPreview1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				btnPreview1ActionPerformed(evt);
			}
		});
		jPanel2.add(btnPreview1);

		btnPrint1
				.setIcon(new ImageIcon(
						getClass()
								.getResource(
										"/com/galdenix/bee/ui/myswing/images/icon/printing.png"))); // NOI18N
		btnPrint1.setFont(new Font("Dialog", Font.BOLD, 11));
		// Print clicks go to btnPrint1ActionPerformed, which runs checking() before printReport.
		btnPrint1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				btnPrint1ActionPerformed(evt);
			}
		});
		jPanel2.add(btnPrint1);

		jLabel20.setFont(new Font("DejaVu Sans", Font.BOLD, 12)); // NOI18N
		jLabel20.setForeground(new Color(102, 102, 102));
		jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel20.setText("LAPORAN DETAIL PENJUALAN");

		// jPanel3 is the grey, bordered frame around the titled filter panel jPanel1.
		jPanel3.setBackground(new Color(204, 204, 204));
		jPanel3.setBorder(BorderFactory.createLineBorder(new Color(153,
				153, 153)));

		jPanel1.setBackground(new Color(204, 204, 204));
		// initLang later replaces the border title "Filter" through the jPanel1.border.Title key.
		jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createLineBorder(new Color(255, 255, 255)), "Filter",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));

		jLabel1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("Periode:");
		jLabel1.setPreferredSize(new Dimension(96, 14));

		jLabel4.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel4.setText("Customer:");
		jLabel4.setPreferredSize(new Dimension(96, 14));

		pikCust1.setBackground(new Color(204, 204, 204));
		pikCust1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N

		jdbLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jdbLabel1.setText("Term:");
		jdbLabel1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
		jdbLabel1.setPreferredSize(new Dimension(96, 14));

		jLabel5.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel5.setText("Canvas:");
		jLabel5.setPreferredSize(new Dimension(96, 14));

		jLabel6.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel6.setText("Salesman:");
		jLabel6.setPreferredSize(new Dimension(96, 14));

		pikSrep1.setBackground(new Color(204, 204, 204));
		pikSrep1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N

		jBOSPeriode1.setBackground(new Color(204, 204, 204));
		jBOSPeriode1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N

		jLabel10.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel10.setText("Kasir:");
		jLabel10.setPreferredSize(new Dimension(96, 14));

		jLabel13.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel13.setText("Mata Uang:");
		jLabel13.setPreferredSize(new Dimension(96, 14));

		txtAdvance.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
		txtAdvance
				.setIcon(new ImageIcon(
						getClass()
								.getResource(
										"/com/galdenix/bee/ui/myswing/images/icon/arrow.png"))); // NOI18N
		// The underlined HTML text makes the label look like a link; it reacts through the mouse
		// listener below, because a JLabel fires no action events.
		txtAdvance.setText("<html><u>Advance</u></html>");
		txtAdvance.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				txtAdvanceMouseClicked(evt);
			}
		});

		// jPanel5 is the empty placeholder that stands in jPanel1 while the advanced filters are
		// collapsed.
		jPanel5.setOpaque(false);

		GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		// It prefers a width of 380 and a height of 0, so it adds no height until doToggle puts
		// jPanel4 in its slot.
		jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(
				GroupLayout.LEADING).add(0, 380, Short.MAX_VALUE));
		jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(
				GroupLayout.LEADING).add(0, 0, Short.MAX_VALUE));

		lblStatusPPn.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		lblStatusPPn.setHorizontalAlignment(SwingConstants.RIGHT);
		lblStatusPPn.setText("Status PPn:");
		lblStatusPPn.setPreferredSize(new Dimension(96, 14));

		jLabel12.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel12.setText("Grup Customer:");
		jLabel12.setPreferredSize(new Dimension(96, 14));

		jLabel14.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel14.setText("Meja:");

		// Both time pickers show hours and minutes only; prepareReport compares their getTime()
		// strings with b.arrivetime.
		jBTimePicker1.setFormatTime("HH:mm");

		jBTimePicker2.setFormatTime("HH:mm");

		jLabel15.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel15.setText("s/d");

		jLabel16.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel16.setText("Jam:");

		jLabel17.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel17.setText("Tipe Pembayaran:");

		jLabel18.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11)); // NOI18N
		jLabel18.setText("Promo:");

		// jPanel1 puts the labels in a right-aligned column next to the inputs. txtAdvance sits
		// below them, and the slot at the bottom, across the full width, holds jPanel5 or jPanel4.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);

		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(jPanel1Layout
								.createSequentialGroup()
								.addContainerGap()
								.add(jPanel1Layout
										.createParallelGroup(
												GroupLayout.TRAILING)
										.add(jLabel16)
										.add(jLabel14)
										.add(jLabel18)
										.add(jPanel1Layout
												.createParallelGroup(
														GroupLayout.LEADING,
														false)
												.add(GroupLayout.TRAILING, jLabel10,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.add(GroupLayout.TRAILING, jLabel5,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.add(GroupLayout.TRAILING, jdbLabel1,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.add(GroupLayout.TRAILING, jLabel13,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.add(GroupLayout.TRAILING, jLabel4,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.add(GroupLayout.TRAILING, jLabel12,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.add(GroupLayout.TRAILING, jLabel6,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.add(GroupLayout.TRAILING, jLabel1,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.add(2,
														lblStatusPPn,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
										.add(jLabel17))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel1Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(jPanel1Layout
												.createSequentialGroup()
												.add(txtAdvance,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addContainerGap(
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
										.add(jPanel1Layout
												.createSequentialGroup()
												.add(jPanel1Layout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(jCboUsePPn1,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.add(pikSrep1,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(jCboBPGrp1,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.add(pikCust1,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(jBOSPeriode1,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(jPanel1Layout
																.createParallelGroup(
																		GroupLayout.TRAILING,
																		false)
																.add(1,
																		jCboCrc1,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)
																.add(1,
																		jCboTermType1,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)
																.add(1,
																		jCboCanvas1,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)
																.add(1,
																		jCboPOS1,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)))
												.add(18, 18, 18))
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
												.add(0, 0, Short.MAX_VALUE)))));

		// The vertical order matches the horizontal rows: period, customer, group, salesman,
		// cashier, canvas, term, currency, tax status, payment type, promo, host, time range, then
		// txtAdvance and the swappable panel.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(jPanel1Layout
								.createSequentialGroup()
								.add(jPanel1Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(jBOSPeriode1,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel1Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(pikCust1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel1Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(jCboBPGrp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jLabel12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel1Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(jLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(pikSrep1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
								.add(9, 9, 9)
								.add(jPanel1Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(jLabel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jCboPOS1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel1Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jCboCanvas1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel1Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(jdbLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jCboTermType1,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel1Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(jLabel13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jCboCrc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel1Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(jCboUsePPn1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(lblStatusPPn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel1Layout
										.createParallelGroup(
												GroupLayout.BASELINE)
										.add(jCboRcvDType1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jLabel17))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel1Layout
										.createParallelGroup(
												GroupLayout.BASELINE)
										.add(jLabel18)
										.add(jCboPromo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel1Layout
										.createParallelGroup(
												GroupLayout.BASELINE)
										.add(jLabel14)
										.add(jCboHost1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel1Layout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(jLabel16)
										.add(jPanel1Layout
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
												.add(jLabel15)))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(txtAdvance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addContainerGap(15, Short.MAX_VALUE)));

		// jPanel3 only wraps jPanel1 with the default container gaps on each side.
		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);

		jPanel3Layout
				.setHorizontalGroup(jPanel3Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(jPanel3Layout
								.createSequentialGroup()
								.addContainerGap()
								.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addContainerGap()));

		jPanel3Layout
				.setVerticalGroup(jPanel3Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(jPanel3Layout
								.createSequentialGroup()
								.addContainerGap()
								.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addContainerGap()));

		// The content pane stacks the report title label, the stretching filter frame jPanel3 and
		// the button row jPanel2.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(layout
								.createParallelGroup(GroupLayout.LEADING)
								.add(GroupLayout.TRAILING, jPanel3, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(GroupLayout.TRAILING, jLabel20, GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE)
								.add(jPanel2, GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE))
						.addContainerGap()));

		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.LEADING).add(
						layout.createSequentialGroup().addContainerGap().add(
								jLabel20).addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel3, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addPreferredGap(LayoutStyle.UNRELATED).add(
										jPanel2,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));

		// Sizes the frame to the preferred sizes of the collapsed layout.
		pack();
	}

	/**
	 * Flips toggle before swapping. toggle and currentPanel change together only here, so they
	 * stay in step as long as this stays the only way to swap.
	 */
	private void txtAdvanceMouseClicked(MouseEvent evt) {
		toggle = !toggle;
		doToggle();
	}

	/**
	 * GroupLayout.replace puts the other panel into the slot of the current one, keeping its
	 * constraints. pack() then resizes the frame, because jPanel4 is far taller than the empty
	 * jPanel5.
	 */
	private void doToggle() {
		if (currentPanel == jPanel5) {
			groupLayout.replace(currentPanel, jPanel4);
			currentPanel = jPanel4;
		} else {
			groupLayout.replace(currentPanel, jPanel5);
			currentPanel = jPanel5;
		}
		pack();
		// The arrow_up icon marks the expanded state, and the plain arrow marks the collapsed one.
		if (toggle) {
			txtAdvance
					.setIcon(new ImageIcon(
							getClass()
									.getResource(
											"/com/galdenix/bee/ui/myswing/images/icon/arrow_up.png")));
		} else {
			txtAdvance
					.setIcon(new ImageIcon(
							getClass()
									.getResource(
											"/com/galdenix/bee/ui/myswing/images/icon/arrow.png")));
			// Collapsing clears these advanced filters, so the report doesn't filter by values the
			// user can no longer see. The due date goes back to today, as when the frame opens.
			jCboLunas1.setKeyValue(null);
			jCboJatuhTempo1.setKeyValue(null);
			jBDatePicker1.setDate(BHelp.getCurrentDate_SQL());
			jCboBranch1.setKeyValue(null);
			jCheckBox1.setSelected(false);
			jcbShowPID.setSelected(false);
			jcbIsVoid.setSelected(false);
			jCboUseSC1.setKeyValue(null);
		}
	}

	/**
	 * Must run after initComponents, because it casts the layout that initComponents installed on
	 * jPanel1. Starting with jPanel5 matches what that layout holds, and doToggle depends on that
	 * match.
	 */
	private void initLayout() {
		groupLayout = (GroupLayout) jPanel1.getLayout();
		currentPanel = jPanel5;
	}

	/**
	 * Prints only when checking() passes.
	 */
	private void btnPrint1ActionPerformed(ActionEvent evt) {
		if (checking())
			printReport();
	}

	/**
	 * Previews only when checking() passes.
	 */
	private void btnPreview1ActionPerformed(ActionEvent evt) {
		if (checking())
			viewReport();
	}

	/**
	 * Loads the picked customer into bp for the CustID parameter. A failure there is only logged,
	 * so validation goes on and bp keeps its previous row. Returns false, with an error dialog and
	 * focus on the period picker, when either period end is missing.
	 */
	private boolean checking() {
		if (pikCust1.getKeyValue() != null)
			try {
				bp.LoadID(pikCust1.getKeyValue());
			} catch (Exception ex) {
				logger.error("", ex);
			}
		// Both ends use the same "ex.periode" message, so whichever end is missing, the user sees
		// the same text.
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
	 * Picks the title and heading keys by Type, case-insensitively, then sets the shared label
	 * texts. jLabel14 to jLabel19 and jcbIsVoid keep the texts from initComponents.
	 */
	private void initLang() {
            if (Type.equalsIgnoreCase("S")) {
                setTitle(getResourcesUI("sale.title"));
                jLabel20.setText(getResourcesUI("sale.jLabel20.text"));
            } else if (Type.equalsIgnoreCase("K")) {
                setTitle(getResourcesUI("cons.title"));
                jLabel20.setText(getResourcesUI("cons.jLabel20.text"));
            }
            jLabel1.setText(getResourcesUI("jLabel1.text"));
            jLabel9.setText(getResourcesUI("jLabel9.text"));
            jLabel13.setText(getResourcesUI("jLabel13.text"));
            jLabel5.setText(getResourcesUI("jLabel5.text"));
            jdbLabel1.setText(getResourcesUI("jdbLabel1.text"));
            jLabel10.setText(getResourcesUI("jLabel10.text"));
            jLabel7.setText(getResourcesUI("jLabel7.text"));
            jLabel8.setText(getResourcesUI("jLabel8.text"));
            jLabel11.setText(getResourcesUI("jLabel11.text"));
            jLabel4.setText(getResourcesUI("jLabel4.text"));
            jLabel6.setText(getResourcesUI("jLabel6.text"));
            jLabel12.setText(getResourcesUI("jLabel12.text"));
            jCheckBox1.setText(getResourcesUI("jCheckBox1.text"));
            jcbShowPID.setText(getResourcesUI("jcbShowPID.text"));
            lblStatusPPn.setText(getResourcesUI("lblStatusPPn.text"));

            ((TitledBorder) jPanel1.getBorder()).setTitle(getResourcesUI("jPanel1.border.Title"));

	}

	// Variables declaration - do not modify
	private BtnPreview btnPreview1;
	private BtnPrint btnPrint1;
	/**
	 * Reference date for the jCboJatuhTempo1 condition; it defaults to today and resets to today
	 * on collapse.
	 */
	private JBDatePicker jBDatePicker1;
	private JBOSPeriode jBOSPeriode1;
	private JBTimePicker jBTimePicker1;
	private JBTimePicker jBTimePicker2;
	private JCboBPGrp jCboBPGrp1;
	private JCboBranch jCboBranch1;
	private JCboCanvas jCboCanvas1;
	private JCboCrc jCboCrc1;
	private JCboHost jCboHost1;
	private jCboJatuhTempo jCboJatuhTempo1;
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
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	/**
	 * Advanced filter panel; it appears in jPanel1 only after doToggle swaps it in.
	 */
	private JPanel jPanel4;
	/**
	 * Empty placeholder that holds the advanced panel's slot while it is collapsed.
	 */
	private JPanel jPanel5;
	/**
	 * Picks the void templates, the *_void tables and the reason column in prepareReport.
	 */
	private JCheckBox jcbIsVoid;
	/**
	 * Picks the per-line sub report with pid instead of the grouped one.
	 */
	private JCheckBox jcbShowPID;
	private JdbLabel jdbLabel1;
	private JLabel lblStatusPPn;
	private PikCust pikCust1;
	private PikSrep pikSrep1;
	/**
	 * The Advance link; clicking it calls doToggle, and its icon shows whether the panel is open.
	 */
	private JLabel txtAdvance;

	// End of variables declaration

	public String getResourcesUI(String aKey) {
		// Looks up a UI text in LocaleInstance under this class; getResourcesBL and
		// getResourcesLib do the same for the BL and Lib messages.
		return l.getMessageUI(this.getClass(), aKey);
	}

	public String getResourcesBL(String aKey) {
		return l.getMessageBL(this.getClass(), aKey);
	}

	public String getResourcesLib(String aKey) {
		return l.getMessageLib(this.getClass(), aKey);
	}
}
