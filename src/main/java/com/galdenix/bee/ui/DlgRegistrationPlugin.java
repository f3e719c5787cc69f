/*
 * Runs a modal dialog that wraps a JOptionPane with serial and code fields. getRegistration builds
 * the panel, then shows it again and again until either UIMgr.isPluginRegistration accepts the
 * entries or the user leaves without OK. The Plugin given to the constructor supplies the title
 * and the version.
 */
package com.galdenix.bee.ui;

import com.galdenix.bee.pluginloader.Plugin;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Registration of a plugin by serial number and code. No code is accepted: the licence is not
 * rebuilt.
 */
public class DlgRegistrationPlugin extends JDialog {

  private final Plugin plugin;
  private final JTextField serialField = new JTextField(20);
  private final JTextField codeField = new JTextField(20);

  public DlgRegistrationPlugin(Frame owner, Plugin plugin) {
    super(owner, "Registrasi " + plugin.getDescription(), true);
    this.plugin = plugin;
  }

  /** Asks for the serial number and code until the user gives up; true when registered. */
  public boolean getRegistration(String desc, String key) {
    JPanel panel = new JPanel(new MigLayout("wrap 2"));
    panel.add(new JLabel(desc + " " + plugin.getVersion()), "span 2");
    panel.add(new JLabel("Serial Number"));
    panel.add(serialField);
    panel.add(new JLabel("Kode Registrasi"));
    panel.add(codeField);
    JOptionPane pane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    setContentPane(pane);
    // The modal dialog hides as soon as the pane gets a value, and that hiding is what returns
    // control after setVisible(true).
    pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> {
      // Resetting the value to UNINITIALIZED_VALUE also fires this listener, so that reset must
      // not close the dialog.
      if (isVisible() && e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
        setVisible(false);
      }
    });
    pack();
    setLocationRelativeTo(getOwner());
    while (true) {
      pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
      setVisible(true);
      // Cancel, or closing the window while the value is still uninitialized, gives a value other
      // than OK_OPTION.
      if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue())) {
        return false;
      }
      // The fields keep their text between rounds, so the user can correct a failed entry.
      if (UIMgr.isPluginRegistration(serialField.getText(), codeField.getText(), key)) {
        return true;
      }
      JOptionPane.showMessageDialog(this, "Registrasi gagal: serial number atau kode salah", getTitle(),
          JOptionPane.ERROR_MESSAGE);
    }
  }
}
