/*
 * Shows one button per row of the SRepList instance's data set, rebuilt on every open. Pressing a
 * button writes that row's srepid into the bound column of the bound data set, makes it the return
 * value and confirms the dialog. setDataSet and setColumnName must both be called before a button
 * is pressed.
 */
package com.galdenix.bee.window.dialog;

import com.borland.dx.dataset.DataSet;
import com.galdenix.bee.bl.SRepList;
import com.galdenix.core.ui.panel.TitlePanel;
import com.galdenix.core.ui.touch.TouchLittleButton;
import com.galdenix.core.windows.dialog.TouchDialog;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import javax.swing.JPanel;

/**
 * Picks the server (waiter) of a bill among the sales reps; the choice is written into the
 * bound column.
 */
public class ServerDialog extends TouchDialog<String> {

  private DataSet dataSet;
  private String columnName;
  private final JPanel buttons = new JPanel(new GridLayout(0, 3, 4, 4));

  public ServerDialog(Dialog owner, boolean modal) {
    super(owner, "Pelayan", modal);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    TitlePanel title = new TitlePanel();
    title.setTitle("PILIH PELAYAN");
    getContentPane().add(title, BorderLayout.NORTH);
    getContentPane().add(buttons, BorderLayout.CENTER);
  }

  public void setDataSet(DataSet dataSet) {
    this.dataSet = dataSet;
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
  }

  @Override
  public void open() {
    // Emptied first so that reopening never doubles the buttons.
    buttons.removeAll();
    DataSet reps = SRepList.getInstance().getDataSet();
    for (int i = 0; i < reps.getRowCount(); i++) {
      // goToRow moves the shared data set's cursor, so after open the cursor rests on its last
      // row.
      reps.goToRow(i);
      // The id is copied into a local before the listener is made, so each button keeps its own
      // rep and not the row the cursor is on when it is clicked.
      String id = reps.getString("srepid");
      TouchLittleButton b = new TouchLittleButton();
      b.setText(reps.getString("srepname"));
      b.setPreferredSize(new Dimension(160, 60));
      b.addActionListener(e -> {
        dataSet.setString(columnName, id);
        setReturnValue(id);
        doOK();
      });
      buttons.add(b);
    }
    super.open();
  }
}
