/*
 * Holds sales-order detail lines of table "sod", keyed by (sono, sodno). Each line carries
 * quantities (ordered, delivered, back-ordered and DO), prices, discounts, tax and service charge.
 * calcFields fills three quantity descriptions through ItemList, two line subtotals and a packed
 * marker. Column changes and validations go to the BTSDetail handlers unless bypass is set.
 * postRow blanks any line without an item id.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.BLUtil;
import com.galdenix.presto.plugin.bl.services.BTSDetail;
import com.galdenix.bee.bl.ItemList;
import com.galdenix.lib.BArrayString;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SOD extends BTSDetail implements CalcFieldsListener,
        ColumnChangeListener, DataChangeListener {
    private static Logger logger = LoggerFactory.getLogger(SOD.class);
    private LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Map from column name to the Column built in initBTable. initTable uses it to adjust columns
     * by name; it is protected so a subclass overriding initTable can use it too.
     */
    protected HashMap hm;
    /**
     * Names passed to handleColumnChanged on every change; colwatch wraps them.
     */
    private String[] _colwatch = {
        "itemid", "qty", "unit", "listprice", "discexp", "discamt", "disc2amt", "taxid", "taxamt"
    };
    private BArrayString colwatch = new BArrayString(_colwatch);

    public SOD() {
        super(BDM.getDefault(), "sod", "sono, sodno");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[50];
        cols[0] = new Column("sono", getResourcesBL("col.sono"), Variant.STRING);
        cols[1] = new Column("sodno", getResourcesBL("col.sodno"), Variant.SHORT);
        cols[2] = new Column("srepid", getResourcesBL("col.srepid"), Variant.STRING);
        cols[3] = new Column("whid", getResourcesBL("col.whid"), Variant.STRING);
        cols[4] = new Column("itemid", getResourcesBL("col.itemid"), Variant.STRING);
        cols[5] = new Column("itemdesc", getResourcesBL("col.itemdesc"), Variant.STRING);
        cols[6] = new Column("pid", getResourcesBL("col.pid"), Variant.STRING);
        cols[7] = new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL);
        cols[8] = new Column("unit", getResourcesBL("col.unit"), Variant.STRING);
        cols[9] = new Column("conv", getResourcesBL("col.conv"), Variant.BIGDECIMAL);
        cols[10] = new Column("qtyx", getResourcesBL("col.qtyx"), Variant.BIGDECIMAL);
        cols[11] = new Column("qtydelivered", getResourcesBL("col.qtydelivered"), Variant.BIGDECIMAL);
        cols[12] = new Column("qtyddesc", getResourcesBL("col.qtyddesc"), Variant.STRING);
        cols[13] = new Column("qtyxdelivered", getResourcesBL("col.qtyxdelivered"), Variant.BIGDECIMAL);
        cols[14] = new Column("qtybo", getResourcesBL("col.qtybo"), Variant.BIGDECIMAL);
        cols[15] = new Column("qtybodesc", getResourcesBL("col.qtybodesc"), Variant.STRING);
        cols[16] = new Column("qtyxbo", getResourcesBL("col.qtyxbo"), Variant.BIGDECIMAL);
        cols[17] = new Column("qtydo", getResourcesBL("col.qtydo"), Variant.BIGDECIMAL);
        cols[18] = new Column("qtydodesc", getResourcesBL("col.qtydodesc"), Variant.STRING);
        cols[19] = new Column("qtyxdo", getResourcesBL("col.qtyxdo"), Variant.BIGDECIMAL);
        cols[20] = new Column("cost", getResourcesBL("col.cost"), Variant.BIGDECIMAL);
        cols[21] = new Column("listprice", getResourcesBL("col.listprice"), Variant.BIGDECIMAL);
        cols[22] = new Column("baseprice", getResourcesBL("col.baseprice"), Variant.BIGDECIMAL);
        cols[23] = new Column("discexp", getResourcesBL("col.discexp"), Variant.STRING);
        cols[24] = new Column("discamt", getResourcesBL("col.discamt"), Variant.BIGDECIMAL);
        cols[25] = new Column("disc2amt", getResourcesBL("col.disc2amt"), Variant.BIGDECIMAL);
        cols[26] = new Column("taxid", getResourcesBL("col.taxid"), Variant.STRING);
        cols[27] = new Column("taxamt", getResourcesBL("col.taxamt"), Variant.BIGDECIMAL);
        cols[28] = new Column("isclosed", getResourcesBL("col.isclosed"), Variant.BOOLEAN);
        cols[29] = new Column("subtotal", getResourcesBL("col.subtotal"), Variant.BIGDECIMAL);
        cols[30] = new Column("subtotaltax", getResourcesBL("col.subtotaltax"),
                Variant.BIGDECIMAL);
        cols[31] = new Column("deptid", getResourcesBL("col.deptid"), Variant.STRING);
        cols[32] = new Column("prjid", getResourcesBL("col.prjid"), Variant.STRING);
        cols[33] = new Column("sodnote", getResourcesBL("col.sodnote"), Variant.STRING);
        cols[34] = new Column("reqdate", getResourcesBL("col.reqdate"), Variant.DATE);
        cols[35] = new Column("subtotalbasic", getResourcesBL("col.subtotalbasic"), Variant.BIGDECIMAL);
        cols[36] = new Column("taxableamt", "taxableamt", Variant.BIGDECIMAL);
        cols[37] = new Column("totaltaxamt", "totaltaxamt", Variant.BIGDECIMAL);
        cols[38] = new Column("totaldiscamt", "totaldiscamt", Variant.BIGDECIMAL);
        cols[39] = new Column("totaldisc2amt", "totaldisc2amt", Variant.BIGDECIMAL);
        cols[40] = new Column("basesubtotal", "basesubtotal", Variant.BIGDECIMAL);
        cols[41] = new Column("basetotaltaxamt", "basetotaltaxamt", Variant.BIGDECIMAL);
        cols[42] = new Column("basftotaltaxamt", "basftotaltaxamt", Variant.BIGDECIMAL);
        cols[43] = new Column("iscancel", "Can", Variant.BOOLEAN);
        cols[44] = new Column("ispacked", "Bks", Variant.BOOLEAN);
        cols[45] = new Column("bks", "Bks", Variant.STRING);
        cols[46] = new Column("scid", "Serv. Charge", Variant.STRING);
        cols[47] = new Column("scamt", "Serv. Charge", Variant.BIGDECIMAL);
        cols[48] = new Column("scableamt", "scableamt", Variant.BIGDECIMAL);
        cols[49] = new Column("totalscamt", "Total Serv. Charge", Variant.BIGDECIMAL);
        // Scale and ordinals are set first, then hm is built from the finished array. initTable
        // runs before createDataSet, so its editability, visibility and calc settings are in place
        // when the dataset is created.
        BLUtil.setBigDecimalScale(cols);
        
        BLUtil.setDataPreferredOrdinal(cols);
        hm = JBSQL.ColumnsToHashMap(cols);
        initTable();
        createDataSet(cols);
        setOrderBy("SONo, SODNo");
        try {
            // The three listeners are added before open. Failures are only logged and the dataset
            // still opens without the missing listener.
            dataset.addCalcFieldsListener(this);
            dataset.addColumnChangeListener(this);
            dataset.addDataChangeListener(this);

        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }
        dataset.open();
        this.setLogger(logger);
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's own field
     * initializers. hm is already filled at that point.
     */
    protected void initTable() {
        ((Column) hm.get("taxid")).setEditable(false);
        ((Column) hm.get("subtotalbasic")).setVisible(0);

        // These six columns are marked with JBSQL.setCalc; they are the ones calcFields writes.
        JBSQL.setCalc(((Column) hm.get("qtyddesc")));
        JBSQL.setCalc(((Column) hm.get("qtybodesc")));
        JBSQL.setCalc(((Column) hm.get("qtydodesc")));
        JBSQL.setCalc(((Column) hm.get("subtotaltax")));
        JBSQL.setCalc(((Column) hm.get("subtotalbasic")));
        JBSQL.setCalc(((Column) hm.get("bks")));
    }

    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column,
            Variant variant) {
        // While bypass is set, column changes are ignored.
        if (bypass) {
            return;
        }
        handleColumnChanged(colwatch, dataSet, column, variant);
    }

    public void validate(DataSet dataSet,
            com.borland.dx.dataset.Column column, Variant variant) throws
            Exception,
            DataSetException {
        // With bypass set, no validation happens at all.
        if (bypass) {
            return;
        }
        handleValidate(dataSet, column, variant);
    }

    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        // Nothing is recalculated while the table is saving.
        if (isSaving()) {
            return;
        }
        String itemid = readRow.getString("itemid");
        // Each description comes from ItemList for this item and the matching quantity column.
        dataRow.setString("qtyddesc",
                ItemList.getInstance().getQtyDesc(itemid,
                readRow.getBigDecimal("qtydelivered")));
        dataRow.setString("qtybodesc",
                ItemList.getInstance().getQtyDesc(itemid,
                readRow.getBigDecimal("qtybo")));
        dataRow.setString("qtydodesc",
                ItemList.getInstance().getQtyDesc(itemid,
                readRow.getBigDecimal("qtydo")));
        // Example: qty 3, listprice 10000 and discamt 500 give subtotalbasic 3 × 9500 = 28500.
        dataRow.setBigDecimal("subtotalbasic",
                readRow.getBigDecimal("qty").
                multiply(readRow.getBigDecimal("listprice").subtract(
                readRow.getBigDecimal("discamt"))));
        // This subtotal uses baseprice and adds per-unit tax. Example: qty 3, baseprice 9000,
        // discamt 500 and taxamt 850 give 3 × 9350 = 28050.
        dataRow.setBigDecimal("subtotaltax",
                readRow.getBigDecimal("qty").
                multiply(readRow.getBigDecimal("baseprice").
                         subtract(readRow.getBigDecimal("discamt")).
                         add(readRow.getBigDecimal("taxamt"))));
        // Shows "BKS" for a packed line and "---" otherwise.
        dataRow.setString("bks", readRow.getBoolean("ispacked") ? "BKS" : "---");
    }

    public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        // A line with a null or empty itemid is emptied when posted. A whitespace-only id has
        // length above zero and is kept.
        if (getDataSet().isNull("itemid") ||
            getDataSet().getString("itemid").length() <= 0) {
            getDataSet().emptyRow();
        }

    }

    public void dataChanged(DataChangeEvent dataChangeEvent) {

    }

    /**
     * The key lookup uses the runtime class, so a subclass reads its own resource entries.
     */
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
