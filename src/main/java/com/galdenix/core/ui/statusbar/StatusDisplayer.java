package com.galdenix.core.ui.statusbar;

import java.awt.Component;

/**
 * The text shown in the status bar of the main view.
 */
public abstract class StatusDisplayer {

  public abstract Component getDisplayComponent();

  public abstract void setStatusText(String status);
}
