/*
 * Defines the host table keyed by hostid and ordered by hostdesc, with a lazily loaded shared
 * instance that reads only rows where active is true. getHostName and getItemID wrap the Long id
 * in a LONG Variant, so the search matches the hostid column type.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Host extends BTable {

  private static Logger logger = LoggerFactory.getLogger(Host.class);

  public Host() {
    super(BDM.getDefault(), "host", "hostid");

    Column[] cols = new Column[]{
              new Column("hostcode", "hostcode", Variant.STRING),
              new Column("hostid", "hostid", Variant.LONG),
              new Column("hoststatuscode", "hoststatuscode", Variant.STRING),
              new Column("hostcategoryid", "hostcategoryid", Variant.LONG),
              new Column("hostlocationid", "hostlocationid", Variant.LONG),
              new Column("hostdesc", "hostdesc", Variant.STRING),
              new Column("hostcapacity", "hostcapacity", Variant.SHORT),
              new Column("hostcoordinate", "hostcoordinate", Variant.STRING),
              new Column("itemid", "Item", Variant.STRING),
              new Column("active", "active", Variant.BOOLEAN),
              new Column("hostbound", "hostbound", Variant.STRING),};

    HashMap map = JBSQL.ColumnsToHashMap(cols);
    // hoststatuscode is made non-resolvable so its values are not written back, and hostbound is
    // hidden from display.
    Column column = (Column) map.get("hoststatuscode");
    column.setResolvable(false);

    column = (Column) map.get("hostbound");
    column.setVisible(0);

    createDataSet(cols);

    setOrderBy("hostdesc");

    dataset.open();
  }

  private static Host singleton;

  public static synchronized Host getInstance() {
    // A failed Load is only logged and the instance stays cached, so later calls get the same
    // unloaded table without retrying.
    if (singleton == null) {
      singleton = new Host();
      try {
        singleton.Load();
      } catch (Exception ex) {
        logger.error("Error Loading Host", ex);
      }
    }
    return singleton;
  }

  @Override
  public void Load() throws Exception {
    // Overrides the plain Load so every load, including the one in getInstance, is limited to
    // active hosts.
    super.Load("active=true");
  }

  public String getHostName(Long hostid) {
    Variant var = new Variant(Variant.LONG);
    var.setLong(hostid);
    return find("hostid", var, "hostdesc");
  }

  public String getItemID(Long hostid) {
    Variant var = new Variant(Variant.LONG);
    var.setLong(hostid);
    return find("hostid", var, "itemid");
  }

}
