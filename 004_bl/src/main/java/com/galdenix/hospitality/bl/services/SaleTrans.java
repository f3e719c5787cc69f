package com.galdenix.hospitality.bl.services;

/**
 * A sale (table sale) with its lines SaleD, numbered by the counter "SALE".
 */
public class SaleTrans extends SalesTrans {

  public SaleTrans() {
    super("SALE", "sale", "Penjualan", new SaleD());
  }
}
