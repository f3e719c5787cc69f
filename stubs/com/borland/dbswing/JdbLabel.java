// Stand-in for Borland dbSwing (not served by any registry): a label (the code only sets its text).
package com.borland.dbswing;

public class JdbLabel extends javax.swing.JLabel {
}
