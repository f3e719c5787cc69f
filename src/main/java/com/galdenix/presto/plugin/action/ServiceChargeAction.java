/*
 * Swing action that opens a new FrmSC form inside the main application frame whenever it fires.
 */
package com.galdenix.presto.plugin.action;

import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.presto.plugin.ui.FrmSC;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ServiceChargeAction extends AbstractAction{
    public ServiceChargeAction(){
        
    }
    public void actionPerformed(ActionEvent ae){
         ScreenManager.getMainFrame().addInternalFrame(
                new FrmSC());
    }
}
