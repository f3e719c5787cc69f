package com.galdenix.core.bee.action.system;

import javax.swing.AbstractAction;

/**
 * Menu action: Pengelolaan user. A plugin supplies the form it opens.
 */
public abstract class UserManagerAction extends AbstractAction {
}
