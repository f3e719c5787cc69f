/*
 * Overrides SRepFormFactory so that each createSRepForm call returns a new FrmSRepPResto as the
 * SRepForm.
 */
package com.galdenix.presto.plugin.factory;

import com.galdenix.bee.ui.abstraction.SRepForm;
import com.galdenix.bee.ui.factory.form.SRepFormFactory;
import com.galdenix.presto.plugin.ui.FrmSRepPResto;

public class PRestoSRepFormFactory extends SRepFormFactory{
    @Override
    public SRepForm createSRepForm() {
        return new FrmSRepPResto();
    }
}
