/*
 * main gives the bcon.date property a default and launches the application. loadPlugins reads the
 * descriptor resources in the order listed and parses each line as group|caption|class. It loads
 * each class, installs any form factory, and records an Entry in a shared list that getEntries
 * hands out as a copy. An Entry turns into a menu action: either the plugin's own Action, or one
 * that opens the entry's form in the main window.
 */
package com.galdenix.bee.bootstrap;

import com.galdenix.bee.ui.ScreenManager;
import com.galdenix.bee.ui.UIMgr;
import com.galdenix.bee.ui.factory.form.ItemFormFactory;
import com.galdenix.bee.ui.factory.form.SRepFormFactory;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;

import org.jdesktop.application.Application;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the program and loads the plugins. Each plugin ships a descriptor,
 * plugins/&lt;plugin&gt;.txt, one line per menu entry: group|caption|class. The class is an
 * action, a form factory (installed: the menu asks the installed factory for its form) or a form.
 */
public class Boot {

  private static final Logger logger = LoggerFactory.getLogger(Boot.class);
  private static final String[] DESCRIPTORS = {"/plugins/005_plugin.txt", "/plugins/006_plugin.txt"};
  private static final List<Entry> entries = new ArrayList<>();

  public static void main(String[] args) {
    // The date is set only when it was not passed with -D, using the ISO year-month-day form.
    if (System.getProperty("bcon.date") == null) {
      System.setProperty("bcon.date", LocalDate.now().toString());
    }
    Application.launch(BeeApplication.class, args);
  }

  public static synchronized void loadPlugins() {
    // The list is cleared first, so a second call rebuilds it rather than adding duplicates.
    entries.clear();
    for (String descriptor : DESCRIPTORS) {
      InputStream in = Boot.class.getResourceAsStream(descriptor);
      if (in == null) {
        logger.info("No plugin descriptor {}", descriptor);
        continue;
      }
      try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
        for (String line = r.readLine(); line != null; line = r.readLine()) {
          // The split also drops trailing empty fields, so "a|b|" yields two fields and is
          // skipped, just like "a|b" or "a|b|c|d".
          String[] f = line.split("\\|");
          if (line.isBlank() || line.startsWith("#") || f.length != 3) {
            continue;
          }
          try {
            Class<?> type = Class.forName(f[2].trim());
            // A factory is created and installed once, at load time. If a class is both kinds of
            // factory, it is installed only as the item factory.
            if (ItemFormFactory.class.isAssignableFrom(type)) {
              ItemFormFactory.install((ItemFormFactory) type.getConstructor().newInstance());
            } else if (SRepFormFactory.class.isAssignableFrom(type)) {
              SRepFormFactory.install((SRepFormFactory) type.getConstructor().newInstance());
            }
            // The entry is added only after the class loads and any install succeeds.
            entries.add(new Entry(f[0].trim(), f[1].trim(), type));
          } catch (ReflectiveOperationException | LinkageError ex) {
            // A class that is missing or fails to link skips only its own line; the rest of the
            // descriptor is still read.
            logger.info("Plugin class {} is not in the build: skipped", f[2].trim());
          }
        }
      } catch (Exception ex) {
        // An I/O error ends this descriptor, but the entries from its earlier lines stay in the
        // list.
        logger.error("Plugin descriptor " + descriptor, ex);
      }
    }
  }

  /** The registered menu entries, in descriptor order. */
  public static synchronized List<Entry> getEntries() {
    // This is a copy, so a later loadPlugins does not change a list the caller already holds.
    return Collections.unmodifiableList(new ArrayList<>(entries));
  }

  /** One menu entry of a plugin. */
  public static final class Entry {

    private final String group;
    private final String caption;
    private final Class<?> type;

    Entry(String group, String caption, Class<?> type) {
      this.group = group;
      this.caption = caption;
      this.type = type;
    }

    public String getGroup() {
      return group;
    }

    public String getCaption() {
      return caption;
    }

    /** The entry's action, named by its caption: the plugin's own action, or one that opens its form. */
    public Action createAction() throws ReflectiveOperationException {
      Action action;
      if (Action.class.isAssignableFrom(type)) {
        // Each call makes a new instance through the no-argument constructor.
        action = (Action) type.getConstructor().newInstance();
      } else {
        action = new AbstractAction() {
          @Override
          public void actionPerformed(ActionEvent e) {
            try {
              open();
            } catch (ReflectiveOperationException ex) {
              logger.error(caption, ex);
              // getCause gives the exception behind the reflective failure, and it may be null.
              UIMgr.showErrorDialog("Gagal membuka " + caption + ": " + ex.getCause());
            }
          }
        };
      }
      // The caption overrides the name even of the plugin's own action.
      action.putValue(Action.NAME, caption);
      return action;
    }

    /** Opens the form, or the installed factory's form, in the back office window. */
    private void open() throws ReflectiveOperationException {
      // Factory types are not instantiated again: the form comes from whichever factory is
      // installed as the default.
      Object form = ItemFormFactory.class.isAssignableFrom(type) ? ItemFormFactory.getDefault().createItemForm()
          : SRepFormFactory.class.isAssignableFrom(type) ? SRepFormFactory.getDefault().createSRepForm()
          : type.getConstructor().newInstance();
      JInternalFrame frame;
      if (form instanceof JInternalFrame) {
        frame = (JInternalFrame) form;
      } else {
        frame = new JInternalFrame(caption, true, true, true, true);
        // A form that is neither a JInternalFrame nor a JComponent makes this cast throw.
        frame.setContentPane((JComponent) form);
      }
      ScreenManager.getMainFrame().addInternalFrame(frame);
    }
  }
}
