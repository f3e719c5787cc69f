/*
 * Imports item groups into a frame with a grid over its own ItGrp table. Pilih File calls read,
 * which turns each line of the chosen file into an unsaved new row shown in the grid. Import saves
 * those rows, then reloads the shared ItGrp instance so other users of it see the new groups.
 */
package com.galdenix.bee.ui;

import com.galdenix.lib.dbswing.JBdbTable;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.swing.ExtensionFileFilter;
import com.galdenix.presto.plugin.bl.ItGrp;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Imports item groups from a text file (CSV), one group a line: code, name and the code of its
 * parent group ("*" when empty), separated by commas or semicolons. The lines read are shown
 * first; Import saves them.
 */
public class FrmItGrpImport extends JInternalFrame {

  private static final Logger logger = LoggerFactory.getLogger(FrmItGrpImport.class);
  /**
   * This is a separate instance from ItGrp.getInstance(), so rows read here leave the shared list
   * unchanged until they are saved and it reloads.
   */
  private final BTable itGrp = new ItGrp();

  public FrmItGrpImport() {
    super("Import Item Grup", true, true, true, true);
    JBdbTable grid = new JBdbTable();
    grid.setDataSet(itGrp.getDataSet());
    JButton btnFile = new JButton("Pilih File");
    btnFile.addActionListener(e -> chooseFile());
    JButton btnImport = new JButton("Import");
    btnImport.addActionListener(e -> doImport());
    JPanel buttons = new JPanel();
    buttons.add(btnFile);
    buttons.add(btnImport);
    getContentPane().add(buttons, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(grid), BorderLayout.CENTER);
    setSize(500, 350);
  }

  private void chooseFile() {
    JFileChooser jfc = new JFileChooser();
    jfc.setFileFilter(new ExtensionFileFilter("CSV (*.csv, *.txt)", new String[]{"CSV", "TXT"}));
    if (jfc.showOpenDialog(ScreenManager.getParent()) == JFileChooser.APPROVE_OPTION) {
      try {
        read(jfc.getSelectedFile());
      } catch (Exception ex) {
        UIMgr.showErrorDialog("Gagal Baca File !", ex, this, logger);
      }
    }
  }

  /** Lists the groups of the file as new rows. */
  public void read(File file) throws Exception {
    // Rows read earlier and not yet saved are dropped, so choosing another file replaces them.
    itGrp.getDataSet().emptyAllRows();
    for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
      // "A01;Drinks;" splits into two fields, so its parent becomes "*"; "A01,Food,B" gives the
      // parent B.
      String[] f = line.split("[;,]");
      // A line with no code, such as ",Food", is skipped.
      if (line.trim().length() == 0 || f[0].trim().length() == 0) {
        continue;
      }
      // The parent code is upper-cased so it matches the upper-cased codes stored at the group id.
      String up = f.length > 2 && f[2].trim().length() > 0 ? f[2].trim().toUpperCase() : "*";
      // The rows already read are searched first, so a parent that appears earlier in the same
      // file is found. A parent that appears later is not found here.
      String upLevel = itGrp.find("itgrpid", up, "itgrplvl");
      if (upLevel == null) {
        upLevel = ItGrp.getInstance().find("itgrpid", up, "itgrplvl");
      }
      itGrp.New();
      itGrp.getDataSet().setString("itgrpid", f[0].trim().toUpperCase());
      // With no name field, the name falls back to the code.
      itGrp.getDataSet().setString("itgrpname", f.length > 1 ? f[1].trim() : f[0].trim());
      itGrp.getDataSet().setString("upitgrpid", up);
      // A parent at level 2 gives level 3, and an unknown parent gives 1. A level that is not a
      // number throws and stops the read, keeping the rows read so far.
      itGrp.getDataSet().setShort("itgrplvl", (short) (upLevel == null ? 1 : Short.parseShort(upLevel) + 1));
      itGrp.getDataSet().setBoolean("ispos", true);
      itGrp.getDataSet().post();
    }
  }

  /** Saves the rows read, then the shared item groups load again. */
  public void doImport() {
    try {
      // If saving fails, for example on a duplicate code, the error is shown and the shared list
      // is not reloaded.
      itGrp.saveChanges();
      ItGrp.getInstance().Load();
      UIMgr.showMessageDialog("Import, OK !", this);
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal Import !", ex, this, logger);
    }
  }
}
