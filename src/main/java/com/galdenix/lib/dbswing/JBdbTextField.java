package com.galdenix.lib.dbswing;

/**
 * A text field bound to a DataSet column.
 */
public class JBdbTextField extends com.borland.dbswing.JdbTextField {
}
