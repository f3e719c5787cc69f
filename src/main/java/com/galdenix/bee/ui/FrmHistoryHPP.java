package com.galdenix.bee.ui;

/**
 * Owner of the texts that the price-log report looks up (its properties file holds ex.item).
 */
public class FrmHistoryHPP {
}
