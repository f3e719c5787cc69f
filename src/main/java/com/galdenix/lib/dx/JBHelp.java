package com.galdenix.lib.dx;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Helpers for report layouts.
 */
public class JBHelp {

  /** Puts the text into the title element of that key (a static text or a text field). */
  public static void setTitleElement(JasperDesign design, String key, String text) {
    JRBand title = design.getTitle();
    JRElement e = title == null ? null : title.getElementByKey(key);
    if (e instanceof JRDesignStaticText) {
      ((JRDesignStaticText) e).setText(text);
    } else if (e instanceof JRDesignTextField) {
      ((JRDesignTextField) e).setExpression(new JRDesignExpression(
          "\"" + (text == null ? "" : text.replace("\\", "\\\\").replace("\"", "\\\"")) + "\""));
    }
  }
}
