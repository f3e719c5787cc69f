/*
 * Sends fixed text to a customer display by opening the device named in the configuration and
 * writing the text as ASCII bytes; both public calls start with the clear character.
 */
package com.galdenix.bee.ui.util;

import com.galdenix.bee.confui.ConfMgr;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes to the customer pole display, the device file named by the settings.
 */
public class PoleDisplayUtil {

  private static final Logger logger = LoggerFactory.getLogger(PoleDisplayUtil.class);
  /** Form feed: clears the display. */
  private static final String CLEAR = "\f";

  public static void showWelcomeMessage() {
    write(CLEAR + "SELAMAT DATANG");
  }

  public static void clearDisplay() {
    write(CLEAR);
  }

  private static void write(String text) {
    String device = ConfMgr.getConfig().getValByTag("poledisplay.device");
    if (device.isEmpty()) {
      return;
    }
    // Each message opens and closes the device anew; an open or write failure is only logged, and
    // the caller never sees it.
    try (OutputStream out = new FileOutputStream(device)) {
      out.write(text.getBytes(StandardCharsets.US_ASCII));
    } catch (IOException ex) {
      logger.error("Pole display " + device, ex);
    }
  }
}
