package com.galdenix.bee.ui.myswing;

import com.borland.dbswing.DBDataBinder;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JComboBox;

/**
 * A combo box of keys shown by their descriptions, listed from a DataSet (list key and display
 * columns) or a fixed list; the chosen key can be bound to a column of another DataSet. A
 * clearable combo starts with an empty entry (no key). A choice fires the property "keyValue".
 */
public abstract class BKeyComboBox extends JComboBox<Object> {

  private final List<Object[]> entries = new ArrayList<>();
  private final DBDataBinder binder = new DBDataBinder(this::setKey);
  private DataSet listDataSet;
  private String listKeyName;
  private String listDisplayName;
  private boolean clearable = true;
  private boolean filling;

  protected BKeyComboBox() {
    addActionListener(e -> {
      if (!filling) {
        binder.setValue(getKey());
        firePropertyChange("keyValue", null, getKey());
      }
    });
  }

  public void setListDataSet(DataSet listDataSet) {
    this.listDataSet = listDataSet;
    listDataSet.addViewListener(new DataChangeListener() {
      public void dataChanged(DataChangeEvent event) {
        loadList();
      }

      public void postRow(DataChangeEvent event) {
      }
    });
    loadList();
  }

  public void setListKeyName(String listKeyName) {
    this.listKeyName = listKeyName;
    loadList();
  }

  public void setListDisplayName(String listDisplayName) {
    this.listDisplayName = listDisplayName;
    loadList();
  }

  private void loadList() {
    if (listDataSet == null || listKeyName == null) {
      return;
    }
    List<Object[]> list = new ArrayList<>();
    int key = ordinal(listKeyName);
    int show = listDisplayName == null ? key : ordinal(listDisplayName);
    for (int row = 0; row < listDataSet.getRowCount(); row++) {
      Variant k = new Variant();
      Variant d = new Variant();
      listDataSet.getVariant(key, row, k);
      listDataSet.getVariant(show, row, d);
      list.add(new Object[]{k.getObject(), d.getObject()});
    }
    setListItems(list);
  }

  private int ordinal(String name) {
    return java.util.Arrays.asList(listDataSet.getColumns()).indexOf(listDataSet.getColumn(name));
  }

  /** Lists the given {key, description} pairs. */
  protected void setListItems(List<Object[]> items) {
    Object key = getKey();
    entries.clear();
    entries.addAll(items);
    filling = true;
    try {
      removeAllItems();
      if (clearable) {
        addItem("");
      }
      for (Object[] e : entries) {
        addItem(e[1] == null ? String.valueOf(e[0]) : e[1]);
      }
    } finally {
      filling = false;
    }
    setKey(key);
  }

  public void setclearable(boolean clearable) {
    this.clearable = clearable;
    setListItems(new ArrayList<>(entries));
  }

  public void setDataSet(DataSet dataSet) {
    if (binder.getColumnName() == null && listKeyName != null) {
      binder.setColumnName(listKeyName);
    }
    binder.setDataSet(dataSet);
  }

  public void setColumnName(String columnName) {
    binder.setColumnName(columnName);
  }

  /** The chosen key, or null. */
  public Object getKey() {
    int i = getSelectedIndex() - (clearable ? 1 : 0);
    return i < 0 || i >= entries.size() ? null : entries.get(i)[0];
  }

  /** Chooses the entry of that key (compared as text); null chooses the empty entry. */
  public void setKey(Object key) {
    int at = clearable ? 0 : -1;
    for (int i = 0; key != null && i < entries.size(); i++) {
      if (Objects.equals(String.valueOf(entries.get(i)[0]), String.valueOf(key))) {
        at = i + (clearable ? 1 : 0);
      }
    }
    if (at != getSelectedIndex()) {
      setSelectedIndex(at);
    }
  }

  /** The description of a key in the list, or null. */
  public String getDisplay(Object key) {
    for (Object[] e : entries) {
      if (Objects.equals(String.valueOf(e[0]), String.valueOf(key))) {
        return e[1] == null ? null : e[1].toString();
      }
    }
    return null;
  }
}
