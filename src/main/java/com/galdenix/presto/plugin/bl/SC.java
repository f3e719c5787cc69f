/*
 * Keeps table "sc" (code, name, account and percentage expression) as one shared, loaded instance
 * and reports edits to the account column. getInstance creates it through BTableProvider, loads it
 * and registers it with InstanceMgr as an observer. doUpdate clears the static reference, so the
 * next getInstance call builds, loads and registers a new instance. saveChanges writes the rows
 * and then reloads the shared instance.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.BLUtil;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SC extends BTable implements InstanceObserver, ColumnChangeListener {
  private static Logger logger = LoggerFactory.getLogger(SC.class);
  private static SC sc = null;
  
  public SC() {
    super(BDM.getDefault(), "sc", "scid");
    initBTable();
  }
  
  private void initBTable(){
    Column cols[] = new Column[4];
    cols[0] = new Column("scid", "Kode", Variant.STRING);
    cols[1] = new Column("scname", "Nama", Variant.STRING);
    // Only the account column is built with the extra true argument.
    cols[2] = new Column("accsc", "Akun", Variant.STRING, true);
    cols[3] = new Column("scexp", "Persentase", Variant.STRING);
    
    cols[0].setWidth(8);
    cols[1].setWidth(12);
    cols[2].setWidth(12);
    cols[3].setWidth(8);
    
    // addAdditionalColumn returns the array that is used from here on, so ordinals and the dataset
    // cover any columns it adds.
    cols = addAdditionalColumn(cols);
    BLUtil.setDataPreferredOrdinal(cols);
    setOrderBy("scid");
    createDataSet(cols);
    try {
      // The listener is added before open. If adding it fails, the failure is only logged and the
      // dataset still opens, but account changes will not raise events.
      dataset.addColumnChangeListener(this);
    } catch (DataSetException ex) {
      logger.error("DataSet Exception", ex);
    } catch (TooManyListenersException ex) {
      logger.error("TooManyListenerException",ex);
    }
    dataset.open();
  }
  
  public static synchronized SC getInstance(){
    if (sc == null){
      sc = (SC) BTableProvider.createTable(SC.class);
      // A load failure is logged and the instance is still kept and registered.
      try{sc.Load();
      }catch(Exception ex){
        logger.error("",ex);
      }
      InstanceMgr.getInstance().addObserver(sc);
    }
    return sc;
  }

  @Override
  public void saveChanges() throws Exception {
    super.saveChanges();
    // Reloads whatever getInstance returns, which may be a different object from this one.
    getInstance().Load();
  }

  public String getSCName(String scid){
    return find("scid",scid,"scname");
  }

  public String getSCExp(String scid){
    return find("scid",scid,"scexp");
  }
  @Override
  public void Load() throws Exception {
    super.Load(null,orderBy);
  }

  @Override
  public void doUpdate() {
    // Only drops the static reference; the next getInstance call builds a fresh instance.
    sc = null;
  }

  public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
    // Only account edits are reported: the old value is passed as null and the new value is read
    // from the current row.
    if (column.getColumnName().equalsIgnoreCase("accsc")){
      firePropertyChange("accsc",null,dataSet.getString("accsc"));
    }
  }

  public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
  }

}
