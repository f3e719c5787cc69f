package com.galdenix.bee.bl;

/**
 * Names the bundle of the user texts (Usr.properties beside this class), which the plugin's user
 * table reads.
 */
public class Usr {
}
