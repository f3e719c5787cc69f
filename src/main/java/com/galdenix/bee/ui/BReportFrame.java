package com.galdenix.bee.ui;

import javax.swing.JInternalFrame;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.view.JasperViewer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A report form: the subclass builds and fills {@link #jasperPrint} in {@link #prepareReport()};
 * this frame shows it in a viewer or prints it, and shows any error to the user.
 */
public abstract class BReportFrame extends JInternalFrame {

  protected Logger logger = LoggerFactory.getLogger(getClass());
  protected JasperDesign jasperDesign;
  protected JasperPrint jasperPrint;

  protected abstract void prepareReport() throws Exception;

  public void viewReport() {
    try {
      prepareReport();
      JasperViewer.viewReport(jasperPrint, false);
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Laporan gagal", ex, this, logger);
    }
  }

  public void printReport() {
    try {
      prepareReport();
      JasperPrintManager.printReport(jasperPrint, true);
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Laporan gagal", ex, this, logger);
    }
  }
}
