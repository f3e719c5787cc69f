package com.galdenix.core.bee.action.master;

import javax.swing.AbstractAction;

/**
 * Menu action: Mesin EDC. A plugin supplies the form it opens.
 */
public abstract class EDCAction extends AbstractAction {
}
