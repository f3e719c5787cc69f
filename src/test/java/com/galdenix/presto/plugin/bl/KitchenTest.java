package com.galdenix.presto.plugin.bl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;

import org.junit.jupiter.api.Test;

class KitchenTest {

  @Test
  void kitchenIsCheckedSavedAndReadBack() throws Exception {
    Kitchen kitchen = new Kitchen();
    kitchen.Load();
    kitchen.New();
    DataSet ds = kitchen.getDataSet();
    ds.setString("kitchenname", "Dapur Panas");
    ds.post();
    DataSetException blank = assertThrows(DataSetException.class, kitchen::validateData);
    assertEquals("Kode tidak boleh kosong !", blank.getMessage());

    ds.setString("kitchenno", "KT1");
    ds.setString("printername", "EPSON-1");
    kitchen.validateData();
    kitchen.saveChanges();

    Kitchen again = new Kitchen();
    again.Load();
    assertEquals("Dapur Panas", again.find("kitchenno", "KT1", "kitchenname"));
    assertEquals("EPSON-1", again.find("kitchenno", "KT1", "printername"));
  }
}
