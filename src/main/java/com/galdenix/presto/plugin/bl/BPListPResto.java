/*
 * Keeps business-partner rows joined with their account rows in one shared dataset and answers
 * per-field lookups by bpid, or by bpid plus crcid. In cached mode the whole join is loaded by a
 * background thread that getInstance starts and then waits on, and each lookup searches that
 * dataset; otherwise each lookup first narrows the query to the requested bpid. Lookups share
 * lookuprow, lookupBCRow and resultrow, so a repeat call for the last found bpid skips the search.
 * addOrUpdateRow and deleteRow edit the loaded rows in place, and doUpdate drops the singleton so
 * the next getInstance builds and loads a new one.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.BPAcc;
import com.galdenix.bee.bl.BPAddressList;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.Reg;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BThread;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BQuery;
import com.galdenix.lib.dx.JBSQL;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.sql.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPListPResto extends BQuery implements InstanceObserver,BThread{

    static private Logger logger = LoggerFactory.getLogger(BPListPResto.class);
    private static BPListPResto singleton = null;
    private DataRow lookuprow;
    private DataRow lookupBCRow;
    /**
     * Column names of the two-key lookup row, in the order the bpid-plus-crcid lookup fills them.
     */
    private String[] lookupBC = {"bpid", "crcid"};
    /**
     * Last row found by a lookup; isMatchLastResult compares against it, and every reopen of the
     * query replaces it with an empty row bound to the new dataset.
     */
    private DataRow resultrow;
    private String prclvlid_default;
    /**
     * Read once when the object is built; getInstance reads the same registry key to decide
     * whether to start the background load.
     */
    private boolean isCached = Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST");
    private boolean isLoadedOnInstance=false;
    /**
     * Background loader started by Load; null when Load was never called, in which case
     * getInstance does not wait.
     */
    private Thread instanceThread;

    public BPListPResto() {
        super(BDM.getDefault());
        // The LEFT JOIN gives one row per partner and account pair, and a partner with no account
        // still appears with null account columns; queryBP adds its WHERE filters to this base
        // text.
        final String localBaseSQL="SELECT bp.bpid, bpname, bpgrpid, prclvlid, srepid, taxregno, vatregno, vatregdate, purcistaxed, purctaxinc, purctaxid, saleistaxed, saletaxinc, saletaxid, issc, bpnote, fGetBPType(bp.bpid) AS bptype,"
                + " acc.crcid, acc.saletermtype, acc.purctermtype, acc.accar, acc.arduedays, acc.ardiscdays, acc.arearlydisc, acc.arlatecharge, acc.accap,"
                + " acc.apduedays, acc.apdiscdays, acc.apearlydisc, acc.apLatecharge, acc.isdefault"
                + " FROM bp LEFT JOIN bpacc acc ON bp.bpid=acc.bpid";
        setBaseSQL(localBaseSQL);
        setSQL(localBaseSQL);
        // Returned by getPrcLvlID when a found partner has no prclvlid of its own.
        prclvlid_default = Reg.getInstance().getValueString("PRCLVL_DEFAULT");
        dataset.open();
    }

    /**
     * Synchronized, so only one caller builds the singleton; the wait below runs on every call
     * while the loader is alive, so callers get the dataset only after it is filled.
     */
    public synchronized static BPListPResto getInstance() {
        if (singleton == null) {
            singleton = new BPListPResto();
            // Load only starts the background thread, which fills the cache; the wait below lets
            // it finish.
            if (Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST")) {
                singleton.Load();
            }
            // Registered with InstanceMgr as an observer.
            InstanceMgr.getInstance().addObserver(singleton);
        }

        // wait until the loading thread has finished
        if(singleton.instanceThread!=null){
            while(singleton.instanceThread.isAlive()){

            }
        }

        return singleton;
    }

    /**
     * Runs loadingProcess on a new thread; in uncached mode that only clears isLoadedOnInstance.
     */
    public void Load(){
        instanceThread=new Thread(this);
        instanceThread.start();
    }

    /**
     * Each call reloads the rows on the calling thread and then reads the count.
     */
    public int getRowCount() {
        loadingProcess();
        return dataset.getRowCount();
    }

    /**
     * bpid is compared ignoring case, so after a lookup of "C001" a call with "c001" returns true
     * without searching.
     */
    private boolean isMatchLastResult(String bpid) {
        if (resultrow != null && bpid != null) {
            if (resultrow.getString("bpid").equalsIgnoreCase(bpid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the one-key match, both bpid and crcid must match exactly, case included.
     */
    private boolean isMatchLastResult(String bpid, String crcid) {
        if (resultrow != null && bpid != null && crcid != null) {
            if (bpid.equals(resultrow.getString("bpid")) && crcid.equals(resultrow.getString("crcid"))) {
                return true;
            }
        }
        return false;
    }

    private boolean lookup(String bpid) {
        if (isMatchLastResult(bpid)) {
            return true;
        }

        // Uncached mode reloads the dataset for this bpid before searching; in cached mode the
        // search runs on the full loaded join.
        if (!isCached) {
            queryBP(bpid);
        }
        // Relies on lookuprow having been built by loadingProcess or queryBP; dataset.lookup
        // copies the first row whose bpid equals the argument into resultrow.
        lookuprow.setString("bpid", bpid);
        return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    }

    private boolean lookup(String bpid, String crcid) {
        if (isMatchLastResult(bpid, crcid)) {
            return true;
        }

        if (!isCached) {
            if (null != crcid && crcid.length() > 0) {
                queryBP(bpid, crcid);
            } else {
                queryBP(bpid);
            }
        }
        // With a non-empty crcid the search keys are bpid and crcid; with null or "" it looks for
        // the partner's account row flagged isdefault, and returns false if no row for the bpid
        // carries that flag.
        if (null != crcid && crcid.length() > 0) {
            lookupBCRow.setString("bpid", bpid);
            lookupBCRow.setString("crcid", crcid);
            return dataset.lookup(lookupBCRow, resultrow, Locate.FIRST);
        } else {
            // Built on each call because no shared row exists for the bpid and isdefault pair.
            DataRow localLookup = new DataRow(dataset, new String[]{"bpid", "isdefault"});
            localLookup.setBoolean("isdefault", true);
            localLookup.setString("bpid", bpid);
            return dataset.lookup(localLookup, resultrow, Locate.FIRST);
        }
    }

    public void queryBP(String bpid) {
        String filter = JBSQL.filterUpperLike("bp.bpid", bpid);
        // Starting from basesql on each call keeps filters from piling up across queries.
        StringBuffer buf = new StringBuffer(basesql);
        StringBuffer filt = new StringBuffer(filter);
        JBSQL.setWHERE(buf, filt);
        setSQL(buf.toString());
        open();
        // Lookup rows are rebuilt after open because they are bound to the columns of the reopened
        // dataset.
        lookuprow = new DataRow(dataset, "bpid");
        resultrow = new DataRow(dataset);
    }

    private void queryBP(String bpid, String crcid) {
        // The crcid value is wrapped by BHelp.QuoteSingle before being placed in the SQL text.
        String filter = String.format("%s AND acc.crcid=%s",
                JBSQL.filterUpperLike("bp.bpid", bpid),
                BHelp.QuoteSingle(crcid));
        StringBuffer buf = new StringBuffer(basesql);
        StringBuffer filt = new StringBuffer(filter);
        JBSQL.setWHERE(buf, filt);
        setSQL(buf.toString());
        open();
        lookuprow = new DataRow(dataset, "bpid");
        lookupBCRow = new DataRow(dataset, lookupBC);
        resultrow = new DataRow(dataset);
    }

    /**
     *
     * @param field - field BP yang akan di retrieve datanya
     * @param id - BPID
     * @return String
     */
    public String getString(String field, String id) {
        if (isCached) {
            // Going through lookup means repeated calls for the same bpid reuse resultrow.
            if (lookup(id)) {
                return resultrow.getString(field);
            } else {
                return null;
            }
        } else {
            // The uncached path queries the bpids starting with id and reads the first row of
            // exactly this bpid. With several account rows for the bpid, it returns the first.
            queryBP(id);
            lookuprow.setString("bpid", id);
            return dataset.locate(lookuprow, Locate.FIRST) ? dataset.getString(field) : null;
        }

    }

    public String getBPName(String bpid) {
        return getString("bpname", bpid);
    }

    public String getPrcLvlID(String bpid) {
        if (lookup(bpid)) {
            // Only a found partner falls back to prclvlid_default; an unknown bpid gives null.
            if (!resultrow.isNull("prclvlid")) {
                return resultrow.getString("prclvlid");
            } else {
                return prclvlid_default;
            }
        } else {
            return null;
        }
    }

    public String getBPGrpID(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getString("bpgrpid");
        } else {
            return null;
        }
    }

    public boolean isBPValid(String bpid) {
        return lookup(bpid);
    }

    /**
     * Addresses come from BPAddressList, not from this dataset.
     */
    public String getShipto(String bpid) {
        return BPAddressList.getInstance().getShipTo(bpid);
    }

    public String getBillto(String bpid) {
        return BPAddressList.getInstance().getBillTo(bpid);
    }

    /**
     * These boolean getters return false both for an unknown bpid and for a false field; isBPValid
     * tells the two apart.
     */
    public boolean getPurcIsTaxed(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getBoolean("purcistaxed");
        } else {
            return false;
        }
    }

    public boolean getSaleIsTaxed(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getBoolean("saleistaxed");
        } else {
            return false;
        }
    }

    public boolean getIsSC(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getBoolean("issc");
        } else {
            return false;
        }
    }

    public boolean getPurcTaxInc(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getBoolean("purctaxinc");
        } else {
            return false;
        }
    }

    public boolean getSaleTaxInc(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getBoolean("saletaxinc");
        } else {
            return false;
        }
    }

    public String getCrcID(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getString("crcid");
        } else {
            return null;
        }
    }

    public String getTaxRegNo(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getString("taxregno");
        } else {
            return null;
        }
    }

    public String getVatRegNo(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getString("vatregno");
        } else {
            return null;
        }
    }

    public Date getVatRegDate(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getDate("vatregdate");
        } else {
            return null;
        }
    }

    /**
     * untuk Sale BPID change
     */
    public DataRow getSale_BPIDChanged(String bpid) {
        // Returns the shared resultrow itself, whose values are overwritten by the next lookup, so
        // a caller keeping them must copy them.
        if (lookup(bpid)) {
            return resultrow;
        } else {
            return null;
        }
    }

    public DataRow getSale_BPIDChanged(String bpid, String crcid) {
        if (lookup(bpid, crcid)) {
            return resultrow;
        } else {
            return null;
        }
    }

    public String getAccAP(String bpid, String crcid) {
        if (lookup(bpid, crcid)) {
            return resultrow.getString("accap");
        } else {
            return null;
        }
    }

    public String getAccAR(String bpid, String crcid) {
        if (lookup(bpid, crcid)) {
            return resultrow.getString("accar");
        } else {
            return null;
        }
    }

    /**
     * Gives the bpid of the last found row without any search; null only before any query has
     * built resultrow.
     */
    public String getBPIDFromLastResult() {
        if (resultrow != null) {
            return resultrow.getString("bpid");
        } else {
            return null;
        }
    }

    public String getBPShipCode(String bpid) {
        return getString("bpshipcode", bpid);
    }

    public String getBPNote(String bpid) {
        return getString("bpnote", bpid);
    }

    public void resetLastResult() {
        // Drops the last found values so the next lookup cannot be answered from them.
        resultrow = new DataRow(dataset);
    }

    public void deleteRow(String bpid) {
        try {
            DataRow lookupRow = new DataRow(dataset, "bpid");
            lookupRow.setString("bpid", bpid);
            // Each account of the partner is its own row, so locating and deleting repeat until no
            // row with this bpid remains; any failure is logged and not thrown.
            if (dataset.locate(lookupRow, Locate.FIRST)) {
                dataset.deleteRow();
                while (dataset.locate(lookupRow, Locate.FIRST)) {
                    dataset.deleteRow();
                }
            }

        } catch (Exception ex) {
            logger.error("Error Delete BP Cache", ex);
        }
    }

    /**
     * Uses the current rows of the bp and bpAcc datasets; an existing bpid overwrites the first
     * row found for it, crcid included, while a new bpid gets a new row.
     */
    public void addOrUpdateRow(BP bp, BPAcc bpAcc) {
        DataSet dsBP = bp.getDataSet();
        DataSet dsAcc = bpAcc.getDataSet();
        /**
         * Add or Update BP
         */
        DataRow lookupRow = new DataRow(dataset, "bpid");
        lookupRow.setString("bpid", dsBP.getString("bpid"));

        if (dataset.locate(lookupRow, Locate.FIRST)) { //Update
            updateData(dsBP, dsAcc);
        } else { //Add
            dataset.insertRow(false);
            dataset.setString("bpid", dsBP.getString("bpid"));
            updateData(dsBP, dsAcc);
        }
    }

    public void doUpdate() {
        // Only clears the static reference; the next getInstance builds and reloads a new object,
        // while holders of the old one keep its rows.
        singleton = null;
    }

    @Override
    public void open() {
        // The query is replaced below, so an open dataset is closed first.
        if (dataset.isOpen()) {
            dataset.close();
        }
        // Turns off metadata updates before the new query descriptor is set.
        dataset.setMetaDataUpdate(0);
        dataset.setQuery(new QueryDescriptor(bdm.getDatabase(), sql, null, true, getLoadOption()));
        dataset.open();
        // Marks bpid as the row id column of the reloaded rows.
        dataset.setRowId("bpid", true);
    }

    public void loadingProcess(){
        // In cached mode the rows are queried and the lookup rows built (isLoadedOnInstance is not
        // set by getInstance, so the first load runs too).
        if (isCached && !isLoadedOnInstance) {
            open();
            lookuprow = new DataRow(dataset, "bpid");
            lookupBCRow = new DataRow(dataset, lookupBC);
            resultrow = new DataRow(dataset);
        }
        // Cleared after every call, so each later call in cached mode reloads again.
        isLoadedOnInstance = false;
    }

    @Override
    public void run() {
        loadingProcess();
    }

    /**
     * Writes into the dataset's current row, so the caller must first position it by locate or
     * insertRow.
     */
    private void updateData(DataSet dsBP, DataSet dsAcc) {
        dataset.setString("bpname", dsBP.getString("bpname"));
        dataset.setString("bpgrpid", dsBP.getString("bpgrpid"));
        dataset.setString("prclvlid", dsBP.getString("prclvlid"));
        dataset.setString("srepid", dsBP.getString("srepid"));
        dataset.setString("taxregno", dsBP.getString("taxregno"));
        dataset.setString("vatregno", dsBP.getString("vatregno"));
        dataset.setDate("vatregdate", dsBP.getDate("vatregdate"));
        dataset.setBoolean("purcistaxed", dsBP.getBoolean("purcistaxed"));
        dataset.setBoolean("purctaxinc", dsBP.getBoolean("purctaxinc"));
        dataset.setString("purctaxid", dsBP.getString("purctaxid"));
        dataset.setBoolean("saleistaxed", dsBP.getBoolean("saleistaxed"));
        dataset.setBoolean("saletaxinc", dsBP.getBoolean("saletaxinc"));
        dataset.setString("saletaxid", dsBP.getString("saletaxid"));
        dataset.setBoolean("issc", dsBP.getBoolean("issc"));
        dataset.setString("bpnote", dsBP.getString("bpnote"));

        dataset.setString("crcid", dsAcc.getString("crcid"));
        dataset.setString("saletermtype", dsAcc.getString("saletermtype"));
        dataset.setString("purctermtype", dsAcc.getString("purctermtype"));
        dataset.setString("accar", dsAcc.getString("accar"));
        dataset.setShort("arduedays", dsAcc.getShort("arduedays"));
        dataset.setShort("ardiscdays", dsAcc.getShort("ardiscdays"));
        dataset.setString("arearlydisc", dsAcc.getString("arearlydisc"));
        dataset.setString("arlatecharge", dsAcc.getString("arlatecharge"));
        dataset.setString("accap", dsAcc.getString("accap"));
        dataset.setShort("apduedays", dsAcc.getShort("apduedays"));
        dataset.setShort("apdiscdays", dsAcc.getShort("apdiscdays"));
        dataset.setString("apearlydisc", dsAcc.getString("apearlydisc"));
        dataset.setString("apLatecharge", dsAcc.getString("aplatecharge"));
        dataset.setBoolean("isdefault", dsAcc.getBoolean("isdefault"));
    }
}
