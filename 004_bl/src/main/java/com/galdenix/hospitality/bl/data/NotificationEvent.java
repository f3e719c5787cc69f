package com.galdenix.hospitality.bl.data;

/**
 * A message shown to the user for a while (in milliseconds).
 */
public class NotificationEvent {

  private final String message;
  private final int duration;

  public NotificationEvent(String message, int duration) {
    this.message = message;
    this.duration = duration;
  }

  public String getMessage() {
    return message;
  }

  public int getDuration() {
    return duration;
  }
}
