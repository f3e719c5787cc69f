package com.galdenix.bee.window.event;

import org.bushe.swing.event.EventServiceEvent;

/**
 * The program is registered: the main view may load.
 */
public class RegistrationEvent implements EventServiceEvent {

  @Override
  public Object getSource() {
    return null;
  }
}
