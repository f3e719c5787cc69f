/*
 * Supplies the plugin's item form: each createItemForm call returns a new FrmItemPResto in place
 * of the base factory's form.
 */
package com.galdenix.presto.plugin.factory;

import com.galdenix.bee.ui.abstraction.ItemForm;
import com.galdenix.bee.ui.factory.form.ItemFormFactory;
import com.galdenix.presto.plugin.ui.FrmItemPResto;

public class PRestoItemFormFactory extends ItemFormFactory{
    @Override
    public ItemForm createItemForm() {
        return new FrmItemPResto();
    }
    
}
