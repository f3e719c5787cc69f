/*
 * Keeps the detail rows of a sales transaction in a BDM-backed table and keeps each row's amounts
 * consistent as the user edits it. handleValidate records a column's old value and grants the
 * change only when the new value differs. handleColumnChanged then reruns the transaction
 * calculator and fires property change events carrying old and new amounts so a listener can
 * update totals. Prices come from PrcList and are keyed by currency, item, quantity, unit and
 * business partner; stock is checked against Stock when STOCK_GUARD is on. Bulk methods walk every
 * row with events off and fire "resetmaster" once at the end.
 */
package com.galdenix.presto.plugin.bl.services;

import com.galdenix.bee.bl.BLUtil;
import com.galdenix.bee.bl.CrcChangeAdapter;
import com.galdenix.bee.bl.CurrencyRateGetter;
import com.galdenix.bee.bl.ItemList;
import com.galdenix.bee.bl.PrcList;
import com.galdenix.bee.bl.Price;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.bl.Stock;
import com.galdenix.bee.bl.TransDetailMtd;
import com.galdenix.bee.bl.TransSetter;
import com.galdenix.bee.bl.procedure.fQtyZToQty1;
import com.galdenix.lib.BArrayString;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.exception.BDBExceptionHandler;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.presto.plugin.bl.ItemListPResto;
import com.galdenix.presto.plugin.bl.TransactionCalculatorPResto;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.awt.Component;
import java.math.BigDecimal;

import org.slf4j.Logger;

