package com.galdenix.core.bee.action.master;

import javax.swing.AbstractAction;

/**
 * Menu action: Grup item. A plugin supplies the form it opens.
 */
public abstract class ItemGroupAction extends AbstractAction {
}
