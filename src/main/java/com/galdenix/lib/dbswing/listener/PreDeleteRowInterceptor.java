package com.galdenix.lib.dbswing.listener;

/**
 * Asked by a grid before it deletes its current row.
 */
public interface PreDeleteRowInterceptor {

  boolean isDeleteAllowed();
}
