package com.galdenix.bee.ui.myswing;

/**
 * A form panel; the back office shows it in an internal frame of its menu caption.
 */
public abstract class BPanel extends javax.swing.JPanel {
}
