/*
 * Lists branch codes with their names from the database, ordered by code.
 */
package com.galdenix.bee.ui.myswing;

/**
 * The branches (table branch).
 */
public class JCboBranch extends BPicker {

  public JCboBranch() {
    super("SELECT branchid, branchname FROM branch ORDER BY branchid");
  }
}
