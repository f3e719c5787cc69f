/*
 * Touch grid of sale items fed by an ItemSaleList dataset, with the grid size read from system
 * properties in the constructor. init must be called after construction: it loads the list, binds
 * the id, two description columns and picture data to the panel, and only then listens for the
 * list's refilter change, which regenerates the buttons. Each button has centred text, and a click
 * is turned into an ItemInfo built from two string values.
 */
package com.galdenix.bee.window.panel;

import com.galdenix.core.ui.touch.TouchButton;
import com.galdenix.core.ui.touch.TouchListPanel;
import com.galdenix.hospitality.bl.data.ItemInfo;
import com.galdenix.hospitality.bl.model.ItemSaleList;
import com.borland.dx.dataset.DataSet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingConstants;

public class ItemPanel extends TouchListPanel<ItemInfo> implements PropertyChangeListener {

    private ItemSaleList itemSaleList;
    private int maxRows = 4, maxCols = 5, buttonWidth = 50, buttonHeight=50;
    
    /**
     * Touch panel listing the items for sale; grid size can be overridden
     * through system properties.
     */
    public ItemPanel() {
        // Properties are read before setMaximumColumn and setMaximumRow so overrides take effect,
        // for example -Ditempanel.maxcol=6 gives six columns.
        readProperties();
        setMaximumColumn(maxCols);
        setMaximumRow(maxRows);
        enableDefaultKeyStroke();
        enableNumberKeyStroke();
    }

    // Invalid numbers in the properties keep the default values.
    private void readProperties(){
        String itemMaxCols = System.getProperty("itempanel.maxcol");
        try {

            if (null != itemMaxCols) {
                // A zero or negative number parses without error and is passed on unchanged.
                maxCols = Integer.parseInt(itemMaxCols);
            }

        } catch (Exception ex) {

        }
        
        String itemMaxRows = System.getProperty("itempanel.maxrow");
        try {

            if (null != itemMaxRows) {
                maxRows = Integer.parseInt(itemMaxRows);
            }

        } catch (Exception ex) {

        }
        
        String buttonMaxWidth = System.getProperty("itembutton.width");
        try {

            if (null != buttonMaxWidth) {
                buttonWidth = Integer.parseInt(buttonMaxWidth);
            }

        } catch (Exception ex) {

        }
        
        String buttonMaxHeight = System.getProperty("itembutton.height");
        try {

            if (null != buttonMaxHeight) {
                buttonHeight = Integer.parseInt(buttonMaxHeight);
            }

        } catch (Exception ex) {

        }
    }
    
    /**
     * Loads the item list and binds it to the panel.
     */
    public void init() {
        itemSaleList = new ItemSaleList();
        itemSaleList.subscribeSubItemGroupInfo();
        itemSaleList.subscribeItemGroupInfo();
        itemSaleList.Load();
        setDataSet(itemSaleList.getDataSet(), "itemid", 
                "itemdesc", "itemdesc2", 
                "picdata");
        // The listener is added after setDataSet, so a refilter during the first load cannot
        // regenerate content before the dataset is bound; calling init again builds a new list
        // while the earlier one keeps this panel as a listener.
        initListener();
    }
    
    private void initListener() {
        itemSaleList.addPropertyChangeListener("refilter", this);
    }

    /**
     * Creates the value published when a TouchButton is clicked.
     * @param args args[0] and args[1] are the values passed to ItemInfo
     * @return the item info for the clicked button
     */
    @Override
    public ItemInfo createEventService(Object... args) {
        // Both arguments are cast to String, so any other type throws ClassCastException.
        return new ItemInfo((String)args[0], (String)args[1]);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("refilter".equals(evt.getPropertyName())) {
            generateContent();
        }
    }

    @Override
    public TouchButton createTouchButton(DataSet record) {
        // The record is not read here; centring both text positions puts the label over the middle
        // of the icon.
        TouchButton button = new TouchButton();
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setVerticalTextPosition(SwingConstants.CENTER);
        return button;
    }
    
    /**
     * Breaks after every second word: "Hot Tea With Lemon Ice" gives Hot Tea<br>With Lemon<br>Ice
     * followed by a space, all centred. Consecutive spaces yield empty tokens that still count
     * toward a pair.
     */
    public String createLabel(String text){
        String[] spaceBlank = text.split(" ");
        StringBuilder builder = new StringBuilder();
        builder.append("<html><center>");
        int count = 0;
        for (String s : spaceBlank) {
            count++;
            if (count == 2) {
                builder.append(s).append("<br>");
                count = 0;
            } else {
                builder.append(s).append(" ");
            }
        }
        builder.append("</center></html>");
        return builder.toString();
    }
}
