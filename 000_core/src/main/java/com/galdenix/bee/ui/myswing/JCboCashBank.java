package com.galdenix.bee.ui.myswing;

/**
 * The cash and bank accounts, in the grids.
 */
public class JCboCashBank extends JCboCash {
}
