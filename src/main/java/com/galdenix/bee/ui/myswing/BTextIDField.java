package com.galdenix.bee.ui.myswing;

import com.borland.dbswing.JdbTextField;

import javax.swing.text.AbstractDocument;

/**
 * A data-aware code field: upper case, its length limit set through its TextIDDocumentFilter.
 */
public class BTextIDField extends JdbTextField {

  public BTextIDField() {
    ((AbstractDocument) getDocument()).setDocumentFilter(
        new TextIDDocumentFilter(TextIDDocumentFilter.CASE_TYPE.CASE_UPPER, 0));
  }
}
