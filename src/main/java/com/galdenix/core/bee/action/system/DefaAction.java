package com.galdenix.core.bee.action.system;

import javax.swing.AbstractAction;

/**
 * Menu action: Akun default. A plugin supplies the form it opens.
 */
public abstract class DefaAction extends AbstractAction {
}
