/*
 * Builds the order for the bill of the host last published on the EventBus. Each published
 * ItemInfo adds a line to the SOTrans detail dataset, and the buttons and keys edit the selected
 * line in place. The JTable reads that dataset directly through LinesModel, so every edit ends in
 * refresh(), which redraws the rows, keeps the selection and sums the total again. doView() must
 * run before entry starts, because it opens a new order and copies the bill's customer and server
 * into it. save() writes the order against the bill, creating the bill first when it has no number
 * yet, then prints per kitchen and returns to the dine-in screen.
 */
package com.galdenix.bee.window.panel;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.window.MainContainer;
import com.galdenix.bee.window.abstraction.BillTypePublisher;
import com.galdenix.bee.window.action.DocumentPrinter;
import com.galdenix.bee.window.message.MessageManager;
import com.galdenix.bee.window.screen.DineInScreen;
import com.galdenix.core.ui.touch.TouchButton;
import com.galdenix.hospitality.bl.data.HostInfo;
import com.galdenix.hospitality.bl.data.ItemInfo;
import com.galdenix.hospitality.bl.procedure.SPSO_New;
import com.galdenix.hospitality.bl.services.BillTrans;
import com.galdenix.hospitality.bl.services.SOTrans;
import com.galdenix.hospitality.bl.util.SplitItemPackUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.presto.plugin.bl.ItemKitchen;
import com.galdenix.presto.plugin.bl.ItemNote;
import com.galdenix.presto.plugin.bl.Kitchen;
import com.galdenix.presto.plugin.bl.TransactionCalculatorPResto;
import com.galdenix.presto.plugin.bl.services.BTSDetail;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * The order being entered for the current bill: the items chosen, their quantities, notes and
 * packing. SIMPAN saves it as a sales order linked to the bill (a new cash-and-carry bill is
 * saved first) and sends each line to its kitchen's printer.
 */
public class POSEntryPanel extends JPanel {

  /**
   * LinesModel.getValueAt maps column indexes 0 to 4 onto these headers in the same order, so the
   * two must change together.
   */
  private static final String[] COLUMNS = {"Menu", "Qty", "Subtotal", "Catatan", "Bks"};
  private final SOTrans soTrans = new SOTrans();
  private final JLabel labelBill = new JLabel();
  private final LinesModel model = new LinesModel();
  private final JTable table = new JTable(model);
  private final JLabel labelTotal = new JLabel("0", JLabel.RIGHT);
  private HostInfo hostInfo;
  /**
   * The subscribers are held in fields so they live as long as the panel, because
   * EventBus.subscribe holds them weakly. The host is only recorded here; doView and save read it
   * later.
   */
  private final EventSubscriber<HostInfo> hostSubscriber = e -> hostInfo = e;
  private final EventSubscriber<ItemInfo> itemSubscriber = e -> addItem(e.getItemId());

  public POSEntryPanel() {
    super(new BorderLayout(4, 4));
    setPreferredSize(new Dimension(380, 500));
    labelBill.setFont(labelBill.getFont().deriveFont(Font.BOLD, 16f));
    labelTotal.setFont(labelTotal.getFont().deriveFont(Font.BOLD, 18f));
    table.setRowHeight(28);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JPanel buttons = new JPanel(new GridLayout(0, 4, 3, 3));
    button(buttons, "+", () -> changeQty(BigDecimal.ONE));
    button(buttons, "-", () -> changeQty(BigDecimal.ONE.negate()));
    button(buttons, "HAPUS", this::deleteLine);
    button(buttons, "CATATAN", this::note);
    button(buttons, "BUNGKUS", this::pack);
    button(buttons, "KEMBALI", this::back);
    button(buttons, "[F12] SIMPAN", this::save);
    JPanel south = new JPanel(new BorderLayout());
    south.add(labelTotal, BorderLayout.NORTH);
    south.add(buttons, BorderLayout.CENTER);
    add(labelBill, BorderLayout.NORTH);
    add(new JScrollPane(table), BorderLayout.CENTER);
    add(south, BorderLayout.SOUTH);
    EventBus.subscribe(HostInfo.class, hostSubscriber);
    EventBus.subscribe(ItemInfo.class, itemSubscriber);
  }

