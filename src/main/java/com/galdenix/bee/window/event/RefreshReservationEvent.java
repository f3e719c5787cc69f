package com.galdenix.bee.window.event;

/**
 * Reload the reservation bill list. It carries no data.
 */
public class RefreshReservationEvent {
}
