package com.galdenix.bee.ui.myswing;

import javax.swing.JInternalFrame;

/**
 * A form that edits documents through a toolbar: new, open, edit, save, cancel, delete, void,
 * print, refresh, in the states of its BdbState.
 */
public abstract class InternalFrameTrans extends JInternalFrame {

  public abstract void doNew();

  public abstract void doOpen();

  public abstract void doEdit();

  public abstract void doEdit(String transNo);

  public abstract void doSave();

  public abstract void doCancel();

  public abstract void doDelete();

  public abstract void doVoid();

  public abstract void doPrint();

  public abstract void doRefresh();

  public abstract void setTransState(int state);
}
