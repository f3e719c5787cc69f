/*
 * Wraps the stored procedure SPReservation_Cancel, whose only parameter is the bill number set as
 * key before each run.
 */
package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

/**
 * Cancels a reservation, delivery, take-away or cash-and-carry bill.
 */
public class SPReservation_Cancel extends BProcSimple {

  public SPReservation_Cancel() {
    super(BDM.getDefault(), "SPReservation_Cancel", "billno");
  }

  public void execute(String billno) throws Exception {
    setID(billno);
    execute();
  }
}
