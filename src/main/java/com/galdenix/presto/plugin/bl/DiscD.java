/*
 * Defines the discd detail columns, hides the key and get-side columns, sizes the rest and makes
 * the visible columns read-only. Four name and description columns are marked as calculated and
 * not written back. The table then registers itself as the calc listener and opens. calcFields
 * fills those four columns on each row by looking up group names through ItGrp and item
 * descriptions through ItemList, once for the buy side and once for the get side.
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

/**
 * Discount detail rows keyed by discid and discdno. The first group of columns holds the item or
 * group that must be bought, and the get columns hold what is given.
 */
public class DiscD extends BTable
        implements CalcFieldsListener {

    private static Logger logger = LoggerFactory.getLogger(DiscD.class);
    private static DiscD singleton;

    public DiscD() {
        super(BDM.getDefault(), "discd", "discid, discdno");

        Column[] cols = {
            new Column("discid", "discid", Variant.STRING),
            new Column("discdno", "discdno", Variant.SHORT),
            new Column("itgrpid", "itgrpid", Variant.STRING),
            new Column("itemid", "itemid", Variant.STRING),
            new Column("itgrpname", "Item Grup", Variant.STRING),
            new Column("itemdesc", "Item", Variant.STRING),
            new Column("discexp", "Diskon", Variant.STRING),
            new Column("qtybuy", "Q.Buy", Variant.BIGDECIMAL),
            new Column("itgrpidget", "itgrpidget", Variant.STRING),
            new Column("itemidget", "itemidget", Variant.STRING),
            new Column("itgrpgetname", "G.Item Grup", Variant.STRING),
            new Column("itemgetdesc", "G.Item", Variant.STRING),
            new Column("qtyget", "Q.Get", Variant.BIGDECIMAL)

        };
        // Indexes follow the column array: 0–3 are the ids and keys, and 7–12 are qtybuy and the
        // get side. All of these are hidden.
        cols[0].setVisible(0);
        cols[1].setVisible(0);
        cols[2].setVisible(0);
        cols[3].setVisible(0);

        cols[7].setVisible(0);
        cols[8].setVisible(0);
        cols[9].setVisible(0);
        cols[10].setVisible(0);
        cols[11].setVisible(0);
        cols[12].setVisible(0);
        // Widths are also set on columns 7, 10, 11 and 12, which were hidden above. These widths
        // apply only where those columns are shown.
        cols[4].setWidth(8);
        cols[5].setWidth(14);
        cols[6].setWidth(10);
        cols[7].setWidth(4);
        cols[10].setWidth(8);
        cols[11].setWidth(14);
        cols[12].setWidth(4);
        // The name and description columns are read-only, because calcFields fills them.
        cols[4].setEditable(false);
        cols[5].setEditable(false);
        // discexp, at index 6, is read-only as well, so all three columns left visible (4, 5 and
        // 6) are read-only in this table.
        cols[6].setEditable(false);
        cols[7].setEditable(false);
        cols[10].setEditable(false);
        cols[11].setEditable(false);
        cols[12].setEditable(false);

        // The map is used only to find the four calculated columns by name before the dataset is
        // created.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("itgrpname")).setResolvable(false);
        ((Column) hm.get("itemdesc")).setResolvable(false);
        ((Column) hm.get("itgrpgetname")).setResolvable(false);
        ((Column) hm.get("itemgetdesc")).setResolvable(false);
        // Each of these columns is marked as calculated, and its value comes from calcFields
        // rather than the stored row.
        JBSQL.setCalc(((Column) hm.get("itgrpname")));
        JBSQL.setCalc(((Column) hm.get("itemdesc")));
        JBSQL.setCalc(((Column) hm.get("itgrpgetname")));
        JBSQL.setCalc(((Column) hm.get("itemgetdesc")));
        // Created only after the calc and resolvable flags are set, so the dataset picks them up.
        createDataSet(cols);

        // If registration fails, the error is only logged, and the four calculated columns are
        // never filled.
        try {
            dataset.addCalcFieldsListener(this);
        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }

        dataset.open();
    }


    /**
     * Looks up group and item names for both the buy side and the get side of each row.
     */
    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        // Buy side: itgrpid gives the group name, and itemid, below, gives the item description.
        // Both lookups run on every row, whichever id is filled.
        dataRow.setString("itgrpname",
                          ItGrp.getInstance().getDesc(readRow.
                getString("itgrpid")));
        dataRow.setString("itemdesc",
                          ItemList.getInstance().getItemDesc(readRow.getString(
                "itemid")));

        // Get side: the same two lookups, using itgrpidget and itemidget.
        dataRow.setString("itgrpgetname",
                          ItGrp.getInstance().getDesc(readRow.
                getString("itgrpidget")));
        dataRow.setString("itemgetdesc",
                          ItemList.getInstance().getItemDesc(readRow.getString(
                "itemidget")));
    }
}
