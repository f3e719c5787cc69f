package com.galdenix.hospitality.bl.procedure;

import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;

/**
 * Opens the reservation of a reserved table as a dine-in bill.
 */
public class SPReservation_Open extends BProcSimple {

  public SPReservation_Open() {
    super(BDM.getDefault(), "SPReservation_Open", "billno");
  }

  public void execute(String billno) throws Exception {
    setID(billno);
    execute();
  }
}
