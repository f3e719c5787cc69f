package com.galdenix.core.ui.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The title bar of a touch dialog.
 */
public class TitlePanel extends JPanel {

  private final JLabel label = new JLabel("", SwingConstants.CENTER);

  public TitlePanel() {
    // BorderLayout stretches the label across the whole bar, so its centred text stays in the
    // middle at any width.
    super(new BorderLayout());
    // A dark blue bar; the label is set to bold white 18 pt so it stands out against it.
    setBackground(new Color(40, 70, 120));
    label.setForeground(Color.WHITE);
    label.setFont(label.getFont().deriveFont(Font.BOLD, 18f));
    add(label, BorderLayout.CENTER);
  }

  public void setTitle(String title) {
    label.setText(title);
  }
}
