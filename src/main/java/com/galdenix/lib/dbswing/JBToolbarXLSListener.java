package com.galdenix.lib.dbswing;

/**
 * The XLS button of a form toolbar.
 */
public interface JBToolbarXLSListener extends java.util.EventListener {

  void toolbarXLSPerformed(JBToolbarEvent evt);
}
