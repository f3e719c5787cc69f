/*
 * Builds a billing transaction from a "BILL" master and three detail lists (orders, deliveries,
 * invoices), then sets defaults on each new bill and adds linked rows. The constructor registers
 * the master and details in the order that INDEX_SO, INDEX_DELI and INDEX_SALE follow. New() must
 * run before the add methods, because they copy the master's billno into each detail row.
 * changePax and changeChild step the guest counts and guard the current value against going below
 * its floor.
 */
package com.galdenix.hospitality.bl.services;

import com.galdenix.bee.bl.Reg;
import com.galdenix.hospitality.bl.model.Bill;
import com.galdenix.hospitality.bl.model.BillDeliveryList;
import com.galdenix.hospitality.bl.model.BillInvoiceList;
import com.galdenix.hospitality.bl.model.BillOrderList;
import com.galdenix.hospitality.bl.procedure.SPBill_New;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTrans;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

public class BillTrans extends BTrans {

  /**
   * Detail positions match the order of the addDetail calls in the constructor: orders 0,
   * deliveries 1, invoices 2.
   */
  public static final int INDEX_SO = 0;
  public static final int INDEX_DELI = 1;
  public static final int INDEX_SALE = 2;

  private Bill bill;
  private BillOrderList orderList;
  private BillDeliveryList deliveryList;
  private BillInvoiceList invoiceList;

  public BillTrans() {
    super(BDM.getDefault(), "BILL", "billno", "Billing");
    setLoadAsInserted(false);
    setVoidOnEdit(false);
    setspNew(new SPBill_New());
    bill = new Bill();
    orderList = new BillOrderList();
    deliveryList = new BillDeliveryList();
    invoiceList = new BillInvoiceList();
    setMaster(bill);
    addDetail(orderList);
    addDetail(deliveryList);
    addDetail(invoiceList);
  }

  public void New() {
    super.New();
    // Runs after super.New() so the defaults are written into the master row that the base class
    // just created.
    initDefaultValue();
  }

  private void initDefaultValue() {
    DataSet dsMaster = getDataSetMaster();
    // "AUTO" is the billno that the add methods copy into detail rows until the bill gets a real
    // number.
    dsMaster.setString("billno", "AUTO");
    dsMaster.setDate("billdate", BHelp.getCurrentDate_SQL());
    dsMaster.setTime("arrivetime", BHelp.getCurrentTime());
    dsMaster.setString("bpid", Reg.getInstance().getValueString("CUST_DEFAULT"));
    dsMaster.setShort("pax", (short)1);
    dsMaster.setShort("child", (short)0);
  }

  /**
   * Lowers only while pax is above 1 and raises only while it is above 0, so pax 1 with -1 stays 1
   * and pax 0 with +1 stays 0. The guard checks the current value, not the result, and a zero step
   * still writes the value back.
   */
  public void changePax(int number) {
    int currentPax = getDataSetMaster().getShort("pax");
    if (number < 0) {
      if (currentPax > 1) {
        currentPax = currentPax + number;
      }
    } else if (number > 0) {
      if (currentPax > 0) {
        currentPax = currentPax + number;
      }
    }
    getDataSetMaster().setShort("pax", (short)currentPax);
  }

  /**
   * Lowers only from 1 or more, so child 0 with -1 stays 0; any non-negative count can be raised.
   */
  public void changeChild(int number) {
    int currentChild = getDataSetMaster().getShort("child");
    if (number < 0) {
      if (currentChild >= 1) {
        currentChild = currentChild + number;
      }
    } else if (number > 0) {
      if (currentChild >= 0) {
        currentChild = currentChild + number;
      }
    }
    getDataSetMaster().setShort("child", (short)currentChild);
  }

  public void addOrder(String sono) {
    DataRow dr = new DataRow(getDataSetDetail(INDEX_SO));
    dr.setString("sono", sono);
    dr.setString("billno", getDataSetMaster().getString("billno"));
    getDataSetDetail(INDEX_SO).addRow(dr);
  }

  public void addDelivery(String delino) {
    DataRow dr = new DataRow(getDataSetDetail(INDEX_DELI));
    dr.setString("delino", delino);
    dr.setString("billno", getDataSetMaster().getString("billno"));
    getDataSetDetail(INDEX_DELI).addRow(dr);
  }
  
  public void addInvoice(String saleno) {
    DataRow dr = new DataRow(getDataSetDetail(INDEX_SALE));
    dr.setString("saleno", saleno);
    dr.setString("billno", getDataSetMaster().getString("billno"));
    getDataSetDetail(INDEX_SALE).addRow(dr);
  }
  
}
