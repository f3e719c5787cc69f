/*
 * Keeps one shared, loaded copy of the user table ("usr", keyed by usrid) with localized column
 * captions. getInstance builds the table on first use: the constructor defines the columns, and
 * the instance then loads every row ordered by usrid. Saving goes through the dataset, while
 * deletion goes through a separate stored procedure. doUpdate drops the shared instance, so the
 * next getInstance call builds and loads a fresh one.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.Usr;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.bl.procedure.spUsr_Remove;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsrPresto extends BTable implements InstanceObserver, ResourceGetter {

  private static Logger logger = LoggerFactory.getLogger(UsrPresto.class);
  /**
   * Created by getInstance and reset to null by doUpdate.
   */
  private static UsrPresto singleton;
  private spUsr_Remove spusr_remove = new spUsr_Remove();
  private LocaleInstance l;

  public UsrPresto() {
    super(BDM.getDefault(), "usr", "usrid");
    l = LocaleInstance.getInstance();
    initBTable();
  }

  private void initBTable() {
    Column[] cols = new Column[]{
      new Column("usrid", getResourcesBL("col.usrid"), Variant.STRING),
      new Column("empid", getResourcesBL("col.empid"), Variant.STRING),
      new Column("usrname", getResourcesBL("col.usrname"), Variant.STRING),
      new Column("passwd", getResourcesBL("col.passwd"), Variant.STRING),
      new Column("lastlogintime", getResourcesBL("col.lastlogintime"),
        Variant.TIMESTAMP),
      new Column("lastloginfrom", getResourcesBL("col.lastloginfrom"),
        Variant.STRING),
      new Column("disabled", getResourcesBL("col.disabled"), Variant.BOOLEAN),
      new Column("ispos", "Tampil di POS", Variant.BOOLEAN)};
    // The base list may be extended here, so the dataset is created only after this call.
    cols = addAdditionalColumn(cols);
    setOrderBy("usrid");
    createDataSet(cols);
    // Index 3 is the passwd entry of the list above, and it is given setVisible(0).
    cols[3].setVisible(0);
    dataset.open();
  }

  public static synchronized UsrPresto getInstance() {
    if (null == singleton) {
      singleton = new UsrPresto();
      try {
        // If loading fails, the error is only logged and the instance is still returned. Later
        // calls skip loading because singleton is already set.
        singleton.Load();
      } catch (Exception ex) {
        logger.error("Error Loading Data", ex);
      }
    }
    return singleton;
  }

  public String getUserName(String id) {
    // Looks up the usrname of the row whose usrid matches id.
    return find("usrid", id, "usrname");
  }

  @Override
  public void Load() throws Exception {
    // orderBy holds "usrid", which initBTable set.
    super.Load(null, orderBy);
  }

  @Override
  public void saveChanges() throws Exception {
    try {
      super.saveChanges();
    } catch (Exception ex) {
      // Any save failure is rethrown as a primary-key exception that carries the original detail
      // and the localized "ex.pk" text.
      throw PKExceptionFactory.INSTANCE.createException(
        BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
    }
  }

  public void validate_data() throws Exception {
    // usrid is checked before usrname, so the first missing field decides which message is thrown.
    // Null and empty values fail, but whitespace-only values pass.
    if (getDataSet().isNull("usrid") || getDataSet().getString("usrid").
      length() == 0) {
      throw new Exception(getResourcesBL("ex.usrid"));
    }
    if (getDataSet().isNull("usrname") || getDataSet().getString("usrname").
      length() == 0) {
      throw new Exception(getResourcesBL("ex.usrname"));
    }
  }

  public void delete(String usrid) throws Exception {
    try {
      // Removes the user by id through the stored procedure rather than through the dataset.
      // Exceptions reach the caller unchanged.
      spusr_remove.execute(usrid);
    } catch (Exception e) {
      throw e;
    }
  }

  public void doUpdate() {
    // Clears the cached instance only, so existing references keep their loaded data.
    singleton = null;
  }

  @Override
  public String getResourcesUI(String key) {
    return l.getMessageUI(Usr.class, key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(Usr.class, key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(Usr.class, key);
  }
}
