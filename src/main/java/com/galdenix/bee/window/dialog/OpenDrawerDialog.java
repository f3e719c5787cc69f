/*
 * Builds on the reason dialog: once its OK completes without a cancel, the user and reason are
 * logged and a fixed byte sequence is sent as one raw print job.
 */
package com.galdenix.bee.window.dialog;

import com.galdenix.bee.confui.ConfMgr;
import com.galdenix.bee.window.message.MessageManager;
import com.galdenix.lib.security.BAuthMgr;
import java.awt.Frame;
import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens the cash drawer: the reason is asked and logged, then the drawer kick goes to the
 * receipt printer named by the setting "printer" (the default printer when it is not set).
 */
public class OpenDrawerDialog extends ReasonDialog {

  private static final Logger logger = LoggerFactory.getLogger(OpenDrawerDialog.class);
  /**
   * Sent unchanged to the printer as raw bytes, with the flavour left to the service.
   */
  private static final byte[] DRAWER_KICK = {27, 'p', 0, 25, (byte) 250};

  public OpenDrawerDialog(Frame owner, String title, boolean modal) {
    super(owner, "BUKA LACI - " + title, modal);
  }

  @Override
  public void doOK() {
    super.doOK();
    if (isCanceled()) {
      return;
    }
    // Logging comes before the printer lookup, so the reason is recorded even when the kick fails.
    logger.info("Buka laci oleh {}: {}", BAuthMgr.getDefault().getUserID(), getReturnValue());
    try {
      String name = ConfMgr.getConfig().getValByTag("printer");
      PrintService service = PrintServiceLookup.lookupDefaultPrintService();
      // As in DocumentPrinter, an exact name match replaces the default and the last match wins.
      for (PrintService s : PrintServiceLookup.lookupPrintServices(null, null)) {
        if (s.getName().equals(name)) {
          service = s;
        }
      }
      if (service == null) {
        throw new IllegalStateException("Printer tidak ditemukan: " + name);
      }
      service.createPrintJob().print(
          new SimpleDoc(DRAWER_KICK, DocFlavor.BYTE_ARRAY.AUTOSENSE, null), null);
    } catch (Exception ex) {
      // Errors are shown rather than thrown, after the reason dialog has already completed.
      MessageManager.showErrorDialog("Buka Laci", ex.getMessage(), true);
    }
  }
}
