package com.galdenix.lib.dbswing;

import com.galdenix.bee.ui.myswing.BKeyComboBox;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * A grid cell editor made of a text field or a combo box (a list or a picker); a choice in the
 * combo ends the edit.
 */
public class BCellEditor extends AbstractCellEditor implements TableCellEditor {

  private final JComponent editor;

  public BCellEditor(JComponent editor) {
    this.editor = editor;
    if (editor instanceof BKeyComboBox) {
      ((BKeyComboBox) editor).addActionListener(e -> {
        if (editor.isShowing()) {
          stopCellEditing();
        }
      });
    } else if (editor instanceof javax.swing.JTextField) {
      ((javax.swing.JTextField) editor).addActionListener(e -> stopCellEditing());
    }
  }

  /** The text a cell shows for its value: a combo's description of the key. */
  public Object getDisplay(Object value) {
    if (value != null && editor instanceof BKeyComboBox) {
      String shown = ((BKeyComboBox) editor).getDisplay(value);
      return shown == null ? value : shown;
    }
    return value;
  }

  public Object getCellEditorValue() {
    if (editor instanceof BKeyComboBox) {
      return ((BKeyComboBox) editor).getKey();
    }
    String text = ((JTextComponent) editor).getText();
    return text.length() == 0 ? null : text;
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
      int column) {
    if (editor instanceof BKeyComboBox) {
      ((BKeyComboBox) editor).setKey(value);
    } else {
      ((JTextComponent) editor).setText(value == null ? "" : value.toString());
    }
    return editor;
  }
}
