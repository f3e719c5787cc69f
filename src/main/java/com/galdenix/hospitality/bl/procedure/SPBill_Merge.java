package com.galdenix.hospitality.bl.procedure;

/**
 * Merges a bill under the open bill of another table: the parameters of SPBill_Move.
 */
public class SPBill_Merge extends SPBill_Move {

  public SPBill_Merge() {
    super("SPBill_Merge");
  }
}
