/*
 * Each call builds a new 11-point Dialog font, plain or bold; nothing is cached between calls.
 */
package com.galdenix.lib.abstraction;

import java.awt.Font;

/**
 * The fonts of the forms.
 */
public class BUIResources {

  public static Font getDefaultFont() {
    return new Font("Dialog", Font.PLAIN, 11);
  }

  public static Font getDefaultFontBold() {
    return new Font("Dialog", Font.BOLD, 11);
  }
}
