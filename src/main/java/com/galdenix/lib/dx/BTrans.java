package com.galdenix.lib.dx;

import com.borland.dx.dataset.DataSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

/**
 * A document: a master row with its detail tables, loaded, numbered, saved and voided together.
 * The details are kept in the order they were added (index 0, 1, 2 ...), and each detail's first
 * key column holds the document's id.
 */
public class BTrans {

  private final BDM bdm;
  private final String transCode;
  private final String idColumn;
  private final String caption;
  private BTable master;
  private final List<BTable> details = new ArrayList<>();
  private BProcSimple spNew;
  private BProcSimple spVoid;
  private boolean loadAsInserted;
  private boolean voidOnEdit;

  public BTrans(BDM bdm, String transCode, String idColumn, String caption) {
    this.bdm = bdm;
    this.transCode = transCode;
    this.idColumn = idColumn;
    this.caption = caption;
  }

  /** Details are saved by deleting the document's old lines and inserting all of them again. */
  public void setLoadAsInserted(boolean loadAsInserted) {
    this.loadAsInserted = loadAsInserted;
  }

  public void setVoidOnEdit(boolean voidOnEdit) {
    this.voidOnEdit = voidOnEdit;
  }

  public void setspNew(BProcSimple spNew) {
    this.spNew = spNew;
  }

  public void setspVoid(BProcSimple spVoid) {
    this.spVoid = spVoid;
  }

  public void setMaster(BTable master) {
    this.master = master;
  }

  public void addDetail(BTable detail) {
    details.add(detail);
  }

  public BTable getBTableMaster() {
    return master;
  }

  public BTable getDetail() {
    return getDetail(0);
  }

  public BTable getDetail(int index) {
    return details.get(index);
  }

  public BTable getBTableDetail(int index) {
    return details.get(index);
  }

  public DataSet getDataSetMaster() {
    return master.getDataSet();
  }

  public DataSet getDataSetDetail() {
    return getDataSetDetail(0);
  }

  public DataSet getDataSetDetail(int index) {
    return details.get(index).getDataSet();
  }

  public String getCaption() {
    return caption;
  }

  /** A new document: an empty master row and no lines. */
  public void New() {
    master.getDataSet().open();
    master.getDataSet().emptyAllRows();
    for (BTable d : details) {
      d.getDataSet().open();
      d.getDataSet().emptyAllRows();
    }
    master.New();
  }

  public void LoadID(String id) throws Exception {
    master.LoadID(id);
    for (BTable d : details) {
      d.LoadID(id);
      if (loadAsInserted) {
        d.markAllInserted();
      }
    }
  }

  /** Checks the document before it is saved; a document type adds its own rules. */
  public void validate() throws Exception {
  }

  /**
   * Saves master and details in one database transaction. A new document (id "AUTO" or empty)
   * gets its number from the spNew procedure first, or without one from the counter of its
   * transaction code.
   */
  public void Save() throws Exception {
    master.getDataSet().post();
    for (BTable d : details) {
      d.getDataSet().post();
    }
    Connection con = bdm.getDatabase().getJdbcConnection();
    boolean autoCommit = con.getAutoCommit();
    con.setAutoCommit(false);
    String id = getDataSetMaster().getString(idColumn);
    try {
      boolean isNew = id.length() == 0 || "AUTO".equalsIgnoreCase(id);
      if (isNew) {
        if (spNew != null) {
          spNew.execute();
          id = spNew.getResultString();
        } else {
          id = new FTransNoGet(bdm, transCode).getNewNo();
        }
        setStringCascade(idColumn, id);
      } else {
        // Lines added to a saved document take its number too.
        for (BTable d : details) {
          DataSet ds = d.getDataSet();
          for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);
            if (ds.isNull(idColumn)) {
              ds.setString(idColumn, id);
            }
          }
          ds.post();
        }
      }
      if (!isNew && loadAsInserted) {
        for (BTable d : details) {
          try (PreparedStatement ps = con.prepareStatement(
              "DELETE FROM " + d.getTableName() + " WHERE " + d.keyColumns().get(0) + "=?")) {
            ps.setString(1, id);
            ps.executeUpdate();
          }
        }
      }
      DataSet[] all = new DataSet[details.size() + 1];
      all[0] = getDataSetMaster();
      for (int i = 0; i < details.size(); i++) {
        all[i + 1] = getDataSetDetail(i);
      }
      bdm.getDatabase().saveChanges(all, false);
      con.commit();
    } catch (Exception ex) {
      con.rollback();
      throw ex;
    } finally {
      con.setAutoCommit(autoCommit);
    }
    LoadID(id);
  }

  /** Runs the void procedure on the saved document, then loads it again. */
  public void Void() throws Exception {
    String id = getDataSetMaster().getString(idColumn);
    spVoid.setID(id);
    spVoid.execute();
    LoadID(id);
  }

  /** Drops the unsaved edits: a saved document is loaded again, a new one starts over. */
  public void Cancel() {
    String id = getDataSetMaster().getString(idColumn);
    if (id.length() == 0 || "AUTO".equalsIgnoreCase(id)) {
      New();
    } else {
      try {
        LoadID(id);
      } catch (Exception ex) {
        throw new com.borland.dx.dataset.DataSetException(ex.getMessage());
      }
    }
  }

  /** Sets the column on the master row and on every line of every detail. */
  public void setStringCascade(String column, String value) {
    getDataSetMaster().setString(column, value);
    for (BTable d : details) {
      DataSet ds = d.getDataSet();
      for (int i = 0; i < ds.getRowCount(); i++) {
        ds.goToRow(i);
        ds.setString(column, value);
      }
      ds.post();
    }
  }

  public void setBypass(boolean bypass) {
    master.setBypass(bypass);
    for (BTable d : details) {
      d.setBypass(bypass);
    }
  }

  public void enableDataSetEvents(boolean enable) {
    master.getDataSet().enableDataSetEvents(enable);
    for (BTable d : details) {
      d.getDataSet().enableDataSetEvents(enable);
    }
  }
}
