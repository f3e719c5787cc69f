/*
 * Lists the bill's documents with the action's query and prints or voids the selected one, whose
 * number is in the first column. A void needs a yes answer and, for a BillPrintVoidPrintAction,
 * also a reason kept through ReasonDialog; after each void the list is read again. Closing
 * confirms the dialog if something was voided during this opening and cancels it otherwise.
 * setAction must be called before open.
 */
package com.galdenix.bee.window.dialog;

import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.window.action.BillPrintVoidPrintAction;
import com.galdenix.bee.window.action.VoidPrintAction;
import com.galdenix.bee.window.message.MessageManager;
import com.galdenix.lib.BHelp;
import java.awt.Frame;
import javax.swing.JOptionPane;

/**
 * Voids or prints again one of the bill's documents of a kind (orders, deliveries, bills,
 * payments). It counts as confirmed once a document was voided; a printed bill (sale) is voided
 * only with its reason.
 */
public class VoidPrintUtilDialog extends ListDialog<Object> {

  private final ReasonDialog reasonDialog;
  private VoidPrintAction action;
  private String billno;
  private boolean voided;

  public VoidPrintUtilDialog(Frame parent, boolean modal) {
    super(parent, modal, "VOID / CETAK ULANG");
    addButton("TUTUP", this::close);
    addButton("CETAK", () -> run(false));
    addButton("VOID", () -> run(true));
    reasonDialog = new ReasonDialog(parent, "MASUKKAN ALASAN", true);
  }

  public void setAction(VoidPrintAction action) {
    this.action = action;
  }

  public void open(String docType, Long hostId, String billno) {
    this.billno = billno;
    // Reset on every opening so that a void from an earlier opening does not count as this one's.
    voided = false;
    titlePanel.setTitle("VOID / CETAK ULANG " + docType.toUpperCase() + " - " + billno);
    table.setModel(new SqlTableModel(action.getListSQL(), billno));
    open();
  }

  private void run(boolean isVoid) {
    String docno = (String) selected(0);
    if (docno == null) {
      return;
    }
    try {
      if (isVoid) {
        if (UIMgr.YesNo("Konfirmasi Void", "Yakin untuk void " + docno + " ?") != JOptionPane.YES_OPTION) {
          return;
        }
        if (action instanceof BillPrintVoidPrintAction) {
          // Sent with type SALE_VOID and the document number as refno. Cancelling the reason stops
          // the void.
          reasonDialog.open(billno, "SALE_VOID", docno);
          if (reasonDialog.isCanceled()) {
            return;
          }
        }
        action.doVoid(docno);
        voided = true;
        // Read again so that the list shows the document as it is after the void.
        table.setModel(new SqlTableModel(action.getListSQL(), billno));
      } else {
        action.doPrint(docno);
      }
    } catch (Exception ex) {
      // Any failure, from the action or from the reload, is shown in an error box. If doVoid
      // threw, voided keeps its earlier value.
      MessageManager.showErrorDialog("", BHelp.getExceptionDetail(ex), true);
    }
  }

  private void close() {
    if (voided) {
      doOK();
    } else {
      doCancel();
    }
  }
}
