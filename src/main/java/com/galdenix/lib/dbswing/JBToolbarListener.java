/*
 * Receives one callback for each toolbar button except XLS. JBToolbar calls the matching method on
 * every registered listener, each time with a new event whose source is the toolbar.
 */
package com.galdenix.lib.dbswing;

/**
 * The buttons of a form toolbar.
 */
public interface JBToolbarListener extends java.util.EventListener {

  void toolbarNewPerformed(JBToolbarEvent evt);

  void toolbarOpenPerformed(JBToolbarEvent evt);

  void toolbarEditPerformed(JBToolbarEvent evt);

  void toolbarSavePerformed(JBToolbarEvent evt);

  void toolbarCancelPerformed(JBToolbarEvent evt);

  void toolbarDeletePerformed(JBToolbarEvent evt);

  void toolbarVoidPerformed(JBToolbarEvent evt);

  void toolbarPrintPerformed(JBToolbarEvent evt);

  void toolbarRefreshPerformed(JBToolbarEvent evt);
}
