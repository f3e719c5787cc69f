/*
 * An item master form that keeps four side data sets in step with the selected item: its kitchen
 * row, notes, recipe (bom master and detail) and picture. Selecting a grid row calls choose, which
 * loads those four for that itemid and starts new rows where none exist. Entering state 1 calls
 * choose with an empty id. doSave posts the item and saves it through the base form.
 * Refresh_CachedDataSet writes the side data under the saved itemid and reloads the shared item
 * lists. The saving flag keeps grid selection events during doSave from reloading the side data
 * midway.
 */
package com.galdenix.presto.plugin.ui;

import com.borland.dbswing.JdbCheckBox;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.ItemList;
import com.galdenix.bee.bl.Lookup;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.ui.abstraction.ItemForm;
import com.galdenix.bee.ui.myswing.BPicker;
import com.galdenix.lib.dbswing.BCellEditor;
import com.galdenix.lib.dbswing.JBDBImage;
import com.galdenix.lib.dbswing.JBDatePicker;
import com.galdenix.lib.dbswing.JBdbTable;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.presto.plugin.bl.BomTrans;
import com.galdenix.presto.plugin.bl.ItemKitchen;
import com.galdenix.presto.plugin.bl.ItemListPResto;
import com.galdenix.presto.plugin.bl.ItemNote;
import com.galdenix.presto.plugin.bl.ItemPResto;
import com.galdenix.presto.plugin.bl.procedure.spGenerateItemFavorite;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The items (ItemPResto) with the service charge of each, and for the chosen item its kitchen and
 * POS flags (ItemKitchen), order notes (ItemNote), recipe (BomTrans) and picture (pic), saved
 * with it. "Generate Favorit" marks the items ordered in a period as favourites.
 */
public class FrmItemPResto extends ItemForm {

  /**
   * The chosen item's kitchen row, holding kitchenno and the ispos, isfavorite and isbomprint
   * flags bound to the picker and check boxes.
   */
  private final ItemKitchen kitchen = new ItemKitchen();
  private final ItemNote notes = new ItemNote();
  private final BomTrans bom = new BomTrans();
  /**
   * The item's picture, whose key linkno holds the itemid; its data set is built in the
   * constructor with a string key and an input-stream column.
   */
  private final BTable pic = new BTable(BDM.getDefault(), "pic", "linkno");
  /**
   * The itemid the side data was last loaded for; it is empty in state 1 and is replaced by the
   * posted code in doSave, so the side data is saved under that code.
   */
  private String itemid;
  /**
   * True only while doSave runs, so the selection listener leaves the side data alone while the
   * grid moves.
   */
  private boolean saving;

