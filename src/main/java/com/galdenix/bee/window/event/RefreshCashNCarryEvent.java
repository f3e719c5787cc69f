package com.galdenix.bee.window.event;

/**
 * Reload the cash-and-carry bill list. It carries no data.
 */
public class RefreshCashNCarryEvent {
}
