package com.galdenix.bee.window.event;

/**
 * Reload the take-away bill list. It carries no data.
 */
public class RefreshTakeAwayEvent {
}
