/*
 * Edits one discount as a transaction: the Disc master plus three details added in order (item
 * lines, exception lines and receive-type rows), with the receive-type rows reached as detail 2.
 * Day switches live in a separate DiscDDay table, copied from the master on LoadID and back into
 * it on Save. Property-change adapters keep the master's allrcvdtype and allday flags in step with
 * the per-type and per-day switches in both directions. The fromAll flags stop a change made on
 * one side from being pushed back onto the other.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.BLUtil;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTrans;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.presto.plugin.bl.procedure.spDisc_Void;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscTrans extends BTrans {
    private static Logger logger = LoggerFactory.getLogger(DiscTrans.class);
    private Disc disc = (Disc) BTableProvider.createTable(Disc.class);
    private DiscD discd = (DiscD) BTableProvider.createTable(DiscD.class);
    private DiscDExc discdexc = (DiscDExc) BTableProvider.createTable(DiscDExc.
            class);
    private DiscRcvDType discRcvDType = (DiscRcvDType) BTableProvider.
                                        createTable(DiscRcvDType.class);
    private DiscDDay discDDay = new DiscDDay();
    private RcvDType rcvDType = RcvDType.getInstance();
    private DiscAdapter discAdapter = new DiscAdapter();
    private DiscDDayAdapter discDDayAdapter = new DiscDDayAdapter();
    private DiscRcvDTypeAdapter discRcvDTypeAdapter = new
            DiscRcvDTypeAdapter();
    /**
     * True while a change to the master's allrcvdtype should be spread to all receive-type rows;
     * checkRcvDType clears it before writing the flag, and DiscAdapter sets it again afterwards.
     */
    private boolean fromAllRcvDType = true;
    /**
     * Plays the same role as fromAllRcvDType, for allday and the day rows.
     */
    private boolean fromAllDay = true;
    /**
     * Creates a new DiscTrans object.
     */
    public DiscTrans() {
        super(BDM.getDefault(), "DISC", "discid", "Diskon");
        setLoadAsInserted(false);
        setVoidOnEdit(false);
        setMaster(disc);
        addDetail(discd);
        addDetail(discdexc);
        addDetail(discRcvDType);
        setspVoid(new spDisc_Void());

        // Changes to the master flags drive the bulk setters; enb changes on the details drive the
        // recheck methods.
        disc.addPropertyChangeListener("allrcvdtype", discAdapter);
        disc.addPropertyChangeListener("allday", discAdapter);

        discDDay.addPropertyChangeListener("enb", discDDayAdapter);

        discRcvDType.addPropertyChangeListener("enb", discRcvDTypeAdapter);
    }

    public void New() {
        super.New();

        // Runs before the master defaults, so the receive-type rows already exist by the time
        // allrcvdtype is set to true.
        initDiscRcvDType();

        // A new discount starts active, of type 2, valid for all receive types and all days, with
        // zero minimum and maximum totals; its id is the literal AUTO.
        getDataSetMaster().setString("discid", "AUTO");
        getDataSetMaster().setBoolean("active", true);
        getDataSetMaster().setLong("disctype", 2);
        getDataSetMaster().setBoolean("allrcvdtype", true);
        getDataSetMaster().setBoolean("allday", true);
        getDataSetMaster().setBigDecimal("mintrx", BigDecimal.ZERO);
        getDataSetMaster().setBigDecimal("maxtrx", BigDecimal.ZERO);
    }

    public void LoadID(String ID) throws Exception {
        // The day table is not one of the loaded details, so it is refreshed from the master's
        // seven day columns after the load.
        super.LoadID(ID);
        loadDiscDDay();
    }

    private void loadDiscDDay() {
        discDDay.setEnb("sunday", getDataSetMaster().getBoolean("sunday"));
        discDDay.setEnb("monday", getDataSetMaster().getBoolean("monday"));
        discDDay.setEnb("tuesday", getDataSetMaster().getBoolean("tuesday"));
        discDDay.setEnb("wednesday",
                        getDataSetMaster().getBoolean("wednesday"));
        discDDay.setEnb("thursday",
                        getDataSetMaster().getBoolean("thursday"));
        discDDay.setEnb("friday", getDataSetMaster().getBoolean("friday"));
        discDDay.setEnb("saturday", getDataSetMaster().getBoolean("saturday"));
    }

    public DiscDDay getDiscDDay() {
        return discDDay;
    }

    public void setDiscDDay(DiscDDay discDDay) {
        this.discDDay = discDDay;
    }

    /**
     * Adds one row per row of RcvDType, in that table's order, so each new discount lists every
     * receive type; enb keeps whatever value a new row starts with.
     */
    private void initDiscRcvDType() {
        int row = rcvDType.getDataSet().rowCount();
        for (int i = 0; i < row; i++) {
            rcvDType.getDataSet().goToRow(i);
            this.getDetail(2).New();
            getDataSetDetail(2).setLong("rcvdtypeid", rcvDType.getDataSet().getLong("rcvdtypeid"));
            getDataSetDetail(2).post();
        }
    }

    private void setAllDiscRcvDType(boolean enb) {
        if (fromAllRcvDType) {
            // Setting bypass silences DiscRcvDType.changed for each row, so the per-row edits do
            // not run checkRcvDType while the flag is being spread. Any exception stops the loop,
            // leaving the earlier rows changed, and bypass is cleared either way.
            int row = this.getDataSetDetail(2).rowCount();
            try {
                this.getBTableDetail(2).setBypass(true);
                for (int i = 0; i < row; i++) {
                    this.getDataSetDetail(2).goToRow(i);                
                    getDataSetDetail(2).setBoolean("enb", enb); 
                }
            } catch (Exception e) {
                return;
            } finally {
                this.getBTableDetail(2).setBypass(false);
            }
        }

    }

    private void setAllDiscDDay(boolean enb) {
        if (fromAllDay) {
            int row = discDDay.getDataSet().rowCount();
            for (int i = 0; i < row; i++) {
                discDDay.getDataSet().goToRow(i);
                // The row's day string names the master column, so the master and the day table
                // change together.
                this.getDataSetMaster().setBoolean(discDDay.getDataSet().getString("day"), enb);
                discDDay.getDataSet().setBoolean("enb", enb);
            }
        }
    }

    private void checkRcvDType() {
        boolean allrcvdtype = true;
        // The current row is saved and restored after the scan. A single disabled row makes the
        // result false: rows true, false, true give false.
        int row = getDataSetDetail(2).getRow();
        int rowTotal = getDataSetDetail(2).rowCount();
        for (int i=0; i<rowTotal;i++) {
            getDataSetDetail(2).goToRow(i);
            if (!getDataSetDetail(2).getBoolean("enb")) { allrcvdtype = false; }
        }
        getDataSetDetail(2).goToRow(row);
        // Cleared so that the master change this causes is not spread back over the rows by
        // DiscAdapter.
        fromAllRcvDType = false;
        getDataSetMaster().setBoolean("allrcvdtype", allrcvdtype);
    }

    private void checkDay() {
        boolean sunday = discDDay.getEnb("sunday");
        boolean monday = discDDay.getEnb("monday");
        boolean tuesday = discDDay.getEnb("tuesday");
        boolean wednesday = discDDay.getEnb("wednesday");
        boolean thursday = discDDay.getEnb("thursday");
        boolean friday = discDDay.getEnb("friday");
        boolean saturday = discDDay.getEnb("saturday");
        // Exactly one of the two branches runs: any day off gives allday false, and all seven on
        // give true. For example, only sunday off gives false.
        if (!sunday || !monday || !tuesday || !wednesday ||
            !thursday || !friday || !saturday) {
            fromAllDay = false;
            getDataSetMaster().setBoolean("allday", false);
        }
        if (sunday && monday && tuesday && wednesday && thursday && friday &&
            saturday) {
            fromAllDay = false;
            getDataSetMaster().setBoolean("allday", true);
        }
    }


    public void validate() throws Exception {
        // isNull is tested first, so length is only taken on a present value; an empty name fails
        // the same way as a missing one.
        if (this.getDataSetMaster().isNull("discname") || this.getDataSetMaster().getString("discname").length() == 0) {
            throw new Exception("Masukkan Nama Diskon !");
        }

        if (getDataSetMaster().isNull("disctype")) {
            throw new Exception("Masukkan Jenis Promo !");
        }

        // Types 2 and 3 need at least one row in the default detail. Type 1 instead needs a
        // discount expression and both totals.
        if ((getDataSetMaster().getLong("disctype") == 2 || getDataSetMaster().getLong("disctype") == 3) && getDataSetDetail().getRowCount() <= 0) {
            throw new Exception("Masukkan item promo !");
        }

        if (getDataSetMaster().getLong("disctype") == 1) {
            if (getDataSetMaster().isNull("discexp") || getDataSetMaster().getString("discexp").length() == 0) {
                throw new Exception("Masukkan Nilai Diskon !");
            }

            if (getDataSetMaster().isNull("mintrx")) {
                throw new Exception("Masukkan Total Minimal !");
            }

            if (getDataSetMaster().isNull("maxtrx")) {
                throw new Exception("Masukkan Total Maksimal !");
            }
        }
    }

    public void Save() throws Exception {
        // Before saving, the details get the master's discid, and BLUtil rebuilds the detail line
        // numbers.
        setStringCascade("discid", getDataSetMaster().getString("discid"));
        BLUtil.renumberDetail(this, "discdno");
        BLUtil.renumberDetail(this, "discdexcno", 1);
        // The day switches are copied into the master's columns here, since the master row is
        // where they are saved.
        getDataSetMaster().setBoolean("sunday", discDDay.getEnb("sunday"));
        getDataSetMaster().setBoolean("monday", discDDay.getEnb("monday"));
        getDataSetMaster().setBoolean("tuesday", discDDay.getEnb("tuesday"));
        getDataSetMaster().setBoolean("wednesday",
                                      discDDay.getEnb("wednesday"));
        getDataSetMaster().setBoolean("thursday",
                                      discDDay.getEnb("thursday"));
        getDataSetMaster().setBoolean("friday", discDDay.getEnb("friday"));
        getDataSetMaster().setBoolean("saturday",
                                      discDDay.getEnb("saturday"));

        super.Save();
    }



    class DiscAdapter implements PropertyChangeListener {
        /**
         * The bulk setter applies the new value first; the flag is then set back to true, so the
         * next user change to the master flag spreads again.
         */
        public void propertyChange(PropertyChangeEvent e) {
            String prop = e.getPropertyName();
            if ("allrcvdtype".equalsIgnoreCase(prop)) {
                setAllDiscRcvDType(getDataSetMaster().getBoolean("allrcvdtype"));
                fromAllRcvDType = true;
            } else if ("allday".equalsIgnoreCase(prop)) {
                setAllDiscDDay(getDataSetMaster().getBoolean("allday"));
                fromAllDay = true;
            }
        }
    }

    class DiscRcvDTypeAdapter implements PropertyChangeListener {
       public void propertyChange(PropertyChangeEvent e) {
           String prop = e.getPropertyName();
           // Any enb edit on a receive-type row recomputes the master's allrcvdtype.
           if ("enb".equalsIgnoreCase(prop)) {
               checkRcvDType();
           }
       }
    }


    class DiscDDayAdapter implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent e) {
            String prop = e.getPropertyName();
            // Any enb edit on a day row recomputes the master's allday.
            if ("enb".equalsIgnoreCase(prop)) {
                checkDay();
            }
        }
    }

}
