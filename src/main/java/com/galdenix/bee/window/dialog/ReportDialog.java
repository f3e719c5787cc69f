/*
 * Builds a touch menu of report buttons, rebuilt on every open from the boot entries whose group
 * is "Laporan". The constructor lays out the title, the button grid and the close button once;
 * open refills only the grid. A report button confirms the menu through doOK, makes the main frame
 * visible and then creates and runs the entry's action with the button's own event.
 */
package com.galdenix.bee.window.dialog;

import com.galdenix.bee.bootstrap.Boot;
import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.bee.window.message.MessageManager;
import com.galdenix.core.ui.panel.TitlePanel;
import com.galdenix.core.ui.touch.TouchButton;
import com.galdenix.core.windows.dialog.TouchDialog;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import javax.swing.JPanel;

/**
 * The report menu of the POS: every report the plugins register, opened in the back office window.
 */
public class ReportDialog extends TouchDialog<Object> {

  /**
   * Three columns and as many rows as the entries need, so the grid grows downward.
   */
  private final JPanel buttons = new JPanel(new GridLayout(0, 3, 4, 4));

  public ReportDialog(Frame parent, boolean modal) {
    super(parent, "LAPORAN", modal);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    TitlePanel title = new TitlePanel();
    title.setTitle("LAPORAN");
    TouchButton close = new TouchButton("TUTUP");
    close.addActionListener(e -> doCancel());
    JPanel south = new JPanel();
    south.add(close);
    getContentPane().add(title, BorderLayout.NORTH);
    getContentPane().add(buttons, BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
  }

  @Override
  public void open() {
    // Emptied first so that reopening does not add a second set of buttons for the same entries.
    buttons.removeAll();
    for (Boot.Entry entry : Boot.getEntries()) {
      if ("Laporan".equals(entry.getGroup())) {
        TouchButton b = new TouchButton(entry.getCaption());
        b.setName(entry.getCaption());
        b.addActionListener(e -> {
          // If creating the action fails by reflection, the error is shown in a box and not
          // thrown, and the menu stays confirmed.
          doOK();
          try {
            ScreenManager.getMainFrame().setVisible(true);
            entry.createAction().actionPerformed(e);
          } catch (ReflectiveOperationException ex) {
            MessageManager.showErrorDialog("Laporan", ex.toString(), true);
          }
        });
        buttons.add(b);
      }
    }
    super.open();
  }
}
