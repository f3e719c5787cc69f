/*
 * Keeps a master transaction row consistent as its fields are edited, and reports each edit as a
 * property change. handleValidate stores a tracked column's value before it changes in one of the
 * old* fields. handleColumnChanged then fires a property change that carries that old value and
 * the new one, and sometimes writes dependent columns. A customer change pulls in addresses and
 * tax flags through triggerBPChanged, and a currency change pulls in exchange and fiscal rates.
 * The triggeredFromBP and triggeredFromCrc flags tell the nested changes caused by those writes
 * apart from direct edits.
 */
package com.galdenix.presto.plugin.bl.services;

import com.galdenix.bee.bl.BPAccList;
import com.galdenix.bee.bl.BPAddressList;
import com.galdenix.bee.bl.Crc;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.bl.TransMasterMtd;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.presto.plugin.bl.BPListPResto;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BTSMaster extends BTable implements TransMasterMtd{
  private static Logger logger = LoggerFactory.getLogger(BTSMaster.class);

    /**
     * True while a customer change is copying its tax flags, so the istaxed branch can tell a
     * cascaded write from a direct edit.
     */
    private boolean triggeredFromBP = false;
    /**
     * True while a currency change writes its rates, so the excrate and fisrate branches do not
     * fire their own events.
     */
    private boolean triggeredFromCrc = false;
    private String oldCustID;
    private boolean oldTaxed;
    private boolean oldIsSC;    
    private boolean oldTaxInc;
    /**
     * Starts at zero so a change event has a non-null old value even if no validation has stored
     * one yet; oldExcRate and oldFisRate work the same way.
     */
    private BigDecimal oldFreight = BigDecimal.ZERO;
    private String oldDiscExp;
    private String oldCrcID;
    private BigDecimal oldExcRate = BigDecimal.ZERO;
    private BigDecimal oldFisRate = BigDecimal.ZERO;
    /**
     * Default due days, read once from the registry entry DUEDAYS when the object is built, and
     * used for R terms when the customer's own value is zero.
     */
    private short defDueDays = Reg.getInstance().getValueShort("DUEDAYS");
    
    public BTSMaster(BDM bdm, String tableName, String idNames) {
        super(bdm, tableName, idNames);
    }
    
    @Override
    protected boolean handleValidate(DataSet dataSet, Column column, Variant variant) {
    	boolean retval = true;
        String columnName = column.getColumnName();
        if ("custid".equalsIgnoreCase(columnName)) {
            oldCustID = dataSet.getString(columnName);
        } else if ("istaxed".equalsIgnoreCase(columnName)) {
            oldTaxed  = dataSet.getBoolean(columnName);
        } else if ("taxinc".equalsIgnoreCase(columnName)) {
            oldTaxInc  = dataSet.getBoolean(columnName);
        } else if ("freight".equalsIgnoreCase(columnName)) {
            oldFreight  = dataSet.getBigDecimal(columnName);
        } else if ("discexp".equalsIgnoreCase(columnName)) {
            oldDiscExp  = dataSet.getString(columnName);
        } else if ("crcid".equalsIgnoreCase(columnName)) {
            oldCrcID  = dataSet.getString(columnName);
        } else if ("excrate".equalsIgnoreCase(columnName)) {
            oldExcRate  = dataSet.getBigDecimal(columnName);
        } else if ("fisrate".equalsIgnoreCase(columnName)) {
            oldFisRate  = dataSet.getBigDecimal(columnName);
        } else if ("issc".equalsIgnoreCase(columnName)) {
            oldIsSC  = dataSet.getBoolean(columnName);
        } else {
            retval = false;
        }
        return retval;
    }
   
    @Override
    protected boolean handleColumnChanged(DataSet dataSet, Column column, Variant variant) {
        boolean retval = true;
        // Saved so the finally block can restore an outer call's flags once this call ends.
        boolean fromBP = triggeredFromBP, fromCrc = triggeredFromCrc;
        try {
            String columnName = column.getColumnName();
            if ("custid".equalsIgnoreCase(columnName)) {
                triggeredFromBP = true;
                // Runs before the custid event fires, so listeners already see the addresses and
                // tax flags of the new customer.
                triggerBPChanged();
                this.firePropertyChange(columnName, this.oldCustID, dataSet.getString(columnName));
            } else if ("istaxed".equalsIgnoreCase(columnName)) {
                this.firePropertyChange(columnName, this.oldTaxed, dataSet.getBoolean(columnName));    

                // Clearing istaxed also clears taxinc, which keeps the rule that taxinc implies
                // istaxed; that nested taxinc change fires resetTax itself.
                if (!dataSet.getBoolean(columnName) && dataSet.getBoolean("taxinc")) {
                    dataSet.setBoolean("taxinc", false);
                } else if (!triggeredFromBP) {
                    this.firePropertyChange("resetTax", null, true);
                }
                
                // A cascade from a customer change always fires resetTax, even when taxinc was
                // just cleared.
                if (triggeredFromBP) {
                    this.firePropertyChange("resetTax", null, true);
                }
                
            } else if ("taxinc".equalsIgnoreCase(columnName)) {
                this.firePropertyChange(columnName, this.oldTaxInc, dataSet.getBoolean(columnName));
                // The same rule from the other side: turning taxinc on forces istaxed on.
                if (dataSet.getBoolean(columnName) && !dataSet.getBoolean("istaxed")){
                    dataSet.setBoolean("istaxed", true);
                }
                this.firePropertyChange("resetTax", null, true);
            } else if ("freight".equalsIgnoreCase(columnName)) {
                this.firePropertyChange(columnName, this.oldFreight, dataSet.getBigDecimal(columnName));
            } else if ("discexp".equalsIgnoreCase(columnName)) {
                this.firePropertyChange(columnName, this.oldDiscExp, dataSet.getString(columnName));
            } else if ("crcid".equalsIgnoreCase(columnName)) {
                triggeredFromCrc = true;
                // A null currency leaves both rates unchanged but still fires the crcid event.
                if(!dataSet.isNull(columnName)){
                    dataSet.setBigDecimal("excrate", Crc.getInstance().getExcRate(dataSet.getString("crcid")));
                    dataSet.setBigDecimal("fisrate", Crc.getInstance().getFisRate(dataSet.getString("crcid")));
                }
                this.firePropertyChange(columnName, this.oldCrcID, dataSet.getString(columnName));
            } else if ("excrate".equalsIgnoreCase(columnName)) {
                // Rates written by the currency branch are reported only through the crcid event;
                // a direct rate edit fires its own event.
                if (!triggeredFromCrc) {
                    this.firePropertyChange(columnName, this.oldExcRate, dataSet.getBigDecimal(columnName));
                }
            } else if ("fisrate".equalsIgnoreCase(columnName)) {
                if (!triggeredFromCrc) {
                    this.firePropertyChange(columnName, this.oldFisRate, dataSet.getBigDecimal(columnName));
                }
            }else if ("termtype".equalsIgnoreCase(columnName)) {
                try{
                    // Term type R takes the customer's receivable due days; for example, a
                    // customer with 0 gets defDueDays. Any other term type sets 0. A
                    // DataSetException here is swallowed, and the row keeps whatever was already
                    // written.
                    if(dataSet.getString(columnName).equals("R")){
                      dataSet.setShort("duedays", BPAccList.getInstance().getARDueDays(dataSet.getString("custid")));
                      if(dataSet.getShort("duedays")==0){
                          dataSet.setShort("duedays", defDueDays);
                      }
                   }else{
                      dataSet.setShort("duedays", (short) 0);
                   }
                }catch(DataSetException dSE){
                 //nothing
             }
            } else if ("issc".equalsIgnoreCase(columnName)) {
                this.firePropertyChange(columnName, this.oldIsSC, dataSet.getBoolean(columnName));    
                dataSet.setBoolean("issc", dataSet.getBoolean("issc"));
                // Every issc change is followed by a resetsc event with the value true.
                this.firePropertyChange("resetsc", null, true);
            } else {
                retval = false;
            }
        } finally {
            // A nested change (a rate written from the currency) keeps the flags of its caller.
            triggeredFromBP = fromBP;
            triggeredFromCrc = fromCrc;
        }
        return retval;
    }

    /**
     * Copies the bill-to and ship-to addresses, then the sale tax, tax-included and issc flags for
     * the current custid into the row. When it is called from the custid branch, triggeredFromBP
     * stays true during these writes.
     */
    public void triggerBPChanged(){
      this.setString("billto", BPAddressList.getInstance().getBillTo(this.getString("custid")));
      this.setString("shipto", BPAddressList.getInstance().getShipTo(this.getString("custid")));
      
      dataset.setBoolean("istaxed", BPListPResto.getInstance().getSaleIsTaxed(dataset.getString("custid")));
      dataset.setBoolean("taxinc",  BPListPResto.getInstance().getSaleTaxInc(dataset.getString("custid")));
      dataset.setBoolean("issc",  BPListPResto.getInstance().getIsSC(dataset.getString("custid")));
  }   
}
