/*
 * Swing table model over a dataset that locks column 1 against editing on rows whose rcvtype is
 * one of four fixed codes; every other cell stays editable.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.lib.dbswing.BdbTableModel;
import com.borland.dx.dataset.DataSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RcvDTypeTableModel extends BdbTableModel {

    private static Logger logger = LoggerFactory.getLogger(RcvDTypeTableModel.class);

    public RcvDTypeTableModel() {
    }

    public RcvDTypeTableModel(DataSet dataSet) {
        super(dataSet);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Moves the dataset cursor to the asked row, so each editability check changes the current
        // row.
        dataSet.goToRow(rowIndex);
        if (columnIndex == 1) {
            // The match ignores case, so "sale" locks the cell just like "SALE".
            if (dataSet.getString("rcvtype").equalsIgnoreCase("SALE")
                    || dataSet.getString("rcvtype").equalsIgnoreCase("RCV")
                    || dataSet.getString("rcvtype").equalsIgnoreCase("VOUC")
                    || dataSet.getString("rcvtype").equalsIgnoreCase("FOC")) {
                return false;
            }
        }
        return true;
    }
}
