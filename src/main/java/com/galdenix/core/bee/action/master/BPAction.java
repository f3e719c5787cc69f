package com.galdenix.core.bee.action.master;

import javax.swing.AbstractAction;

/**
 * Menu action: Relasi (business partner). A plugin supplies the form it opens.
 */
public abstract class BPAction extends AbstractAction {
}
