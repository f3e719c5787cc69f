/*
 * Supplies a status-bar component made of a panel holding one label; callers embed the panel from
 * getDisplayComponent, and the status-text getter and setter read and replace that label's text.
 */
package com.galdenix.bee.ui.statusbar;

import com.galdenix.core.ui.statusbar.StatusDisplayer;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class BStatusDisplayer extends StatusDisplayer {

  private JPanel statusPanel = new JPanel();
  private JLabel statusLabel;

  public BStatusDisplayer() {
    // Zero horizontal and vertical gaps keep the label flush against the panel's top-left corner.
    statusPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    statusLabel = new JLabel();
    statusPanel.add(statusLabel);
  }

  @Override
  public Component getDisplayComponent() {
    return statusPanel;
  }

  public String getStatusText() {
    return statusLabel.getText();
  }

  public void setStatusText(String status) {
    statusLabel.setText(status);
  }
}
