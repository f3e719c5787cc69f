/*
 * Fills a crbyr table with four fixed code rows (CASH, BTRF, DBC, CRC) whose descriptions come
 * from the BL resource bundle, and provides the three resource getters used for labels.
 */
package com.galdenix.hospitality.bl.model;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaraByr extends BTable implements ResourceGetter {

  private static Logger logger = LoggerFactory.getLogger(CaraByr.class);

  private  LocaleInstance l =  LocaleInstance.getInstance();

  public CaraByr() {
    super(BDM.getDefault(), "crbyr", "crbyr");
    initBTable();
  }

  private void initBTable(){
      Column [] column = new Column[]{new Column("crbyr", getResourcesBL("col.crbyr"), Variant.STRING), new Column("crbyrdesc", getResourcesBL("col.crbyrdesc"), Variant.STRING)};
    
      // The rows below set values by index 0 and 1, which relies on crbyr and crbyrdesc keeping
      // those positions after addAdditionalColumn.
      column = addAdditionalColumn(column);

      createDataSet(column);

      dataset.open();
      // Reusing one DataRow works because each addRow takes the row's current values. The dataset
      // must be open before rows are added.
      DataRow row = new DataRow(dataset);
      row.setString(0,"CASH");
      row.setString(1, getResourcesBL("row.cash"));
      dataset.addRow(row);

      row.setString(0,"BTRF");
      row.setString(1, getResourcesBL("row.btrf"));
      dataset.addRow(row);

      row.setString(0,"DBC");
      row.setString(1, getResourcesBL("row.dbc"));
      dataset.addRow(row);

      row.setString(0,"CRC");
      row.setString(1, getResourcesBL("row.crc"));
      dataset.addRow(row);
  }

  public String getResourcesUI(String key) {
    return l.getMessageUI(this.getClass(), key);
  }

  public String getResourcesBL(String key) {
    return l.getMessageBL(this.getClass(), key);
  }

  public String getResourcesLib(String key) {
    return l.getMessageLib(this.getClass(), key);
  }

}
