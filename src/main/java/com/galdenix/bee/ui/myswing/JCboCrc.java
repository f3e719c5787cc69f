package com.galdenix.bee.ui.myswing;

/**
 * The currencies (table crc).
 */
public class JCboCrc extends BPicker {

  public JCboCrc() {
    super("SELECT crcid, crcname FROM crc ORDER BY crcid");
  }
}
