/*
 * Lists every print service the Java print lookup finds, with its name as both key and shown text.
 */
package com.galdenix.bee.ui.myswing;

import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/**
 * The printers installed on this computer, by name.
 */
public class JCboPrinter extends BCboComboBox {

  public JCboPrinter() {
    List<Object[]> list = new ArrayList<>();
    for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null)) {
      list.add(new Object[]{ps.getName(), ps.getName()});
    }
    // With no printer found the list is empty.
    setListItems(list);
  }
}
