package com.galdenix.bee.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The items with their descriptions and units, loaded once.
 */
public class ItemList extends BTable {

  private static final Logger logger = LoggerFactory.getLogger(ItemList.class);
  private static ItemList singleton;

  public ItemList() {
    super(BDM.getDefault(), "item", "itemid");
    createDataSet(new Column[]{
      new Column("itemid", "Kode", Variant.STRING),
      new Column("itemdesc", "Keterangan", Variant.STRING),
      new Column("itgrpid", "Grup", Variant.STRING),
      new Column("unit1", "Unit 1", Variant.STRING),
      new Column("unit2", "Unit 2", Variant.STRING),
      new Column("conv2", "Konversi 2", Variant.BIGDECIMAL),
      new Column("unit3", "Unit 3", Variant.STRING),
      new Column("conv3", "Konversi 3", Variant.BIGDECIMAL)
    });
    setOrderBy("itemid");
  }

  public static synchronized ItemList getInstance() {
    if (singleton == null) {
      singleton = new ItemList();
      try {
        singleton.Load();
      } catch (Exception ex) {
        logger.error("Error Loading ItemList", ex);
      }
    }
    return singleton;
  }

  /** An item id not in the list (an item added since it was loaded) loads the list again once. */
  @Override
  public String find(String keyColumn, String keyValue, String resultColumn) {
    String value = super.find(keyColumn, keyValue, resultColumn);
    if (value == null && keyValue != null && "itemid".equals(keyColumn)
        && super.find(keyColumn, keyValue, keyColumn) == null) {
      try {
        Load();
      } catch (Exception ex) {
        logger.error("Error Loading ItemList", ex);
      }
      value = super.find(keyColumn, keyValue, resultColumn);
    }
    return value;
  }

  public String getItemDesc(String itemid) {
    return find("itemid", itemid, "itemdesc");
  }

  public boolean isItemValid(String itemid) {
    return itemid != null && find("itemid", itemid, "itemid") != null;
  }

  /** A yes/no column of the item (issale, isstock, usepid, useqtyx); false for an unknown item. */
  public boolean getBooleanField(String itemid, String field) {
    return Boolean.TRUE.equals(Lookup.value("SELECT " + field + " FROM item WHERE itemid=?", itemid));
  }

  public boolean isSale(String itemid) {
    return getBooleanField(itemid, "issale");
  }

  public boolean isStock(String itemid) {
    return getBooleanField(itemid, "isstock");
  }

  public boolean usePID(String itemid) {
    return getBooleanField(itemid, "usepid");
  }

  public boolean useQtyX(String itemid) {
    return getBooleanField(itemid, "useqtyx");
  }

  public String getSaleTaxID(String itemid) {
    return Lookup.string("SELECT saletaxid FROM item WHERE itemid=?", itemid);
  }

  public String getPurcTaxID(String itemid) {
    return Lookup.string("SELECT purctaxid FROM item WHERE itemid=?", itemid);
  }

  /** The item with this barcode; an entry that is no barcode is taken as the item id itself. */
  public String getItemIDByBarCode(String barcode) {
    String itemid = Lookup.string("SELECT itemid FROM item WHERE barcode=?", barcode);
    return itemid == null ? barcode : itemid;
  }

  /** Items are sold in their first unit. */
  public String getSaleUnit(String itemid) {
    return getUnit1(itemid);
  }

  public String getUnit1(String itemid) {
    return find("itemid", itemid, "unit1");
  }

  public String getUnit2(String itemid) {
    return find("itemid", itemid, "unit2");
  }

  public String getUnit3(String itemid) {
    return find("itemid", itemid, "unit3");
  }

  public BigDecimal getConv2(String itemid) {
    return Lookup.decimal("SELECT coalesce(conv2, 1) FROM item WHERE itemid=?", itemid);
  }

  public BigDecimal getConv3(String itemid) {
    return Lookup.decimal("SELECT coalesce(conv3, 1) FROM item WHERE itemid=?", itemid);
  }

  /** The unit one level below the given one (unit3 to unit2 to unit1). */
  public String getUnitUnder(String itemid, String unit) {
    if (unit != null && unit.equals(getUnit3(itemid))) {
      return getUnit2(itemid);
    }
    return getUnit1(itemid);
  }

  /** A quantity in any unit of the item as a quantity of its first unit. */
  public BigDecimal getQtyZToQty1(String itemid, BigDecimal qty, String unit) {
    if (unit != null && unit.equals(getUnit3(itemid))) {
      return qty.multiply(getConv3(itemid));
    }
    if (unit != null && unit.equals(getUnit2(itemid))) {
      return qty.multiply(getConv2(itemid));
    }
    return qty;
  }

  /** A quantity of the first unit split into whole third units, whole second units and the rest. */
  public QtyExplode getQtyExplode(String itemid, BigDecimal qty) {
    BigDecimal qty3 = BigDecimal.ZERO;
    BigDecimal qty2 = BigDecimal.ZERO;
    if (getUnit3(itemid) != null) {
      qty3 = qty.divide(getConv3(itemid), 0, RoundingMode.DOWN);
      qty = qty.subtract(qty3.multiply(getConv3(itemid)));
    }
    if (getUnit2(itemid) != null) {
      qty2 = qty.divide(getConv2(itemid), 0, RoundingMode.DOWN);
      qty = qty.subtract(qty2.multiply(getConv2(itemid)));
    }
    return new QtyExplode(qty, qty2, qty3);
  }

  /** A quantity as text in the item's units, e.g. "1 BOX 2 PCS"; empty for none. */
  public String getQtyDesc(String itemid, BigDecimal qty) {
    if (qty == null || qty.signum() == 0) {
      return "";
    }
    QtyExplode q = getQtyExplode(itemid, qty);
    StringBuilder sb = new StringBuilder();
    BigDecimal[] qtys = {q.getQty3(), q.getQty2(), q.getQty1()};
    String[] units = {getUnit3(itemid), getUnit2(itemid), getUnit1(itemid)};
    for (int i = 0; i < 3; i++) {
      if (qtys[i].signum() != 0) {
        sb.append(sb.length() > 0 ? " " : "").append(qtys[i].stripTrailingZeros().toPlainString())
            .append(units[i] == null ? "" : " " + units[i]);
      }
    }
    return sb.toString();
  }
}
