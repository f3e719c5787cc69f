package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.BLUtil;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Host extends BTable implements DataChangeListener,
    ColumnChangeListener {
  private static Logger logger = LoggerFactory.getLogger(Host.class);
  /**
   * Created lazily under the class lock. A Load failure is only logged, so callers may still get
   * an instance that holds no rows.
   */
  public static synchronized Host getInstance() {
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

  public Host() {
    super(BDM.getDefault(), "host", "hostid");
    Column[] cols = new Column[] {
        new Column("hostcode", "Kode", Variant.STRING),
        new Column("hostid", "hostid", Variant.LONG),
        new Column("hoststatuscode", "hoststatuscode", Variant.STRING),
        new Column("hostcategoryid", "hostcategoryid", Variant.LONG),
        new Column("hostdesc", "Keterangan", Variant.STRING),
        new Column("hostlocationid", "Lokasi", Variant.LONG),
        new Column("hostcapacity", "hostcapacity", Variant.SHORT),
        new Column("hostcoordinate", "hostcoordinate", Variant.STRING),
        new Column("active", "Aktif", Variant.BOOLEAN),
        new Column("hostbound", "hostbound", Variant.STRING),
    };
    // The indices follow the order of the cols array above, so reordering that array changes which
    // columns are hidden or resized.
    cols[0].setWidth(8);
    cols[1].setVisible(0);
    cols[2].setVisible(0);
    cols[3].setVisible(0);
    cols[6].setVisible(0);
    cols[7].setVisible(0);
    cols[4].setWidth(16);
    cols[8].setWidth(5);
    HashMap hm = JBSQL.ColumnsToHashMap(cols);
    BLUtil.setDataPreferredOrdinal(cols);
    ((Column) hm.get("hostbound")).setVisible(0);
    createDataSet(cols);
    this.setOrderBy("hostdesc");
    this.initListener();
    this.dataset.open();
  }

  private static Host singleton;

  /**
   * These defaults also appear in dataChanged; keep the two sets of values the same.
   */
  public void New() {
    super.New();
    this.dataset.setString("hoststatuscode", "KSNG");
    this.dataset.setLong("hostcategoryid", 1);
    this.dataset.setShort("hostcapacity", (short) 1000);
    this.dataset.setString("hostcoordinate", "100,100");
    this.dataset.setBoolean("active", true);
  }

  public void Load() throws Exception {
    super.Load();
  }

  public String getHostName(Long hostId) {
    Variant val = new Variant(Variant.LONG);
    val.setLong(hostId);
    return this.find("hostid", val, "hostdesc");
  }

  /**
   * A row whose hostcode is null or empty is emptied rather than kept. A code of only spaces is
   * not empty here and passes.
   */
  public void postRow(DataChangeEvent dce) throws Exception {
    if (this.getDataSet().isNull("hostcode") ||
        this.getDataSet().getString("hostcode").length() == 0) {
      this.getDataSet().emptyRow();
    }
  }

  public void dataChanged(DataChangeEvent dce) {
    // event id 1: a row was added
    if (dce.getID() == 1) {
      // Defaults are filled in only while hostcode is still null, so a new row that already has a
      // code keeps its own values.
      if (this.dataset.isNull("hostcode")) {
        this.dataset.setString("hoststatuscode", "KSNG");
        this.dataset.setLong("hostcategoryid", 1);
        this.dataset.setShort("hostcapacity", (short) 1000);
        this.dataset.setString("hostcoordinate", "100,100");
        this.dataset.setBoolean("active", true);
      }
    }
  }

  public void changed(DataSet ds, Column column, Variant variant) {
    // Entering a non-blank hostcode posts the row at once, with no separate save step.
    if ( ("hostcode".equals(column.getColumnName()) &&
          !variant.isNull() &&
          variant.getString().trim().length() > 0)) {
      ds.post();
    }
  }

  public void validate(DataSet ds, Column column, Variant vrnt) throws Exception,
      DataSetException {}

  /**
   * Registration failures are only logged, so the defaults and auto-post may silently not run.
   */
  private void initListener() {
    try {
      this.dataset.addDataChangeListener(this);
      this.dataset.addColumnChangeListener(this);
    } catch (TooManyListenersException ex) {
      logger.error("", ex);
    } catch (DataSetException ex) {
      logger.error("", ex);
    }
  }
}
