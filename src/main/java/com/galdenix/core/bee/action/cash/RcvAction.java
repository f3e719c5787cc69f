package com.galdenix.core.bee.action.cash;

import javax.swing.AbstractAction;

/**
 * Menu action: Penerimaan kas. A plugin supplies the form it opens.
 */
public abstract class RcvAction extends AbstractAction {
}
