package com.galdenix.bee.ui.factory.form;

import com.galdenix.bee.ui.abstraction.ItemForm;

/**
 * Makes the item form. A plugin installs its own factory; the menu asks the installed one.
 */
public abstract class ItemFormFactory {

  private static ItemFormFactory installed;

  public static synchronized void install(ItemFormFactory factory) {
    installed = factory;
  }

  public static synchronized ItemFormFactory getDefault() {
    return installed;
  }

  public abstract ItemForm createItemForm();
}
