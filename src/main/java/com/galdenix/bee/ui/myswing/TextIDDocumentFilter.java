/*
 * Filters every edit of a text document: inserts go through replace, which raises the case of the
 * new text and cuts it to the room left under the length limit before passing it on.
 */
package com.galdenix.bee.ui.myswing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Keeps a code field in the chosen letter case and within a length (none when not above zero).
 */
public class TextIDDocumentFilter extends DocumentFilter {

  public enum CASE_TYPE {
    CASE_UPPER
  }

  private final CASE_TYPE caseType;
  private int lengthLimit;

  public TextIDDocumentFilter(CASE_TYPE caseType, int lengthLimit) {
    this.caseType = caseType;
    this.lengthLimit = lengthLimit;
  }

  public void setLengthLimit(int lengthLimit) {
    this.lengthLimit = lengthLimit;
  }

  @Override
  public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
    replace(fb, offset, 0, text, attr);
  }

  @Override
  public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
      throws BadLocationException {
    if (text == null) {
      super.replace(fb, offset, length, text, attrs);
      return;
    }
    if (caseType == CASE_TYPE.CASE_UPPER) {
      text = text.toUpperCase();
    }
    if (lengthLimit > 0) {
      // Room counts what is left after the replaced span is removed: limit 5, document 4 long,
      // replacing 1 gives 5 - 3 = 2 characters kept; a room below zero keeps none.
      int room = lengthLimit - (fb.getDocument().getLength() - length);
      text = text.substring(0, Math.max(0, Math.min(room, text.length())));
    }
    super.replace(fb, offset, length, text, attrs);
  }
}