  public FrmItemPResto() {
    super(new ItemPResto(), "Item", "101020");
    pic.createDataSet(new Column[]{new Column("linkno", "Item", Variant.STRING),
      new Column("picdata", "Gambar", Variant.INPUTSTREAM)});
    getTable().getDataSet().getColumn("scid").setItemEditor(
        new BCellEditor(new BPicker("SELECT scid, scname FROM sc ORDER BY scid") {
        }));
    // This listener runs before the grid's own: it moves the data set to the clicked row first.
    getTable().getSelectionModel().addListSelectionListener(e -> {
      // Ignores selection events that are still adjusting, events caused by doSave, and events in
      // state 1, where choose("") has already started fresh side data.
      if (!e.getValueIsAdjusting() && !saving && state.getState() != 1) {
        table.getDataSet().goToRow(getTable().getSelectedRow());
        choose(table.getString("itemid"));
      }
    });
    state.addPropertyChangeListener("state", e -> {
      if (state.getState() == 1) {
        // An item being entered has no code yet, so its side data starts under an empty id;
        // Refresh_CachedDataSet sets the real code on save.
        choose("");
      }
    });

    BPicker pikKitchen = new BPicker("SELECT kitchenno, kitchenname FROM kitchen ORDER BY kitchenno") {
    };
    pikKitchen.setDataSet(kitchen.getDataSet());
    pikKitchen.setColumnName("kitchenno");
    JPanel flags = new JPanel();
    flags.add(new JLabel("Dapur"));
    flags.add(pikKitchen);
    flags.add(check("ispos", "Tampil di POS"));
    flags.add(check("isfavorite", "Favorit"));
    flags.add(check("isbomprint", "Cetak Resep"));

    JBDBImage image = new JBDBImage();
    image.setDataSet(pic.getDataSet());
    image.setColumnName("picdata");
    JPanel picture = new JPanel(new BorderLayout());
    picture.add(image, BorderLayout.CENTER);
    picture.add(button("Pilih Gambar", () -> {
      JFileChooser jfc = new JFileChooser();
      if (jfc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        setPicture(jfc.getSelectedFile());
      }
    }), BorderLayout.SOUTH);

    JBDatePicker start = new JBDatePicker();
    JBDatePicker end = new JBDatePicker();
    start.setDate(new java.util.Date());
    end.setDate(new java.util.Date());
    JPanel favourite = new JPanel();
    favourite.add(new JLabel("Dari"));
    favourite.add(start);
    favourite.add(new JLabel("s/d"));
    favourite.add(end);
    favourite.add(button("Generate Favorit", () -> generateFavourites(start.getDate(), end.getDate())));

    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab("Dapur & POS", flags);
    tabs.addTab("Catatan", lines(notes.getDataSet(), "Tambah Catatan", this::addNote));
    tabs.addTab("Resep", lines(bom.getDataSetDetail(), "Tambah Bahan", this::addMaterial));
    tabs.addTab("Gambar", picture);
    tabs.addTab("Favorit", favourite);
    tabs.setPreferredSize(new Dimension(700, 200));
    getContentPane().add(tabs, BorderLayout.SOUTH);
    setSize(760, 560);
    // No selection event has fired when the form opens, so the side data of the table's current
    // row is loaded directly.
    if (table.getDataSet().getRowCount() > 0) {
      choose(table.getString("itemid"));
    }
  }

  private JdbCheckBox check(String column, String text) {
    JdbCheckBox box = new JdbCheckBox();
    box.setText(text);
    box.setDataSet(kitchen.getDataSet());
    box.setColumnName(column);
    return box;
  }

  private static JButton button(String text, Runnable run) {
    JButton b = new JButton(text);
    b.addActionListener(e -> run.run());
    return b;
  }

