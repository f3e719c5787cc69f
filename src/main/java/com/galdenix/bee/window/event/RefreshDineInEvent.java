package com.galdenix.bee.window.event;

/**
 * Refresh the dine-in table map. It carries no data.
 */
public class RefreshDineInEvent {
}
