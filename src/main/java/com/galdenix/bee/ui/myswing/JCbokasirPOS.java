package com.galdenix.bee.ui.myswing;

/**
 * The POS terminal of a cashier (kode kasir).
 */
public class JCbokasirPOS extends JCboPOS {
}
