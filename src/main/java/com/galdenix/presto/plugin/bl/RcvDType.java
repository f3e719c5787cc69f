/*
 * Holds the lookup table "rcvdtype" as a dataset with three columns (a numeric id, a type name and
 * a kind), ordered by id. getInstance builds and loads one shared instance on its first call and
 * returns that same object afterwards. The two lookups turn a Long id into a LONG Variant and
 * search the id column for the wanted column. validateData scans every row and stops at the first
 * one whose name or kind is blank.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RcvDType extends BTable {
  private static Logger logger = LoggerFactory.getLogger(RcvDType.class);
  private static RcvDType singleton;

  public RcvDType() {
    super(BDM.getDefault(), "rcvdtype", "rcvdtypeid");
    Column[] cols = new Column[3];
    cols[0] = new Column("rcvdtypeid", "rcvdtypeid", Variant.LONG);
    cols[1] = new Column("rcvdtypename", "Tipe Pembayaran", Variant.STRING);
    cols[2] = new Column("rcvtype", "Jenis", Variant.STRING);
    // The id column is hidden; only the name and kind columns get display widths.
    cols[0].setVisible(0);
    cols[1].setWidth(16);
    cols[2].setWidth(11);
    setOrderBy("rcvdtypeid");
    this.createDataSet(cols);
    dataset.open();
  }

  //Singleton..
  public static synchronized RcvDType getInstance() {
    if (singleton == null) {
      singleton = new RcvDType();
      try {
        // A failed load is only logged, so the caller still gets the instance, possibly with no
        // rows. Because singleton is already set, later calls do not retry the load.
        singleton.Load();
      } catch (Exception ex) {
        logger.error("Error Loading RcvDType", ex);
      }
    }
    return singleton;
  }

  public String getRcvDTypeName(Long id) {
    Variant val = new Variant(Variant.LONG);
    // The Long is unboxed for setLong, so a null id throws NullPointerException here.
    val.setLong(id);
    return find("rcvdtypeid", val, "rcvdtypename");
  }

  public String getRcvType(Long id) {
    Variant val = new Variant(Variant.LONG);
    val.setLong(id);
    return find("rcvdtypeid", val, "rcvtype");
  }
  
  public void validateData() throws Exception{
    
    int rowCount = dataset.getRowCount();
    // The current row is saved so the finally block can put the cursor back after the scan.
    int bookmark = dataset.getRow();
    try{
      // Events are off while the cursor moves across rows. The finally block turns them back on
      // even when a row fails.
      dataset.enableDataSetEvents(false);
      for (int i = 0; i < rowCount; i++) {
        dataset.goToRow(i);
        
        // A null, empty or whitespace-only value fails, e.g. "  " trims to length 0.
        if (dataset.isNull("rcvdtypename") || dataset.getString("rcvdtypename").trim().length()==0){
          throw new DataSetException("Tipe pembayaran tidak boleh kosong !");
        }
        if (dataset.isNull("rcvtype") || dataset.getString("rcvtype").trim().length()==0){
          throw new DataSetException("Jenis pembayaran tidak boleh kosong !");
        }
      }
    }finally{
      dataset.enableDataSetEvents(true);
      dataset.goToRow(bookmark);
    }
  }
}
