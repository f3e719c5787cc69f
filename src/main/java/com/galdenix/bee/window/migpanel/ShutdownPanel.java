/*
 * A rounded panel holding three touch buttons for activation, settings and exit, laid out in one
 * MigLayout row. The constructor builds the buttons first and then attaches listeners, so
 * initListener depends on the fields initForm has set. Shutdown exits the application, setting
 * opens a ConfigDialog over the main frame, and activation fills a Plugin descriptor and hands it
 * to a registration dialog.
 */
package com.galdenix.bee.window.migpanel;

import com.galdenix.bee.pluginloader.Plugin;
import com.galdenix.bee.window.FrameViewManager;
import com.galdenix.bee.window.dialog.ConfigDialog;
import com.galdenix.bee.window.dialog.DlgRegistrationPlugin;
import com.galdenix.core.ui.factory.IconFactory;
import com.galdenix.core.ui.panel.RoundedPanel;
import com.galdenix.core.ui.touch.TouchButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.application.Application;

public class ShutdownPanel extends RoundedPanel {
    
    private TouchButton shutdownButton;
    private TouchButton settingButton;
    private TouchButton aktivasiButton;
    
    public ShutdownPanel() {
        initForm();
        initListener();
    }

    private void initForm() {
        
        // Insets are given as top, left, bottom and right, so the panel gets 10 pixels above and
        // 20 on the right.
        setLayout(new MigLayout("insets 10 15 15 20"));
        
        aktivasiButton = new TouchButton("AKTIVASI");
        aktivasiButton.setIcon(IconFactory.getIcon("key_32.png"));
        this.add(aktivasiButton);
        
        settingButton = new TouchButton("SETTING");
        settingButton.setIcon(IconFactory.getIcon("settings_32.png"));
        // push lets this cell take the spare width and align right moves the button next to the
        // shutdown button, so the activation button stays alone at the left edge.
        this.add(settingButton, "push, align right");
        
        shutdownButton = new TouchButton("SHUTDOWN");
        shutdownButton.setIcon(IconFactory.getIcon("shut_down_32.png"));
        this.add(shutdownButton);
    }
    
    private void initListener() {
        
        shutdownButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Application.exit goes through the framework's exit path, which asks registered
                // exit listeners before the application ends.
                Application.getInstance().exit();
            }
        });
        
        settingButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog is parented to the frame found through FrameViewManager, so the main
                // frame view must exist before this button can be clicked.
                ConfigDialog configDialog = new ConfigDialog(FrameViewManager.getDefault().getMainFrameView().getFrame(), true);
                configDialog.open();
            }
        });
        
        aktivasiButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                
                String key = "BEEHOTEL";
                
                // The descriptor is filled from fixed values, and the same key string is passed
                // both to the plugin and to getRegistration below.
                Plugin plugin = new Plugin();
                plugin.setName("Hotel");
                plugin.setDescription("Hotel Plugin");
                plugin.setVersion("2.2");
                plugin.setKey(key);

                DlgRegistrationPlugin dlgPlugin = new DlgRegistrationPlugin(FrameViewManager.getDefault().getMainFrameView().getFrame(), plugin);
                if (dlgPlugin.getRegistration("Hotel Plugin", key)) {
                    
                }
            }
        });
    }
}
