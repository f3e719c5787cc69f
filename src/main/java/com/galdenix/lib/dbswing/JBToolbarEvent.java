package com.galdenix.lib.dbswing;

/**
 * A toolbar button was pressed.
 */
public class JBToolbarEvent extends java.util.EventObject {

  public JBToolbarEvent(Object source) {
    super(source);
  }
}
