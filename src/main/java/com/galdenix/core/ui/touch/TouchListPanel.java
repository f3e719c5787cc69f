package com.galdenix.core.ui.touch;

import com.borland.dx.dataset.DataSet;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import org.bushe.swing.event.EventBus;

/**
 * A page of touch buttons, one per row of a data set; a click publishes the value that
 * createEventService makes of the row's key and description. Rows beyond a page are reached with
 * the arrow buttons (or Page Up / Page Down); the number keys click the buttons of the page.
 */
public abstract class TouchListPanel<T> extends JPanel {

  private final JPanel grid = new JPanel();
  private final List<TouchButton> pageButtons = new ArrayList<>();
  private final TouchButton prev = new TouchButton("<");
  private final TouchButton next = new TouchButton(">");
  private int maxColumn = 5;
  private int maxRow = 4;
  private int page;
  private DataSet dataSet;
  private String keyColumn;
  private String descColumn;
  private String desc2Column;
  private String picColumn;

  protected TouchListPanel() {
    super(new BorderLayout());
    JPanel nav = new JPanel(new GridLayout(1, 2));
    nav.add(prev);
    nav.add(next);
    prev.addActionListener(e -> showPage(page - 1));
    next.addActionListener(e -> showPage(page + 1));
    add(grid, BorderLayout.CENTER);
    add(nav, BorderLayout.SOUTH);
  }

  public abstract T createEventService(Object... args);

  public abstract TouchButton createTouchButton(DataSet record);

  /** The text of a row's button. */
  public String createLabel(String text) {
    return text;
  }

  public void setMaximumColumn(int maxColumn) {
    this.maxColumn = maxColumn;
  }

  public void setMaximumRow(int maxRow) {
    this.maxRow = maxRow;
  }

  public void setDataSet(DataSet dataSet, String keyColumn, String descColumn, String desc2Column,
      String picColumn) {
    this.dataSet = dataSet;
    this.keyColumn = keyColumn;
    this.descColumn = descColumn;
    this.desc2Column = desc2Column;
    this.picColumn = picColumn;
  }

  /** Builds the buttons again from the first page of the data set's rows. */
  public void generateContent() {
    showPage(0);
  }

  private void showPage(int newPage) {
    int size = maxColumn * maxRow;
    int rows = dataSet == null ? 0 : dataSet.getRowCount();
    page = Math.max(0, Math.min(newPage, (rows - 1) / size));
    grid.removeAll();
    grid.setLayout(new GridLayout(maxRow, maxColumn, 3, 3));
    pageButtons.clear();
    for (int i = page * size; i < Math.min(rows, (page + 1) * size); i++) {
      dataSet.goToRow(i);
      String key = dataSet.getString(keyColumn);
      String desc = dataSet.getString(descColumn);
      TouchButton b = createTouchButton(dataSet);
      b.setName(key);
      b.setText(createLabel(desc == null ? key : desc));
      if (desc2Column != null && dataSet.hasColumn(desc2Column) != null) {
        b.setToolTipText(dataSet.getString(desc2Column));
      }
      if (picColumn != null && dataSet.hasColumn(picColumn) != null && !dataSet.isNull(picColumn)) {
        try (InputStream in = dataSet.getInputStream(picColumn)) {
          b.setIcon(new ImageIcon(in.readAllBytes()));
        } catch (Exception ex) {
          // a picture that cannot be read leaves the button with its text only
        }
      }
      b.addActionListener(e -> EventBus.publish(createEventService(key, desc)));
      pageButtons.add(b);
      grid.add(b);
    }
    // empty cells keep the buttons of a short page at their size
    for (int i = pageButtons.size(); i < size; i++) {
      grid.add(new JPanel());
    }
    prev.setEnabled(page > 0);
    next.setEnabled((page + 1) * size < rows);
    revalidate();
    repaint();
  }

  public void enableDefaultKeyStroke() {
    bind(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "prevPage", () -> showPage(page - 1));
    bind(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "nextPage", () -> showPage(page + 1));
  }

  public void enableNumberKeyStroke() {
    for (int n = 1; n <= 9; n++) {
      int index = n - 1;
      bind(KeyStroke.getKeyStroke(KeyEvent.VK_0 + n, 0), "button" + n, () -> {
        if (index < pageButtons.size()) {
          pageButtons.get(index).doClick();
        }
      });
    }
  }

  private void bind(KeyStroke key, String name, Runnable r) {
    getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, name);
    getActionMap().put(name, new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        r.run();
      }
    });
  }
}
