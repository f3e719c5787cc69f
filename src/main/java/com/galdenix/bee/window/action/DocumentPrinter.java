/*
 * Encodes the text as UTF-8 bytes and sends it as one print job, with the document flavour left to
 * the print service to detect.
 */
package com.galdenix.bee.window.action;

import com.galdenix.bee.confui.ConfMgr;
import java.nio.charset.StandardCharsets;
import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

/**
 * Sends plain text to a printer: the one named, else the setting "printer", else the default one.
 */
public class DocumentPrinter {

  public static void print(String text, String printerName) throws Exception {
    String name = printerName == null || printerName.isEmpty()
        ? ConfMgr.getConfig().getValByTag("printer") : printerName;
    PrintService service = PrintServiceLookup.lookupDefaultPrintService();
    // The default service stays unless a service's name matches exactly; when several match, the
    // last one listed wins, and a null name matches none.
    for (PrintService s : PrintServiceLookup.lookupPrintServices(null, null)) {
      if (s.getName().equals(name)) {
        service = s;
      }
    }
    if (service == null) {
      throw new IllegalStateException("Printer tidak ditemukan: " + name);
    }
    service.createPrintJob().print(new SimpleDoc(text.getBytes(StandardCharsets.UTF_8),
        DocFlavor.BYTE_ARRAY.AUTOSENSE, null), null);
  }
}
