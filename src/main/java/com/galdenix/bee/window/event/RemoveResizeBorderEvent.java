package com.galdenix.bee.window.event;

/**
 * Toggle the main frame's resize border. It carries no data.
 */
public class RemoveResizeBorderEvent {
}
