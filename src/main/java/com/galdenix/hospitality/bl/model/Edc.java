/*
 * Provides a table of edc records keyed by edcid, shared through a lazily created instance, with
 * lookup methods that each return one column for a given edcid via find. Column labels come from
 * the BL resource bundle, except the two surcharge account columns, which have fixed labels. New
 * rows get default values for surcacc and surcpayto. The shared instance is registered as an
 * InstanceObserver, and doUpdate clears it so the next getInstance builds and loads a fresh table.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.Modul;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Edc extends BTable implements InstanceObserver, ResourceGetter {

  private static Logger logger = LoggerFactory.getLogger(Edc.class);
  private  LocaleInstance l =  LocaleInstance.getInstance();

  public Edc() {
    super(BDM.getDefault(), "edc", "edcid");
    initBTable();
  }

  private void initBTable() {

    Column[] cols;

    cols = new Column[]{
              new Column("edcid", getResourcesBL("col.edcid"), Variant.STRING),
              new Column("cashid", getResourcesBL("col.cashid"), Variant.STRING),
              new Column("edcname", getResourcesBL("col.edcname"), Variant.STRING),
              new Column("edcnote", getResourcesBL("col.edcnote"), Variant.STRING),
              new Column("surcexp", getResourcesBL("col.surcexp"), Variant.STRING),
              new Column("surcacc", "Biaya Surcharge", Variant.STRING),
              new Column("surcacc2", "Pendapatan Surcharge", Variant.STRING),
              new Column("surcpayto", getResourcesBL("col.surcpayto"), Variant.STRING),
              new Column("edctype", getResourcesBL("col.edctype"), Variant.STRING)
            };

    cols = addAdditionalColumn(cols);

    // Widths are set by array position, so these indexes assume the nine declared columns keep
    // their order after addAdditionalColumn. edctype at index 8 keeps its default width.
    cols[0].setWidth(8);
    cols[1].setWidth(10);
    cols[2].setWidth(12);
    cols[3].setWidth(12);
    cols[4].setWidth(8);
    cols[5].setWidth(13);
    cols[6].setWidth(12);
    cols[7].setWidth(10);
    // hide the surcacc column when the accounting module is not installed
    if (!Modul.getInstance().isInstalled("ACC")) {
      cols[5].setVisible(0);
    }

    createDataSet(cols);

    dataset.open();
  }

  @Override
  public void New() {
    // Default_Values runs after super.New so the defaults are written into the newly inserted row.
    super.New();
    Default_Values();
  }

  public void Default_Values() {
    getDataSet().setString("surcacc", "210010");
    getDataSet().setString("surcpayto", "CUST");
  }

  private static Edc edc;

  /**
   * Creation goes through BTableProvider rather than the constructor, and synchronized keeps
   * concurrent first calls from building two instances.
   */
  public static synchronized Edc getInstance() {
    if (edc == null) {
      // If Load fails, the error is logged and the empty table is returned for this call only,
      // neither cached nor registered as an observer, so the next call loads again.
      edc = (Edc) BTableProvider.createTable(com.galdenix.hospitality.bl.model.Edc.class);
      try {
        edc.Load();
      } catch (Exception ex) {
        logger.error("", ex);
        Edc empty = edc;
        edc = null;
        return empty;
      }
      InstanceMgr.getInstance().addObserver(edc);
    }
    return edc;
  }

  public String getDesc(String id) {
    return find("edcid", id, "edcname");
  }

  public String getCashID(String id) {
    return find("edcid", id, "cashid");
  }

  public String getSurcAcc(String id) {
    return find("edcid", id, "surcacc");
  }

  public String getSurcAcc2(String id) {
    return find("edcid", id, "surcacc2");
  }

  public String getSurcPayTo(String id) {
    return find("edcid", id, "surcpayto");
  }

  public String getSurcExp(String id) {
    return find("edcid", id, "surcexp");
  }

  public String getEDCType(String id) {
    return find("edcid", id, "edctype");
  }

  public String getEDCNote(String id) {
    return find("edcid", id, "edcnote");
  }

  public boolean isEDCValid(String edcid) {
    // An edcid counts as valid only when find returns a non-empty edcid; a null or empty result
    // counts as invalid.
    String localEDC = find("edcid", edcid, "edcid");
    if (localEDC != null && localEDC.length() > 0) {
      return true;
    }
    return false;
  }

  @Override
  public void doUpdate() {
    // Only drops the cached instance; a caller still holding the old reference keeps its data
    // until it calls getInstance again.
    edc = null;
  }

  @Override
  public String getResourcesUI(String key) {
    return l.getMessageUI(Edc.class, key);
  }

  public String getResourcesBL(String key) {
    return l.getMessageBL(Edc.class, key);
  }

  public String getResourcesLib(String key) {
    return l.getMessageLib(Edc.class, key);
  }

}
