/*
 * Builds an on-screen keyboard around a text field. Each key inserts its character at the caret,
 * replacing any selection. The field's text becomes the return value on OK or on Enter. Subclasses
 * may pass their own rows of keys, as the number pad does, and setPrompt retitles both the title
 * panel and the window. Every open empties the field first.
 */
package com.galdenix.bee.window.dialog;

import com.galdenix.core.ui.panel.TitlePanel;
import com.galdenix.core.ui.touch.TouchLittleButton;
import com.galdenix.core.windows.dialog.TouchDialog;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * An on-screen keyboard: the text typed (or keyed in) is returned on OK.
 */
public class VirtualKeyboardDialog extends TouchDialog<String> {

  /**
   * Each string is one row of keys and each character one key.
   */
  private static final String[] KEYS = {"1234567890", "QWERTYUIOP", "ASDFGHJKL-", "ZXCVBNM,./"};
  protected final JTextField text = new JTextField(28);
  private final TitlePanel titlePanel = new TitlePanel();

  public VirtualKeyboardDialog(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
    initComponents(title, KEYS);
  }

  protected VirtualKeyboardDialog(Dialog owner, String title, boolean modal, String[] keys) {
    super(owner, title, modal);
    initComponents(title, keys);
  }

  protected VirtualKeyboardDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    initComponents(title, KEYS);
  }

  private void initComponents(String title, String[] keys) {
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    titlePanel.setTitle(title);
    text.setFont(text.getFont().deriveFont(Font.BOLD, 20f));
    text.addActionListener(e -> doOK());
    // One grid row per key row, plus one for the control keys.
    JPanel keyPanel = new JPanel(new GridLayout(keys.length + 1, 1, 2, 2));
    for (String row : keys) {
      JPanel line = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 2));
      for (char c : row.toCharArray()) {
        // replaceSelection inserts at the caret when nothing is selected and overwrites the
        // selection otherwise.
        line.add(key(String.valueOf(c), () -> text.replaceSelection(String.valueOf(c))));
      }
      keyPanel.add(line);
    }
    JPanel last = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 2));
    // This is an identity comparison, so only the built-in layout gets a space bar; a caller's
    // array does not, even with the same contents.
    if (keys == KEYS) {
      last.add(key("SPASI", () -> text.replaceSelection(" ")));
    }
    last.add(key("HAPUS", () -> {
      String s = text.getText();
      // Removes the last character whatever the caret position; an empty field stays empty.
      text.setText(s.isEmpty() ? s : s.substring(0, s.length() - 1));
    }));
    last.add(key("BATAL", this::doCancel));
    last.add(key("OK", this::doOK));
    keyPanel.add(last);
    JPanel center = new JPanel(new BorderLayout(4, 4));
    center.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    center.add(text, BorderLayout.NORTH);
    center.add(keyPanel, BorderLayout.CENTER);
    getContentPane().add(titlePanel, BorderLayout.NORTH);
    getContentPane().add(center, BorderLayout.CENTER);
  }

  private JButton key(String label, Runnable r) {
    TouchLittleButton b = new TouchLittleButton();
    b.setText(label);
    // Single-character keys keep the button's preferred size; longer labels drop it so that the
    // layout sizes them to their text.
    if (label.length() > 1) {
      b.setPreferredSize(null);
    }
    b.addActionListener(e -> r.run());
    return b;
  }

  protected void setPrompt(String title) {
    titlePanel.setTitle(title);
    setTitle(title);
  }

  @Override
  public void open() {
    text.setText("");
    super.open();
  }

  @Override
  public void doOK() {
    // The text is returned as typed, untrimmed.
    setReturnValue(text.getText());
    super.doOK();
  }
}
