package com.galdenix.core.windows.dialog;

import java.awt.Dialog;
import java.awt.Frame;
import javax.swing.JDialog;

/**
 * A modal touch dialog that is created once and opened many times. open() blocks until the
 * dialog closes; it counts as cancelled unless doOK() closed it.
 */
public class TouchDialog<T> extends JDialog {

  private boolean canceled = true;
  private T returnValue;

  public TouchDialog(Frame parent, boolean modal) {
    super(parent, modal);
  }

  public TouchDialog(Dialog owner, boolean modal) {
    super(owner, modal);
  }

  public TouchDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
  }

  public TouchDialog(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
  }

  public void open() {
    canceled = true;
    pack();
    setLocationRelativeTo(getOwner());
    setVisible(true);
  }

  public void doOK() {
    canceled = false;
    setVisible(false);
  }

  public void doCancel() {
    canceled = true;
    setVisible(false);
  }

  public boolean isCanceled() {
    return canceled;
  }

  public T getReturnValue() {
    return returnValue;
  }

  public void setReturnValue(T returnValue) {
    this.returnValue = returnValue;
  }
}
