/*
 * Lists the sellable, active items that have a POS-marked kitchen row and whose name contains the
 * typed text. The search runs again on Enter, on CARI and after the on-screen keyboard returns.
 * PILIH takes the selected row's first column as the item id, confirms the dialog and then
 * publishes a SearchItemEvent for that id.
 */
package com.galdenix.bee.window.dialog;

import com.galdenix.hospitality.bl.data.SearchItemEvent;
import java.awt.Frame;
import javax.swing.JTextField;
import org.bushe.swing.event.EventBus;

/**
 * Finds a menu item by (part of) its name; the item picked is shown alone in the item panel.
 */
public class SearchMenuDialog extends ListDialog<String> {

  private final JTextField text = new JTextField(16);
  private final VirtualKeyboardDialog keyboard = new VirtualKeyboardDialog(this, "Cari Menu", true);

  public SearchMenuDialog(Frame parent, boolean modal) {
    super(parent, modal, "CARI MENU");
    buttons.add(text);
    // Enter in the field runs the search directly, without the keyboard.
    text.addActionListener(e -> search());
    addButton("KEYBOARD", () -> {
      keyboard.open();
      if (!keyboard.isCanceled()) {
        text.setText(keyboard.getReturnValue());
        search();
      }
    });
    addButton("CARI", this::search);
    addButton("CANCEL", this::doCancel);
    addButton("PILIH", this::pick);
  }

  private void search() {
    // The text is wrapped in % and both sides are upper-cased, so "sate" matches "Nasi SATE Ayam".
    // An empty field lists every qualifying item.
    table.setModel(new SqlTableModel("SELECT i.itemid AS \"Kode\", i.itemdesc AS \"Menu\""
        + " FROM item i JOIN itemkitchen ik ON ik.itemid=i.itemid"
        + " WHERE i.issale AND i.active AND ik.ispos AND upper(i.itemdesc) LIKE upper(?)"
        + " ORDER BY i.itemdesc", "%" + text.getText().trim() + "%"));
  }

  @Override
  public void open() {
    // Cleared before the search so each opening starts with the full list.
    text.setText("");
    search();
    super.open();
  }

  private void pick() {
    String itemid = (String) selected(0);
    // With no row selected, PILIH does nothing.
    if (itemid != null) {
      setReturnValue(itemid);
      doOK();
      EventBus.publish(new SearchItemEvent(itemid));
    }
  }
}
