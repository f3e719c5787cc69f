package com.galdenix.bee.ui.myswing;

import com.galdenix.lib.dx.BDM;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The picker base: a code typed in, or chosen from the list of codes, each shown as "code - name",
 * read from a table of the database. A typed code stays even when it is not in the list.
 */
public class BPicker extends BCboComboBox {

  private static final Logger logger = LoggerFactory.getLogger(BPicker.class);

  /** Lists the rows of a query whose first two columns are the code and the name. */
  protected BPicker(String sql, Object... params) {
    setEditable(true);
    load(sql, params);
  }

  @Override
  public Object getKey() {
    if (getSelectedIndex() >= 0 || getSelectedItem() == null) {
      return super.getKey();
    }
    String text = getSelectedItem().toString().trim();
    int dash = text.indexOf(" - ");
    return text.length() == 0 ? null : dash > 0 ? text.substring(0, dash) : text;
  }

  @Override
  public void setKey(Object key) {
    super.setKey(key);
    if (key != null && getKey() == null) {
      setSelectedItem(key.toString());
    }
  }

  protected void load(String sql, Object... params) {
    List<Object[]> list = new ArrayList<>();
    try (PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection().prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) {
        ps.setObject(i + 1, params[i]);
      }
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          list.add(new Object[]{rs.getString(1), rs.getString(1) + " - " + rs.getString(2)});
        }
      }
    } catch (Exception ex) {
      logger.error("", ex);
    }
    setListItems(list);
  }
}
