/*
 * Defines the exception lines of a discount, keyed by discid and discdexcno, each pointing at an
 * item group id and an item id. Two display-only columns hold the matching names; calcFields fills
 * them at read time from ItGrp and ItemList, so a stored row carries only the ids. The constructor
 * builds the columns, registers the table as its own calc listener and then opens the dataset.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.ItemList;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscDExc extends BTable implements CalcFieldsListener {
    private static Logger logger = LoggerFactory.getLogger(DiscDExc.class);

    private static DiscDExc singleton;

    public DiscDExc() {
      super(BDM.getDefault(), "discdexc", "discid, discdexcno"
      );
      Column[] cols = new Column[] {
          new Column("discid", "discid", Variant.STRING),
          new Column("discdexcno", "discdexcno", Variant.SHORT),
          new Column("itgrpid", "itgrpid", Variant.STRING),
          new Column("itemid", "itemid", Variant.STRING),
          new Column("itgrpname", "Item Grup", Variant.STRING),
          new Column("itemdesc", "Item", Variant.STRING)
      };

      // The key and id columns stay hidden; users see only the two looked-up names.
      cols[0].setVisible(0);
      cols[1].setVisible(0);
      cols[2].setVisible(0);
      cols[3].setVisible(0);
      cols[4].setWidth(8);
      cols[5].setWidth(14);
      cols[4].setEditable(false);
      cols[5].setEditable(false);

      // The name columns are marked not resolvable, so they are left out when rows are written
      // back. They are also marked calculated, so calcFields supplies their values.
      HashMap hm = JBSQL.ColumnsToHashMap(cols);
      ((Column)hm.get("itgrpname")).setResolvable(false);
      ((Column)hm.get("itemdesc")).setResolvable(false);
      JBSQL.setCalc((Column)hm.get("itgrpname"));
      JBSQL.setCalc((Column)hm.get("itemdesc"));

      this.createDataSet(cols);
      try {
          // A failed registration is only logged, and the dataset is still opened afterwards.
          dataset.addCalcFieldsListener(this);
      } catch (DataSetException ex) {
          logger.error("DataSet Exception", ex);
      } catch (TooManyListenersException ex) {
          logger.error("TooManyListenerException", ex);
      }
      dataset.open();
    }


	@Override
	public void calcFields(ReadRow readRow, DataRow calcBuffer, boolean isPosted) {
		// Both names are looked up from the current row's ids on each recalculation; nothing is
		// cached here.
		calcBuffer.setString("itgrpname", ItGrp.getInstance().getDesc(readRow.getString("itgrpid")));
        calcBuffer.setString("itemdesc", ItemList.getInstance().getItemDesc(readRow.getString("itemid")));		
	}


}
