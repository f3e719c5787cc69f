// Stand-in for Borland DataExpress (not served by any registry).
package com.borland.dx.dataset;

public class NavigationEvent extends java.util.EventObject {

  public NavigationEvent(Object source) {
    super(source);
  }
}
