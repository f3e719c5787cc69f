package com.galdenix.bee.window.dialog;

import java.awt.Frame;

/**
 * Asks the reason for moving or cancelling a bill; the reason is returned on OK.
 */
public class ReasonDialog extends VirtualKeyboardDialog {

  private final String title;

  public ReasonDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    this.title = title;
  }

  public void open(String billno, String reasonType) {
    setPrompt(title + " - " + billno);
    open();
  }

  @Override
  public void doOK() {
    if (!text.getText().trim().isEmpty()) {
      super.doOK();
    }
  }
}
