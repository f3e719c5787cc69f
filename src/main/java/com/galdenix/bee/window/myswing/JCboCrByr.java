/*
 * Combo box bound to a CaraByr table dataset, keyed on column crbyr and displaying crbyrdesc, with
 * its tooltip text taken from the locale resources for this class.
 */
package com.galdenix.bee.window.myswing;

import com.galdenix.bee.ui.myswing.BCboComboBox;
import com.galdenix.hospitality.bl.model.CaraByr;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboCrByr extends BCboComboBox implements ResourceGetter {

    private LocaleInstance l = LocaleInstance.getInstance();
    private CaraByr crbyr = (CaraByr) BTableProvider.createTable(CaraByr.class);

    public JCboCrByr() {
        // Rows are loaded only when the system property bcon.date is set; without it the list has
        // no dataset, but the key and display columns are still configured.
        boolean loadData = System.getProperty("bcon.date")!=null;
        if(loadData) setListDataSet(crbyr.getDataSet());
        setListKeyName("crbyr");
        setListDisplayName("crbyrdesc");

        initLang();
    }

    /**
     * All three lookups pass this class, so messages are resolved for the concrete class.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    private void initLang() {
        setToolTipText(getResourcesUI("toolTipText"));
    }
}
