/*
 * Prints the text of a processed BTextReport as UTF-8 bytes through the Java print services. print
 * picks a printer by name, or the system default when no name is set, may let the user confirm or
 * change it in a dialog, and sends a single job.
 */
package com.galdenix.lib.report;

import java.nio.charset.StandardCharsets;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;

/**
 * Sends a processed text report to a printer of the JDK's print services, as plain text.
 */
public class TextPrinting {

  private final BTextReport report;
  private boolean showPrintDialog = true;
  private String printerName;

  public TextPrinting(BTextReport report) {
    this.report = report;
  }

  public void setshowPrintDialog(boolean show) {
    this.showPrintDialog = show;
  }

  public void setPrint(String printerName) {
    this.printerName = printerName;
  }

  public void print() throws Exception {
    DocFlavor flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
    PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, null);
    // no name: the system's default printer, unless one is named exactly so
    PrintService service = printerName == null || printerName.isEmpty()
        ? PrintServiceLookup.lookupDefaultPrintService() : null;
    for (PrintService s : services) {
      // equalsIgnoreCase(null) is false, so with no name this loop keeps the default. When several
      // names match regardless of case, the last one wins.
      if (s.getName().equalsIgnoreCase(printerName)) {
        service = s;
      }
    }
    if (showPrintDialog) {
      service = ServiceUI.printDialog(null, 100, 100, services,
          service != null ? service : PrintServiceLookup.lookupDefaultPrintService(), flavor,
          new HashPrintRequestAttributeSet());
      // Cancelling the dialog returns null, which ends printing quietly instead of throwing.
      if (service == null) {
        return;
      }
    }
    // Reached with the dialog off when the name matched no service or there is no default printer.
    if (service == null) {
      throw new Exception("Printer tidak ditemukan: " + printerName);
    }
    DocPrintJob job = service.createPrintJob();
    job.print(new SimpleDoc(report.getText().getBytes(StandardCharsets.UTF_8), flavor, null), null);
  }
}
