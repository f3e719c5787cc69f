/*
 * Builds a JTree from the rows of a DataSet: each row is one node keyed by its id and hung under
 * the row whose id its parent column holds. Rows with no parent, a parent equal to their own id,
 * or a parent not found go at the top. Set the column names before setDataSet, since that call
 * registers a view listener and builds the tree at once, and every data change rebuilds it from
 * scratch. The building flag keeps the selection listener, the row-added handler and rebuild from
 * re-entering each other while the tree or the cursor is being changed.
 */
package com.galdenix.lib.dbswing;

import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of the rows of a DataSet that refer to their parent row (id, parent id, level and
 * description columns); the selected node is the current row. A row added under a selected
 * node gets that node as its parent, one level below it.
 */
public class JBDBTree extends JTree {

  private DataSet dataSet;
  private String columnNameID;
  private String columnNameParentID;
  private String columnNameLevel;
  private String columnNameDesc;
  /**
   * Id of the node last selected, by the user or by rebuild; a new row takes it as its parent.
   */
  private String selectedID;
  private boolean building;

  public JBDBTree() {
    super(new DefaultTreeModel(new DefaultMutableTreeNode()));
    setRootVisible(false);
    setShowsRootHandles(true);
    addTreeSelectionListener(e -> {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
      // Selections made while building are ignored, so the selection set by rebuild does not move
      // the cursor again.
      if (!building && node != null && node.getUserObject() instanceof Node) {
        Node n = (Node) node.getUserObject();
        selectedID = n.id;
        locate(n.id);
      }
    });
  }

  public void setColumnNameID(String name) {
    columnNameID = name;
  }

  public void setColumnNameParentID(String name) {
    columnNameParentID = name;
  }

  public void setColumnNameLevel(String name) {
    columnNameLevel = name;
  }

  public void setColumnNameDesc(String name) {
    columnNameDesc = name;
  }

  public void setDataSet(DataSet dataSet) {
    this.dataSet = dataSet;
    dataSet.addViewListener(new DataChangeListener() {
      public void dataChanged(DataChangeEvent event) {
        // Only a new row that has no parent yet, while a node is selected: under a node of level 2
        // it gets level 3, and if the selected id has no row it gets level 1.
        if (event.getID() == DataChangeEvent.ROW_ADDED && dataSet.isNull(columnNameParentID)
            && selectedID != null && !building) {
          Node parent = nodes().get(selectedID);
          building = true;
          try {
            dataSet.setString(columnNameParentID, selectedID);
            dataSet.setShort(columnNameLevel, (short) (parent == null ? 1 : parent.level + 1));
          } finally {
            building = false;
          }
        }
        // Row changes that arrive while building are skipped; rebuild itself also returns while
        // building.
        if (event.getID() != DataChangeEvent.ROW_CHANGED || !building) {
          rebuild();
        }
      }

      public void postRow(DataChangeEvent event) {
      }
    });
    rebuild();
  }

  private String value(int ordinal, int row) {
    Variant v = new Variant();
    dataSet.getVariant(ordinal, row, v);
    return v.getObject() == null ? null : v.getObject().toString();
  }

  private int ordinal(String name) {
    // The index within getColumns, which the ordinal form of getVariant needs.
    return java.util.Arrays.asList(dataSet.getColumns()).indexOf(dataSet.getColumn(name));
  }

  private Map<String, Node> nodes() {
    Map<String, Node> map = new HashMap<>();
    int id = ordinal(columnNameID);
    int parent = ordinal(columnNameParentID);
    int desc = ordinal(columnNameDesc);
    int level = ordinal(columnNameLevel);
    for (int row = 0; row < dataSet.getRowCount(); row++) {
      String lvl = value(level, row);
      // Rows with the same id leave only the last one in the map; a null level gives 0, and a
      // level that is not a number throws NumberFormatException.
      map.put(value(id, row), new Node(value(id, row), value(parent, row), value(desc, row),
          lvl == null ? 0 : Integer.parseInt(lvl)));
    }
    return map;
  }

  private void rebuild() {
    // Does nothing before the id column is named, or while a build or a cursor move of this tree
    // is under way.
    if (columnNameID == null || building) {
      return;
    }
    building = true;
    try {
      Map<String, Node> map = nodes();
      DefaultMutableTreeNode root = new DefaultMutableTreeNode();
      Map<String, DefaultMutableTreeNode> treeNodes = new HashMap<>();
      // HashMap order is arbitrary; sort puts the siblings in order afterwards.
      for (Node n : map.values()) {
        treeNodes.put(n.id, new DefaultMutableTreeNode(n));
      }
      for (Node n : map.values()) {
        // A row naming itself as parent is put at the top, so no node is added under itself.
        DefaultMutableTreeNode up = n.parent == null || n.parent.equals(n.id) ? null : treeNodes.get(n.parent);
        (up == null ? root : up).add(treeNodes.get(n.id));
      }
      sort(root);
      ((DefaultTreeModel) getModel()).setRoot(root);
      // The selection follows the DataSet's current row; if that row's id has no node, this step
      // selects nothing.
      String current = dataSet.getRowCount() == 0 ? null : value(ordinal(columnNameID), dataSet.getRow());
      DefaultMutableTreeNode sel = treeNodes.get(current);
      if (sel != null) {
        selectedID = current;
        setSelectionPath(new TreePath(sel.getPath()));
      }
    } finally {
      building = false;
    }
  }

  private void sort(DefaultMutableTreeNode node) {
    java.util.List<DefaultMutableTreeNode> kids = new java.util.ArrayList<>();
    for (int i = 0; i < node.getChildCount(); i++) {
      kids.add((DefaultMutableTreeNode) node.getChildAt(i));
    }
    // Siblings are ordered by their shown text, ignoring case, at every depth.
    kids.sort((a, b) -> String.valueOf(a.getUserObject()).compareToIgnoreCase(String.valueOf(b.getUserObject())));
    node.removeAllChildren();
    for (DefaultMutableTreeNode k : kids) {
      node.add(k);
      sort(k);
    }
  }

  private void locate(String id) {
    int col = ordinal(columnNameID);
    for (int row = 0; row < dataSet.getRowCount(); row++) {
      if (id != null && id.equals(value(col, row))) {
        // Set around the move so the handlers here skip the events it causes.
        building = true;
        try {
          dataSet.goToRow(row);
        } finally {
          building = false;
        }
        return;
      }
    }
  }

  public void expandAll() {
    for (int i = 0; i < getRowCount(); i++) {
      expandRow(i);
    }
  }

  /** Collapses the first top node. */
  public void collapseFirstNode() {
    // With the root hidden, row 0 is the first top node.
    collapseRow(0);
  }

  private static final class Node {

    final String id;
    final String parent;
    final String desc;
    final int level;

    Node(String id, String parent, String desc, int level) {
      this.id = id;
      this.parent = parent;
      this.desc = desc;
      this.level = level;
    }

    @Override
    public String toString() {
      // The shown text, which sort also compares: the description, else the id, else empty.
      return desc != null ? desc : id != null ? id : "";
    }
  }
}
