/*
 * Extends the base BomTrans and creates its own BomD table through BTableProvider.
 */
package com.galdenix.presto.plugin.bl;

import com.galdenix.lib.dx.provider.BTableProvider;

public class BomTrans extends com.galdenix.bee.bl.BomTrans {

    private BomD bomd = (BomD)BTableProvider.createTable(BomD.class);

}
