package com.galdenix.bee.ui.factory.form;

import com.galdenix.bee.ui.abstraction.SRepForm;

/**
 * Makes the sales-rep form. A plugin installs its own factory; the menu asks the installed one.
 */
public abstract class SRepFormFactory {

  private static SRepFormFactory installed;

  public static synchronized void install(SRepFormFactory factory) {
    installed = factory;
  }

  public static synchronized SRepFormFactory getDefault() {
    return installed;
  }

  public abstract SRepForm createSRepForm();
}
