/*
 * Base for list dialogs: a titled, scrolling table sized 720 by 360 with a row of buttons below,
 * which subclasses add with addButton and whose table model they set before opening.
 */
package com.galdenix.bee.window.dialog;

import com.galdenix.core.ui.panel.TitlePanel;
import com.galdenix.core.ui.touch.TouchLittleButton;
import com.galdenix.core.windows.dialog.TouchDialog;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A touch dialog showing a list of rows with buttons under it.
 */
abstract class ListDialog<T> extends TouchDialog<T> {

  protected final TitlePanel titlePanel = new TitlePanel();
  protected final JTable table = new JTable();
  protected final JPanel buttons = new JPanel();

  protected ListDialog(Frame parent, boolean modal, String title) {
    super(parent, title, modal);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    titlePanel.setTitle(title);
    table.setRowHeight(28);
    JScrollPane scroll = new JScrollPane(table);
    scroll.setPreferredSize(new Dimension(720, 360));
    getContentPane().add(titlePanel, BorderLayout.NORTH);
    getContentPane().add(scroll, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  /**
   * Buttons line up in call order; the button is returned so a caller can change it further.
   */
  protected TouchLittleButton addButton(String text, Runnable r) {
    TouchLittleButton b = new TouchLittleButton();
    b.setText(text);
    b.setPreferredSize(new Dimension(140, 48));
    b.addActionListener(e -> r.run());
    buttons.add(b);
    return b;
  }

  /** The value of a column of the selected row, or null with no selection. */
  protected Object selected(int column) {
    int row = table.getSelectedRow();
    // The column index counts the shown columns, so it shifts when a subclass removes columns from
    // the view.
    return row < 0 ? null : table.getValueAt(row, column);
  }
}
