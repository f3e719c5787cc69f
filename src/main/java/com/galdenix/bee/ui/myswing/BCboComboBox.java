package com.galdenix.bee.ui.myswing;

/**
 * The combo box base of the lists keyed by text (codes).
 */
public class BCboComboBox extends BKeyComboBox {

  public String getKeyValue() {
    Object key = getKey();
    return key == null ? null : key.toString();
  }

  public void setKeyValue(String key) {
    setKey(key);
  }
}
