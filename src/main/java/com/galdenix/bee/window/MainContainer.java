/*
 * Shows named Screen panels one at a time in a CardLayout on a single shared panel. addView
 * registers a screen in the name map and as a card, showView switches the card and then calls the
 * screen's postView, and reloadView and getCurrentView act on the last name shown.
 */
package com.galdenix.bee.window;

import com.galdenix.core.windows.screen.Screen;

import java.awt.CardLayout;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The main view's content: named screens, one shown at a time.
 */
public class MainContainer extends JPanel {

  private static MainContainer singleton;
  private final CardLayout cards = new CardLayout();
  private final Map<String, Screen> views = new HashMap<>();
  private String currentView;

  public static synchronized MainContainer getDefault() {
    if (singleton == null) {
      singleton = new MainContainer();
    }
    return singleton;
  }

  private MainContainer() {
    setLayout(cards);
  }

  /** Adds a screen under its screen name; the first one added is shown. */
  public void addView(Screen screen) {
    // A second screen with the same name replaces the first in the map.
    views.put(screen.getScreenName(), screen);
    add(screen, screen.getScreenName());
    if (currentView == null) {
      currentView = screen.getScreenName();
    }
  }

  public Screen getView(String name) {
    return views.get(name);
  }

  public void showView(String name) {
    showView(name, null);
  }

  public void showView(String name, Properties properties) {
    Screen screen = views.get(name);
    // An unknown name throws before currentView or the shown card change.
    if (screen == null) {
      throw new IllegalArgumentException("No screen " + name);
    }
    currentView = name;
    cards.show(this, name);
    if (properties == null) {
      screen.postView();
    } else {
      screen.postView(properties);
    }
  }

  public String getCurrentView() {
    return currentView;
  }

  public void reloadView() {
    // Needs a screen added first, since currentView stays null until then.
    views.get(currentView).reloadScreen();
  }

  /** The window that holds the screens. */
  public JFrame getFrame() {
    return (JFrame) SwingUtilities.getWindowAncestor(this);
  }
}