  private JPanel lines(DataSet ds, String text, Runnable add) {
    JBdbTable grid = new JBdbTable();
    grid.setDataSet(ds);
    grid.setEditable(true);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(grid), BorderLayout.CENTER);
    panel.add(button(text, add), BorderLayout.SOUTH);
    return panel;
  }

  /** The item's kitchen data, notes, recipe and picture; those it lacks start new. */
  public void choose(String id) {
    itemid = id;
    try {
      kitchen.LoadID(id);
      // No kitchen row yet: a new one starts shown on the POS, with the favourite and recipe-print
      // flags off.
      if (kitchen.getDataSet().getRowCount() == 0) {
        kitchen.New();
        kitchen.getDataSet().setString("itemid", id);
        kitchen.getDataSet().setBoolean("ispos", true);
        kitchen.getDataSet().setBoolean("isfavorite", false);
        kitchen.getDataSet().setBoolean("isbomprint", false);
      }
      notes.LoadID(id);
      // Only the item's first bom by bomid is edited here; if the item has none, a new bom is
      // started for it.
      String bomid = Lookup.string("SELECT bomid FROM bom WHERE itemid=? ORDER BY bomid", id);
      if (bomid == null) {
        bom.New();
        bom.getDataSetMaster().setString("itemid", id);
      } else {
        bom.LoadID(bomid);
      }
      pic.LoadID(id);
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal Buka Data !", ex, this, logger);
    }
  }

  public void addNote() {
    if (itemid != null) {
      // Numbers the note after the rows already loaded, counted before New adds the row: with 2
      // notes, the new one gets dno 3. A null itemid means no item has been chosen, so nothing is
      // added.
      long dno = notes.getDataSet().getRowCount() + 1;
      notes.New(itemid);
      notes.getDataSet().setLong("dno", dno);
    }
  }

  public void addMaterial() {
    DataSet d = bom.getDataSetDetail();
    // bomdno continues from the lines present (3 lines give 4). Each new line takes its warehouse
    // from the registry key WHSALE.
    short no = (short) (d.getRowCount() + 1);
    bom.getDetail().New();
    d.setShort("bomdno", no);
    d.setString("whid", Reg.getInstance().getValueString("WHSALE"));
  }

  public void setPicture(File file) {
    try {
      // Without a picture row, one is started under the current itemid; otherwise the file
      // replaces the picture in the existing row.
      if (pic.getDataSet().getRowCount() == 0) {
        pic.New();
        pic.getDataSet().setString("linkno", itemid);
      }
      pic.getDataSet().setBinaryStream("picdata", new java.io.ByteArrayInputStream(Files.readAllBytes(file.toPath())));
      pic.getDataSet().post();
      // Changing the picture while in state 0 puts the form in state 2, as if the item were being
      // edited.
      if (state.getState() == 0) {
        state.setState(2);
      }
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal Baca File !", ex, this, logger);
    }
  }

  public void generateFavourites(java.util.Date start, java.util.Date end) {
    try {
      // The dates are passed as java.sql.Date of the same instants. Afterwards the shared kitchen
      // list and the chosen item's kitchen row are reloaded, so the Favorit box shows any flag the
      // procedure set.
      new spGenerateItemFavorite().execute(new java.sql.Date(start.getTime()), new java.sql.Date(end.getTime()));
      ItemKitchen.getInstance().Load();
      choose(itemid);
      UIMgr.showMessageDialog("Item favorit sudah dibuat", this);
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal Generate Favorit !", ex, this, logger);
    }
  }

  @Override
  public void doSave() {
    DataSet ds = table.getDataSet();
    // Posting the row makes the grid select it again, and saving loads the table again at its first row: the
    // tabs are not loaded again before they are saved, and the grid then goes back to the saved item they show.
    saving = true;
    try {
      // Posting commits a pending edit of the item row, so the itemid read next is the code as
      // typed.
      ds.post();
      String id = ds.getString("itemid");
      if (id == null || id.trim().length() == 0) {
        UIMgr.showErrorDialog("Gagal Simpan Item", new Exception("Kode tidak boleh kosong !"), this, logger);
        // Returning here still runs the finally block, so saving is reset.
        return;
      }
      // Set before the base save, so a new item, whose side data was loaded under an empty id, has
      // that data saved under its real code.
      itemid = id;
      super.doSave();
      // A row holding only the itemid column is the key that locate searches by, finding the first
      // match.
      DataRow saved = new DataRow(ds, "itemid");
      saved.setString("itemid", itemid);
      ds.locate(saved, Locate.FIRST);
    } finally {
      saving = false;
    }
  }

  /** After the item: its kitchen data, notes, recipe and picture, then the shared lists load again. */
  @Override
  public void Refresh_CachedDataSet() {
    try {
      // Posting ends any pending check-box or picker edit before the itemid is written. Rows
      // started under an empty id or an earlier code then carry the saved code.
      kitchen.getDataSet().post();
      kitchen.getDataSet().setString("itemid", itemid);
      kitchen.saveChanges();
      DataSet d = notes.getDataSet();
      for (int i = 0; i < d.getRowCount(); i++) {
        d.goToRow(i);
        d.setString("itemid", itemid);
      }
      notes.saveChanges();
      // The recipe is saved only when it has lines, so an item without ingredients gets no empty
      // bom.
      if (bom.getDataSetDetail().getRowCount() > 0) {
        bom.getDataSetMaster().setString("itemid", itemid);
        bom.Save();
      }
      // A picture row exists only if one was loaded or a file was chosen.
      if (pic.getDataSet().getRowCount() > 0) {
        pic.getDataSet().setString("linkno", itemid);
        pic.saveChanges();
      }
      // The singleton lists are reloaded with the saved data, then choose reloads the side data as
      // it now stands.
      ItemKitchen.getInstance().Load();
      ItemNote.getInstance().Load();
      ItemList.getInstance().Load();
      ItemListPResto.getInstance().Load();
      choose(itemid);
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal Simpan Data Item !", ex, this, logger);
    }
  }
}
