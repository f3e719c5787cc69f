package com.galdenix.bee.window.event;

/**
 * Reload the delivery bill list. It carries no data.
 */
public class RefreshDeliveryEvent {
}
