/*
 * Carries the POS session's status string over the EventBus as an EventServiceEvent with no source
 * object.
 */
package com.galdenix.bee.window.event;

import org.bushe.swing.event.EventServiceEvent;

/**
 * The POS session's status changed, e.g. "OPEN".
 */
public class PossesEvent implements EventServiceEvent {

  private final String possesStatus;

  public PossesEvent(String possesStatus) {
    this.possesStatus = possesStatus;
  }

  public String getPossesStatus() {
    return possesStatus;
  }

  /**
   * Returns null, so the event names no sender.
   */
  @Override
  public Object getSource() {
    return null;
  }
}
