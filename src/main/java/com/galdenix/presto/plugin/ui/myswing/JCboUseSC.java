package com.galdenix.presto.plugin.ui.myswing;

import com.galdenix.bee.ui.myswing.JCboUsePPN;

/**
 * Yes / no / (empty: all) filter of the sales with a service charge.
 */
public class JCboUseSC extends JCboUsePPN {
}
