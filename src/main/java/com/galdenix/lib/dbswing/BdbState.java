package com.galdenix.lib.dbswing;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The edit state of a form, a bound property "state": 0 view, 1 new, 2 edit. Every setState is
 * told, also one that keeps the state.
 */
public class BdbState {

  private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
  private int state;

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
    pcs.firePropertyChange("state", null, state);
  }

  public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
    pcs.addPropertyChangeListener(property, listener);
  }
}
