/*
 * Holds the component lines of a bill of materials in table bomd, keyed by bomid and bomdno, with
 * columns for warehouse, item, pid, quantity, unit, cost, standard cost and each line's share of
 * total cost. The table listens to its own dataset. Before a column edit, validate records the old
 * value, rejects some pid, stdcost and qtyx edits, and sets changeGranted only when the value
 * really differs. After the edit, changed reacts per column only when that flag is set: it refills
 * unit, qty and cost for a new item, recomputes the percentages, or fires property changes for qty
 * and stdcost.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.BLConst;
import com.galdenix.bee.bl.BLUtil;
import com.galdenix.bee.bl.Item;
import com.galdenix.bee.bl.ItemList;
import com.galdenix.bee.bl.PIDWood;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.bl.Stock;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.lib.exception.BDBExceptionHandler;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BomD extends BTable implements ColumnChangeListener,
        CalcFieldsListener, DataChangeListener, ResourceGetter {

    private static Logger logger = LoggerFactory.getLogger(
            BomD.class);
    /**
     * Column definitions in dataset order, including any returned by addAdditionalColumn;
     * initColumns walks this array to set visibility.
     */
    private Column[] cols;
    /**
     * Maps each column name to its Column in cols, built by JBSQL.ColumnsToHashMap; every by-name
     * column lookup in this class goes through it.
     */
    protected HashMap hm;
    /**
     * Precision of 100 digits for the division in calcBomDPercent, so a non-terminating quotient
     * such as 1/3 is rounded instead of making BigDecimal.divide throw ArithmeticException.
     */
    private MathContext mc = new MathContext(100);
    private boolean data_change;
    /**
     * Cleared at the start of each validate call and set only when the edited value differs and
     * passes the checks there; changed does nothing while it is false.
     */
    private boolean changeGranted = false;
    /**
     * Optional; validate only tests it for null before reporting a qtyx error through the static
     * BDBExceptionHandler.handleException.
     */
    private BDBExceptionHandler handler;
    /**
     * Read once when the table is created, from the current user's authorization; when false,
     * initColumns hides stdcost.
     */
    private boolean enabledPrice = BAuthMgr.getDefault().getAuth("610001",
            "PRICE");
    /**
     * Registry switch read once at creation; validate checks qtyx edits against the item only when
     * it is true.
     */
    private boolean useQtyX = Reg.getInstance().getValueBoolean("QTYX_ENABLED");
    private LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Values held before the latest edit of each column, captured in validate; changed uses
     * oldStdCost and oldQty as the old values of its property change events.
     */
    private String oldItemid = null;
    private BigDecimal oldStdCost = null;
    private BigDecimal oldQty = null;
    private String oldWhID = null;
    private String oldPID = null;

    public BomD() {
        super(BDM.getDefault(), "bomd", "bomid,bomdno");
        initBTable();
    }

    /**
     * The order matters: hm must exist before itemdesc can be marked calculated, and the dataset
     * must be created before listeners are attached and before it is opened.
     */
    private void initBTable() {
        cols = new Column[]{
            new Column("bomid", getResourcesBL("col.bomid"), Variant.STRING),
            new Column("bomdno", getResourcesBL("col.bomdno"), Variant.SHORT),
            new Column("whid", getResourcesBL("col.whid"), Variant.STRING),
            new Column("itemid", getResourcesBL("col.itemid"), Variant.STRING),
            new Column("itemdesc", getResourcesBL("col.itemdesc"), Variant.STRING),
            new Column("pid", getResourcesBL("col.pid"), Variant.STRING),
            new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
            new Column("unit", getResourcesBL("col.unit"), Variant.STRING),
            new Column("conv", getResourcesBL("col.conv"), Variant.BIGDECIMAL),
            new Column("qtyx", getResourcesBL("col.qtyx"), Variant.BIGDECIMAL),
            new Column("bomdpercent", getResourcesBL("col.persentase"),
                    Variant.BIGDECIMAL),
            new Column("cost", getResourcesBL("col.cost"), Variant.BIGDECIMAL),
            new Column("stdcost", getResourcesBL("col.stdcost"), Variant.BIGDECIMAL),
            new Column("matclass", getResourcesBL("col.matclass"), Variant.STRING)
        };

        // The returned array replaces cols, so the name map, ordinals and visibility settings
        // below also cover any columns it adds.
        cols = addAdditionalColumn(cols);

        hm = JBSQL.ColumnsToHashMap(cols);
        BLUtil.setDataPreferredOrdinal(cols);
        // itemdesc is calculated rather than stored; calcFields fills it from the item list.
        JBSQL.setCalc((Column) hm.get("itemdesc"));
        createDataSet(cols);
        initListener();
        dataset.open();
        initColumns();
    }

    /**
     * A registration failure is only logged, so the table still opens but without the matching
     * reactions.
     */
    private void initListener() {
        try {
            dataset.addCalcFieldsListener(this);
            dataset.addColumnChangeListener(this);
            dataset.addDataChangeListener(this);

        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }
    }

    /**
     * Every column is made visible first and only the named ones are hidden afterwards, so any
     * column added by addAdditionalColumn stays visible.
     */
    private void initColumns() {

        for (int i = 0; i < this.cols.length; i++) {
            cols[i].setVisible(1);
        }

        ((Column) hm.get("bomid")).setVisible(0);
        ((Column) hm.get("bomdpercent")).setVisible(0);
        ((Column) hm.get("conv")).setVisible(0);
        ((Column) hm.get("cost")).setVisible(0);
        ((Column) hm.get("bomdno")).setWidth(3);

        if (enabledPrice) {
            ((Column) hm.get("stdcost")).setWidth(10);
        } else {
            ((Column) hm.get("stdcost")).setVisible(0);
        }
    }

    /**
     * Handles a new itemid. When barcodes are on, the entered text is first replaced by the item id
     * found for it. Items of the two rejected groups are then cleared. Otherwise the item's sale
     * unit is filled in. In every branch qty is reset to 1 and the row is posted.
     */
    private void ItemIDChanged() {
        String itemid = getString("itemid");
        if (Reg.getInstance().getValueBoolean("USE_BC")) {
            itemid = ItemList.getInstance().getItemIDByBarCode(itemid);
            setString("itemid", itemid);
        }

        // The item is loaded even when itemid is empty; a load failure is only logged.
        Item item = (Item) BTableProvider.createTable(Item.class);
        try {
            item.LoadID(itemid);
        } catch (Exception ex) {
            logger.error("", ex);
        }

        // items of these groups may not be used as BOM components
        if (itemid != null && itemid.length() > 0
                && item.getDataSet().getString("itgrpid").
                equalsIgnoreCase("WOODPURC")) {
            DBExceptionHandler.handleException(dataset, null, new Exception(
                    getResourcesBL("ex.itgrpid1")));
            // Clearing itemid here does not re-enter changed because data_change is still set.
            setString("itemid", null);
        } else if (itemid != null && itemid.length() > 0
                && item.getDataSet().getString("itgrpid").
                equalsIgnoreCase("DESC")) {
            DBExceptionHandler.handleException(dataset, null, new Exception(
                    getResourcesBL("ex.itgrpid2")));
            setString("itemid", null);
        } else {
            if (ItemList.getInstance().isItemValid(itemid)) {
                setString("unit", ItemList.getInstance().getSaleUnit(itemid));
            }
        }
        setBigDecimal("qty", BigDecimal.valueOf(1.0));
        // Posting runs postRow, which drops the row when itemid was cleared above.
        dataset.post();
    }

    /**
     * Sets cost to the Stock cost of the item in this warehouse, multiplied by the unit factor.
     * For example, if getQtyZToQty1 gives 12 for qty 1, the factor is 12, and a Stock cost of 5
     * gives a cost of 60.
     */
    private void calcCost() {
        // Nothing is updated until both itemid and qty hold values.
        if ((dataset.isNull("ItemID") == false)
                && (dataset.isNull("Qty") == false)) {
            BigDecimal qty1 = ItemList.getInstance().getQtyZToQty1(
                    getString("itemid"), BigDecimal.ONE, getString("unit"));
            BigDecimal cost = Stock.getInstance().getCost(getString("itemid"),
                    getString("whid"));
            cost = cost.multiply(qty1);
            setBigDecimal("cost", cost);
            // Every row's percentage depends on the total cost, so all of them are recomputed
            // after this row's cost changes.
            calcBomDPercent();
        }
    }

    /**
     * Gives each row its share of the total as cost times qty divided by the sum of cost times qty
     * over all rows, times BLConst.HUNDRED, rounded half-up to 2 decimals. For example, rows of
     * cost 60 qty 1 and cost 20 qty 2 sum to 100, giving ratios 0.6 and 0.4 before scaling. When
     * the sum is zero or negative every row gets 0, which also avoids dividing by zero. The loops
     * move the cursor with goToRow and leave it on the last row.
     */
    protected void calcBomDPercent() {
        BigDecimal sumCost = BigDecimal.ZERO;
        BigDecimal bomdpercent;
        for (int i = 0; i < getDataSet().getRowCount(); i++) {
            getDataSet().goToRow(i);
            sumCost = sumCost.add(getBigDecimal("cost").multiply(getBigDecimal(
                    "qty")));
        }

        if (sumCost.compareTo(BigDecimal.ZERO) > 0) {
            for (int i = 0; i < getDataSet().getRowCount(); i++) {
                getDataSet().goToRow(i);
                bomdpercent = getBigDecimal("cost").multiply(getBigDecimal(
                        "qty")).divide(sumCost, mc).multiply(BLConst.HUNDRED);
                setBigDecimal("bomdpercent", bomdpercent.setScale(2,
                        BigDecimal.ROUND_HALF_UP));
            }
        } else {
            for (int i = 0; i < getDataSet().getRowCount(); i++) {
                getDataSet().goToRow(i);
                setBigDecimal("bomdpercent", BigDecimal.ZERO);
            }
        }
    }

    /**
     * Looks up whid for the given bomid through BTable.find; getPID below does the same for pid.
     */
    public String getWHID(String id) {
        return find("bomid", id, "whid");
    }

    public String getPID(String id) {
        return find("bomid", id, "pid");
    }

    public boolean isChangeGranted() {
        return this.changeGranted;
    }

    /**
     * validate sets this before each edit, and changed reads it right after.
     */
    public void setChangeGranted(boolean changeGranted) {
        this.changeGranted = changeGranted;
    }

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column,
            Variant variant) {
        // data_change blocks re-entry from the changes made below
        if (data_change || bypass) {
            return;
        }
        // Only edits that validate found to differ from the stored value get past this point.
        if (isChangeGranted()) {
            data_change = true;
            try {
                // The item is loaded only for the pid check below; a load failure is only logged.
                Item item = (Item) BTableProvider.createTable(Item.class);
                try {
                    item.LoadID(dataSet.getString("itemid"));
                } catch (Exception ex) {
                    logger.error("", ex);
                }

                String columnName = column.getColumnName();
                if ("stdcost".equalsIgnoreCase(columnName)) {
                    this.firePropertyChange("stdcost", oldStdCost,
                            getBigDecimal("stdcost"));
                } else if ("ItemID".equalsIgnoreCase(columnName)) {
                    // The new item sets unit and qty first, so calcCost then works from those
                    // values.
                    ItemIDChanged();
                    calcCost();
                } else if ("qty".equalsIgnoreCase(columnName)) {
                    this.firePropertyChange("qty", oldQty, getBigDecimal("Qty"));
                    // A qty change alters this row's weight in the total, so every percentage
                    // shifts.
                    calcBomDPercent();
                } else if ("WhID".equalsIgnoreCase(columnName)) {
                    // The Stock cost is looked up per warehouse, so cost and percentages are
                    // recomputed.
                    calcCost();
                } else if ("pid".equalsIgnoreCase(columnName)) {
                    // This is the same rule validate enforces before the change; here the pid is
                    // reported through the dataset's handler and cleared instead of thrown.
                    if (!PIDWood.isMatchWoodPID(getDataSet().getString("pid"))
                            && (item.getDataSet().getString("itgrpid").
                            equalsIgnoreCase("WOODRMAT")
                            || item.getDataSet().getString("itgrpid").
                            equalsIgnoreCase("WOODMATSTK"))) {
                        DBExceptionHandler.handleException(dataset, null,
                                new Exception(getResourcesBL("ex.pid")));
                        setString("pid", null);
                    }
                }
            } finally {
                // Cleared in finally, so an exception in a branch cannot leave every later change
                // ignored.
                data_change = false;
            }
        }
    }

    /**
     * Runs before a column value is stored, and a thrown DataSetException rejects the edit.
     * Because changeGranted is cleared first, an equal value or a column with no branch here
     * leaves changed idle.
     */
    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column,
            Variant variant) throws Exception, DataSetException {
        if (bypass) {
            return;
        }
        String columnName = column.getColumnName();

        this.setChangeGranted(false);
        Item item = (Item) BTableProvider.createTable(Item.class);
        // Unlike in changed, a failure to load the item propagates here and rejects the edit.
        item.LoadID(dataSet.getString("itemid"));
        if ("ItemID".equalsIgnoreCase(columnName)) {
            oldItemid = dataSet.getString(columnName);
            if (!oldItemid.equals(variant.getString())) {
                this.setChangeGranted(true);
            }
        } else if ("qty".equalsIgnoreCase(columnName)) {
            oldQty = dataSet.getBigDecimal(columnName);
            if (oldQty.compareTo(variant.getBigDecimal()) != 0) {
                this.setChangeGranted(true);
            }
        } else if ("WhID".equalsIgnoreCase(columnName)) {
            oldWhID = dataSet.getString(columnName);
            if (!oldWhID.equals(variant.getString())) {
                this.setChangeGranted(true);
            }
        } else if ("pid".equalsIgnoreCase(columnName)) {
            oldPID = dataSet.getString(columnName);
            if (!oldPID.equals(variant.getString())) {
                this.setChangeGranted(true);
                // The item-based pid checks apply only when the row already has an itemid.
                if (dataSet.isNull("ItemID") == false && dataSet.getString(
                        "ItemID").length() > 0) {
                    // Items that do not use pids may not get one; the message is formatted with
                    // the itemid.
                    if (ItemList.getInstance().usePID(dataSet.getString(
                            "ItemID")) == false) {
                        throw new DataSetException(String.format(
                                getResourcesBL("ex.notpid"), dataSet.getString(
                                "ItemID")));
                    } else {
                        // Items of group WOODRMAT or WOODMATSTK need a pid that
                        // PIDWood.isMatchWoodPID accepts.
                        if (!PIDWood.isMatchWoodPID(variant.getString())
                                && (item.getDataSet().getString("itgrpid").
                                equalsIgnoreCase("WOODRMAT")
                                || item.getDataSet().getString("itgrpid").
                                equalsIgnoreCase("WOODMATSTK"))) {
                            throw new DataSetException(getResourcesBL(
                                    "ex.itgrpid3"));
                        }
                    }
                }
            }
        } else if ("stdcost".equalsIgnoreCase(columnName)) {
            oldStdCost = dataSet.getBigDecimal(columnName);
            if (oldStdCost.compareTo(variant.getBigDecimal()) != 0) {
                // A changed negative standard cost is rejected and zero is allowed; an unchanged
                // value skips this check.
                if (variant.getBigDecimal().compareTo(BigDecimal.ZERO) < 0) {
                    throw new DataSetException(getResourcesBL("stdcost"));
                }
                this.setChangeGranted(true);
            }
        } else if ("qtyx".equalsIgnoreCase(columnName) && this.useQtyX) {
            if (!ItemList.getInstance().useQtyX(dataSet.getString("itemid"))) {
                if (handler != null) {
                    BDBExceptionHandler.handleException(dataSet, null,
                            new Exception(getResourcesBL("ex.notuseqtyx")));
                }
                throw new DataSetException(getResourcesBL("ex.notuseqtyx"));
            }
        }
    }

    public void setBDBExceptionHandler(BDBExceptionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        // Computed from the row's itemid each time the dataset calculates fields, so the
        // description follows itemid changes without being stored.
        dataRow.setString("itemdesc", ItemList.getInstance().getItemDesc(
                readRow.getString("itemid")));
    }

    @Override
    public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        // A row without an itemid is removed with emptyRow instead of being saved; this is how
        // rows whose item was cleared are dropped.
        if (dataset.isNull("itemid") || dataset.getString("itemid").length() < 1) {
            dataset.emptyRow();
        }
    }

    /**
     * Only postRow from this listener is used; other data changes need no reaction.
     */
    @Override
    public void dataChanged(DataChangeEvent dataChangeEvent) {
    }

    @Override
    public String getResourcesUI(String key) {
        // These three methods look up messages for this class in the current locale's UI, BL and
        // library bundles.
        return l.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
}
