/*
 * Fetches a bill's total from the database function fSumDP through one reused query dataset.
 * getInstance lazily creates a shared instance and registers it with the instance manager, whose
 * doUpdate callback clears it so the next call builds a new one. Each getDP call reruns the query
 * before reading its result.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class fSumDP implements InstanceObserver{
  private static Logger logger = LoggerFactory.getLogger(fSumDP.class);
  private static fSumDP singleton = null;
  private QueryDataSet qds = new QueryDataSet();

  public fSumDP() {
  }

  public void refresh(String billno){
    // The single-quoted bill number is embedded in the SQL text, and the select yields one value.
    StringBuilder sql = new StringBuilder("select fSumDP(" + BHelp.QuoteSingle(billno) + ")");
    if (qds.isOpen()){
      qds.close();
    }
    qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
    qds.open();
  }

  /**
   * Synchronized so concurrent first callers cannot each create and register an instance.
   */
  public static synchronized fSumDP getInstance(){
    if (singleton == null) {
      singleton = new fSumDP();
      InstanceMgr.getInstance().addObserver(singleton);
    }
    return singleton;
  }

  public BigDecimal getDP(String billno){
    refresh(billno);
    // Column 0 holds the function's returned sum.
    return qds.getBigDecimal(0);
  }


  // Drops the cached instance so the next getInstance() creates a fresh one
  public void doUpdate(){
    singleton = null;
  }
}
