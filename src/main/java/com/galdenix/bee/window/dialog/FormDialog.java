/*
 * Base for the form dialogs: subclasses add label and field pairs in a two-column grid, in the
 * order of their addField calls, under a title and over CANCEL and OK buttons.
 */
package com.galdenix.bee.window.dialog;

import com.galdenix.core.ui.panel.TitlePanel;
import com.galdenix.core.ui.touch.TouchLittleButton;
import com.galdenix.core.windows.dialog.TouchDialog;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A touch dialog of labelled fields with CANCEL and OK.
 */
abstract class FormDialog<T> extends TouchDialog<T> {

  /**
   * Zero rows with two columns lets the grid grow a row for each label beside its field.
   */
  private final JPanel fields = new JPanel(new GridLayout(0, 2, 6, 6));

  protected FormDialog(Frame parent, boolean modal, String title) {
    super(parent, title, modal);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    TitlePanel titlePanel = new TitlePanel();
    titlePanel.setTitle(title);
    fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    JPanel south = new JPanel();
    south.add(button("CANCEL", this::doCancel));
    // Method references bind late, so OK runs a subclass's override of doOK, as in DlgAuth and
    // NewBillDialog.
    south.add(button("OK", this::doOK));
    getContentPane().add(titlePanel, BorderLayout.NORTH);
    getContentPane().add(fields, BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
  }

  protected void addField(String label, JComponent field) {
    fields.add(new JLabel(label));
    fields.add(field);
  }

  private TouchLittleButton button(String text, Runnable r) {
    TouchLittleButton b = new TouchLittleButton();
    b.setText(text);
    b.setPreferredSize(new Dimension(120, 48));
    b.addActionListener(e -> r.run());
    return b;
  }
}
