package com.galdenix.bee.window.event;

/**
 * The dine-in view was refreshed and its selection cleared. It carries no data.
 */
public class AfterRefreshDineInEvent {
}
