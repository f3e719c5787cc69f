package com.galdenix.hospitality.bl.services;

/**
 * A sales order (table so) with its lines SOD, numbered by the counter "SO" unless an spNew (such
 * as SPSO_New for a bill) is set.
 */
public class SOTrans extends SalesTrans {

  public SOTrans() {
    super("SO", "so", "Sales Order", new SOD());
  }
}