  private void button(JPanel panel, String text, Runnable r) {
    TouchButton b = new TouchButton(text);
    b.addActionListener(e -> r.run());
    panel.add(b);
  }

  /**
   * Binds F12 and Escape for the whole window the panel sits in (WHEN_IN_FOCUSED_WINDOW). The
   * constructor does not call this, so the owner must, or the keys do nothing.
   */
  public void initKeyStroke() {
    bind(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "save", this::save);
    bind(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "back", this::back);
  }

  private void bind(KeyStroke key, String name, Runnable r) {
    getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, name);
    getActionMap().put(name, new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        r.run();
      }
    });
  }

  /** Starts a new order for the current bill. */
  public void doView() {
    // soTrans is reused from one order to the next, so each view starts a fresh one. When no host
    // or bill is known, the bill label keeps its old text.
    soTrans.New();
    if (hostInfo != null && hostInfo.getBillInfo() != null) {
      labelBill.setText(hostInfo.getHostDesc() + " - " + hostInfo.getBillInfo().getBillNumber());
      if (hostInfo.getBillInfo().getBpid() != null) {
        soTrans.getDataSetMaster().setString("custid", hostInfo.getBillInfo().getBpid());
      }
      String srepid = hostInfo.getBillInfo().getServerId();
      if (srepid != null && srepid.length() > 0) {
        soTrans.getDataSetMaster().setString("srepid", srepid);
      }
    }
    refresh();
  }

  private DataSet lines() {
    return soTrans.getDataSetDetail();
  }

  private void addItem(String itemId) {
    // Item choices go to every listener, so a hidden panel ignores them instead of growing an
    // order no one sees.
    if (!isShowing()) {
      return;
    }
    DataSet d = lines();
    short sodno = 0;
    for (int i = 0; i < d.getRowCount(); i++) {
      d.goToRow(i);
      sodno = (short) Math.max(sodno, d.getShort("sodno"));
    }
    soTrans.getDetail().New();
    d.setShort("sodno", (short) (sodno + 1));
    d.setString("itemid", itemId);
    d.setString("whid", Reg.getInstance().getValueString("WHSALE"));
    d.post();
    refresh();
    // The last row is selected so that +, -, CATATAN and BUNGKUS act on it straight away.
    table.getSelectionModel().setSelectionInterval(d.getRowCount() - 1, d.getRowCount() - 1);
  }

  /** Goes to the selected line; false when none is selected. */
  private boolean selectedLine() {
    int row = table.getSelectedRow();
    // getSelectedRow gives -1 when nothing is selected; otherwise the dataset cursor moves to that
    // row, which the callers then read and write.
    return row >= 0 && lines().goToRow(row);
  }

  private void changeQty(BigDecimal delta) {
    if (selectedLine()) {
      BigDecimal qty = lines().getBigDecimal("qty").add(delta);
      // Quantity never drops below one here: "-" on a quantity of 1 gives 0 and is ignored, so
      // removing a line needs HAPUS.
      if (qty.signum() > 0) {
        lines().setBigDecimal("qty", qty);
        lines().post();
        refresh();
      }
    }
  }

  private void deleteLine() {
    if (selectedLine()) {
      lines().deleteRow();
      // Clearing the selection stops the next refresh from reselecting whichever line slid into
      // the deleted one's place.
      table.clearSelection();
      refresh();
    }
  }

  /** A note for the line: one of the item's notes (itemnote) or typed in. */
  private void note() {
    if (!selectedLine()) {
      return;
    }
    JComboBox<String> notes = new JComboBox<>();
    // The box is editable, so a free-text note can be typed as well as the item's stored ones. The
    // line's current note is preselected, and Cancel leaves it as it was.
    notes.setEditable(true);
    ItemNote itemNote = new ItemNote();
    try {
      itemNote.LoadID(lines().getString("itemid"));
    } catch (Exception ex) {
      // A failed note lookup is rethrown unchecked because this runs from a button listener, which
      // cannot throw checked exceptions.
      throw new IllegalStateException(ex);
    }
    DataSet ds = itemNote.getDataSet();
    for (int i = 0; i < ds.getRowCount(); i++) {
      ds.goToRow(i);
      notes.addItem(ds.getString("note"));
    }
    notes.setSelectedItem(lines().getString("sodnote"));
    if (JOptionPane.showConfirmDialog(this, notes, "CATATAN", JOptionPane.OK_CANCEL_OPTION)
        == JOptionPane.OK_OPTION) {
      lines().setString("sodnote", (String) notes.getSelectedItem());
      lines().post();
      refresh();
    }
  }

  /** One portion of the line is packed to take away (the whole line when it is one portion). */
  private void pack() {
    if (!selectedLine()) {
      return;
    }
    DataSet d = lines();
    BigDecimal qty = d.getBigDecimal("qty");
    if (qty.compareTo(BigDecimal.ONE) <= 0) {
      // A single portion is marked or unmarked as a whole, so pressing BUNGKUS again on it undoes
      // the packing.
      d.setBoolean("ispacked", !d.getBoolean("ispacked"));
      d.post();
    } else {
      // This uses the same numbering as addItem, taken before the split, so the packed copy gets a
      // number no other line has.
      short sodno = 0;
      for (int i = 0; i < d.getRowCount(); i++) {
        d.goToRow(i);
        sodno = (short) Math.max(sodno, d.getShort("sodno"));
      }
      // The scan above moved the cursor, so it is put back on the selected row before splitting.
      selectedLine();
      SplitItemPackUtil.splitItemPack(soTrans, 0, qty, BigDecimal.ONE, "ispacked");
      // the packed copy is a line of its own, priced for its own quantity
      d.goToRow(d.getRowCount() - 1);
      d.setShort("sodno", (short) (sodno + 1));
      BTSDetail line = (BTSDetail) soTrans.getDetail();
      // The order matters: each calc step reads what the one before it set, running from discount
      // through base price, service charge and tax to subtotal.
      line.calcItemDisc();
      line.calcItemBaseprice();
      line.calcItemSC();
      line.calcItemTax();
      line.calcItemSubtotal();
      d.post();
    }
    refresh();
  }

  private void back() {
    // When the dine-in screen is not registered with the main container, nothing happens and the
    // panel stays in view.
    if (MainContainer.getDefault().getView(DineInScreen.SCREEN_NAME) != null) {
      MainContainer.getDefault().showView(DineInScreen.SCREEN_NAME);
    }
  }

  /** Saves the order, prints it in the kitchens and goes back to the main screen. */
  public void save() {
    // Nothing is saved without a host or with an empty order. isShowing stops F12 from acting
    // while the panel is hidden.
    if (!isShowing() || hostInfo == null || lines().getRowCount() == 0) {
      return;
    }
    try {
      String billno = hostInfo.getBillInfo().getBillNumber();
      // A null or "AUTO" bill number means the bill does not exist yet, so one is checked in here
      // under the order's customer. It is cash-and-carry (CC) when the bill has no type.
      if (billno == null || "AUTO".equalsIgnoreCase(billno)) {
        BillTrans bill = new BillTrans();
        bill.New();
        bill.getDataSetMaster().setString("billtype", hostInfo.getBillInfo().getBillType() == null
            ? "CC" : hostInfo.getBillInfo().getBillType());
        bill.getDataSetMaster().setString("billstatus", "CHECKIN");
        bill.getDataSetMaster().setString("bpid", soTrans.getDataSetMaster().getString("custid"));
        bill.Save();
        billno = bill.getDataSetMaster().getString("billno");
        // The kitchen slips name the saved bill.
        labelBill.setText(hostInfo.getHostDesc() + " - " + billno);
      }
      // The bill number goes into the save procedure so the order is saved against that bill.
      SPSO_New spSO_New = new SPSO_New();
      spSO_New.setBillNo(billno);
      spSO_New.setGenWO(false);
      soTrans.setspNew(spSO_New);
      soTrans.Save();
    } catch (Exception ex) {
      // On failure the panel stays open with its lines, so the order can be saved again.
      MessageManager.showErrorDialog("", BHelp.getExceptionDetail(ex), true);
      return;
    }
    try {
      // Printing runs only after a successful save. Its failure is only a warning because the
      // order is already stored.
      printKitchens();
    } catch (Exception ex) {
      MessageManager.showWarningDialog("Cetak Dapur", "Order tersimpan, cetak dapur gagal: "
          + ex.getMessage());
    }
    back();
    BillTypePublisher.refresh(hostInfo.getBillInfo().getBillType());
  }

  /** Each kitchen's lines of the saved order go to that kitchen's printer; the failures are told after. */
  private void printKitchens() throws Exception {
    // LinkedHashMap keeps the kitchens in the order their first line appears. Each slip starts
    // with the bill label and the order number from the saved master.
    Map<String, StringBuilder> kitchens = new LinkedHashMap<>();
    DataSet d = lines();
    for (int i = 0; i < d.getRowCount(); i++) {
      d.goToRow(i);
      String kitchenNo = ItemKitchen.getInstance().getKitchenNo(d.getString("itemid"));
      // Items with no kitchen are left off every slip.
      if (kitchenNo != null) {
        // Each row has the description padded to 24 characters and the quantity right-aligned in 4
        // without trailing zeros (2.000 prints as 2). Then come BKS when the line is packed, and
        // the note, or nothing when the note is null.
        kitchens.computeIfAbsent(kitchenNo, k -> new StringBuilder(labelBill.getText() + "\n"
            + soTrans.getDataSetMaster().getString("sono") + "\n")).append(String.format(
            "%-24s %4s %s %s%n", d.getString("itemdesc"), d.getBigDecimal("qty")
            .stripTrailingZeros().toPlainString(), d.getBoolean("ispacked") ? "BKS" : "",
            d.isNull("sodnote") ? "" : d.getString("sodnote")));
      }
    }
    StringBuilder failed = new StringBuilder();
    // Every kitchen is tried even when an earlier printer fails. The messages are joined with "; "
    // and thrown once at the end, and save turns that into a warning.
    for (Map.Entry<String, StringBuilder> k : kitchens.entrySet()) {
      try {
        DocumentPrinter.print(k.getValue().toString(),
            Kitchen.getInstance().find("kitchenno", k.getKey(), "printername"));
      } catch (Exception ex) {
        failed.append(failed.length() > 0 ? "; " : "").append(ex.getMessage());
      }
    }
    if (failed.length() > 0) {
      throw new Exception(failed.toString());
    }
  }

  /** Shows the lines again, the selected one still selected, and their total. */
  private void refresh() {
    // fireTableDataChanged drops the selection, so the row is remembered and reselected if it
    // still exists after the change.
    int row = table.getSelectedRow();
    model.fireTableDataChanged();
    if (row >= 0 && row < model.getRowCount()) {
      table.getSelectionModel().setSelectionInterval(row, row);
    }
    BigDecimal total = new TransactionCalculatorPResto().sumDetail(soTrans, lines(), "subtotal");
    // stripTrailingZeros alone would print 15000.00 as 1.5E+4; toPlainString turns it back into
    // 15000.
    labelTotal.setText(total.stripTrailingZeros().toPlainString());
  }

  private class LinesModel extends AbstractTableModel {

    @Override
    public int getRowCount() {
      return lines().getRowCount();
    }

    @Override
    public int getColumnCount() {
      return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
      return COLUMNS[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
      DataSet d = lines();
      // The editing code shares the dataset cursor, so it is put back after reading; otherwise
      // painting the table would leave it on the last row drawn.
      int at = d.getRow();
      d.goToRow(row);
      Object value;
      switch (column) {
        case 0:
          value = d.getString("itemdesc");
          break;
        case 1:
          // A null quantity shows as an empty cell instead of failing.
          value = d.getBigDecimal("qty") == null ? null
              : d.getBigDecimal("qty").stripTrailingZeros().toPlainString();
          break;
        case 2:
          value = d.getBigDecimal("subtotal");
          break;
        case 3:
          value = d.isNull("sodnote") ? "" : d.getString("sodnote");
          break;
        default:
          // Column 4, and any other index, shows the packing flag.
          value = d.getBoolean("ispacked") ? "BKS" : "";
      }
      d.goToRow(at);
      return value;
    }
  }
}
