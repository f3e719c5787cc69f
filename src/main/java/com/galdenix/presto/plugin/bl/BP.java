/*
 * Business-partner rows are held in a BTable dataset with localized column captions and an extra
 * Service Charge flag. A new row takes its defaults from Reg settings. Saving first passes a
 * row-count limit check, then turns any failure into a readable message. A column listener keeps
 * each tax-included flag consistent with its is-taxed flag while bypass is off. Deleting a partner
 * and renaming its ID run stored procedures on the default BDM, keyed by the current row's bpid.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.BLConst;
import com.galdenix.bee.bl.BPList;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.bl.procedure.spBPID_Update;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BProcSimple;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.FTransNoGet;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BP extends BTable implements ColumnChangeListener, ResourceGetter {

    private static Logger logger = LoggerFactory.getLogger(BP.class);
    private FTransNoGet fTransNoGet;
    private String transName, transCode, newTransNo;
    /**
     * Used by the three getResources methods to fetch localized text keyed by BP.class.
     */
    private LocaleInstance l = new LocaleInstance();

    /**
     * The dataset is built and opened inside the constructor, so an instance is ready for use as
     * soon as it exists.
     */
    public BP() {
        super(BDM.getDefault(), "bp", "bpid");
        initBTable();
    }

    /**
     * Builds the column list, lets addAdditionalColumn extend it, creates the dataset ordered by
     * bpid and registers this object as column listener so changed runs. It then opens the
     * dataset. A listener registration error is only logged, so the dataset still opens, but
     * without the tax-flag syncing.
     */
    private void initBTable() {
        Column[] cols = {new Column("bpid", getResourcesBL("col.bpid"), Variant.STRING),
            new Column("bpgrpid", getResourcesBL("col.bpgrpid"), Variant.STRING),
            new Column("bpname", getResourcesBL("col.bpname"), Variant.STRING),
            new Column("vatregdate", getResourcesBL("col.vatregdate"), Variant.DATE),
            new Column("taxtype", getResourcesBL("col.taxtype"), Variant.STRING),
            new Column("indid", getResourcesBL("col.indid"), Variant.STRING),
            new Column("crcid", getResourcesBL("col.crcid"), Variant.STRING),
            new Column("canvasid", getResourcesBL("col.canvasid"), Variant.STRING),
            new Column("srepid", getResourcesBL("col.srepid"), Variant.STRING),
            new Column("areaid", getResourcesBL("col.areaid"), Variant.STRING),
            new Column("prclvlid", getResourcesBL("col.prclvlid"), Variant.STRING),
            new Column("anniversary", getResourcesBL("col.anniversary"), Variant.DATE),
            new Column("taxregno", getResourcesBL("col.taxregno"), Variant.STRING),
            new Column("vatregno", getResourcesBL("col.vatregno"), Variant.STRING),
            new Column("bankname", getResourcesBL("col.bankname"), Variant.STRING),
            new Column("bankaccno", getResourcesBL("col.bankaccno"), Variant.STRING),
            new Column("bankaccname", getResourcesBL("col.bankaccname"), Variant.STRING),
            new Column("bpnote", getResourcesBL("col.bpnote"), Variant.STRING),
            new Column("purctopid", getResourcesBL("col.purctopid"), Variant.STRING),
            new Column("purcistaxed", getResourcesBL("col.purcistaxed"), Variant.BOOLEAN),
            new Column("purctaxinc", getResourcesBL("col.purctaxinc"), Variant.BOOLEAN),
            new Column("purctaxid", getResourcesBL("col.purctaxid"), Variant.STRING),
            new Column("saletopid", getResourcesBL("col.saletopid"), Variant.STRING),
            new Column("saleistaxed", getResourcesBL("col.saleistaxed"), Variant.BOOLEAN),
            new Column("saletaxinc", getResourcesBL("col.saletaxinc"), Variant.BOOLEAN),
            new Column("saletaxid", getResourcesBL("col.saletaxid"), Variant.STRING),
            new Column("collectorid", getResourcesBL("col.collectorid"), Variant.STRING),
            new Column("bpstatusid", getResourcesBL("col.bpstatusid"), Variant.STRING),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
            new Column("_xt", getResourcesBL("col._xt"), Variant.BOOLEAN),
            new Column("issc", "Service Charge", Variant.BOOLEAN)
        };
        cols = addAdditionalColumn(cols);

        createDataSet(cols);
        setOrderBy("bpid");
        try {
            dataset.addColumnChangeListener(this);
        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }
        dataset.open();
    }

    /**
     * Defaults are applied after super.New so that they land on the freshly inserted row.
     */
    @Override
    public void New() {
        super.New();
        Default_Values();
    }

    /**
     * bpid gets the literal "AUTO". The four tax flags and issc come from boolean Reg keys, both
     * tax IDs share TAX_DEFAULT, and active is set to true.
     */
    public void Default_Values() {
        setString("bpid", "AUTO");
        getDataSet().setBoolean("purcistaxed", Reg.getInstance().getValueBoolean("PURC_TAXED"));
        getDataSet().setBoolean("saleistaxed", Reg.getInstance().getValueBoolean("SALE_TAXED"));
        getDataSet().setBoolean("purctaxinc", Reg.getInstance().getValueBoolean("PURC_TAXINC"));
        getDataSet().setBoolean("saletaxinc", Reg.getInstance().getValueBoolean("SALE_TAXINC"));
        getDataSet().setBoolean("issc", Reg.getInstance().getValueBoolean("SERVENB"));
        getDataSet().setString("purctaxid", Reg.getInstance().getValueString("TAX_DEFAULT"));
        getDataSet().setString("saletaxid", Reg.getInstance().getValueString("TAX_DEFAULT"));
        getDataSet().setBoolean("active", true);
    }

    /**
     * checkLimit throws instead of returning false, so its limit message also passes through the
     * catch below.
     */
    @Override
    public void saveChanges() throws Exception {
        try {
            if (checkLimit()) {
                super.saveChanges();
            }
        } catch (Exception ex) {
            // Detail text that contains "pk_" past its first character is replaced by the
            // localized ex.pk message. Any other failure, including the limit one, is rethrown as
            // a new Exception that carries only BHelp's detail text.
            if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
                throw new Exception(getResourcesBL("ex.pk"));
            } else {
                throw new Exception(BHelp.getExceptionDetail(ex));
            }
        }
    }

    /**
     * The check applies only when the product string from BLConst contains "UKM". In that case it
     * throws ex.limit, formatted with 100, once BPList already holds 100 or more rows. Example: 99
     * rows passes and 100 rows throws. In every other case it returns true.
     */
    private boolean checkLimit() throws Exception {
        if (BLConst.getPRODUK().contains("UKM")) {
            if (BPList.getInstance().getRowCount() >= 100) {
                throw new Exception(String.format(getResourcesBL("ex.limit"), 100));
            }
        }
        return true;
    }

    /**
     * Passes the current row's bpid and the new ID to spBPID_Update; the dataset row itself is not
     * changed here.
     */
    public void BPID_Update(String newbpid) throws Exception {
        spBPID_Update sp = new spBPID_Update();
        sp.execute(getString("bpid"), newbpid);
    }

    /**
     * A null or empty bpid throws ex.bpid without calling the procedure.
     */
    public void delete() throws Exception {
        String bpid = dataset.getString("bpid");
        if (bpid != null && bpid.length() > 0) {
            delete(bpid);
        } else {
            throw new Exception(getResourcesBL("ex.bpid"));
        }
    }

    /**
     * Runs spBP_Remove with bpid as its ID. Any failure propagates unchanged, and the dataset is
     * not refreshed here.
     */
    public static void delete(String bpid) throws Exception {
        BProcSimple spBP_remove = new BProcSimple(BDM.getDefault(), "spBP_Remove", "bpid");
        try {
            spBP_remove.setID(bpid);
            spBP_remove.execute();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * This method is called when this Column's data changes.
     *
     * @param dataSet DataSet, the source of the event.
     * @param column Column, the Column who's data changes.
     * @param variant Variant, the new data value.
     */
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        // bypass is inherited; while it is set, no flag is adjusted.
        if (bypass) {
            return;
        }
        // Only switching a tax-included flag on forces its is-taxed flag on; switching it off
        // leaves is-taxed as it is. Example: setting saletaxinc to true while saleistaxed is false
        // gives saleistaxed true, and setting saletaxinc to false changes nothing.
        if (column.getColumnName().equalsIgnoreCase("purctaxinc")) {
            // jika ini include pajak, maka otomatis is taxed-nya nyala
            if (dataSet.getBoolean("purctaxinc") == true && dataSet.getBoolean("purcistaxed") == false) {
                dataSet.setBoolean("purcistaxed", true);
            }
        } else if (column.getColumnName().equalsIgnoreCase("saletaxinc")) {
            // jika ini include pajak, maka otomatis is taxed-nya nyala
            if (dataSet.getBoolean("saletaxinc") == true && dataSet.getBoolean("saleistaxed") == false) {
                dataSet.setBoolean("saleistaxed", true);
            }
        }
    }

    /**
     * This method is called when this Column's data is about to change.
     *
     * @param dataSet DataSet, the source of the event.
     * @param column Column, the Column who's data is about to change.
     * @param variant Variant, the new data value.
     * @exception Exception, a detailed exception description why the change is
     * not allowed.
     * @exception DataSetException, if throwing an exception will prevent change
     * from taking place.
     */
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
    }

    /**
     * The three getters differ only in which LocaleInstance message group they query.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(BP.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(BP.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(BP.class, key);
    }
}
