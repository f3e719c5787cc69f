package com.galdenix.bee.bl;

/**
 * Gives a document's currency to its lines when they look up prices.
 */
public interface CrcChangeAdapter {

  String getNewCrc();
}
