// Stand-in for Borland DataExpress (not served by any registry).
package com.borland.dx.dataset;

public interface NavigationListener extends java.util.EventListener {

  void navigated(NavigationEvent event);
}
