package com.galdenix.presto.plugin.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helper: runs a step as a user would, answering the dialogs it opens, and finds buttons. */
final class Dialogs {

  interface Step {
    void run() throws Exception;
  }

  /** Runs the step; each message or question it shows is recorded and answered with option, a file chooser gets the file. */
  static List<String> answering(int option, File file, Step step) throws Exception {
    List<String> seen = new CopyOnWriteArrayList<>();
    java.util.Set<JOptionPane> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    java.util.Set<JOptionPane> shown = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    Thread watcher = new Thread(() -> {
      while (!Thread.currentThread().isInterrupted()) {
        for (Window w : Window.getWindows()) {
          if (w instanceof JDialog && w.isShowing()) {
            JOptionPane pane = find(w, JOptionPane.class);
            JFileChooser chooser = find(w, JFileChooser.class);
            if (pane != null && shown.add(pane)) {
              // a pane resets its value when it is first shown, maybe after this poll: answer from the next
              continue;
            } else if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
              // answer until it closes, record it once
              if (answered.add(pane)) {
                seen.add(String.valueOf(pane.getMessage()));
              }
              SwingUtilities.invokeLater(() -> pane.setValue(option));
            } else if (pane != null && answered.contains(pane)) {
              // answered, yet still open (the answer came before the pane listened): close it
              SwingUtilities.invokeLater(() -> w.setVisible(false));
            } else if (chooser != null && file != null) {
              SwingUtilities.invokeLater(() -> {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
              });
            }
          }
        }
        try {
          Thread.sleep(50);
        } catch (InterruptedException ex) {
          return;
        }
      }
    });
    watcher.start();
    try {
      step.run();
    } finally {
      watcher.interrupt();
      watcher.join();
    }
    return seen;
  }

  static List<String> answering(int option, Step step) throws Exception {
    return answering(option, null, step);
  }

  static <T> T find(Component c, Class<T> type) {
    List<T> all = all(c, type);
    return all.isEmpty() ? null : all.get(0);
  }

  static <T> List<T> all(Component c, Class<T> type) {
    List<T> found = new java.util.ArrayList<>();
    if (type.isInstance(c)) {
      found.add(type.cast(c));
    }
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        found.addAll(all(child, type));
      }
    }
    return found;
  }

  /** Presses the button of that text in the component. */
  static void press(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
        ((AbstractButton) child).doClick();
        return;
      } else if (child instanceof Container) {
        press((Container) child, text);
      }
    }
  }
}
