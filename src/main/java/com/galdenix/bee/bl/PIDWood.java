package com.galdenix.bee.bl;

/**
 * Product ids of wood stock.
 */
public class PIDWood {

  /** A wood pid is given: not blank. */
  public static boolean isMatchWoodPID(String pid) {
    return pid != null && pid.trim().length() > 0;
  }
}