public class BTSDetail extends BTable implements TransDetailMtd, TransSetter,
        ResourceGetter {
    /**
     * Calculator that writes the derived amount columns of the current row; every calc method
     * below delegates to it.
     */
    protected TransactionCalculatorPResto tc = new TransactionCalculatorPResto();
    /**
     * Supplies the currency id for price lookups; when it is null, prices are looked up with a
     * null currency.
     */
    private CrcChangeAdapter crcChangeAdapter;
    private boolean taxed=false;
    private boolean taxInc=false;
    private boolean saving=false;
    private String bpid;
    private boolean sced = false;
    protected CurrencyRateGetter rateGetter;
    private String lastUsedItem;
    private static Logger logger;
    private BDBExceptionHandler handler;
    private DataSetView dataClone;
    private Component nextfocuscomponent;
    private boolean found = false;
    private String lastunit = null;
    private String[] findCols;
    /**
     * Set while handleColumnChanged runs, so handleValidate and handleColumnChanged ignore column
     * writes made during the recalculation.
     */
    private boolean dataChanged = false;
    /**
     * Set by handleValidate only when a watched column really changes value; handleColumnChanged
     * acts only when it is true.
     */
    private boolean changeGranted = false;
    private String[] resetColumn;
    /**
     * Values captured in handleValidate before a change so that handleColumnChanged can report old
     * and new values in its events.
     */
    private BigDecimal oldTaxamt=BigDecimal.ZERO;
    private BigDecimal oldBaseTaxamt=BigDecimal.ZERO;
    private BigDecimal oldBaseFTaxamt=BigDecimal.ZERO;
    private BigDecimal oldSubtotal=BigDecimal.ZERO;
    private BigDecimal oldBaseSubtotal=BigDecimal.ZERO;
    private String oldItemID;
    private String oldUnit;
    private String oldPID;
    private BigDecimal oldQty=BigDecimal.ZERO;
    private BigDecimal oldListprice=BigDecimal.ZERO;
    private String oldDiscExp;
    private String oldTaxid;
    /**
     * Read from the registry once, when the object is built; later registry changes do not affect
     * this instance.
     */
    private boolean useBarcode = Reg.getInstance().getValueBoolean("USE_BC");
    private boolean useQtyX = Reg.getInstance().getValueBoolean("QTYX_ENABLED");
    private boolean checkPromotion=false;

    public BTSDetail(BDM bdm,String mgrTable,String id){
        super(bdm,mgrTable,id);
    }

    /**
     * Setter method for flag taxed.<br>
     * @param taxed boolean
     */
    public void setTaxed(boolean taxed) {
        this.taxed = taxed;
    }

    /**
     * Getter method for flag taxed.<br>
     * @return boolean
     */
    public boolean isTaxed(){
        return taxed;
    }

    public void setSaving(boolean saving){
        this.saving=saving;
    }

    public boolean isSaving(){
        return saving;
    }
    @Override
    public void setTaxInc(boolean taxInc) {
        this.taxInc=taxInc;
    }

    public boolean isTaxInc(){
        return taxInc;
    }

    public void setBPID(String BPID) {
        this.bpid = BPID;
    }

    public String getBPID(){
        return bpid;
    }

    /**
     * Reads the item from the current row; with isTaxed false, the row's taxid is cleared rather
     * than left as it was.
     */
    public void setItemTaxID(boolean isTaxed) {
        if (isTaxed){
            setString("taxid",ItemList.getInstance().getSaleTaxID(dataset.getString("itemid")));
        }else{
            setString("taxid",null);
        }
    }
    public void setItemSCID(boolean isSced) {
        if (isSced){
        	setString("scid",ItemListPResto.getInstance().getSCID(dataset.getString("itemid")));
        }else{
        	setString("scid",null);
        }
    }

    /**
     * Accepts the "qty*item" shorthand: "3*ABC" sets qty to 3 and itemid to "ABC". A star at
     * position 0 is not split. A non-numeric prefix makes BigDecimal throw, so qty stays 1 and the
     * text is kept whole. "3*" has already written qty 3 when reading the missing second part
     * throws, so itemid is kept as typed.
     */
    public void triggerItemChanged(){
        BigDecimal qty=BigDecimal.ONE;
        String itemid=getString("itemid");
        if (itemid.indexOf("*")>0){
            String[] itemSplit=itemid.split("\\*");
            try {
                qty=new BigDecimal(itemSplit[0]);
                getDataSet().setBigDecimal("qty", qty);
                itemid=itemSplit[1];
            } catch (Exception ex) {
            }
        }
        // With barcodes on, the entered text is looked up as a barcode and replaced by the item id
        // it maps to.
        if(useBarcode){
            itemid = ItemList.getInstance().getItemIDByBarCode(itemid);
        }
        // Not-for-sale items are reported only when a handler is set, with focus sent to
        // nextfocuscomponent when one is given; the itemid is cleared in both cases.
        if(itemid != null && itemid.length() > 0 && !ItemList.getInstance().isSale(itemid)){
            if (getBDBExceptionHandler() != null) {
                if (nextfocuscomponent != null) {
                    BDBExceptionHandler.handleException(dataset,
                                                             nextfocuscomponent,
                                                             new Exception(getResourcesBL("ex.notforsale")));
                } else {
                    BDBExceptionHandler.handleException(dataset, null,
                            new Exception(getResourcesBL("ex.notforsale")));
                }
            }
            setString("itemid", null);
        }else{
            // Only a valid item fills in the description, sale unit, quantity and the tax and SC
            // ids; an invalid entry leaves the row as typed.
            if (ItemList.getInstance().isItemValid(itemid)) {
                setString("itemid", itemid);
                setString("itemdesc", ItemList.getInstance().getItemDesc(itemid));
                setString("unit", ItemList.getInstance().getSaleUnit(itemid));
                setBigDecimal("qty",qty);
                setItemTaxID(this.isTaxed());
                setItemSCID(this.isSced());
            }
        }
        // The configured reset columns are nulled on every call, whatever branch ran above.
        if (null!=getResetColumn()){
            for (String columnName : getResetColumn()) {
                dataset.setAssignedNull(columnName);
            }
        }
    }

    /**
     * A missing BPID is replaced by CUST_DEFAULT and kept in the field, so later lookups reuse it.
     * The list price is always written when a price is found. The disc, baseprice, SC, tax and
     * subtotal chain runs here only when the price carries a discount expression, and taxableamt
     * is set to the list price after that chain.
     */
    public void setItemPrice() {
        if (this.getBPID() == null){
            this.setBPID(Reg.getInstance().getValueString("CUST_DEFAULT"));
        }
        String crcid = null;
        if(crcChangeAdapter != null)
            crcid = crcChangeAdapter.getNewCrc();
        Price price = PrcList.getInstance().getPrice_BP(crcid,
                getDataSet().getString("itemid"),
                getDataSet().getBigDecimal("qty"),
                getDataSet().getString("unit"),
                this.getBPID());
        if (price != null) {
            getDataSet().setBigDecimal("listprice", price.getListPrice());
            if(price.getDiscExp()!=null) {
                getDataSet().setString("discexp",price.getDiscExp());
                calcItemDisc();
                calcItemBaseprice();
                calcItemSC();
                calcItemTax();
                calcItemSubtotal();
            }
            getDataSet().setBigDecimal("taxableamt", price.getListPrice());
        }
    }
    public boolean isSced() {
        return sced;
    }

    public void setSced(boolean sced) {
        this.sced = sced;
    }

    /**
     * Every caller in this class runs the calc methods in the order disc, baseprice, SC, tax,
     * subtotal.
     */
    public void calcItemBaseprice() {
        tc.calcDetailBaseprice(getDataSet(), this.isTaxInc());
    }

    public void calcItemDisc() {
        tc.calcDetailDisc(getDataSet());
    }

    /**
     * Without a rate getter, both the fiscal and the exchange rate passed are zero.
     */
    public void calcItemSC() {
        tc.calcDetailSC(getDataSet(), rateGetter != null ? rateGetter.
                                          getFisRate() : BigDecimal.ZERO,rateGetter!=null?rateGetter.getExcRate():BigDecimal.ZERO);
    }

    /**
     * Without a rate getter, the fiscal and exchange rates are zero, as in calcItemSC.
     */
    public void calcItemTax() {
        tc.calcDetailTax(getDataSet(), this.isTaxInc(), rateGetter != null ?
                         rateGetter.getFisRate() : BigDecimal.ZERO,rateGetter!=null?rateGetter.getExcRate():BigDecimal.ZERO);
    }

    public void calcItemSubtotal() {

            // Unlike the SC and tax steps, the exchange rate falls back to one here, so base
            // amounts equal the transaction amounts.
            tc.calcDetailSubtotal(getDataSet(),rateGetter != null ? rateGetter.getExcRate() : BigDecimal.ONE);

        }

    /**
     * Reprices every row from the price list. The current row is saved, bypass and events are
     * turned off, and the loop positions each row with goToRow. The finally block restores events
     * and the saved row even if a lookup throws, then fires "resetmaster". Example: with 3 rows
     * and row 1 current, rows 0, 1 and 2 are repriced and row 1 is current again.
     */
    public void recalcListPrice() {
        if (getDataSet().rowCount() <= 0) {
            return;
        }
        int bookmark = getDataSet().getRow();
        setBypass(true);
        getDataSet().enableDataSetEvents(false);
        try {
            getDataSet().first();
            for (int i = 0; i < dataset.rowCount(); i++) {
                getDataSet().goToRow(i);
                this.setItemPrice();
            }
        } finally {
            getDataSet().enableDataSetEvents(true);
            getDataSet().goToRow(bookmark);
            firePropertyChange("resetmaster", null, BigDecimal.ZERO);
            setBypass(false);
        }
    }

    /**
     * Uses the same row walk as recalcListPrice but keeps the prices and ids; it only reruns
     * baseprice, SC, tax and subtotal, for example after the rates or the tax-inclusive flag
     * change.
     */
    public void recalcAllTax() {
        if (getDataSet().rowCount() <= 0) {
            return;
        }
        int bookmark = getDataSet().getRow();
        setBypass(true);
        getDataSet().enableDataSetEvents(false);
        try {
            getDataSet().first();
            for (int i = 0; i < dataset.rowCount(); i++) {
                getDataSet().goToRow(i);
                    calcItemBaseprice();
                    calcItemSC();
                    calcItemTax();
                    calcItemSubtotal();
            }
        } finally {
            getDataSet().enableDataSetEvents(true);
            getDataSet().goToRow(bookmark);
            firePropertyChange("resetmaster", null, BigDecimal.ZERO);
            setBypass(false);
        }
    }

    /**
     * Acts on the current row only and does not recalculate amounts; resetAllSC does both for
     * every row.
     */
    public void resetItemSC(){
    	this.setItemSCID(this.isSced());
    }
    
    public void resetItemTax() {
        this.setItemTaxID(this.isTaxed());
    }

    /**
     * With isResetTaxID true, each row's taxid is first reassigned from the taxed flag, so turning
     * taxation off clears every taxid before the amounts are recomputed.
     */
    public void resetAllTax(boolean isResetTaxID) {
        if (getDataSet().rowCount() <= 0) {
            return;
        }
        int bookmark = getDataSet().getRow();
        setBypass(true);
        getDataSet().enableDataSetEvents(false);
        try {
            getDataSet().first();
            for (int i = 0; i < dataset.rowCount(); i++) {
                getDataSet().goToRow(i);
                if(isResetTaxID) this.setItemTaxID(this.isTaxed());
                calcItemBaseprice();
                calcItemSC();
                calcItemTax();
                calcItemSubtotal();
            }
        } finally {
            getDataSet().enableDataSetEvents(true);
            getDataSet().goToRow(bookmark);
            firePropertyChange("resetmaster", null, BigDecimal.ZERO);
            setBypass(false);
        }
    }

    /**
     * Same walk as resetAllTax, but it optionally reassigns the SC id from the sced flag.
     */
    public void resetAllSC(boolean isResetSCID) {
        if (getDataSet().rowCount() <= 0) {
            return;
        }
        int bookmark = getDataSet().getRow();
        setBypass(true);
        getDataSet().enableDataSetEvents(false);
        try {
            getDataSet().first();
            for (int i = 0; i < dataset.rowCount(); i++) {
                getDataSet().goToRow(i);
                if(isResetSCID) this.setItemSCID(this.isSced());
                calcItemBaseprice();
                calcItemSC();
                calcItemTax();
                calcItemSubtotal();
            }
        } finally {
            getDataSet().enableDataSetEvents(true);
            getDataSet().goToRow(bookmark);
            firePropertyChange("resetmaster", null, BigDecimal.ZERO);
            setBypass(false);
        }
    }


    /**
     * Clears the grant first, so a stale grant never carries over to the next edit. Numbers are
     * compared with compareTo, so old 10 against new 10.00 grants nothing. Strings are compared
     * with equals, so "abc" against "ABC" does grant. Inside handleColumnChanged it returns true
     * without granting. Columns it does not know return false.
     */
    @Override
    protected boolean handleValidate(DataSet dataSet, Column column,
                                     Variant variant) {
        boolean retval=true;
        setChangeGranted(false);
        if(!dataChanged){
            String columnName = column.getColumnName();
            if ("taxamt".equalsIgnoreCase(columnName)) {
                oldTaxamt = dataSet.getBigDecimal(columnName);
                // The base amounts are the old tax amount times the exchange or fiscal rate under
                // BLUtil.MC_FOUR, or the tax amount itself when there is no rate getter.
                oldBaseTaxamt = oldTaxamt.multiply(this.rateGetter != null ?
                    this.rateGetter.getExcRate() : BigDecimal.ONE,BLUtil.MC_FOUR);
                oldBaseFTaxamt = oldTaxamt.multiply(this.rateGetter != null ?
                    this.rateGetter.getFisRate() : BigDecimal.ONE,BLUtil.MC_FOUR);
                if(oldTaxamt.compareTo(variant.getBigDecimal())!=0){
                    setChangeGranted(true);
                }
            } else if ("subtotal".equalsIgnoreCase(columnName)) {
                oldSubtotal = dataSet.getBigDecimal(columnName);
                oldBaseSubtotal = oldSubtotal.multiply(this.rateGetter != null ?
                    this.rateGetter.getExcRate() : BigDecimal.ONE,BLUtil.MC_FOUR);
                if(oldSubtotal.compareTo(variant.getBigDecimal())!=0){
                    setChangeGranted(true);
                }
            }else if ("itemid".equalsIgnoreCase(columnName)) {
                oldItemID = dataSet.getString(columnName);
                if(!oldItemID.equals(variant.getString())){
                    setChangeGranted(true);
                }
            }else if ("pid".equalsIgnoreCase(columnName)) {
                oldPID = dataSet.getString(columnName);
                if(!oldPID.equals(variant.getString())){
                    setChangeGranted(true);
                }
            } else if ("unit".equalsIgnoreCase(columnName)) {
                oldUnit = dataSet.getString(columnName);
                if(!oldUnit.equals(variant.getString())){
                    setChangeGranted(true);
                }
            } else if ("qty".equalsIgnoreCase(columnName)) {
                oldQty = dataSet.getBigDecimal(columnName);
                if(oldQty.compareTo(variant.getBigDecimal())!=0){
                    setChangeGranted(true);
                }
            } else if ("qtyx".equalsIgnoreCase(columnName)) {
                // qtyx is only refused and reported here, never granted. When QTYX_ENABLED is on
                // and the item does not use qtyx, the edit fails validation.
                if(useQtyX && !ItemList.getInstance().useQtyX(dataSet.getString("itemid"))){
                    if (getBDBExceptionHandler() != null) {
                        BDBExceptionHandler.handleException(dataSet, null,
                            new Exception(getResourcesBL("ex.notuseqtyx")));
                    }
                    throw new DataSetException(getResourcesBL("ex.notuseqtyx"));
                }
            }else if ("listprice".equalsIgnoreCase(columnName)) {
                oldListprice = dataSet.getBigDecimal(columnName);
                if(oldListprice.compareTo(variant.getBigDecimal())!=0){
                    setChangeGranted(true);
                }
            } else if ("discexp".equalsIgnoreCase(columnName)) {
                oldDiscExp = dataSet.getString(columnName);
                if(!oldDiscExp.equals(variant.getString())){
                    setChangeGranted(true);
                }
            } else if ("taxid".equalsIgnoreCase(columnName)) {
                oldTaxid = dataSet.getString(columnName);
                if(!oldTaxid.equals(variant.getString())){
                    setChangeGranted(true);
                }
            } else{
                retval=false;
            }
        }
        return retval;
    }

    /**
     * Only a non-empty discount expression from the price list replaces the row's discexp; the
     * previous value is saved for the change event. Nothing is recalculated here, so callers run
     * calcItemDisc and the rest of the chain afterwards.
     */
    protected void checkItemPromotion() {   
        if (this.getBPID() == null){
            this.setBPID(Reg.getInstance().getValueString("CUST_DEFAULT"));
        }
        
        String crcid = null;
        if(crcChangeAdapter != null)
            crcid = crcChangeAdapter.getNewCrc();
        Price price = PrcList.getInstance().getPrice_BP(crcid,
                getDataSet().getString("itemid"),
                getDataSet().getBigDecimal("qty"),
                getDataSet().getString("unit"),this.getBPID());
        if(price!=null && price.getDiscExp()!=null
                && price.getDiscExp().length()>0) {
            oldDiscExp=dataset.getString("discexp");
            dataset.setString("discexp",price.getDiscExp());
        }
    }

    /**
     * Acts only on a granted change made outside a recalculation, and only for columns whose
     * server name is in colWatch; the branch is then chosen by column name. dataChanged is reset
     * in finally, so an exception cannot leave later edits blocked. Returns true when a branch
     * handled the column.
     */
    protected boolean handleColumnChanged(BArrayString colWatch, DataSet dataSet, Column column, Variant variant ) {
        boolean retval =false;
        if(!dataChanged && isChangeGranted()){
            try {
                dataChanged=true;
                // Read before triggerItemChanged runs, so the change event carries the text as
                // entered, such as "3*ABC", not the resolved id.
                String itemid = getString("itemid");
                if(colWatch.isExist(column.getServerColumnName())){
                    retval=true;
                    String columnName = column.getColumnName();
                    if ("itemid".equalsIgnoreCase(columnName)) {
                        triggerItemChanged();
                        boolean next = true;
                        // Stock is checked here only for items that do not use pid; items that use
                        // pid are checked when their pid is entered. Pricing and the events run
                        // only when the stock check passes.
                        if (getFindCols() != null && !ItemList.getInstance().getBooleanField(dataset.getString("itemid"),
                                "usepid")) {
                            next = cekSaldoStock(true);
                        }                     
                        if(next){                                               
                        	setItemPrice();
                            firePropertyChange(columnName, oldItemID, itemid);
                            firePropertyChange("subtotal", null,getDataSet().getBigDecimal("subtotal"));
                            firePropertyChange("totalscamt", null,getDataSet().getBigDecimal("totalscamt"));
                        }
                    }else if ("pid".equalsIgnoreCase(columnName)) {
                        // The entered pid is trimmed, so " P01 " is stored as "P01".
                        getDataSet().setString("pid", variant.getString().trim());
                        if (getFindCols() != null &&
                            ItemList.getInstance().getBooleanField(dataset.getString("itemid"),"usepid")) {
                            // Any shortage is reported inside cekSaldoStock; qty is left unchanged
                            // because triggeredByItem is false.
                            cekSaldoStock(false); 
                        }      
                    }else if ("unit".equalsIgnoreCase(columnName)) {
                        // A unit change re-runs the stock check, because the same qty in a larger
                        // unit can exceed stock.
                        if (getFindCols() != null) {
                            cekSaldoStock();
                        }
                        setItemPrice();
                        if(isCheckPromotion()) {
                            checkItemPromotion();
                        }
                        // The full chain runs after the price lookup and the optional promotion,
                        // because either one may have changed listprice or discexp.
                        calcItemDisc();
                        calcItemBaseprice();
                        calcItemSC();
                        calcItemTax();
                        calcItemSubtotal();
                        firePropertyChange(columnName, oldUnit, variant.getString() );
                    } else if ("qty".equalsIgnoreCase(columnName)) {
                        // Without promotion checks, a qty change only recomputes the subtotal; the
                        // list price is not looked up again for the new quantity.
                        if(isCheckPromotion()) {
                            checkItemPromotion();
                            calcItemDisc();
                            calcItemBaseprice();
                            calcItemSC();
                            calcItemTax();
                        }
                        
                    	calcItemSubtotal();
                        firePropertyChange(columnName, oldQty, variant.getBigDecimal());
                    	firePropertyChange("subtotal",null, getDataSet().getBigDecimal("subtotal"));
                    	firePropertyChange("basesubtotal",null, getDataSet().getBigDecimal("basesubtotal"));
                    	firePropertyChange("totalscamt",null, getDataSet().getBigDecimal("totalscamt"));
                    }else if ("listprice".equalsIgnoreCase(columnName)) {
                        calcItemDisc();
                        calcItemBaseprice();
                        calcItemSC();
                        calcItemTax();
                        calcItemSubtotal();
                        firePropertyChange(columnName, oldListprice, variant.getBigDecimal() );
                        firePropertyChange("subtotal",null, getDataSet().getBigDecimal("subtotal"));
                        firePropertyChange("basesubtotal",null, getDataSet().getBigDecimal("basesubtotal"));
                    } else if ("discexp".equalsIgnoreCase(columnName)) {
                        calcItemDisc();
                        calcItemBaseprice();
                        calcItemSC();
                        calcItemTax();
                        calcItemSubtotal();
                        firePropertyChange(columnName, oldDiscExp, variant.getString() );
                        firePropertyChange("subtotal",null, getDataSet().getBigDecimal("subtotal"));
                        firePropertyChange("basesubtotal",null, getDataSet().getBigDecimal("basesubtotal"));
                    } else if ("taxid".equalsIgnoreCase(columnName)) {
                        // A tax id change only moves the subtotal when prices include tax, so the
                        // subtotal is recomputed only in that case.
                        calcItemTax();
                        firePropertyChange(columnName, oldTaxid, variant.getString() );
                        // fire jika taxinclude
                        if(this.isTaxInc()) {
                            calcItemSubtotal();
                            firePropertyChange("subtotal",null, getDataSet().getBigDecimal("subtotal"));
                            firePropertyChange("basesubtotal",null, getDataSet().getBigDecimal("basesubtotal"));
                        }
                    } else if ("totalscamt".equalsIgnoreCase(columnName)) {
                        firePropertyChange(columnName, oldTaxamt.multiply(getDataSet().getBigDecimal("qty")), getDataSet().getBigDecimal("taxamt").multiply(getDataSet().getBigDecimal("qty")));
                    } else if ("taxamt".equalsIgnoreCase(columnName)) {
                        // Row totals are per-unit tax times qty: an old taxamt of 2 with qty 5 is
                        // reported as 10 against the new taxamt times 5.
                        firePropertyChange(columnName, oldTaxamt.multiply(getDataSet().getBigDecimal("qty")), getDataSet().getBigDecimal("taxamt").multiply(getDataSet().getBigDecimal("qty")));
                        firePropertyChange("basftotaltaxamt", oldBaseFTaxamt.multiply(getDataSet().getBigDecimal("qty")), getDataSet().getBigDecimal("basftotaltaxamt"));
                        firePropertyChange("basetotaltaxamt", oldBaseTaxamt.multiply(getDataSet().getBigDecimal("qty")), getDataSet().getBigDecimal("basetotaltaxamt"));
                    } else if ("subtotal".equalsIgnoreCase(columnName)) {
                        firePropertyChange(columnName, oldSubtotal, getDataSet().getBigDecimal(columnName));
                        firePropertyChange("basesubtotal", oldBaseSubtotal, getDataSet().getBigDecimal("basesubtotal"));
                    } else{
                        retval=false;
                    }
                }
            } finally {
                dataChanged=false;
            }
        }
        return retval;
    }

   /**
    * Non-stock items always pass. The requested qty is converted to the base unit with getQty1 and
    * compared with warehouse stock, where null stock counts as zero. With a clone view, the row
    * with the same saledno and itemid is located. If found, its qty is added to the allowance:
    * stock 5 with a saved 3 allows up to 8. STOCK_GUARD off lets everything pass.
    */
   private boolean cekSaldoStock(boolean triggeredByItem){
        if (!ItemList.getInstance().getBooleanField(dataset.getString("itemid"),"isstock"))
            return true;
        BigDecimal stock_qty = Stock.getInstance().getQty(dataset.getString("itemid"),
                dataset.getString("pid"),dataset.getString("whid"));
        stock_qty = stock_qty==null?BigDecimal.ZERO:stock_qty;
        if (dataClone != null) {
            // Only the first two findCols names are used, the first holding the short saledno and
            // the second the itemid.
            DataRow readRow = new DataRow(dataClone, getFindCols());
            readRow.setShort(getFindCols()[0], dataset.getShort("saledno"));
            readRow.setString(getFindCols()[1], dataset.getString("itemid"));
            found = dataClone.locate(readRow, Locate.FIRST);
        }
        if (Reg.getInstance().getValueBoolean("STOCK_GUARD")) {
            if (ItemList.getInstance().isStock(dataset.getString("itemid")) &&
                ((fQtyZToQty1.getInstance().getQty1(dataset.getString("itemid"),
                                    dataset.getBigDecimal("qty"),
                                    dataset.getString("unit")).compareTo(stock_qty)>0
                  && dataClone == null
                 ) ||
                 (dataClone != null &&
                  fQtyZToQty1.getInstance().getQty1(dataset.getString("itemid"),
                                    dataset.getBigDecimal("qty"),
                                    dataset.getString("unit")).compareTo(stock_qty.add(fQtyZToQty1.getInstance().getQty1(
                        dataClone.getString("itemid"), dataClone.getBigDecimal("qty"),
                        dataClone.getString("unit")))) > 0 &&
                  found
                 )
                 || (dataClone != null && fQtyZToQty1.getInstance().getQty1(dataset.getString("itemid"),
                                    dataset.getBigDecimal("qty"),
                                    dataset.getString("unit")).compareTo(stock_qty) > 0 && !found)
                 )) {
                // On a shortage the unit reverts to the saved row's unit, else lastunit, else the
                // unit returned by getUnitUnder for the current unit.
                if (dataClone != null && found)
                    dataset.setString("unit", dataClone.getString("unit"));
                else if (lastunit != null && lastunit.length() > 0) {
                    dataset.setString("unit", lastunit);
                } else {
                    dataset.setString("unit",
                                      ItemList.getInstance().getUnitUnder(
                                              dataset.getString("itemid"),
                                              dataset.getString("unit")));
                }
                // Only an item change zeroes the qty; pid and unit changes keep it.
                if (triggeredByItem){
                    dataset.setBigDecimal("qty", BigDecimal.ZERO);
                }

                // The message is formatted with the item id, the warehouse id and the available
                // stock, in that order.
                String errOutOfStock = String.format(getResourcesBL("ex.outofstock"),
                                                         dataset.
                                                         getString("itemid"),
                                                         dataset.
                                                         getString("whid"),
                                                         stock_qty.toString());
                if (getBDBExceptionHandler() != null) {
                    if (nextfocuscomponent != null){
                        BDBExceptionHandler.handleException(dataset,
                                                           nextfocuscomponent,
                                                           new Exception(
                                                                   errOutOfStock));
                    }else{
                        BDBExceptionHandler.handleException(dataset,
                                                           new Exception(
                                                                   errOutOfStock));
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * The unit branch uses this form, so a shortage reverts the unit but keeps the qty.
     */
    private boolean cekSaldoStock() {
        return cekSaldoStock(false);
    }

    /**
     * View used by cekSaldoStock to locate the saved version of the row; null means no saved row
     * is taken into account.
     */
    public void setCloneDataSet(DataSetView datasetView){
        this.dataClone = datasetView;
    }

    /**
     * Focus target passed along when errors are reported; null reports without a focus target.
     */
    public void setNextFocusComponent(Component c){
        nextfocuscomponent = c;
    }

    @Override
    public String getResourcesUI(String key) {
        return null;
    }

    @Override
    public String getResourcesBL(String key) {
        return null;
    }

    @Override
    public String getResourcesLib(String key) {
        return null;
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Writes a static field, so the logger is shared by every instance of this class.
     */
    public void setLogger(Logger logger) {
        BTSDetail.logger = logger;
    }

    public BDBExceptionHandler getBDBExceptionHandler() {
        return handler;
    }

    /**
     * Only checked for null before reporting; the reporting itself goes through the static
     * handleException.
     */
    public void setBDBExceptionHandler(BDBExceptionHandler handler) {
        this.handler = handler;
    }

    public String[] getFindCols() {
        return findCols;
    }

    /**
     * Null turns off the stock checks in handleColumnChanged; when set, it needs at least the
     * saledno and itemid column names, in that order.
     */
    public void setFindCols(String[] findCols) {
        this.findCols = findCols;
    }

    /**
     * Getter method for flag change granted.<br>
     * @return boolean
     */
    public boolean isChangeGranted() {
        return changeGranted;
    }

    /**
     * Setter method untuk flag change granted.<br>
     * @param changeGranted boolean
     */
    public void setChangeGranted(boolean changeGranted) {
        this.changeGranted = changeGranted;
    }

    public CurrencyRateGetter getRateGetter() {
        return rateGetter;
    }

    /**
     * When null, the calc methods fall back to zero rates for SC and tax and to a rate of one for
     * the subtotal.
     */
    public void setRateGetter(CurrencyRateGetter rateGetter) {
        this.rateGetter = rateGetter;
    }

    public void setCrcListener (CrcChangeAdapter crcListener){
        this.crcChangeAdapter = crcListener;
    }

    public boolean isCheckPromotion() {
        return checkPromotion;
    }

    /**
     * When true, unit and qty edits may replace discexp with a promotion from the price list
     * before recalculating.
     */
    public void setCheckPromotion(boolean checkPromotion) {
        this.checkPromotion = checkPromotion;
    }

    public String[] getResetColumn() {
        return resetColumn;
    }

    /**
     * Column names nulled at the end of every triggerItemChanged call; null means none.
     */
    public void setResetColumn(String[] resetColumn) {
        this.resetColumn = resetColumn;
    }
}
