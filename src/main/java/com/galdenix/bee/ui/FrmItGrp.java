package com.galdenix.bee.ui;

/**
 * The item group form of the framework; the plugin's form takes its place and keeps its texts
 * (FrmItGrp.properties) and its log name.
 */
public class FrmItGrp {
}
