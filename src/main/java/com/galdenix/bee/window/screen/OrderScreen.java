/*
 * Builds the order screen from four titled panels and refreshes them when the screen is reloaded
 * or shown. The constructor runs init, which lays out the panels in initComponents and then fills
 * them through reloadScreen. The first postView call also registers the entry panel's key strokes
 * and generates the item panel's content, tracked by the shared first flag. Every postView call,
 * including the first, ends with the entry panel's doView.
 */
package com.galdenix.bee.window.screen;

import com.galdenix.bee.window.panel.ItemGroupPanel;
import com.galdenix.bee.window.panel.ItemPanel;
import com.galdenix.bee.window.panel.POSEntryPanel;
import com.galdenix.bee.window.panel.SubItemGroupPanel;
import com.galdenix.core.windows.screen.Screen;

import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;

import org.openide.util.NbBundle;

public class OrderScreen extends Screen {

    /**
     * Stays true until the first postView call, so key stroke setup and item content generation
     * run once per screen instance.
     */
    private boolean first = true;
    private ItemGroupPanel itemGroupPanel1;
    private ItemPanel itemPanel1;
    private POSEntryPanel pOSEntryPanel1;
    private SubItemGroupPanel subItemGroupPanel1;

    public OrderScreen() {
        init();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        // The panels must exist before reloadScreen runs, since it calls into three of them; init
        // enforces that order.
        pOSEntryPanel1 = new POSEntryPanel();
        subItemGroupPanel1 = new SubItemGroupPanel();
        itemPanel1 = new ItemPanel();
        itemGroupPanel1 = new ItemGroupPanel();
        setName("Form");

        pOSEntryPanel1.setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(OrderScreen.class, "OrderScreen.pOSEntryPanel1.border.title"), javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION)); // NOI18N
        pOSEntryPanel1.setName("pOSEntryPanel1"); // NOI18N

        subItemGroupPanel1.setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(OrderScreen.class, "OrderScreen.subItemGroupPanel1.border.title"), javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION)); // NOI18N
        subItemGroupPanel1.setName("subItemGroupPanel1"); // NOI18N

        itemPanel1.setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(OrderScreen.class, "OrderScreen.itemPanel1.border.title"), javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION)); // NOI18N
        itemPanel1.setName("itemPanel1"); // NOI18N

        itemGroupPanel1.setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(OrderScreen.class, "OrderScreen.itemGroupPanel1.border.title"), javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION)); // NOI18N
        itemGroupPanel1.setName("itemGroupPanel1"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Left to right: the sub item group panel is pinned at width 120, then a column holding
        // the item panel and the item group panel, which both stretch, then the POS entry panel at
        // its preferred width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(subItemGroupPanel1, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(itemPanel1, GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE)
                    .addComponent(itemGroupPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(pOSEntryPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // The POS entry panel spans the full height; the item panel starts 88 pixels below the top
        // and stretches, leaving room above it for the item group panel, which keeps its preferred
        // height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pOSEntryPanel1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(subItemGroupPanel1, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
                .addComponent(itemGroupPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addGap(88, 88, 88)
                .addComponent(itemPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    public String getScreenName() {
        return "ORDER_SCREEN";
    }

    @Override
    public void reloadScreen() {
        // The item panel is only reinitialised here; its content is generated in the first
        // postView call.
        itemPanel1.init();
        itemGroupPanel1.init();
        itemGroupPanel1.generateContent();
        subItemGroupPanel1.init();
        subItemGroupPanel1.generateContent();
    }

    @Override
    public void postView() {
        // Key strokes are bound once, so later views do not register them again.
        if (first) {
            pOSEntryPanel1.initKeyStroke();
            itemPanel1.generateContent();
            first = false;
        }
        // Runs on every view, after any one-time setup.
        pOSEntryPanel1.doView();
    }

    @Override
    public void postView(Properties pro) {
        // The given properties are not used; this behaves exactly like postView without arguments.
        postView();
    }

    private void init() {
        // Components must be created before reloadScreen calls init and generateContent on them.
        initComponents();
        reloadScreen();
    }

}
