/*
 * Builds a label and text field for each setting tag, two per row, and writes the trimmed texts
 * back to the shared config on Simpan.
 */
package com.galdenix.bee.window.dialog;

import com.galdenix.bee.confui.ConfMgr;
import com.galdenix.bee.ui.UIMgr;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Edits the local settings of this terminal and saves them to their file.
 */
public class ConfigDialog extends JDialog {

  /**
   * Keeps the tags in the config's order, which is also the order the fields are written back.
   */
  private final Map<String, JTextField> fields = new LinkedHashMap<>();

  public ConfigDialog(JFrame owner, boolean modal) {
    super(owner, "Lokal Setting", modal);
    setLayout(new MigLayout("wrap 2", "[][grow,fill]"));
    ConfMgr.Config config = ConfMgr.getConfig();
    for (String tag : config.getTags()) {
      JTextField field = new JTextField(config.getValByTag(tag), 30);
      fields.put(tag, field);
      add(new JLabel(tag));
      add(field);
    }
    JButton save = new JButton("Simpan");
    JButton cancel = new JButton("Batal");
    save.addActionListener(e -> save());
    cancel.addActionListener(e -> dispose());
    // Both buttons share the last row, spanning the two columns and aligned right.
    add(save, "span 2, split 2, align right");
    add(cancel);
    pack();
  }

  public void open() {
    setLocationRelativeTo(getOwner());
    setVisible(true);
  }

  private void save() {
    ConfMgr.Config config = ConfMgr.getConfig();
    // Values go into the config before saving, so after a failed save they stay changed in memory
    // while the dialog stays open with an error.
    fields.forEach((tag, field) -> config.setValByTag(tag, field.getText().trim()));
    try {
      config.save();
      dispose();
    } catch (IOException ex) {
      UIMgr.showErrorDialog("Gagal simpan setting: " + ex.getMessage());
    }
  }
}
