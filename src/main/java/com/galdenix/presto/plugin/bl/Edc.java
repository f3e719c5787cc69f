/*
 * Holds the EDC table, keyed by edcid, with cash id, name, note, type and surcharge settings.
 * getInstance loads it once and registers it with InstanceMgr, and doUpdate drops the cached
 * instance. Each lookup method reads one column of the row whose edcid matches. Captions for the
 * first four columns come from the BL resources through l.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.Modul;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Edc extends BTable implements InstanceObserver, ResourceGetter {
    private static Logger logger = LoggerFactory.getLogger(Edc.class);
    /**
     * Assigned before initBTable runs, because field initializers run right after super(...) and
     * before the rest of the constructor body; this lets the caption lookups in initBTable use it.
     */
    private LocaleInstance l = LocaleInstance.getInstance();

    private static Edc edc;
    public Edc() {
        super(BDM.getDefault(), "edc", "edcid");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("edcid", getResourcesBL("col.edcid"), Variant.STRING),
            new Column("cashid", getResourcesBL("col.cashid"), Variant.STRING),
            new Column("edcname", getResourcesBL("col.edcname"), Variant.STRING),
            new Column("edcnote", getResourcesBL("col.edcnote"), Variant.STRING),
            new Column("surcexp", "Surcharge", Variant.STRING),
            new Column("surcacc", "Biaya Surcharge", Variant.STRING),
            new Column("surcacc2", "Pendapatan Surcharge", Variant.STRING),
            new Column("surcpayto", "Beban Surcharge", Variant.STRING),
            new Column("edctype", "Tipe EDC", Variant.STRING)
        };

        // addAdditionalColumn may return a longer array. Only the first eight columns get widths
        // here, so edctype and any added columns keep their default widths.
        cols = addAdditionalColumn(cols);

        cols[0].setWidth(8);
        cols[1].setWidth(10);
        cols[2].setWidth(12);
        cols[3].setWidth(12);
        cols[4].setWidth(8);
        cols[5].setWidth(13);
        cols[6].setWidth(12);
        cols[7].setWidth(10);

        // The surcacc column is hidden unless the ACC module is installed.
        if (!Modul.getInstance().isInstalled("ACC")) {
            cols[5].setVisible(0);
        }
        createDataSet(cols);
        dataset.open();
    }
    
    public void New() {
        // Default_Values runs after super.New, so the fixed surcharge account and payer values
        // land on the new row.
        super.New();
        Default_Values();
    }
    
    public void Default_Values(){
        this.getDataSet().setString("surcacc", "210010");
        this.getDataSet().setString("surcpayto", "CUST");
    }
    

    /**
     * A failed Load is logged and its empty table is returned to this caller only, neither cached
     * nor registered, so the next call loads again.
     */
    public static synchronized Edc getInstance() {
        if (edc == null) {
            edc = (Edc) BTableProvider.createTable(Edc.class);
            try {
                edc.Load();
            } catch (Exception ex) {
                logger.error("", ex);
                Edc failed = edc;
                edc = null;
                return failed;
            }
            InstanceMgr.getInstance().addObserver(edc);
        }
        return edc;
    }

    /**
     * Each getter returns whatever find gives for the id; no cache is kept beyond the table
     * itself.
     */
    public String getDesc(String id) {
        return find("edcid", id, "edcname");
    }

    public String getCashID(String id) {
        return find("edcid", id, "cashid");
    }

    public String getEDCType(String id) {
        return find("edcid", id, "edctype");
    }

    public String getEDCNote(String id) {
        return find("edcid", id, "edcnote");
    }

    /**
     * An id counts as valid only when find returns a non-empty edcid; a null or empty result gives
     * false.
     */
    public boolean isEDCValid(String edcid) {
        String localEDC = find("edcid", edcid, "edcid");
        if (localEDC == null || localEDC.length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Dropping the reference makes the next getInstance create and load a new table.
     */
    public void doUpdate() {
        edc = null;
    }
    
    /**
     * The three resource getters pass Edc.class, so the messages are looked up for this class.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(Edc.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(Edc.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(Edc.class, key);
    }


}
