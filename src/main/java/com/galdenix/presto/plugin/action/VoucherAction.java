/*
 * Swing action that opens a new FrmRcvPResto form in its RCV_VOUCHER mode as an internal frame of
 * the main frame.
 */
package com.galdenix.presto.plugin.action;

import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.presto.plugin.ui.FrmRcvPResto;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class VoucherAction extends AbstractAction{
    public VoucherAction() {
    }

    public void actionPerformed(ActionEvent ae){
        ScreenManager.getMainFrame().addInternalFrame(
                new FrmRcvPResto(FrmRcvPResto.RCV_MODE.RCV_VOUCHER));
    }

}
