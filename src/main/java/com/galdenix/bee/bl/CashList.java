package com.galdenix.bee.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import java.util.HashMap;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The cash and bank accounts a user works with (table cash; cashtype 'B' marks a bank). Every
 * account is open to every user.
 */
public class CashList extends BTable {

  private static final Logger logger = LoggerFactory.getLogger(CashList.class);
  private static final Map<String, CashList> lists = new HashMap<>();

  public CashList() {
    super(BDM.getDefault(), "cash", "cashid");
    createDataSet(new Column[] {
      new Column("cashid", "Kode", Variant.STRING),
      new Column("cashdesc", "Keterangan", Variant.STRING),
      new Column("cashtype", "Tipe", Variant.STRING)
    });
    setOrderBy("cashid");
  }

  public static synchronized CashList getInstance(String usrid) {
    return lists.computeIfAbsent(String.valueOf(usrid), u -> new CashList());
  }

  public void Load(String usrid) {
    Load(usrid, null);
  }

  public void Load(String usrid, String filter) {
    try {
      // BTable's Load(filter) would come back to this Load(usrid, filter).
      super.Load(filter, orderBy);
    } catch (Exception ex) {
      logger.error("Error Loading CashList", ex);
    }
  }
}
