/*
 * Holds bill-move records from the billmove table keyed by billmoveno, each recording a move from
 * hostidold to hostidnew with a reason. The two host description columns are calculated rather
 * than read, filled by calcFields through Host name lookups, and New stamps each new row with the
 * creation time and current user. One shared instance is handed out by getInstance.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.dx.BDM;
import com.galdenix.lib.dx.BTable;
import com.galdenix.lib.dx.Column;
import com.galdenix.lib.dx.JBSQL;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.openide.util.Exceptions;

public class BillMove extends BTable implements CalcFieldsListener{
    private static BillMove singleton;
    public BillMove(){
        super(BDM.getDefault(), "billmove", "billmoveno");
        Column[] cols = {new Column("billmoveno", "billmoveno", Variant.STRING),
                            new Column("crttime", "Waktu", Variant.TIMESTAMP),
                            new Column("crtby", "User", Variant.STRING),
                            new Column("hostidold", "hostidold", Variant.LONG),
                            new Column("hostidnew", "hostidnew", Variant.LONG),
                            new Column("reason", "Alasan", Variant.STRING),
                            new Column("hostdescold", "Meja Asal", Variant.STRING),
                            new Column("hostdescnew", "Meja Tujuan", Variant.STRING),
                        };
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        // Marking these two columns as calculated keeps them off the table; their values come only
        // from calcFields.
        JBSQL.setCalc((Column)hm.get("hostdescold"));
        JBSQL.setCalc((Column)hm.get("hostdescnew"));
        createDataSet(cols);
        try {
            // Registration is what makes calcFields run; if it fails the error is only printed and
            // the dataset still opens, leaving the descriptions unfilled.
            dataset.addCalcFieldsListener(this);
        } catch (TooManyListenersException ex) {
            Exceptions.printStackTrace(ex);
        } catch (DataSetException ex) {
            Exceptions.printStackTrace(ex);
        }
        dataset.open();
    }

    /**
     * Called for each row the dataset calculates: reads the two host ids from rr and writes their
     * names from Host into dr.
     */
    public void calcFields(ReadRow rr, DataRow dr, boolean isPosted) {
        dr.setString("hostdescold", Host.getInstance().getHostName(rr.getLong("hostidold")));
        dr.setString("hostdescnew", Host.getInstance().getHostName(rr.getLong("hostidnew")));
    }

    public static synchronized BillMove getInstance() {
        if (null == singleton) {
            singleton = new BillMove();
        }
        return singleton;
    }
    
    @Override
    public void New() {
        // The base New creates the row first, so the timestamp and user are set on that new row.
        super.New();
        getDataSet().setTimestamp("crttime", BHelp.getCurrentDateTime());
        getDataSet().setString("crtby", BAuthMgr.getDefault().getUserID());
    }


}
