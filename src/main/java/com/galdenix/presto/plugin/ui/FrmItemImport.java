package com.galdenix.presto.plugin.ui;

import com.galdenix.bee.bl.ItemList;
import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.lib.dbswing.JBdbTable;
import com.galdenix.lib.swing.ExtensionFileFilter;
import com.galdenix.presto.plugin.bl.ItemKitchen;
import com.galdenix.presto.plugin.bl.ItemPResto;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Imports items from a text file (CSV), one item a line, separated by commas or semicolons: code,
 * name, item group, unit, then optionally kitchen, shown on the POS (Y/N, default Y) and service
 * charge. The items read are shown first; Import saves them with their kitchen data. A file with
 * a bad line is refused whole, naming the line.
 */
public class FrmItemImport extends JInternalFrame {

  private static final Logger logger = LoggerFactory.getLogger(FrmItemImport.class);
  private final ItemPResto item = new ItemPResto();
  private final ItemKitchen kitchen = new ItemKitchen();

  public FrmItemImport() {
    super("Import Item", true, true, true, true);
    JBdbTable grid = new JBdbTable();
    grid.setDataSet(item.getDataSet());
    JButton btnFile = new JButton("Pilih File");
    btnFile.addActionListener(e -> chooseFile());
    JButton btnImport = new JButton("Import");
    btnImport.addActionListener(e -> doImport());
    JPanel buttons = new JPanel();
    buttons.add(btnFile);
    buttons.add(btnImport);
    getContentPane().add(buttons, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(grid), BorderLayout.CENTER);
    item.getDataSet().open();
    kitchen.getDataSet().open();
    setSize(600, 350);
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

  /** Lists the items of the file as new rows; a bad line leaves none. */
  public void read(File file) throws Exception {
    item.getDataSet().emptyAllRows();
    kitchen.getDataSet().emptyAllRows();
    List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    for (int n = 0; n < lines.size(); n++) {
      String[] f = (lines.get(n) + " ").split("[;,]");
      if (lines.get(n).trim().length() == 0) {
        continue;
      }
      if (f.length < 4 || f[0].trim().length() == 0 || f[1].trim().length() == 0 || f[3].trim().length() == 0) {
        item.getDataSet().emptyAllRows();
        kitchen.getDataSet().emptyAllRows();
        throw new Exception("Baris " + (n + 1) + ": kode, nama, grup dan unit harus diisi");
      }
      String id = f[0].trim().toUpperCase();
      item.New();
      item.getDataSet().setString("itemid", id);
      item.getDataSet().setString("itemdesc", f[1].trim());
      item.getDataSet().setString("itgrpid", f[2].trim().length() == 0 ? "*" : f[2].trim().toUpperCase());
      item.getDataSet().setString("unit1", f[3].trim());
      item.getDataSet().setString("scid", f.length > 6 && f[6].trim().length() > 0 ? f[6].trim() : null);
      item.getDataSet().post();
      kitchen.New();
      kitchen.getDataSet().setString("itemid", id);
      kitchen.getDataSet().setString("kitchenno", f.length > 4 && f[4].trim().length() > 0 ? f[4].trim() : null);
      kitchen.getDataSet().setBoolean("ispos", f.length <= 5 || !f[5].trim().equalsIgnoreCase("N"));
      kitchen.getDataSet().setBoolean("isfavorite", false);
      kitchen.getDataSet().setBoolean("isbomprint", false);
      kitchen.getDataSet().post();
    }
  }

  /** Saves the items read and their kitchen data, then the shared lists load again. */
  public void doImport() {
    try {
      item.saveChanges();
      kitchen.saveChanges();
      ItemList.getInstance().Load();
      ItemKitchen.getInstance().Load();
      UIMgr.showMessageDialog("Import, OK !", this);
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal Import !", ex, this, logger);
    }
  }
}
