/*
 * Swing action whose firing adds a newly built FrmRptDetailSO form to the main frame as an
 * internal frame.
 */
package com.galdenix.presto.plugin.action;

import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.presto.plugin.ui.rpt.FrmRptDetailSO;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RptDetailSOAction extends AbstractAction{

    public RptDetailSOAction() {
    }

    public void actionPerformed(ActionEvent e){
        ScreenManager.getMainFrame().addInternalFrame(
                new FrmRptDetailSO());
    }
}
