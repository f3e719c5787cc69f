package com.galdenix.bee.window.event;

/**
 * The table map's layout is being edited (true) or no longer (false).
 */
public class EditLayoutEvent {

  private final boolean isEdit;

  public EditLayoutEvent(boolean isEdit) {
    this.isEdit = isEdit;
  }

  public boolean isIsEdit() {
    return isEdit;
  }
}
