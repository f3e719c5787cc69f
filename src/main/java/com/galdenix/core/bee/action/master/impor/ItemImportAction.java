package com.galdenix.core.bee.action.master.impor;

import javax.swing.AbstractAction;

/**
 * Menu action: Import item. A plugin supplies the form it opens.
 */
public abstract class ItemImportAction extends AbstractAction {
}
