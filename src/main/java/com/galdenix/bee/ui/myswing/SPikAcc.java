package com.galdenix.bee.ui.myswing;

/**
 * The account picker of the grids.
 */
public class SPikAcc extends PikAcc {
}
