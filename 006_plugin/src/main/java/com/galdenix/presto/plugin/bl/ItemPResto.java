package com.galdenix.presto.plugin.bl;

import com.galdenix.bee.bl.Item;

/**
 * One item as the plugin's forms load it by its id.
 */
public class ItemPResto extends Item {
}
