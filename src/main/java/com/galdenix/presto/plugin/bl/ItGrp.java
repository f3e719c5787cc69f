/*
 * Keeps the item group table, with column labels taken from BL resources, ordered by group name
 * and tagged with the trans code ITGRP. getInstance creates the table through BTableProvider,
 * loads it and registers it with InstanceMgr; doUpdate then drops the singleton so the next call
 * rebuilds it. saveChanges turns database errors into localized messages, validate_data checks the
 * current row, and doNew starts a row with the placeholder id AUTO.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItGrp extends BTable implements InstanceObserver, ResourceGetter {

  private static Logger logger = LoggerFactory.getLogger(ItGrp.class);
  /**
   * Field initializers run after the BTable constructor returns but before initBTable, so the
   * column labels can already be looked up there.
   */
  private final LocaleInstance l = LocaleInstance.getInstance();
  private static ItGrp singleton;

  public ItGrp() {
    super(BDM.getDefault(), "itgrp", "itgrpid");
    this.initBTable();
    super.setTransCode("ITGRP");
  }

  private void initBTable() {

    Column[] cols = new Column[]{
      new Column("itgrpid", this.getResourcesBL("col.itgrpid"), Variant.STRING),
      new Column("upitgrpid", this.getResourcesBL("col.upitgrpid"), Variant.STRING),
      new Column("itgrpname", this.getResourcesBL("col.itgrpname"), Variant.STRING),
      new Column("itgrplvl", this.getResourcesBL("col.itgrplvl"), Variant.SHORT),
      new Column("itgrpidx", this.getResourcesBL("col.itgrpidx"), Variant.SHORT),
      new Column("ispos", this.getResourcesBL("col.ispos"), Variant.BOOLEAN)
    };

    // The returned array is what gets passed on, so any columns added there become part of the
    // dataset.
    cols = addAdditionalColumn(cols);

    // Setting orderBy here is what Load later passes to the base load.
    this.setOrderBy("itgrpname");
    this.createDataSet(cols);
    dataset.open();
  }

  /**
   * The instance comes from the provider and is cast to ItGrp. A Load failure is only logged, and
   * the observer is registered whether or not Load succeeds.
   */
  public synchronized static ItGrp getInstance() {
    if (singleton == null) {
      singleton = (ItGrp) BTableProvider.createTable(ItGrp.class);
      try {
        singleton.Load();
      }
      catch (Exception ex) {
        logger.error("", ex);
      }
      InstanceMgr.getInstance().addObserver(singleton);
    }
    return singleton;
  }

  /**
   * Returns itgrpname of the row whose itgrpid equals id.
   */
  public String getDesc(String id) {
    return find("itgrpid", id, "itgrpname");
  }

  @Override
  public void Load() throws Exception {
    super.Load(null, orderBy);
  }

  @Override
  public void saveChanges() throws Exception {
    try {
      super.saveChanges();
    }
    catch (Exception ex) {
      if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
        throw new Exception(this.getResourcesBL("ex.pk"));
      }
      else if (BHelp.getExceptionDetail(ex).indexOf("fk_") > 0) {
        throw new Exception(this.getResourcesBL("ex.havechild"));
      }
      else {
        throw new Exception(BHelp.getExceptionDetail(ex));
      }
    }
  }

  /**
   * Checks only the current row: a null or blank itgrpid gives ex.itgrpid, and a blank itgrpname
   * gives ex.itgrpname.
   */
  public void validate_data() throws Exception {
    if (!this.getDataSet().isNull("itgrpid")) {
      if (this.getDataSet().getString("itgrpid").trim().length() <= 0) {
        throw new Exception(this.getResourcesBL("ex.itgrpid"));
      }

      if (this.getDataSet().getString("itgrpname").trim().length() <= 0) {
        throw new Exception(this.getResourcesBL("ex.itgrpname"));
      }
    }
    else {
      throw new Exception(this.getResourcesBL("ex.itgrpid"));
    }
  }

  /**
   * AUTO is non-blank, so a new row passes the id check in validate_data.
   */
  public void doNew() {
    super.New();
    this.getDataSet().setString("itgrpid", "AUTO");
  }

  @Override
  public void doUpdate() {
    singleton = null;
  }

  /**
   * The three getters read LocaleInstance's UI, BL and lib messages keyed by ItGrp.class, so
   * subclasses share ItGrp's resources.
   */
  @Override
  public String getResourcesUI(String key) {
    return l.getMessageUI(ItGrp.class, key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(ItGrp.class, key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(ItGrp.class, key);
  }
}
