package com.galdenix.hospitality.bl.data;

/**
 * A message for the user for a while (in milliseconds); no part of the program subscribes to it.
 */
public class NotificationEvent {

  public NotificationEvent(String message, int duration) {
  }
}
